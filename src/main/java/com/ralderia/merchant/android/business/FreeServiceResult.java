/*
 * Gson model for a reply holding free-service options; Gson fills the private fields by their
 * serialized names, and the classes only expose them through getters.
 */
package com.ralderia.merchant.android.business;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The free-service options of GET /config: each a submitted value and its description.
 */
public class FreeServiceResult implements Serializable {
    /**
     * Stays null when the reply has no freeService key, so callers must check it before iterating.
     */
    @Expose
    @SerializedName("freeService")
    private List<FreeServiceBean> freeServiceBeans;

    public List<FreeServiceBean> getFreeServiceBeans() {
        return freeServiceBeans;
    }

    public static class FreeServiceBean implements Serializable {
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
