/*
 * Builds the whole screen in code: a black FrameLayout holding a ViewPager of ImageViews loaded by
 * Glide, with a counter text drawn over it. onCreate reads the URLs and start position, attaches
 * the adapter and listener, jumps to the position and then fills the counter itself.
 * onPageSelected keeps the counter in step after that, and every page sends its taps to onClick.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: answers the action ImageViewerLauncher sends. Reads the "extra_data" bundle
 * (image-urls, default-position) and pages through the pictures full size, opening at that
 * position, with "n/total" above. A tap on a picture closes it.
 */
public class ImageViewerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Starts as an empty list, so with no bundle or no URL list the pager has zero pages and the
     * counter reads "1/0".
     */
    private List<String> imageUrls = new ArrayList<>();
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("extra_data");
        int position = 0;
        if (data != null) {
            if (data.getStringArrayList("image-urls") != null) {
                imageUrls = data.getStringArrayList("image-urls");
            }
            // The position is not checked here. ViewPager.setCurrentItem clamps it to the page
            // range, which is why the counter reads from getCurrentItem: a position of 9 with 3
            // URLs shows "3/3".
            position = data.getInt("default-position", 0);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        int padding = DensityUtil3.dip2px(this, 43);
        indexView.setPadding(padding, padding, padding, padding);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setCurrentItem(position, false);
        // Called directly because the listener is not told about a page that does not change, as
        // with position 0, which would leave the counter empty.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based: position 2 of 5 pictures shows "3/5".
        indexView.setText((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned for each page is the ImageView itself, so comparing by identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewerActivity.this);
            imageView.setOnClickListener(ImageViewerActivity.this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // fitCenter scales the picture to fit inside the page while keeping its aspect ratio.
            Glide.with(ImageViewerActivity.this).load(imageUrls.get(position)).fitCenter().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem. A page that leaves the pager's range is
            // dropped and, on return, rebuilt and loaded again through Glide.
            container.removeView((View) object);
        }
    }
}
