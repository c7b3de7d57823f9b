/*
 * A Gson-mapped list model holding a red envelope's count, pay order, remaining packets, money and
 * scheduled time, registered with the base ListItem as ModeType.GOODS. Because it implements
 * Serializable, it can be put in a Bundle.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.ListItem;

public class EnvelopesContentItem extends ListItem implements Serializable {
    protected EnvelopesContentItem() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }


    @Expose
    @SerializedName("amount")
    int amount;
    @Expose
    @SerializedName("payOrder")
    String payOrder;
    @Expose
    @SerializedName("packetRemaining")
    int packetRemaining;
    @Expose
    @SerializedName("money")
    long money;
    @Expose
    @SerializedName("scheduledTime")
    long scheduledTime;
}
