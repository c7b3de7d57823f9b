/*
 * Activity base that requests a fixed list of runtime permissions and reports the result to a
 * PermissionCallback. checkPermissions stores the callback and collects the permissions not yet
 * granted. It then either calls back at once or requests them under request code 2.
 * onRequestPermissionsResult answers that code by rechecking the whole list in checkAllGranted.
 * The callback hears granted only when every listed permission is held, so one refusal reports
 * denied.
 */
package com.ralderia.merchant.android;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.base.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissActity extends BaseActivity {
    PermissionCallback callback;
    /**
     * Every entry must be granted before onPermissionsGranted is called; none is optional.
     */
    String[] permissions = {
            //定位
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            //相机、录音
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            //联系人组
            android.Manifest.permission.READ_CONTACTS,
            //电话组
            android.Manifest.permission.CALL_PHONE,
            //相册组
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            //网络
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.CHANGE_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,

            //手机状态
            android.Manifest.permission.READ_PHONE_STATE,
            //震动
            android.Manifest.permission.VIBRATE,
    };
    List<String> deniedPermissions = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public  void checkPermissions(PermissionCallback callback) {
        this.callback = callback;
        // Cleared so a second call does not re-request permissions collected on an earlier call.
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            deniedPermissions.clear();
        }
        for (int i = 0; i < permissions.length; i++) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permissions[i]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            // Only the missing permissions are requested; code 2 must match the check in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 2);
        } else {
            callback.onPermissionsGranted();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes go straight to super without a callback.
        if (requestCode == 2) {
            checkAllGranted();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rechecks every permission instead of reading grantResults, so permissions granted before the
     * request also count. checkPermissions must have run first so that callback is set.
     */
    public void checkAllGranted() {
        //判断是否所有必须

        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsDenied();

        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }


}
