package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.util.SelectUploadImageUtil;

import java.util.HashMap;

/**
 * One entry of a form. createAndBindView inflates the entry into the given parent (the entry adds
 * its view itself) and returns the view; the container that binds a list of entries
 * (ViewModelContainer) then applies the padding and margins set here to that view, a negative
 * value counting as 0. isValid checks the input and tells the user what is wrong, isChangeData runs
 * the same check silently, and obtainParam/obtainParamMap add the entry's values to the request
 * parameters.
 */
public abstract class FormItem {

    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;

    protected InputStateCallback mInputStateCallback;

    public abstract View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext);

    public boolean isValid(Context context) {
        return true;
    }

    public boolean isChangeData(Context context) {
        return true;
    }

    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return params;
    }

    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        return params;
    }

    /**
     * @return true when the result was meant for this entry and has been handled
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setInputStateCallback(InputStateCallback callback) {
        this.mInputStateCallback = callback;
    }

    public FormItem setMarginLeft(int margin) {
        this.mMarginLeft = margin;
        return this;
    }

    public FormItem setMarginTop(int margin) {
        this.mMarginTop = margin;
        return this;
    }

    public FormItem setMarginRight(int margin) {
        this.mMarginRight = margin;
        return this;
    }

    public FormItem setMarginBottom(int margin) {
        this.mMarginBottom = margin;
        return this;
    }

    public FormItem setMarginLeftRight(int margin) {
        this.mMarginLeft = margin;
        this.mMarginRight = margin;
        return this;
    }

    public FormItem setMarginTopBottom(int margin) {
        this.mMarginTop = margin;
        this.mMarginBottom = margin;
        return this;
    }

    public FormItem setMargin(int margin) {
        this.mMarginLeft = margin;
        this.mMarginTop = margin;
        this.mMarginRight = margin;
        this.mMarginBottom = margin;
        return this;
    }

    public FormItem setPaddingLeft(int padding) {
        this.mPaddingLeft = padding;
        return this;
    }

    public FormItem setPaddingTop(int padding) {
        this.mPaddingTop = padding;
        return this;
    }

    public FormItem setPaddingRight(int padding) {
        this.mPaddingRight = padding;
        return this;
    }

    public FormItem setPaddingBottom(int padding) {
        this.mPaddingBottom = padding;
        return this;
    }

    public FormItem setPaddingLeftRight(int padding) {
        this.mPaddingLeft = padding;
        this.mPaddingRight = padding;
        return this;
    }

    public FormItem setPaddingTopBottom(int padding) {
        this.mPaddingTop = padding;
        this.mPaddingBottom = padding;
        return this;
    }

    public FormItem setPadding(int padding) {
        this.mPaddingLeft = padding;
        this.mPaddingTop = padding;
        this.mPaddingRight = padding;
        this.mPaddingBottom = padding;
        return this;
    }

    /**
     * What a form's entries are bound with: the objects of the screen that handle their events.
     * The setters of one group store into the same place (for instance setHost, setOwner,
     * setTarget, setTag, setFragment, setContext and setItemHost all name the owner of the form).
     * A getter returns what was stored under its own name; when nothing of the kind it hands out
     * was stored there, it returns another stored object of that kind, so a screen that passed
     * itself under one name still gets the events its entries send under another.
     */
    public static class BindContext {

        private Object host;
        private Object listener;
        private Object clickListener;
        private Object callback;
        private Object resultListener;
        private SelectUploadImageUtil imageUtil;

        public BindContext setHost(Object host) {
            this.host = host;
            return this;
        }

        public BindContext setOwner(Object owner) {
            return setHost(owner);
        }

        public BindContext setTarget(Object target) {
            return setHost(target);
        }

        public BindContext setTag(Object tag) {
            return setHost(tag);
        }

        public BindContext setFragment(Object fragment) {
            return setHost(fragment);
        }

        public BindContext setContext(Object context) {
            return setHost(context);
        }

        public BindContext setItemHost(ItemHost itemHost) {
            return setHost(itemHost);
        }

        public BindContext setListener(Object listener) {
            this.listener = listener;
            return this;
        }

        public BindContext setMenuListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setMenuClickListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setOnMenuClickListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setToolBarMenuListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setActionListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setPwdInputListener(Object listener) {
            return setListener(listener);
        }

        public BindContext setClickListener(Object clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public BindContext setOnClickListener(Object clickListener) {
            return setClickListener(clickListener);
        }

        public BindContext setViewClickCallback(Object callback) {
            this.callback = callback;
            return this;
        }

        public BindContext setCallback(Object callback) {
            return setViewClickCallback(callback);
        }

        public BindContext setClickCallback(Object callback) {
            return setViewClickCallback(callback);
        }

        public BindContext setActivityResultListener(Object resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public BindContext setResultListener(Object resultListener) {
            return setActivityResultListener(resultListener);
        }

        public BindContext setItemParent(ItemParent itemParent) {
            return setActivityResultListener(itemParent);
        }

        public BindContext setUploadImageUtil(SelectUploadImageUtil imageUtil) {
            this.imageUtil = imageUtil;
            return this;
        }

        public BindContext setSelectUploadImageUtil(SelectUploadImageUtil imageUtil) {
            return setUploadImageUtil(imageUtil);
        }

        public BindContext setUploadUtil(SelectUploadImageUtil imageUtil) {
            return setUploadImageUtil(imageUtil);
        }

        public BindContext setImageSelector(SelectUploadImageUtil imageUtil) {
            return setUploadImageUtil(imageUtil);
        }

        public BindContext setImageUploader(SelectUploadImageUtil imageUtil) {
            return setUploadImageUtil(imageUtil);
        }

        /**
         * The owner of the form (an ItemHost).
         */
        public Object getHost() {
            return find(host, ItemHost.class);
        }

        /**
         * The owner of the form, as the receiver of menu clicks.
         */
        public Object getOwner() {
            return find(host, ToolBarMenuListener.class);
        }

        /**
         * The listener; when none was set, the first other object stored (click listener, owner,
         * callback, result listener).
         */
        public Object getListener() {
            return find(listener, Object.class);
        }

        /**
         * The click listener (a ClickListener).
         */
        public Object getClickListener() {
            return find(clickListener, ClickListener.class);
        }

        public View.OnClickListener getOnClickListener() {
            return (View.OnClickListener) find(clickListener, View.OnClickListener.class);
        }

        /**
         * The ViewClickCallback told about input changes and clicks.
         */
        public Object getCallback() {
            return find(callback, ViewClickCallback.class);
        }

        public Object getClickCallback() {
            return getCallback();
        }

        public Object getExtra() {
            return getCallback();
        }

        /**
         * The ActivityResultListener that starts activities for the entries.
         */
        public Object getActivityResultListener() {
            return find(resultListener, ActivityResultListener.class);
        }

        public Object getResultListener() {
            return getActivityResultListener();
        }

        public Object getDataSource() {
            return getActivityResultListener();
        }

        public Object getParent() {
            return getActivityResultListener();
        }

        public SelectUploadImageUtil getImageUtil() {
            return imageUtil;
        }

        /**
         * Returns own when it is of the given kind, else the first stored object of that kind.
         */
        private Object find(Object own, Class<?> kind) {
            if (kind.isInstance(own)) {
                return own;
            }
            for (Object o : new Object[]{listener, clickListener, host, callback, resultListener}) {
                if (kind.isInstance(o)) {
                    return o;
                }
            }
            return null;
        }
    }
}
