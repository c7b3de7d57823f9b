package com.ralderia.merchant.android.paymentCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of selectOfflineReturnRateState: state is true when QR-code collection is enabled.
 */
public class PaymentCodeResult implements Serializable {
    @Expose
    @SerializedName("state")
    private boolean state;

    public boolean isState() {
        return state;
    }
}
