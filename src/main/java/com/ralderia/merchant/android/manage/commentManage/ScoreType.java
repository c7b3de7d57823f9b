/*
 * The five comment scores. Gson maps JSON values "1" to "5" onto these constants, and each
 * constant carries its number, the drawable id of its score icon and a label.
 */
package com.ralderia.merchant.android.manage.commentManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

public enum ScoreType implements Serializable {
    @Expose
    @SerializedName("1")
    ONESCORE(1, R.drawable.comment_icon_enjoy_1, "1分"),
    @Expose
    @SerializedName("2")
    TWOSCORE(2, R.drawable.comment_icon_enjoy_2, "2分"),
    @Expose
    @SerializedName("3")
    THREESCORE(3, R.drawable.comment_icon_enjoy_3, "3分"),
    @Expose
    @SerializedName("4")
    FOURSCORE(4, R.drawable.comment_icon_enjoy_4, "4分"),
    @Expose
    @SerializedName("5")
    FIVESCORE(5, R.drawable.comment_icon_enjoy_5, "5分");

    private int value;
    private int drawableId;
    private String msg;

    ScoreType(int value, int drawableId, String msg) {
        this.value = value;
        this.drawableId = drawableId;
        this.msg = msg;
    }

    /**
     * Returns the icon resource for this score, for example comment_icon_enjoy_3 for THREESCORE.
     */
    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Returns 1 to 5, equal to the serialized name.
     */
    public int getValue() {
        return value;
    }
}
