/*
 * A bottom popup for entering one specification name. The constructor stores its arguments and
 * shows the popup straight away. The title and initial text are filled in when they are non-empty.
 * On save the input is read and trimmed. An empty entry shows a toast and keeps the popup open.
 * Otherwise the popup is dismissed, and the listener gets the typeCode and specType given at
 * construction together with the entered name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.release.addGoods.AddProductSpecificationType;

/**
 * 添加规格分类弹窗
 */
public class ClassificationPopup implements View.OnClickListener {

    private PopupDialog popup;
    String title;
    String typeCode;
    View anchorView;
    Activity activity;
    /**
     * May be null, in which case save only dismisses the popup.
     */
    ClassificationListener listener = null;
    AddProductSpecificationType specType;
    String initialText;

    public ClassificationPopup(
            Activity activity,
            View anchorView,
            ClassificationListener listener,
            String title,
            String typeCode,
            String initialText,
            AddProductSpecificationType specType
    ) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        this.title = title;
        this.typeCode = typeCode;
        this.specType = specType;
        this.initialText = initialText;
        // Creating the object shows the popup. Each later show call builds a new PopupDialog and
        // replaces the popup field.
        show();
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is 1280 scaled units wide and wraps its height. It dims the background to 0.6
        // alpha and is focusable so the input field can take typing.
        popup = new PopupDialog.Builder(activity)
                .setLayout(com.ralderia.merchant.android.R.layout.view_add_product_classification)
                .setAnimationStyle(com.ralderia.merchant.android.R.style.BottomAnimation)
                .setCancelViewId(R.id.tv_cancel)
                .setBackgroundAlpha(0.6F)
                .setSize(DensityUtil3.scaleSize(activity, 1280), ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true)
                .create();

        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call overrides the first, so the effective mode is unchanged state plus
        // resize.
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//弹出键盘不遮挡布局
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The content view is looked up after showAtLocation, using the main_content id from the
        // nine-grid library's R class.
        View content = popup.getView(com.lzy.ninegrid.R.id.main_content);
        Drawable drawable = content.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg);
        // 设置背景
        content.setBackground(drawable);
        // Only the save button is wired to this listener, so onClick acts on tv_save alone.
        content.findViewById(com.ralderia.merchant.android.R.id.tv_save).setOnClickListener(this);

        if (!StringUtil.isEmpty(title)) {

            CommonTextView title_view = content.findViewById(com.ralderia.merchant.android.R.id.tv_title);
            title_view.setText(title);
        }

        // A non-empty initialText is filled into the input, so tapping save without edits returns
        // that same text, trimmed.
        if (!StringUtil.isEmpty(initialText)) {
            CommonEditText r = content.findViewById(com.ralderia.merchant.android.R.id.et_input);
            r.setText(initialText);
        }
    }


    public interface ClassificationListener {
        void onSpecificationSaved(String typeCode, String specName, AddProductSpecificationType specType);
    }

    private void save(View v) {

        CommonEditText editText = (CommonEditText) popup.getView(com.ralderia.merchant.android.R.id.et_input);
        // Trimming means input of only spaces counts as empty and is rejected.
        String specName = editText.getEditableText().toString().trim();
        if (StringUtil.isEmpty(specName)) {
            ToastUtil.show(v.getContext(), "您还没有输入内容哦", Toast.LENGTH_LONG);
            return;
        }

        // Dismissing before notifying means the listener runs after the popup has closed.
        popup.dismiss();
        if (listener != null) {
            listener.onSpecificationSaved(typeCode, specName, specType);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.ralderia.merchant.android.R.id.tv_save) {
            save(v);
        }
    }
}
