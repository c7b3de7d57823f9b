package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Loads an image as a Bitmap of a fixed size: with(fragment).load(url).asBitmap().centerCrop()
 * .into(width, height) starts the load on a worker thread, and get() on the returned Future waits
 * for the bitmap. A failed load makes get() throw.
 */
public class ImageLoader {

    private String source;
    private boolean centerCrop;

    private ImageLoader() {
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader();
    }

    /**
     * An http(s) URL or a local file path.
     */
    public ImageLoader load(String source) {
        this.source = source;
        return this;
    }

    public ImageLoader asBitmap() {
        return this;
    }

    /**
     * Scale to fill the target size and cut off what overflows; without it the image is stretched.
     */
    public ImageLoader centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public Future<Bitmap> into(final int width, final int height) {
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                byte[] data = read(source);
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (decoded == null) {
                    throw new IOException("Not an image: " + source);
                }
                return resize(decoded, width, height);
            }
        });
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        return task;
    }

    private Bitmap resize(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        if (centerCrop) {
            float scale = Math.max(scaleX, scaleY);
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
                    (height - bitmap.getHeight() * scale) / 2f);
        } else {
            matrix.setScale(scaleX, scaleY);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static byte[] read(String source) throws IOException {
        if (source == null || source.length() == 0) {
            throw new IOException("No image source");
        }
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source);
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
