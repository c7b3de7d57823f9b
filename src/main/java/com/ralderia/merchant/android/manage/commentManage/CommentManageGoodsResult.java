/*
 * Gson model for the comment screen's goods list. Only GoodsItem2 is used there, exposing the id
 * and name read from the JSON keys "id" and "name".
 */
package com.ralderia.merchant.android.manage.commentManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentManageGoodsResult implements Serializable {

    public static class GoodsItem2 {
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("name")
        private String name;

        public long getId() {
            return id;
        }


        public String getName() {
            return name;
        }

    }
}
