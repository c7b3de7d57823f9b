/*
 * Holds one fence-radius preset: an id, a display label and a distance. It also carries the
 * seek-bar range and snap point that the geofence fragment computes for it. The object can be
 * written to a Bundle as either Serializable, as the fragment does, or Parcelable.
 */
package com.ralderia.merchant.android.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OptionValue implements Parcelable,Serializable {
    private long id;
    private String label;
    private int maxValue;
    /**
     * The constructor does not set these. They stay 0 until setupOptions assigns the range
     * [minVaule, maxValue] and the snap point value.
     */
    private int minVaule;
    private int value;
    /**
     * Passed to addCircleFence as the circle radius; for example, the "1km" preset holds 1000.
     */
    private long distance;

    public OptionValue(long id, String label, long distance) {
        this.id = id;
        this.label = label;
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinVaule(int minVaule) {
        this.minVaule = minVaule;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinVaule() {
        return minVaule;
    }

    public int getValue() {
        return value;
    }


    public long getDistance() {
        return distance;
    }

    // Parcel内部包装了可序列化的数据，可以在BInder中自由传递。
    // dest 数据存放地， flags 模式
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: id, label, min,
        // max, value, distance.
        dest.writeLong(this.id);
        dest.writeString(this.label);
        dest.writeInt(this.minVaule);
        dest.writeInt(this.maxValue);
        dest.writeInt(this.value);
        dest.writeLong(this.distance);
    }


    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors to flag.
        return 0;
    }

    public static final Creator<OptionValue> CREATOR = new Creator<OptionValue>() {
        @Override
        public OptionValue createFromParcel(Parcel source) {
            return new OptionValue(source);
        }

        @Override
        public OptionValue[] newArray(int size) {
            return new OptionValue[size];
        }
    };

    // 解析序列化的Parcel对象
    protected OptionValue(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        this.minVaule = in.readInt();
        this.maxValue = in.readInt();
        this.value = in.readInt();
        this.distance = in.readLong();
    }
}
