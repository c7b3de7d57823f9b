/*
 * Holds store home-page data filled from JSON by Gson and turns it into the form models that
 * ModelListContainer renders. createAndBindView first calls createData. createData builds the
 * header row and the comparison grid once, then rebuilds every analysis section from the current
 * fields. The first bind also fixes mModelList to the header, the grid, five analysis sections and
 * a footer text. Each analysis section is a VerticalLinearModel holding a title that links to a
 * detail fragment and a three-cell grid. Set state before the first createData, and call
 * setImageShow only after createData has run.
 */
package com.ralderia.merchant.android.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.user.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.customer.CustomerAnalysFragment;
import com.ralderia.merchant.android.chart.fans.FansAnalysFragment;
import com.ralderia.merchant.android.chart.flow.FlowAnalysFragment;
import com.ralderia.merchant.android.chart.order.OrderAnalysFragment;
import com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragment;
import com.ralderia.merchant.android.chart.receiveMoney.SexType;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ComparisonItem;
import unnamed.BusinessStatItem;
import unnamed.GridItemsBinder;
import unnamed.AnalyseItem;
import unnamed.AnalyseTitleItem;
import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.ImageViewModel;
import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.PushManager2;
import unnamed.StringUtil;

public class HomeResult2 extends ModelListContainer implements Serializable {

    /**
     * Read only when createData first builds the header and grid: 0 selects the today title, any
     * other value the yesterday title, and later changes do not retitle them.
     */
    private int state = 0;//0是今天，1是昨天


    @Expose
    @SerializedName("comment")
    private int comment;//今日数据 评论

    @Expose
    @SerializedName("visit")
    private int visit;//今日数据 线上访问


    @Expose
    @SerializedName("customer")
    private int customer;//今日数据 消费客户

    @Expose
    @SerializedName("customerCount")
    private int customerCount;//今日数据 消费客户

    @Expose
    @SerializedName("template")
    private GoodsTemplate template;


    @Expose
    @SerializedName("store")
    private Store store;


    /**
     * Gson keeps this initializer when the JSON has no storeName, because the class has a
     * no-argument constructor that runs field initializers.
     */
    @Expose
    @SerializedName("storeName")
    private String storeName = "匿名";



    @Expose
    @SerializedName("orderNum")
    private long orderNum = 0;

    @Expose
    @SerializedName("storeId")
    private long storeId = 0;

    @Expose
    @SerializedName("goodsNum")
    long goodsNum = 0;//商品数量
    @Expose
    @SerializedName("assembleNum")
    long assembleNum = 0;//营销拼团
    @Expose
    @SerializedName("commentNum")
    long commentNum = 0;//评论回复
    @Expose
    @SerializedName("mealNum")
    long mealNum = 0;//套餐数量
    @Expose
    @SerializedName("activityNum")
    long activityNum = 0;//活动数目
    @Expose
    @SerializedName("caiwuNum")
    long caiwuNum = 0;
    @Expose
    @SerializedName("followNum")
    long followNum = 0;
    @Expose
    @SerializedName("spreadNum")
    long spreadNum = 0;//推广数目

    /**
     * Entries are summed by sex in setFansAnalysisModel; null entries are skipped.
     */
    @Expose
    @SerializedName("fansData")
    private List<FansData> fansData;
    @Expose
    @SerializedName("flowData")
    private FlowData flowData;
    /**
     * Entries are summed by type in setOrderAnalysisModel; null entries and unknown types are
     * skipped.
     */
    @Expose
    @SerializedName("orderList")
    private List<OrderListBean> orderListBeanList;
    @Expose
    @SerializedName("concern")
    private int concern;//今日数据 关注
    @Expose
    @SerializedName("score")
    private double score;//今日数据 分数
    /**
     * Shown formatted in the first grid cell and compared with moneyOld to get the difference and
     * the direction.
     */
    @Expose
    @SerializedName("money")
    private long money;//今日数据 实收款


    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    /**
     * Null is allowed; the transaction section then shows zeros.
     */
    @Expose
    @SerializedName("transData")
    private TransData transData;


    /**
     * Previous-period value of customer, used only for the grid difference; customerCountOld feeds
     * the customer analysis instead.
     */
    @Expose
    @SerializedName("customerOld")
    private int customerOld;

    public int getCustomerOld() {
        return customerOld;
    }

    public void setCustomerOld(int customerOld) {
        this.customerOld = customerOld;
    }

    @Expose
    @SerializedName("customerCountOld")
    private int customerCountOld;//老客户

    public int getCustomerCountOld() {
        return customerCountOld;
    }

    public void setCustomerCountOld(int customerCountOld) {
        this.customerCountOld = customerCountOld;
    }

    @Expose
    @SerializedName("visitOld")
    private int visitOld;

    public int getVisitOld() {
        return visitOld;
    }

    public void setVisitOld(int visitOld) {
        this.visitOld = visitOld;
    }


    @Expose
    @SerializedName("concernOld")
    private int concernOld;

    @Expose
    @SerializedName("moneyOld")
    private long moneyOld;

    public int getConcern() {
        return concern;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getMoneyOld() {
        return moneyOld;
    }

    public void setMoneyOld(long moneyOld) {
        this.moneyOld = moneyOld;
    }

    public int getConcernOld() {
        return concernOld;
    }

    public void setConcernOld(int concernOld) {
        this.concernOld = concernOld;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public GoodsTemplate getTemplate() {
        return template;
    }

    public void setTemplate(GoodsTemplate template) {
        this.template = template;
    }

    /**
     * Passes no model list; createAndBindView assigns mModelList on the first bind, after
     * createData has produced the models.
     */
    public HomeResult2() {
        super(null);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, FormItem.BindContext bindContext) {
        // Runs first so that every model referenced below exists before the list is assembled.
        createData(resources, parentContainer.getContext());
        if (mModelList == null) {
            DensityUtil3.toPx(parentContainer.getContext(), 43);
            // Assembled only when empty, so it keeps the model objects that exist at the first
            // bind; the order here is the order shown on screen, ending with a small centered
            // footer text.
            mModelList = Arrays.asList(
                    commonHLinearLayoutModel,
                    gradViewModel,
                    transactionAnalysisModel,
                    customerAnalysisModel,
                    flowAnalysisModel,
                    orderAnalysisModel,
                    fansAnalysisModel,
                    new ToolBarTextItem("2019@优免科技").setTextColor(R.color.color_ed_hint).setGravity(Gravity.CENTER).setBackgroundRes(R.color.transparent).setTextSize(12).setMarginTop(DensityUtil3.toPx(parentContainer.getContext(), 142)).setMarginBottom(DensityUtil3.toPx(parentContainer.getContext(), 85))
            );
        }
        parentContainer.setBackgroundColor(Color.WHITE);
        // The superclass does the actual inflation and binding of mModelList.
        return super.createAndBindView(resources, inflater, parentContainer, bindContext);
    }

    /**
     * Section models written by createData; the header row and grid are created once, and the
     * analysis sections are replaced on each call.
     */
    HorizontalGroupItem commonHLinearLayoutModel;
    ToolBarTextItem businessTishi;
    GridItemsBinder gradViewModel;
    VerticalLinearModel transactionAnalysisModel;
    VerticalLinearModel customerAnalysisModel;
    VerticalLinearModel orderAnalysisModel;
    VerticalLinearModel flowAnalysisModel;
    VerticalLinearModel redEnvelopeAnalysisModel;
    VerticalLinearModel fansAnalysisModel;

    /**
     * Also binds the store's user id for push delivery, then fills every section model from the
     * current field values.
     */
    public void createData(Resources resources, final Context context) {
        //边距
        final int bottomMargin = DensityUtil3.toPx(context, 85);
        // Binds only when a store exists, its userId is positive and a login token is stored, so
        // anonymous or incomplete data never registers a push id.
        if (null != store && store.getUserId() > 0 && !StringUtil.isEmpty(UserInfo.findToken(context))) {
            PushManager2.getPushUtil().bindId(context, String.valueOf(store.getUserId()));
        }

        // Guard that makes the header, the title item and the comparison grid one-time builds;
        // later calls with new field values leave them unchanged.
        if (gradViewModel == null) {
            String title = state==0?"今日数据":"昨日数据";
            // Title with menu id 10258, a weight-1 empty spacer that pushes the collapse image to
            // the far end, and the image tagged 10259; imageModel is kept for setImageShow.
            FormItem[] commomItems = {
                    new ToolBarTextItem(title).setTextSize(20).setTextColor(R.color.color_tv_title).setRightDrawable(resources.getDrawable(R.drawable.sort_icon_arrow_down)).setMenuId(10258).setWrapContent(true),
                    new ToolBarTextItem("").setTextSize(20).setWeight(1),
                    imageModel = new ImageViewModel(R.drawable.common_icon_collapse).setTagId(10259),
            };
            List<FormItem> menuList = Arrays.asList(commomItems);
            commonHLinearLayoutModel = new HorizontalGroupItem(menuList);
            commonHLinearLayoutModel.setMarginLeft(bottomMargin);
            commonHLinearLayoutModel.setMarginRight(bottomMargin);
            commonHLinearLayoutModel.setMarginBottom(DensityUtil3.toPx(context, 60));


            String title2 = state==0?"今日数据":"昨日数据";
            // Separate title item with the same menu id and title rule, but with a different arrow
            // and its own margins.
            businessTishi = new ToolBarTextItem(title2)
                    .setTextSize(20).setTextColor(R.color.color_tv_title).setRightDrawable(resources.getDrawable(R.drawable.o_down_black)).setMenuId(10258);
            businessTishi.setMarginLeft(bottomMargin);
            businessTishi.setMarginRight(bottomMargin);
            businessTishi.setMarginTop(DensityUtil3.toPx(context, 78));
            businessTishi.setMarginBottom(DensityUtil3.toPx(context, 60));
            //数据
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            // The difference is shown as an absolute value and the arrow flag as a boolean: money
            // 1500 with moneyOld 2000 gives diff "500" (after formatting) and isAmountIncrease
            // false.
            String amountText = StringUtil.formatAmount(money);
            String amountDiff = StringUtil.formatAmount(Math.abs(money - moneyOld));
            // Strictly greater only, so an unchanged value counts as not increased.
            boolean isAmountIncrease = (money - moneyOld) > 0;
            items.add(new ComparisonItem("实收款", amountText, amountDiff, LoginSMSFragment.class, isAmountIncrease));

            String customerText = String.valueOf(customer);
            String customerDiff = String.valueOf(Math.abs(customer - customerOld));
            boolean isCustomerIncrease = (customer - customerOld) > 0;
            items.add(new ComparisonItem("消费客户", customerText, customerDiff, LoginSMSFragment.class, isCustomerIncrease));
            String commentText = String.valueOf(comment);
            // Comments have no previous-period field, so this cell has no comparison.
            items.add(new BusinessStatItem("新增评价", commentText, LoginSMSFragment.class));
            String visitText = String.valueOf(visit);
            String visitDiff = String.valueOf(Math.abs(visit - visitOld));
            boolean isVisitIncrease = visit - visitOld > 0;
            items.add(new ComparisonItem("线上访问", visitText, visitDiff, LoginSMSFragment.class, isVisitIncrease));
            String concernText = String.valueOf(concern);
            String concernDiff = String.valueOf(Math.abs(concern - concernOld));
            boolean isConcernIncrease = (concern - concernOld) > 0;
            items.add(new ComparisonItem("新增粉丝", concernText, concernDiff, LoginSMSFragment.class, isConcernIncrease));
            // String.valueOf on a double always shows a decimal: a score of 5 displays as "5.0".
            String scoreText = String.valueOf(score);
            items.add(new BusinessStatItem("评价", scoreText,LoginSMSFragment.class));
            gradViewModel = new GridItemsBinder(items);
            gradViewModel.setMarginLeft(bottomMargin);
        }
        // These run on every call, unlike the grid above, so they always reflect the current
        // transData, flowData, order and fans fields.
        setTransactionAnalysisModel(bottomMargin);
        setCustomerAnalysisModel(bottomMargin);
        setFlowAnalysisModel(bottomMargin);
        setRedEnvelopeAnalysisModel(bottomMargin);
        setOrderAnalysisModel(bottomMargin);
        setFansAnalysisModel(bottomMargin);
    }

    /**
     * 交易分析
     */
    private void setTransactionAnalysisModel(int bottomMargin) {
        long amountDay = 0;
        long ymBeanDay = 0;
        // A missing transData leaves all three cells at zero.
        if (transData != null) {
            amountDay = transData.amountDay;
            ymBeanDay = transData.ymBeanDay;
        }
        // Copies for the anonymous list classes below, which can only capture final locals; the
        // originals are reassigned above.
        final long finalAmountDay = amountDay;
        final long finalYmBeanDay = ymBeanDay;
        // Trade total is paid amount plus beans: 1200 + 300 gives 1500, then formatted by
        // StringUtil.formatAmount.
        final long sumDay = amountDay + ymBeanDay;
        // Each cell and the title link to ReceiveMoneyFragment with the same storeId arguments.
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("交易分析", "查看更多", ReceiveMoneyFragment.class, ReceiveMoneyFragment.newArguments(storeId)).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        // Anonymous subclasses with instance initializers build the cell list in
                        // place; they hold a reference to this HomeResult2.
                        addAll(new ArrayList<AnalyseItem>() {{
                            add(new AnalyseItem("交易额", StringUtil.formatAmount(sumDay), ReceiveMoneyFragment.class, ReceiveMoneyFragment.newArguments(storeId)));
                            add(new AnalyseItem("实收款", StringUtil.formatAmount(finalAmountDay), ReceiveMoneyFragment.class, ReceiveMoneyFragment.newArguments(storeId)));
                            add(new AnalyseItem("优豆", StringUtil.formatAmount(finalYmBeanDay), ReceiveMoneyFragment.class, ReceiveMoneyFragment.newArguments(storeId)));
                        }});
                    }
                }));
        transactionAnalysisModel = new VerticalLinearModel(formItemList);
        transactionAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }

    /**
     * 顾客分析
     */
    private void setCustomerAnalysisModel(int bottomMargin) {
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("顾客分析", "查看更多", CustomerAnalysFragment.class, CustomerAnalysFragment.newArguments(storeId)).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        addAll(new ArrayList<AnalyseItem>() {{
                            // The total is the sum of new and old customers: 12 new and 30 old
                            // show 42, 12 and 30.
                            add(new AnalyseItem("消费客户", String.valueOf(customerCount + customerCountOld), CustomerAnalysFragment.class, CustomerAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("新客户", String.valueOf(customerCount), CustomerAnalysFragment.class, CustomerAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("老客户", String.valueOf(customerCountOld), CustomerAnalysFragment.class, CustomerAnalysFragment.newArguments(storeId)));
                        }});
                    }
                }));

        customerAnalysisModel = new VerticalLinearModel(formItemList);
        customerAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }

    /**
     * 流量分析
     */
    private void setFlowAnalysisModel(int bottomMargin) {
        double lightExposure = 0;
        long pvSum = 0;
        double percentConversion = 0;
        // A missing flowData leaves all three cells at zero.
        if (flowData != null) {
            lightExposure = flowData.lightExposure;
            pvSum = flowData.pv;
            percentConversion = flowData.percentConversion;
        }
        final double finalLightExposure = lightExposure;
        final long finalPvSum = pvSum;
        final double finalPercentConversion = percentConversion;
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("流量分析", "查看更多", FlowAnalysFragment.class, FlowAnalysFragment.newArguments(storeId)).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        addAll(new ArrayList<AnalyseItem>() {{
                            add(new AnalyseItem("曝光率", String.valueOf(finalLightExposure), FlowAnalysFragment.class, FlowAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("访问人数", String.valueOf(finalPvSum), FlowAnalysFragment.class, FlowAnalysFragment.newArguments(storeId)));
                            // The rate is shown as stored with a percent sign appended: 12.5
                            // becomes "12.5%".
                            add(new AnalyseItem("访问转化率", finalPercentConversion + "%", FlowAnalysFragment.class, FlowAnalysFragment.newArguments(storeId)));
                        }});
                    }
                }));
        flowAnalysisModel = new VerticalLinearModel(formItemList);
        flowAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }

    /**
     * 红包分析（固定数值）
     */
    private void setRedEnvelopeAnalysisModel(int bottomMargin) {
        // The cells hold literal strings, and every link passes null arguments to
        // LoginSMSFragment.
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("红包分析", "查看更多", LoginSMSFragment.class, null).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        addAll(new ArrayList<AnalyseItem>() {{
                            add(new AnalyseItem("红包金额", "800", LoginSMSFragment.class, null));
                            add(new AnalyseItem("红包数量", "2000", LoginSMSFragment.class, null));
                            add(new AnalyseItem("参与人数", "1380", LoginSMSFragment.class, null));
                        }});
                    }
                }));
        redEnvelopeAnalysisModel = new VerticalLinearModel(formItemList);
        redEnvelopeAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }

    /**
     * 订单分析
     */
    private void setOrderAnalysisModel(int bottomMargin) {
        long mealNumDay = 0;
        long assembleNumDay = 0;
        long orderNumDay = 0;
        // Counts of the same type accumulate: entries (0,3), (2,5) and (0,1) give meal 4, assemble
        // 0 and single 5.
        if (orderListBeanList != null && orderListBeanList.size() > 0) {
            for (OrderListBean elment : orderListBeanList) {
                if (elment == null) {
                    continue;
                }
                // Types other than 0, 1 or 2 match no case and are not counted.
                switch (elment.type) {
                    case 0:
                        mealNumDay += elment.count;
                        break;
                    case 1:
                        assembleNumDay += elment.count;
                        break;
                    case 2:
                        orderNumDay += elment.count;
                        break;
                }
            }
        }
        final long finalOrderNumDay = orderNumDay;
        final long finalMealNumDay = mealNumDay;
        final long finalAssembleNumDay = assembleNumDay;
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("订单分析", "查看更多", OrderAnalysFragment.class, OrderAnalysFragment.newArguments(storeId)).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        addAll(new ArrayList<AnalyseItem>() {{
                            add(new AnalyseItem("套餐", String.valueOf(finalMealNumDay), OrderAnalysFragment.class, OrderAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("拼团", String.valueOf(finalAssembleNumDay), OrderAnalysFragment.class, OrderAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("单品", String.valueOf(finalOrderNumDay), OrderAnalysFragment.class, OrderAnalysFragment.newArguments(storeId)));
                        }});
                    }
                }));

        orderAnalysisModel = new VerticalLinearModel(formItemList);
        orderAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }


    /**
     * 粉丝分析
     */
    private void setFansAnalysisModel(int bottomMargin) {
        long manDay = 0;
        long womanDay = 0;
        // Null or empty fansData leaves both counts at zero.
        if (fansData != null && fansData.size() > 0) {
            for (FansData elment : fansData) {
                if (elment == null) {
                    continue;
                }
                // Values matching neither SexType are not counted, so the total cell covers only
                // men and women.
                if (elment.sex == SexType.MAN.getValue()) {
                    manDay += elment.count;
                } else if (elment.sex == SexType.WOMAN.getValue()) {
                    womanDay += elment.count;
                }
            }
        }
        final long finalWomanDay = womanDay;
        final long finalManDay = manDay;
        List<FormItem> formItemList = Arrays.asList(
                new AnalyseTitleItem("粉丝分析", "查看更多", FansAnalysFragment.class, FansAnalysFragment.newArguments(storeId)).setMarginRight(bottomMargin),
                new GridItemsBinder(new ArrayList<ListItem>() {
                    {
                        addAll(new ArrayList<AnalyseItem>() {{
                            add(new AnalyseItem("新增粉丝", String.valueOf(finalManDay + finalWomanDay), FansAnalysFragment.class, FansAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("男粉丝", String.valueOf(finalManDay), FansAnalysFragment.class, FansAnalysFragment.newArguments(storeId)));
                            add(new AnalyseItem("女粉丝", String.valueOf(finalWomanDay), FansAnalysFragment.class, FansAnalysFragment.newArguments(storeId)));
                        }});
                    }
                }));

        fansAnalysisModel = new VerticalLinearModel(formItemList);
        fansAnalysisModel.setMarginLeft(bottomMargin)
                .setMarginBottom(bottomMargin);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only userId is mapped; createData uses it for push binding.
     */
    public static class Store implements Serializable {

        @Expose
        @SerializedName("userId")
        private long userId;

        public long getUserId() {
            return userId;
        }

    }

    public long getOrderNum() {

        return orderNum;
    }

    public long getGoodsNum() {
        return goodsNum;
    }

    public long getAssembleNum() {
        return assembleNum;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getMealNum() {
        return mealNum;
    }

    public long getActivityNum() {
        return activityNum;
    }

    public long getCaiwuNum() {
        return caiwuNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    public long getSpreadNum() {
        return spreadNum;
    }

    public long getStoreId() {
        return storeId;
    }

    /**
     * Paid amount and bean amount for the day, summed for the trade total.
     */
    public static class TransData implements Serializable {
        @Expose
        @SerializedName("amountDay")
        public long amountDay;//实收款

        @Expose
        @SerializedName("ymBeanDay")
        public long ymBeanDay;//优豆

    }

    /**
     * Exposure, visitor count and conversion rate, shown as given; only the rate gets a percent
     * sign.
     */
    public static class FlowData implements Serializable {
        @Expose
        @SerializedName("lightExposure")
        public double lightExposure;//曝光率

        @Expose
        @SerializedName("pv")
        public long pv;//访问人数

        @Expose
        @SerializedName("percentConversion")
        public double percentConversion;//转化率

    }

    /**
     * One count per sex value; entries sharing a sex are added together.
     */
    public static class FansData implements Serializable {
        @Expose
        @SerializedName("count")
        public long count;

        @Expose
        @SerializedName("sex")
        public int sex;
    }

    /**
     * One count per order type; type 0, 1 and 2 are summed into the meal, assemble and single
     * cells.
     */
    public static class OrderListBean implements Serializable {


        @Expose
        @SerializedName("count")
        public long count;

        @Expose
        @SerializedName("type")
        public int type;


    }

    private ImageViewModel imageModel;

    /**
     * imageModel is assigned only while createData first builds the header, so call this after
     * that first build.
     */
    public void setImageShow(boolean isShow) {
        imageModel.setVisible(isShow);
    }
}
