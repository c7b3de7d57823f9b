// Stand-in for com.lzy.ninegrid.preview.ImagePreviewActivity of the nine-grid image view library
// (not served by any registry): a plain screen that pages through the full-size images, without
// the library's zoom and enter/exit animations. A tap closes it.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library, which shows each image through the image loader the app sets on
 * NineGridView, this stub loads images itself. Each page's full-size address is decoded on a pool
 * of two threads and shrunk by a power-of-two sample until halving again would drop below the
 * screen size; a 4000x3000 image on a 1080x1920 screen samples at 2 and decodes to 2000x1500. The
 * bitmap is posted back to the main thread and dropped once the screen is destroyed.
 */
public class ImagePreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /** Extra: the Serializable List of ImageInfo to show. */
    public static final String IMAGE_INFO = "IMAGE_INFO";
    /** Extra: index of the image shown first. */
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private static final String TAG = "ImagePreview";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<ImageInfo> images = new ArrayList<>();
    private TextView indexView;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int current = 0;
        if (extras != null) {
            Object list = extras.getSerializable(IMAGE_INFO);
            if (list instanceof List) {
                images = (List<ImageInfo>) list;
            }
            current = extras.getInt(CURRENT_ITEM, 0);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        indexView.setPadding(padding, padding, padding, padding);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setCurrentItem(current, false);
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPageSelected(int position) {
        indexView.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(ImagePreviewActivity.this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            load(images.get(position).getBigImageUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Reads the image off the main thread, scaled down to the screen size. */
    private void load(final String address, final ImageView target) {
        if (address == null) {
            return;
        }
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(address, metrics.widthPixels, metrics.heightPixels);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && bitmap != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String address, int maxWidth, int maxHeight) {
        byte[] data;
        try {
            // An http or https address is downloaded whole into memory; any other address is read
            // as a local file path.
            data = address.startsWith("http://") || address.startsWith("https://") ? download(address) : null;
        } catch (IOException e) {
            Log.w(TAG, "cannot load " + address, e);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            BitmapFactory.decodeFile(address, options);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(address, options);
    }

    private static byte[] download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
