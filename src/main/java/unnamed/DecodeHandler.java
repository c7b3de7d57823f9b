/*
 * Runs on the decode thread's looper and turns each decode message, a raw preview frame, into a
 * scan result. decodeFrame rotates the frame, crops it to the fragment's framing rectangle and
 * runs the ZXing reader. It then posts either decode_succeeded, with the result and a JPEG
 * snapshot, or decode_failed to the fragment's handler. After quit, every later message is
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.scan.CaptureFragment;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Fragment版的解码处理器
 */
public class DecodeHandler extends Handler {
    /**
     * Cleared by quit so that frames still queued behind it are dropped.
     */
    private boolean running = true;
    private final MultiFormatReader decoder = new MultiFormatReader();
    private CaptureFragment fragment;

    public DecodeHandler(CaptureFragment fragment, Map<DecodeHintType, Object> hints) {
        decoder.setHints(hints);
        this.fragment = fragment;
    }

    /**
     * Renders the cropped luminance source as an ARGB bitmap and stores it as JPEG at quality 50
     * under "barcode_bitmap".
     */
    private static void putBarcodeBitmap(ImageSource source, Bundle bundle) {
        int[] pixels = source.getPixels();
        int width = source.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {// 1.解码
            // obj is the frame bytes, and arg1 and arg2 are its width and height.
            decodeFrame((byte [])message.obj,message.arg1,message.arg2);
        } else if (message.what == R.id.quit) {// 2.退出
            running = false;
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the viewfinder rectangle.
     * For efficiency, reuse the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        // The loop bounds come from the camera's preview size, not from the width and height
        // arguments.
        Camera.Size size = fragment.getCameraManager().getPreviewSize();
        byte [] rotatedData = new byte [data.length];
        for (int y=0;y<size.height;y++){
            for (int x=0;x<size.width;x++)
                rotatedData[x*size.height+size.height-y-1] = data[x+y*size.width];
        }
        // Swaps the width and height of the size object so they describe the rotated frame.
        width=size.width;
        size.width=size.height;
        size.height=width;
        Result rawResult = null;
        ImageSource source = buildLuminanceSource(rotatedData, size.width, size.height);
        // With no framing rectangle the source is null, so rawResult stays null and a failure is
        // reported.
        if (source != null) {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = decoder.decodeWithState(image);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Reset after every attempt, whether a code was found or not, so the reused reader
                // starts clean.
                decoder.reset();
            }
        }

        // If the fragment has no handler, the result is dropped and no message is sent.
        Handler handler = fragment.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                putBarcodeBitmap(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }

    }
    public ImageSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = fragment.getFramingRect();
        if (rect == null) {
            return null;
        }
        // Go ahead and assume it's YUV rather than die.
        return new ImageSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
