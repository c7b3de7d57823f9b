/*
 * Holds the home counters and store id for the top area and turns them into two panels, an order
 * ActionPanel followed by a ManagePanel, which the ModelListContainer base binds into the given
 * container. Values set through setValue reach the panels only at the next createAndBindView,
 * where createData copies them in.
 */
package com.ralderia.merchant.android.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.ActionPanel;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ManagePanel;
import unnamed.ModelListContainer;

public class HomeResult1 extends ModelListContainer implements Serializable {
    ManagePanel manageModel;
    ActionPanel orderPanel;
    public GoodsTemplate template;
    long orderNum = 0;
    /**
     * The annotated counters take the given JSON keys, such as send for goodsNum. orderNum and
     * storeId carry no annotations.
     */
    @Expose
    @SerializedName("send")
    long goodsNum = 0;
    @Expose
    @SerializedName("take")
    long assembleNum = 0;
    @Expose
    @SerializedName("judge")
    long commentNum = 0;
    @Expose
    @SerializedName("unpay")
    long mealNum = 0;
    @Expose
    @SerializedName("back")
    long activityNum = 0;
    @Expose
    @SerializedName("caiwuNum")
    long caiwuNum = 0;
    @Expose
    @SerializedName("followNum")
    long followNum = 0;
    @Expose
    @SerializedName("spreadNum")
    long spreadNum = 0;
    long storeId;

    public HomeResult1() {
        super(null);
    }

    /**
     * Refreshes the panel data on every call, but builds the panel list only while mModelList is
     * null. Later binds therefore reuse the same two panel objects, order panel first and manage
     * panel second.
     */
    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, FormItem.BindContext bindcontext) {
        createData(res, container.getContext());
        if (mModelList == null) {
            DensityUtil3.dp2px(container.getContext(), 43);
            mModelList = Arrays.asList(
                    orderPanel,manageModel);
        }
        return super.createAndBindView(res, inflater, container, bindcontext);
    }

    /**
     * Panels are created once and updated in place. The order panel gets 85 design px of bottom padding.
     */
    public void createData(Resources res, Context ctx) {
        int width = DensityUtil3.dp2px(ctx,85);
        if (manageModel == null) {
            manageModel = new ManagePanel();
        }

        manageModel.setCounts(
                goodsNum,
                assembleNum,
                commentNum,
                mealNum,
                activityNum,
                caiwuNum,
                followNum,
                spreadNum,
                storeId,
                template);

        if (orderPanel == null) {
            orderPanel = new ActionPanel();
        }
        // These fields are reassigned on every call, so a reused panel shows the latest counts and
        // template.
        orderPanel.storeId = storeId;
        orderPanel.orderCount = orderNum;
        orderPanel.template = template;
        orderPanel.setPaddingBottom(width);

    }

    /**
     * Only stores the values; nothing is shown until the next createAndBindView.
     */
    public void setValue(long orderNum, long goodsNum, long assembleNum, long commentNum, long mealNum, long activityNum,
                        long caiwuNum, long followNum, long spreadNum,long storeId) {
        this.orderNum = orderNum;
        this.goodsNum = goodsNum;
        this.assembleNum = assembleNum;
        this.commentNum = commentNum;
        this.mealNum = mealNum;
        this.activityNum = activityNum;
        this.caiwuNum = caiwuNum;
        this.followNum = followNum;
        this.spreadNum = spreadNum;
        this.storeId = storeId;
    }
}
