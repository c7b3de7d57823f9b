/*
 * Drives the scan loop on the main thread. The constructor starts a DecodeThread, starts the
 * camera preview and asks for the first frame. handleMessage then reacts to the decode thread's
 * results: a success goes to the fragment, and a failure asks for another frame. state keeps
 * frames from being requested twice, because restartPreviewAndDecode only asks when the last
 * result was a success. quitSynchronously must be called when scanning ends, so the decode
 * thread's looper stops and queued results are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.scan.CaptureFragment;

/**
 * Fragment版的采集处理器
 */
public class CaptureHandler2 extends Handler {
    private CaptureFragment fragment            = null;
    private final DecodeThread     decodeThread;
    private       DecoderState     state;
    private final CameraManager    cameraManager;


    public CaptureHandler2(CaptureFragment fragment, CameraManager cameraManager, int decodeMode) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment, decodeMode);
        decodeThread.start();
        // Starting at SUCCESS lets the restartPreviewAndDecode call below request the first frame.
        state = DecoderState.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {// 扫码成功
            state = DecoderState.SUCCESS;
            Bundle bundle = message.getData();
            // The bundle holds the "barcode_bitmap" JPEG bytes that DecodeHandler adds, and no new
            // frame is requested until restart_preview arrives.
            fragment.handleDecode((Result) message.obj, bundle);
        } else if (message.what == R.id.decode_failed) {// 扫码失败
            // We're decoding as fast as possible, so when one decode fails,
            // start another.
            state = DecoderState.PREVIEW;
            // getHandler blocks until the decode thread's handler exists.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }else if(message.what==R.id.return_scan_result){
            // For return_scan_result, obj must be an Intent, and it becomes the activity's result
            // before the activity finishes.
            fragment.getActivity().setResult(Activity.RESULT_OK, (Intent)message.obj);
            fragment.getActivity().finish();
        }
    }

    public void quitSynchronously() {
        state = DecoderState.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // In PREVIEW a frame is already requested, and in DONE the camera is stopped, so either
        // state ignores the restart.
        if (state == DecoderState.SUCCESS) {
            state = DecoderState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }

    }

    /**
     * @des： 解码器状态
     */
    enum DecoderState {
        PREVIEW,
        SUCCESS,
        DONE
    }

}
