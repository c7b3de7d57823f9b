/*
 * Runs a decode loop across two threads. Preview frames go to decodeHandler on its own
 * HandlerThread, and decode() posts success or failure back to this handler on the thread that
 * created it. A failure asks the camera for another single frame. A success ends the loop, because
 * nothing requests a new frame after it. The volatile running flag is read on both threads, and
 * quit() clears it to stop the cycle.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xys.libzxing.zxing.activity.CaptureFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scan loop for the libzxing CaptureFragment: starts the preview, decodes preview frames on a
 * background thread inside the fragment's crop rect, and hands the first result to
 * {@link CaptureFragment#handleDecode}. A failed frame requests the next one.
 * decodeMode 256 reads 1D codes, 512 2D codes, 768 both.
 */
public class CaptureHandler extends Handler {

    /**
     * MSG_DECODE is sent to decodeHandler. The other two messages are sent to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private final CaptureFragment fragment;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public CaptureHandler(CaptureFragment fragment, CameraManager cameraManager, int decodeMode) {
        this.fragment = fragment;
        this.cameraManager = cameraManager;

        // Any decodeMode other than 256, 512 or 768 adds no formats here.
        Collection<BarcodeFormat> formats = new ArrayList<>();
        if (decodeMode == 256 || decodeMode == 768) {
            formats.addAll(FormatSets.getOneDFormats());
        }
        if (decodeMode == 512 || decodeMode == 768) {
            formats.addAll(FormatSets.getTwoDFormats());
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);

        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (running && message.what == MSG_DECODE) {
                    decode((byte[]) message.obj);
                }
            }
        };

        // The preview must be started first, because requestPreviewFrame does nothing unless the
        // camera is previewing.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_DECODE_SUCCEEDED) {
            // The fragment receives the result with an empty Bundle.
            fragment.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == MSG_DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * Runs on the decode thread. The portrait preview arrives in landscape, so the luminance is
     * rotated 90 degrees clockwise before cropping.
     */
    private void decode(byte[] data) {
        Camera.Size size = cameraManager.getPreviewSize();
        Rect crop = fragment.getCropRect();
        Result result = null;
        if (size != null && crop != null) {
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Only the first width×height bytes are read, and pixel (x, y) moves to row x,
                    // column height−1−y. For example, with a 4×3 frame, (1, 2) goes to index
                    // 1*3+0=3+3−2−1=1, which is row 1, column 0.
                    rotated[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }
            }
            // After rotation the frame's width and height are swapped.
            int rotatedWidth = size.height;
            int rotatedHeight = size.width;
            Rect bounds = new Rect(crop);
            // The crop is clipped to the rotated frame. If it has no overlap, no decode is
            // attempted and the frame counts as a failure.
            if (bounds.intersect(0, 0, rotatedWidth, rotatedHeight)) {
                ImageSource source = new ImageSource(rotated, rotatedWidth, rotatedHeight,
                        bounds.left, bounds.top, bounds.width(), bounds.height(), false);
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // The reader keeps state between decodeWithState calls, so it is reset after
                    // every attempt, whether the attempt succeeded or failed.
                    reader.reset();
                }
            }
        }
        if (result != null) {
            Message message = obtainMessage(MSG_DECODE_SUCCEEDED, result);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * Stops the preview and the decode thread and drops results still queued.
     */
    public void quit() {
        // running is cleared first so that both handlers ignore any message that arrives after
        // this point.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress to finish.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results that were already queued, so the fragment gets no decode after quit().
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
