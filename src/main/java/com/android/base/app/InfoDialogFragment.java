/*
 * Shows an AlertDialog with a message, an optional title and one positive button, reading its
 * texts from the "message", "title", "ok" and "finish" keys. On first creation these come from the
 * arguments. After recreation they come from the saved state, which onSaveInstanceState writes
 * back under the same keys.
 */
package com.android.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.StringUtil;

public class InfoDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener{

	String title,okText,message;

	boolean finishOnOk = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If both the saved state and the arguments are null, the reads below throw a
        // NullPointerException.
        if(savedInstanceState==null){
        	savedInstanceState = getArguments();
        }

    	message = savedInstanceState.getString("message");
    	title = savedInstanceState.getString("title");
    	okText = savedInstanceState.getString("ok");
        finishOnOk = savedInstanceState.getBoolean("finish",false);
    }
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // The title is set only when it is non-null and non-empty, so otherwise the dialog shows
        // no title.
        if(title!=null && !StringUtil.isEmpty(title)){
        	builder.setTitle(title);
        }
        builder.setPositiveButton(okText, this);
        return builder.create();
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putString("title", title);
        outState.putString("ok", okText);
        outState.putBoolean("finish", finishOnOk);
    }
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
	    dismissAllowingStateLoss();
        // With "finish" set to true, pressing the button also finishes the host activity.
        if(finishOnOk) {
            getActivity().finish();
        }
    }
	
}
