package com.ralderia.merchant.android.release;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The number-of-users options of GET /config: each a submitted value and its description.
 */
public class NumberOfUserResult implements Serializable {
    @Expose
    @SerializedName("numberOfUser")
    private List<NumberOfUserBean> numberOfUserBeanList;

    public List<NumberOfUserBean> getNumberOfUserBeanList() {
        return numberOfUserBeanList;
    }

    public static class NumberOfUserBean implements Serializable {
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("desc")
        private String desc;

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }
}
