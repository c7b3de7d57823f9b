/*
 * Builder gathers the settings and build() constructs the dialog, keeping a reference to it so
 * setBackgroundAlpha can re-dim a popup that is already showing. The constructor picks the content
 * (a ready view wins over a layout id), works out the size (any positive ratio replaces the pixel
 * size), installs a transparent background so outside touches work, and wires a dismiss listener
 * that resets the activity window's alpha to 1. Both show methods dim the window after showing, so
 * dimming and undimming are tied to the popup's own lifetime. The many alias setters and lookup
 * methods all delegate to one implementation each.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout (or a ready view) by {@link Builder}. While it shows, the
 * activity window is dimmed to the builder's background alpha; dismissing restores full opacity.
 */
public class PopupDialog {

    private final Builder builder;
    private final PopupWindow popupWindow;
    private final View contentView;
    /**
     * Root for view lookups: the view with the builder's root view id, else the content view.
     */
    private final View rootView;

    private PopupDialog(Builder builder) {
        this.builder = builder;
        // setLayoutId clears contentView but setContentView(View) does not clear layoutId, so
        // whichever of the two was called last decides the content.
        if (builder.contentView != null) {
            contentView = builder.contentView;
        } else {
            // Inflated with no parent, so the layout root's own layout params are not applied; the
            // window size below decides the popup's size.
            contentView = LayoutInflater.from(builder.activity).inflate(builder.layoutId, null, false);
        }
        // An id that is not found in the content falls back to the content view rather than
        // leaving lookups without a root.
        View root = builder.rootViewId != 0 ? contentView.findViewById(builder.rootViewId) : null;
        rootView = root != null ? root : contentView;

        int width = builder.width;
        int height = builder.height;
        // Once either ratio is positive the pixel width and height are ignored; example:
        // widthRatio 0.8 and heightRatio 0 on a 1080x1920 screen give a width of 864 and
        // WRAP_CONTENT height.
        if (builder.widthRatio > 0 || builder.heightRatio > 0) {
            DisplayMetrics metrics = builder.activity.getResources().getDisplayMetrics();
            width = builder.widthRatio > 0 ? (int) (metrics.widthPixels * builder.widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
            height = builder.heightRatio > 0 ? (int) (metrics.heightPixels * builder.heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        popupWindow = new PopupWindow(contentView, width, height, builder.focusable);
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        // Outside touches only reach the window when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from dismiss(), the cancel view or an outside
                // touch, so the activity never stays dimmed.
                applyWindowAlpha(1f);
            }
        });
        if (builder.cancelViewId != 0) {
            // The cancel view is searched in the whole content view, not under rootView.
            View cancelView = contentView.findViewById(builder.cancelViewId);
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Same window as {@link #getPopupWindow()}.
     */
    public PopupWindow getWindow() {
        return popupWindow;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) rootView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public PopupDialog showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dimming follows the show call; with the default alpha of 1 the window stays as it is.
        applyWindowAlpha(builder.backgroundAlpha);
        return this;
    }

    public PopupDialog show(View parent, int gravity, int x, int y) {
        return showAtLocation(parent, gravity, x, y);
    }

    public PopupDialog showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        applyWindowAlpha(builder.backgroundAlpha);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyWindowAlpha(float alpha) {
        Window window = builder.activity.getWindow();
        if (window == null) {
            // Without a window there is nothing to dim, so alpha changes are skipped.
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The alpha applies to the whole activity window behind the popup.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private View contentView;
        private int animationStyle;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float widthRatio;
        private float heightRatio;
        /**
         * 1 means no dimming.
         */
        private float backgroundAlpha = 1f;
        /**
         * By default the popup takes focus, so key events such as back go to it first.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private int cancelViewId;
        private int rootViewId;
        /**
         * Set by build and read by setBackgroundAlpha; a second build points it at the newer
         * dialog.
         */
        private PopupDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            // Clearing the view makes the layout id take effect even if a view was set earlier.
            this.contentView = null;
            return this;
        }

        public Builder setLayout(int layoutId) {
            return setLayoutId(layoutId);
        }

        public Builder setLayoutRes(int layoutId) {
            return setLayoutId(layoutId);
        }

        public Builder setView(int layoutId) {
            return setLayoutId(layoutId);
        }

        public Builder setContentView(int layoutId) {
            return setLayoutId(layoutId);
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setAnimStyle(int animationStyle) {
            return setAnimationStyle(animationStyle);
        }

        public Builder setStyle(int animationStyle) {
            return setAnimationStyle(animationStyle);
        }

        public Builder setAnimation(int animationStyle) {
            return setAnimationStyle(animationStyle);
        }

        /**
         * Width and height in pixels, or MATCH_PARENT / WRAP_CONTENT.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            this.widthRatio = 0;
            // Resetting the ratios makes this fixed size apply; setSizeRatio does not reset the
            // pixel size, but a positive ratio overrides it anyway.
            this.heightRatio = 0;
            return this;
        }

        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        /**
         * Size as fractions of the screen; a ratio of 0 or less wraps the content.
         */
        public Builder setSizeRatio(float widthRatio, float heightRatio) {
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            return this;
        }

        /**
         * Alpha of the activity window while the popup shows. Once the popup is showing it is
         * applied at once, which restores the dimming after another window changed it.
         */
        public Builder setBackgroundAlpha(float alpha) {
            this.backgroundAlpha = alpha;
            // While hidden only the stored value changes, to be applied on the next show; while
            // showing it is applied at once.
            if (dialog != null && dialog.popupWindow.isShowing()) {
                dialog.applyWindowAlpha(alpha);
            }
            return this;
        }

        public Builder setDimAmount(float alpha) {
            return setBackgroundAlpha(alpha);
        }

        public Builder setBgDarkAlpha(float alpha) {
            return setBackgroundAlpha(alpha);
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Whether a touch outside the popup dismisses it.
         */
        public Builder setCancelable(boolean cancelable) {
            return setOutsideTouchable(cancelable);
        }

        /**
         * A click on the view with this id dismisses the popup.
         */
        public Builder setCancelViewId(int viewId) {
            this.cancelViewId = viewId;
            return this;
        }

        public Builder setCancelId(int viewId) {
            return setCancelViewId(viewId);
        }

        public Builder setDismissViewId(int viewId) {
            return setCancelViewId(viewId);
        }

        /**
         * View lookups through the dialog start at the view with this id.
         */
        public Builder setRootViewId(int viewId) {
            this.rootViewId = viewId;
            return this;
        }

        public PopupDialog build() {
            // Each build makes a new PopupWindow from the current settings, so the builder can be
            // reused for another dialog.
            dialog = new PopupDialog(this);
            return dialog;
        }

        public PopupDialog create() {
            return build();
        }
    }
}
