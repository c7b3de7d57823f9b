/*
 * Gson model for the data object of the records request; it holds the claim records under
 * "records".
 */
package com.ralderia.merchant.android.redenvelopes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnvelopesReceivResult implements Serializable {
    @Expose
    @SerializedName("records")
    List<EnvelopesReceivItem> records;

}
