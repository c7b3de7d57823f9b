/*
 * Holds a bill summary that Gson fills from JSON: a list of YDListItemModel entries under
 * "totalBill", plus the "billOut" and "billIn" values kept as strings. It implements Serializable
 * and Parcelable, so it can be put in a Bundle or Intent. Parcelable instances are rebuilt through
 * CREATOR, which calls the Parcel constructor.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YDListModel implements Parcelable,Serializable {
    @Expose
    @SerializedName("totalBill")
    List<YDListItemModel>totalBill;
    @Expose
    @SerializedName("billOut")
    String billOut;
    @Expose
    @SerializedName("billIn")
    String billIn;

    public List<YDListItemModel> getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(List<YDListItemModel> totalBill) {
        this.totalBill = totalBill;
    }

    public String getBillOut() {
        return billOut;
    }

    public void setBillOut(String billOut) {
        this.billOut = billOut;
    }

    public String getBillIn() {
        return billIn;
    }

    public void setBillIn(String billIn) {
        this.billIn = billIn;
    }

    /**
     * The no-argument constructor is package-private, so code in other packages creates instances
     * only through Gson or CREATOR.
     */
    YDListModel() {
    }

    protected YDListModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel goes through the protected Parcel
     * constructor, and newArray only allocates an array of null slots of the requested size.
     */
    public static final Parcelable.Creator<YDListModel> CREATOR = new Parcelable.Creator<YDListModel>() {
        @Override
        public YDListModel createFromParcel(Parcel in) {
            return new YDListModel(in);
        }

        @Override
        public YDListModel[] newArray(int size) {
            return new YDListModel[size];
        }
    };
}
