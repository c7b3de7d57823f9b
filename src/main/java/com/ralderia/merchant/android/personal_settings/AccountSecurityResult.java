package com.ralderia.merchant.android.personal_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of selectUserPayPwdStatus: status is true when the user has set a pay password.
 */
public class AccountSecurityResult implements Serializable {
    @Expose
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
