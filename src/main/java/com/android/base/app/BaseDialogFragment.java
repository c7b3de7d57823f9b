/*
 * Registers with the event bus in onCreate and unregisters in onDestroy, with both steps governed
 * by the same flag. applyWindowStyle styles the window in onViewCreated. onStart then sets the
 * width to the display's pixel width and keeps the height applyWindowStyle chose. dismissDelayed
 * checks isActive before scheduling and again when a delayed task runs, so a dialog whose activity
 * has gone away is not dismissed.
 */
package com.android.base.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.base.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog base that swallows failures from show and fills the screen width. It registers with
 * EventBus.getDefault() only when a subclass asks.
 */
public class BaseDialogFragment extends DialogFragment{

    private boolean registered = false;

    /**
     * True only when attached to an activity that is neither finishing nor, from API 17,
     * destroyed, and this fragment is neither being removed nor detached.
     */
    public boolean isActive(){
        Activity activity = getActivity();
        return activity!=null && !isRemoving() && !activity.isFinishing() && !isDetached() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    private void unregisterEventBus(){
        if(registered){
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus(){
        registered = shouldRegisterEventBus();
        if(registered){
            EventBus.getDefault().register(this);
        }
    }

    protected boolean shouldRegisterEventBus(){
        return false;
    }

    @Override
    public void show(FragmentManager manager,String tag){
        try {
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction,String tag){
        // Returns 0 when super.show throws, otherwise the id that super.show returns.
        int value = 0;
        try {
            value = super.show(transaction, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onDestroy(){
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyWindowStyle();
    }

    public void applyWindowStyle() {
        // Only Gravity.CENTER centres the window; any other value, such as the default
        // Gravity.BOTTOM or even Gravity.TOP, places it at the bottom centre.
        int gravity = getGravity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // A ColorDrawable of 0 is fully transparent, and zero decor padding lets the content reach
        // the window edges.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = getWindowHeight();
        if (gravity == Gravity.CENTER) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        }
        window.setAttributes(attributes);
        // One setting drives both back-key cancel and touch-outside cancel.
        getDialog().setCancelable(isDialogCancelable());
        getDialog().setCanceledOnTouchOutside(isDialogCancelable());
    }

    protected boolean isDialogCancelable() {
        return true;
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public void dismissNow() {
        dismissDelayed(0);
    }

    public void dismissDelayed(long duration) {
        if (!isActive()) {
            return;
        }
        // Zero or negative durations dismiss right away. dismissDelayed(300), for example, instead
        // posts to the main looper, dismisses about 300 ms later if the dialog is still active,
        // and ignores any error from dismiss.
        if (duration <= 0) {
            dismiss();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (BaseDialogFragment.this.isActive()) {
                    try {
                        dismiss();
                    } catch (Throwable t) {

                    }
                }
            }
        }, duration);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the theme on the host activity, not on the dialog.
        getActivity().setTheme(R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // onStart runs after onViewCreated, so this replaces the MATCH_PARENT width with
        // metrics.widthPixels and reuses the height from getWindowHeight().
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
