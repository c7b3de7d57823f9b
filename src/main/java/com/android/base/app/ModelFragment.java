package com.android.base.app;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.widget.CommonTextView;

import unnamed.ModelListContainer;

/**
 * Base for screens built from form models. It holds the form containers subclasses fill and adds
 * the screen's action button (id R.id.btn, so onClick can recognise it).
 */
public abstract class ModelFragment extends BaseFragment {

    /**
     * Form containers a subclass builds in onCreate or onCreateMyView and later validates and reads.
     */
    protected ModelListContainer form;
    protected ModelListContainer formContainer;
    protected ModelListContainer modelList;
    protected ModelListContainer formGroup;

    /**
     * Adds the screen's button to parent and returns it. The button has id R.id.btn, fills the
     * width, shows text in white on the app's blue button (callers may set their own background) and
     * sends clicks to listener.
     *
     * @param marginLeftRight margin on each side, in pixels
     * @param marginBottom    margin below the button, in pixels
     */
    public CommonTextView createButton(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
                                       String text, boolean enabled, int marginLeftRight, int marginBottom) {
        CommonTextView button = new CommonTextView(inflater.getContext());
        button.setId(R.id.btn);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.bg_login_btn_select);
        button.setTextSize(16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                inflater.getContext().getResources().getDisplayMetrics());
        button.setPadding(0, padding, 0, padding);
        button.setEnabled(enabled);
        button.setOnClickListener(listener);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeftRight, 0, marginLeftRight, marginBottom);
        parent.addView(button, params);
        return button;
    }

    /**
     * Same as createButton.
     */
    public CommonTextView addButton(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
                                    String text, boolean enabled, int marginLeftRight, int marginBottom) {
        return createButton(inflater, parent, listener, text, enabled, marginLeftRight, marginBottom);
    }

    /**
     * A button without margins.
     */
    public CommonTextView addButton(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
                                    String text, boolean enabled) {
        return addButton(inflater, parent, listener, text, enabled, 0, 0);
    }

    /**
     * Same as createButton.
     */
    public CommonTextView addTextButton(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
                                        String text, boolean enabled, int marginLeftRight, int marginBottom) {
        return createButton(inflater, parent, listener, text, enabled, marginLeftRight, marginBottom);
    }

    /**
     * Same as createButton; used for the button below a form.
     */
    public CommonTextView addBottomButton(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
                                          String text, boolean enabled, int marginLeftRight, int marginBottom) {
        return createButton(inflater, parent, listener, text, enabled, marginLeftRight, marginBottom);
    }
}
