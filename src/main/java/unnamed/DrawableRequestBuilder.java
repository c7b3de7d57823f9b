package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads one image from its source into an ImageView. The placeholder shows while loading and the
 * error drawable when loading fails; the image itself is read off the main thread, scaled down to
 * about the view's size and kept in a small memory cache. A view given to a newer load ignores
 * the result of an older one.
 */
public class DrawableRequestBuilder<T> {

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The source each view was last asked to show; touched on the main thread only. */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();

    private final Context context;
    private final T source;
    private ImageView.ScaleType scaleType;
    private Drawable placeholder;
    private Drawable error;

    DrawableRequestBuilder(Context context, T source) {
        this.context = context;
        this.source = source;
    }

    public DrawableRequestBuilder<T> centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public DrawableRequestBuilder<T> fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public DrawableRequestBuilder<T> placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public DrawableRequestBuilder<T> error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public void into(final ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        final String key = source == null ? null : source.toString();
        REQUESTS.put(view, key);
        if (StringUtil.isEmpty(key)) {
            view.setImageDrawable(error != null ? error : placeholder);
            return;
        }
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(placeholder);
        final int maxSize = Math.max(Math.max(view.getWidth(), view.getHeight()),
                context.getResources().getDisplayMetrics().widthPixels / 2);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(maxSize);
                if (bitmap != null) {
                    CACHE.put(key, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load into the same view wins.
                        if (!key.equals(REQUESTS.get(view))) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (error != null) {
                            view.setImageDrawable(error);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(int maxSize) {
        try {
            byte[] data = read();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private byte[] read() throws IOException {
        String text = source.toString();
        InputStream in;
        HttpURLConnection connection = null;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(text).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
        } else if (source instanceof Uri) {
            in = context.getContentResolver().openInputStream((Uri) source);
        } else {
            in = new FileInputStream(text);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
