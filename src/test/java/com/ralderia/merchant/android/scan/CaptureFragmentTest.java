/*
 * Verifies a customer's order by feeding a synthetic camera frame to the QR scanning screen. It
 * signs in, adds an unused meal order for store 502, and starts CaptureFragment the way the scan
 * action does. It then fires the preview surface's callbacks so the camera opens. Next it builds
 * an NV21 frame carrying a QR code of the order's code inside the framing rect and delivers it
 * through the shadow camera's preview callback. The test expects a verification screen to start,
 * that screen to start the success fragment, and the order to end up finished.
 */
package com.ralderia.merchant.android.scan;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.base.app.BaseFragmentActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.verifyCouponCode.VerificationSuccessFragment1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.backend.BackendServer;
import standin.backend.OrderApi;
import unnamed.CameraManager;

/** Scanning a customer's QR code, opened the way ActionPanel's 扫码验证 opens it. */
public class CaptureFragmentTest extends BackendTestCase {

    /**
     * The same store id goes to the order and to the fragment arguments, so the scanned order
     * belongs to the store being verified.
     */
    private static final long STORE = 502;

    @Test
    public void aScannedCodeIsVerified() throws Exception {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000021");
        OrderApi.Order order = server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.NOT_USE);
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), CaptureFragment.class,
                        CaptureFragment.createArguments(STORE, "meal"))).setup();
        Activity activity = controller.get();
        // Running queued main-thread work lets the fragment attach its view before the preview
        // surface is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The system creates the preview surface; the camera opens and asks for a frame.
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        // The fake surface holder only records callbacks, so each one is invoked by hand with the
        // real holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        CaptureFragment fragment = (CaptureFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        // The frame must match the camera's current resolution and framing rect, so it is built
        // only after the camera has opened.
        shadowOf(camera(fragment.getCameraManager())).invokePreviewCallback(frame(fragment, order.orderCode));
        // Two activities start in turn: first the verification screen from the scan, then the
        // success screen that it starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity verify = AppTestSupport.nextStarted(activity);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        assertEquals(OrderApi.FINISH, order.state);
        assertEquals(VerificationSuccessFragment1.class.getCanonicalName(),
                shadowOf(verify).getNextStartedActivity().getStringExtra("tag_fragment_name"));
        controller.pause();
    }

    /**
     * Reads CameraManager's private field named "camera" by reflection, so renaming that field
     * breaks the test.
     */
    private static Camera camera(CameraManager manager) throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }

    /**
     * A landscape NV21 preview frame holding a QR code of the text inside the framing rect, which
     * is in portrait (rotated) coordinates, as DecodeHandler reads it.
     */
    private static byte[] frame(CaptureFragment fragment, String text) throws Exception {
        Point resolution = fragment.getCameraManager().getCameraResolution();
        int width = resolution.x;
        int height = resolution.y;
        Rect rect = fragment.getFramingRect();
        // The QR code is a square sized to the rect's shorter side, so it fits inside the rect in
        // either direction.
        int size = Math.min(rect.width(), rect.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full luma plane of width × height bytes followed by interleaved chroma of
        // half that; for 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Only the luma plane is painted white; the chroma bytes stay zero and the code modules
        // are drawn into luma alone.
        Arrays.fill(data, 0, width * height, (byte) 0xff);
        for (int ry = 0; ry < size; ry++) {
            for (int rx = 0; rx < size; rx++) {
                if (qr.get(rx, ry)) {
                    // rotated (col, row) = (height - 1 - y, x) of the landscape frame
                    int x = rect.top + ry;
                    int y = height - 1 - (rect.left + rx);
                    // A dark module is a zero luma byte at row y and column x of the landscape
                    // frame.
                    data[x + y * width] = 0;
                }
            }
        }
        return data;
    }
}
