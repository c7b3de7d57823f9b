/*
 * Activity whose only behaviour is answering a common dialog: any button id opens the app's system
 * settings screen through NotificationColorHelper.
 */
package com.ralderia.merchant.android;

import android.os.Bundle;

import com.android.base.app.BaseActivity;
import com.android.base.app.CommonDialogFragment;

import unnamed.NotificationColorHelper;

public class MsgCenterActivity extends BaseActivity implements CommonDialogFragment.ButtonClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onButtonClick(int id) {
        NotificationColorHelper.openAppSettings(this);
    }

}
