/*
 * Shows a dialog laid out from common_base_dialog with an optional title, an optional message, a
 * commit button and an optional cancel button. setup() stores the texts, listener, commit code and
 * cancel flag in plain fields, so it must be called before the view is created. A button click
 * dismisses the dialog and then reports a code to the listener.
 */
package com.android.base.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.widget.CommonTextView;

import unnamed.StringUtil;

public class CommonDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private String title,message;
    ButtonClickListener listener;
    /**
     * Only cancelCode gets -1 here; commitCode starts at 0 until setup sets it.
     */
    int commitCode,cancelCode = -1;
    boolean showCancel = false;

    public interface ButtonClickListener{
        public void onButtonClick(int code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_base_dialog,container,false);

        CommonTextView label = (CommonTextView) contentView.findViewById(R.id.label);
        if(!StringUtil.isEmpty(title)){
            label.setVisibility(View.VISIBLE);
            label.setText(title);
        }else{
            label.setVisibility(View.GONE);
        }

        CommonTextView msgV = (CommonTextView)contentView.findViewById(R.id.message);
        if(!StringUtil.isEmpty(message)){
            msgV.setVisibility(View.VISIBLE);
            msgV.setText(message);
        }else{
            msgV.setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.commit).setOnClickListener(this);
        // Without showCancel the cancel button is hidden and gets no click listener.
        if(showCancel) {
            contentView.findViewById(R.id.cancel).setOnClickListener(this);
        }else{
            contentView.findViewById(R.id.cancel).setVisibility(View.GONE);
        }

        return contentView;
    }

    public void setup(String title, String message, ButtonClickListener listener, int commitCode, boolean showCancel) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.commitCode = commitCode;
        this.showCancel = showCancel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.commit){
            dismissNow();
            // dismissNow returns early when the fragment is not active, but the listener is still
            // called.
            if(listener!=null) {
                listener.onButtonClick(commitCode);
            }
        }else if(id == R.id.cancel){
            dismissNow();
            // Cancel reports to the listener only for a code above 0, so with the starting value
            // of -1 no callback is made.
            if(listener!=null && cancelCode>0) {
                listener.onButtonClick(cancelCode);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mesage",message);
        super.onSaveInstanceState(outState);
    }
}
