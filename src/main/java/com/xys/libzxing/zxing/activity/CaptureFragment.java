/*
 * Runs a ZXing barcode scan with the camera inside a fragment. The camera opens in initCamera only
 * once the fragment is resumed and the preview surface exists; initCamera also creates the
 * CaptureHandler and maps the on-screen crop box into camera-frame coordinates. onPause quits the
 * handler and closes the driver, and onResume builds a new camera manager. handleDecode receives
 * each decoded result, notifies the inactivity timer, beeps and passes the result to onDecode,
 * which is empty here.
 */
package com.xys.libzxing.zxing.activity;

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
import com.xys.libzxing.R;

import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.AppInfoUtil;
import unnamed.BeepManager;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.InactivityTimer;
import com.google.zxing.Result;

public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback {
	private static final String TAG = CaptureActivity.class.getSimpleName();
	private CameraManager cameraManager;
	private CaptureHandler handler;
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private RelativeLayout cropView;
	private ImageView scanLine;
	private RelativeLayout container;
	private SurfaceView previewView = null;

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_capture,container,false);
		previewView = (SurfaceView) view.findViewById(R.id.capture_preview);
		this.container = (RelativeLayout) view.findViewById(R.id.capture_container);
		cropView = (RelativeLayout) view.findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) view.findViewById(R.id.capture_scan_line);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureFragment.this.onBackPressed();
			}
		});
		inactivityTimer = new InactivityTimer(getActivity());
		beepManager = new BeepManager(getActivity());
		// The scan line slides from the top of its parent to 90% of the parent's height over 4.5
		// seconds, then restarts from the top without end.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
		return view;
	}

	/**
	 * Null until initCamera succeeds, and null again after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onResume() {
		super.onResume();
		cameraManager = new CameraManager(getActivity());
		// Cleared so that initCamera builds a fresh handler for the new camera.
		handler = null;
		// If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
		// it once the surface appears.
		if (hasSurface) {
			initCamera(previewView.getHolder());
		} else {
			previewView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	public void onPause() {
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// While a surface exists the callback stays registered, so surfaceDestroyed can still
		// reset hasSurface.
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
		// A null holder is only logged here. initCamera then throws IllegalStateException, which
		// its catch blocks do not cover.
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The hasSurface guard keeps a repeated surfaceCreated from opening the camera a second
		// time.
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
		// With hasSurface false, the next onResume registers the callback and waits for a new
		// surface before opening the camera.
		hasSurface = false;
	}

	public void handleDecode(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSound();
		onDecode(rawResult,bundle);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureHandler(this, cameraManager, 768);
			}
			calculateCropRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (Throwable e) {
			Log.w(TAG, "Unexpected error initializing camera",e);
			showCameraError();
		}
	}

	/**
	 * Both dialog exits leave the scanner: OK calls delayFinish(0), and cancelling finishes the
	 * host activity.
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(AppInfoUtil.getAppName(getActivity()));
		builder.setMessage("拍照权限被拒绝，或者本机摄像头异常");
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CaptureFragment.this.delayFinish(0);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		builder.show();
	}

	private Rect cropRect = null;

	public Rect getCropRect() {
		return cropRect;
	}

	/**
	 * The resolution's x and y are swapped, treating the camera frame as turned a quarter relative
	 * to the view. Each crop edge is then scaled by frame size over container size, with integer
	 * division. Example: a 1920x1080 resolution gives a rotated width of 1080 and a height of
	 * 1920. A 720x1280 container with the crop box at left 160, top 400 and 400x400 in size gives
	 * the rect (240, 600, 840, 1200).
	 */
	private void calculateCropRect() {
		int rotatedDataWidth = cameraManager.getCameraResolution().y;
		int rotatedDataHeight = cameraManager.getCameraResolution().x;
		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];
		// The window y minus the status bar height is used as the top, as if the container began
		// directly under the status bar.
		int cropTop = location[1] - getStatusBarHeight();
		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();
		int containerWidth = container.getWidth();
		int containerHeight = container.getHeight();
		int x = cropLeft * rotatedDataWidth / containerWidth;
		int y = cropTop * rotatedDataHeight / containerHeight;
		int width = cropWidth * rotatedDataWidth / containerWidth;
		int height = cropHeight * rotatedDataHeight / containerHeight;
		cropRect = new Rect(x, y, x + width, y + height);
	}

	/**
	 * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
	 * it to pixels. Any failure returns 0, which leaves cropTop unadjusted.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Hook called with each decoded result after the beep; it does nothing here, so a subclass
	 * overrides it to use the result.
	 */
	protected void onDecode(Result rawResult, Bundle bundle){

	}
}
