package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for scanning: opens it on a preview surface in portrait, picks the
 * preview size closest to the screen, and hands single preview frames to a handler.
 */
public class CameraManager {

    private final Activity activity;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and binds it to the surface.
     *
     * @throws IOException when no camera can be opened or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Camera could not be opened", e);
            }
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        theCamera.setDisplayOrientation(90);

        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size previewSize = findPreviewSize(parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        theCamera.setParameters(parameters);
        cameraResolution = new Point(previewSize.width, previewSize.height);
    }

    /**
     * The supported preview size whose shape and area come closest to the screen's, measured in
     * landscape as the camera delivers frames.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || screenLong == 0 || screenShort == 0) {
            return best;
        }
        double screenRatio = (double) screenLong / screenShort;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double areaDiff = Math.abs((double) size.width * size.height - (double) screenLong * screenShort)
                    / ((double) screenLong * screenShort);
            double score = Math.abs(ratio - screenRatio) * 4 + areaDiff;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The preview size in camera (landscape) orientation: x is the width, y the height.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * A new Size object on each call, so callers may change it.
     */
    public synchronized Camera.Size getPreviewSize() {
        if (camera == null || cameraResolution == null) {
            return null;
        }
        return camera.new Size(cameraResolution.x, cameraResolution.y);
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}, with the frame bytes
     * as obj and its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && cameraResolution != null) {
                        Message message = handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data);
                        message.sendToTarget();
                    }
                }
            });
        }
    }
}
