/*
 * Holds one bean statement from JSON: outgoing and incoming totals as strings, and the list of
 * records read from key "totalBill". The Parcel order is billOut, billIn, then the list, which is
 * written with writeTypedList and read back through BUDRecordListManage.CREATOR, so both sides
 * must change together.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BudRecirdModel implements Parcelable {
    @Expose
    @SerializedName("billOut")
    String billOut;
    @Expose
    @SerializedName("billIn")
    String billIn;
    @Expose
    @SerializedName("totalBill")
    List<BUDRecordListManage> bills=new ArrayList<>();

    /**
     * Reads back in the same order writeToParcel uses; the list field's initializer is replaced by
     * the list rebuilt from the parcel.
     */
    protected BudRecirdModel(Parcel in) {
        billOut = in.readString();
        billIn = in.readString();
        bills = in.createTypedArrayList(BUDRecordListManage.CREATOR);
    }

    public String getBillOut() {

        return billOut;
    }

    public String getBillIn() {
        return billIn;
    }

    public List<BUDRecordListManage> getBills() {
        return bills;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billOut);
        dest.writeString(billIn);
        // Each record is written through its own writeToParcel, so the record's field order also
        // has to stay in step with its Parcel constructor.
        dest.writeTypedList(bills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BudRecirdModel> CREATOR = new Creator<BudRecirdModel>() {

        @Override
        public BudRecirdModel createFromParcel(Parcel source) {
            return new BudRecirdModel(source);
        }

        @Override
        public BudRecirdModel[] newArray(int size) {
            return new BudRecirdModel[size];
        }

    };
}
