/*
 * Runs a camera barcode-scanning screen. Once the preview surface exists, it opens the camera
 * through CameraManager, starts a CaptureHandler2 to decode frames, and maps the on-screen crop
 * box into camera coordinates for getFramingRect. A decoded Result comes back through
 * handleDecode, which beeps and opens the coupon verification screen with the scanned text plus
 * the store id and goods template read from the arguments. Camera setup waits for two events that
 * can come in either order, onResume and surfaceCreated, and the hasSurface flag joins them.
 * onPause stops the handler before closing the camera driver, and any failure to open the camera
 * shows a dialog that closes the page.
 */
package com.ralderia.merchant.android.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.verifyCouponCode.CerifyCouponCodeFragment;
import com.ralderia.merchant.android.verifyCouponCode.VerifyhistoryFragment;

import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.AppInfoUtil;
import unnamed.BeepManager;
import unnamed.CameraManager;
import unnamed.CaptureHandler2;
import unnamed.InactivityTimer;
import com.google.zxing.Result;

/**
 * 扫码拍照页面主逻辑类
 */
public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Tag
     */
    private static final String TAG = "CaptureFragment";

    /**
     * Created in onCreateMyView, plays on each decode and is closed in onPause.
     */
    private BeepManager beepManager;
    /**
     * The frame that contains dark area.
     */
    private RelativeLayout containerLayout;
    /**
     * Replaced by a new instance on every onResume and closed in onPause; null until the first
     * resume.
     */
    private CameraManager cameraManager;
    /**
     * 商品模板
     */
    private String goodsTemplate;
    /**
     * Handler for scan result parse.
     */
    private CaptureHandler2 captureHandler;
    /**
     * The rectangle area which would be cropped to process.
     */
    private RelativeLayout cropLayout;
    /**
     * Follows the fragment lifecycle: resumed and paused with it, refreshed on each decode and
     * shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    /**
     * 店铺id
     */
    private long storeId = -1;
    /**
     * The view show the camera preview.
     */
    private SurfaceView previewView = null;
    /**
     * The bounds of the light rectangle to search for barcodes.
     */
    private Rect framingRect = null;
    /**
     * 动画处理的线条
     */
    private ImageView scanLine;
    /**
     * 是否surface创建过了
     */
    private boolean hasSurface = false;


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo tbi = new ToolBarInfo("扫码验证");
        tbi.backIconRes = R.drawable.white_back;
        tbi.showBack = true;
        //跳转历史
        tbi.addActionById(10240, R.drawable.com_icon_before);
        return tbi;
    }

    @Override
    public void onToolBarMenuClick(int androidMenuId, Object tag, View actionV) {
        super.onToolBarMenuClick(androidMenuId, tag, actionV);
        // 10240 is the id given to the history action in createToolBarInfo, so the two values must
        // stay equal; the history screen receives the template converted by
        // GoodsTemplate.getVaule.
        if (androidMenuId == 10240) {
            BaseFragmentActivity.startFragment(getActivity(), VerifyhistoryFragment.class,
                    VerifyhistoryFragment.newArguments(GoodsTemplate.getVaule(goodsTemplate)));
        }
    }

    /**
     * These keys are the ones onCreate reads back; a missing key gives a store id of -1 and an
     * empty goods template.
     */
    public static Bundle createArguments(long storeId, String goodsTemplate) {
        Bundle b = new Bundle();
        b.putLong("store_id", storeId);
        b.putString("goods_template", goodsTemplate);
        return b;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View inflateView = super.onCreateView(inflater, container, bundle);
        inflateView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_tv_title));
        return inflateView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null saved-state bundle is read in place of the arguments.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.storeId = bundle.getLong("store_id", -1);
            this.goodsTemplate = bundle.getString("goods_template", "");
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_capture, container, false);
        previewView = (SurfaceView) inflate.findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) inflate.findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) inflate.findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) inflate.findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());

        // Slides the scan line from the top of its parent down by 90% of the parent's height over
        // 4.5 seconds, then jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        return inflate;
    }


    /**
     * Returns null from each onResume until initCamera builds the handler, and again after onPause
     * clears it.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh CameraManager each resume pairs with closeDriver in onPause; the handler is
        // cleared so that initCamera builds a new one for this camera.
        cameraManager = new CameraManager(getActivity());
        captureHandler = null;

        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it when the callback fires.
        if (hasSurface) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void onPause() {
        // The decode handler is stopped before the camera driver it was given is closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface, the callback registered in onResume is removed so that a later
        // surfaceCreated cannot open the camera while the fragment is paused.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps a repeated callback from opening the camera twice and lets onResume open
        // it directly next time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers the callback and waits for a new surface.
        hasSurface = false;
    }


    /**
     * handleDecode
     *
     * @param result Result
     * @param bundle Bundle
     */
    public void handleDecode(Result result, Bundle bundle) {
        // Each decoded Result refreshes the inactivity timer and plays the beep before it is
        // passed on.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        // handleDecodeResult hands the decoded code to the same verification as a typed code.
        handleDecodeResult(result, bundle);
    }

    /**
     * handleDecodeResult
     *
     * @param result Result
     * @param bundle Bundle
     */
    protected void handleDecodeResult(Result result, Bundle bundle) {
        // The scanned text goes under "scanned_code" alongside the store id and goods template;
        // subclasses can override this method to send results elsewhere.
        Bundle args = CerifyCouponCodeFragment.createArguments(storeId, goodsTemplate);
        args.putString("scanned_code", result.getText());
        BaseFragmentActivity.startFragment(getActivity(), CerifyCouponCodeFragment.class, args);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call while the camera is already open, such as a late surface callback, is
        // ignored.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Built only after openDriver succeeds, and only once per resume because onResume
            // clears it.
            if (this.captureHandler == null) {
                this.captureHandler = new CaptureHandler2(this, cameraManager, 768);
            }
            // Runs after openDriver because it needs the camera resolution.
            calculateFramingRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (Throwable th) {
            Log.w(TAG, "Unexpected error initializing camera", th);
            showCameraErrorDialog();
        }
    }

    /**
     * showCameraErrorDialog
     * 显示异常信息并且关闭页面
     */
    private void showCameraErrorDialog() {
        // The OK button calls delayFinish(0), while cancelling the dialog with back or an outside
        // touch finishes the activity directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppInfoUtil.getAppName(getActivity()));
        builder.setMessage("拍照权限被拒绝，或者本机摄像头异常");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delayFinish(0);
            }
        });
        //关闭activity
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getActivity().finish();
            }
        });
        builder.show();
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Maps the crop view's position in the window onto camera resolution coordinates.
     */
    private void calculateFramingRect() {
        // The axes are swapped: the resolution's y is used as the width and its x as the height.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int location[] = new int[2];
        cropLayout.getLocationInWindow(location);
        int left = location[0];
        // The window y includes the status bar, so its height is taken off before scaling.
        int top = location[1] - getStatusBarHeight();
        int cropWidth = cropLayout.getWidth();
        int cropHeight = cropLayout.getHeight();
        int width = containerLayout.getWidth();
        int height = containerLayout.getHeight();
        // Multiplying before dividing keeps integer precision. Example: a 720x1280 container, a
        // camera resolution of x=1920 and y=1080, and a 480x480 crop at (120, 300) give left
        // 120*1080/720=180, top 300*1920/1280=450, width 720 and height 720, so the result is
        // Rect(180, 450, 900, 1170).
        int newleft = left * cameraWidth / width;
        int newtop = top * cameraHeight / height;
        int newwidth = cropWidth * cameraWidth / width;
        int newheight = cropHeight * cameraHeight / height;
        framingRect = new Rect(newleft, newtop, newwidth + newleft, newheight + newtop);
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏高度，获取失败时为0
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the status bar height resource id by reflection from the platform's internal
            // dimen class; any failure leaves the result at 0, so no offset is applied.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Display settings for the base fragment: a dark container with no padding and a centered
     * white title over a transparent toolbar.
     */
    @Override
    public int getDefaultContainerBackground() {
        return R.color.color_4d;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.transparent;
    }

}
