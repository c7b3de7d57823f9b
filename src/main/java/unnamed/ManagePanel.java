/*
 * Builds the merchant management grid. Eight counters, mapped from JSON keys or set through
 * setCounts, are copied into freshly created tiles, and the template picks which tiles fill two
 * rows of four. createAndBindView calls setupTiles first, so each bind rebuilds all tiles from the
 * current counts and storeId and drops the tiles from any earlier bind. A null template becomes
 * MEAL. MEAL rows start with the pickup and meal tiles, HOTEL rows with the room and hourly-room
 * tiles, and MARKET and NORMAL rows with the shipping and pickup tiles. The second row is the same
 * for these templates and is padded by a FlexSpaceItem.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.util.Arrays;

//商家版 功能面板
public class ManagePanel extends FormItem{
    //发货
    GoodsManageItem shipTile;
    //待自取
    AssembleManageItem pickupTile;
    //套餐管理
    MealManageTile mealTile;
    //评价管理
    CommentManageItem reviewTile;
    /**
     * Filled from refundCount; it sits in the first row for every listed template.
     */
    ActivityManageItem refundTile;
    /**
     * Filled from cancelCount; it is first in the second row for every listed template.
     */
    FinanceManageItem cancelTile;
    /**
     * Filled from returnCount.
     */
    FansManageItem returnTile;
    //推广管理
    SpreadManageTile spreadTile;
    //房间管理
    RoomManageTile roomTile;
    //钟点房管理(酒店)
    HourRoomManageItem hotelTile;
    /**
     * Private; only setCounts assigns it, and setupTiles copies it into every tile.
     */
    private long storeId;

    /**
     * -1 means "not supplied": setupTiles leaves a tile's own count untouched for any negative
     * value. The SerializedName keys send, take, judge, unpay, refund, cancel, back and exchange
     * map these fields from JSON.
     */
    @Expose
    @SerializedName("send")
    long sendCount=-1;
    @Expose
    @SerializedName("take")
    long takeCount=-1;
    @Expose
    @SerializedName("judge")
    long judgeCount=-1;
    /**
     * Feeds the meal tile's unpaidCount, so it only appears under the MEAL template.
     */
    @Expose
    @SerializedName("unpay")
    long unpayCount=-1;
    @Expose
    @SerializedName("refund")
    long refundCount=-1;
    @Expose
    @SerializedName("cancel")
    long cancelCount=-1;
    @Expose
    @SerializedName("back")
    long returnCount=-1;
    /**
     * Feeds the spread tile's count.
     */
    @Expose
    @SerializedName("exchange")
    long exchangeCount=-1;
    GoodsTemplate template;
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.common_linearlayout_v,parent,false);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackground(resources.getDrawable(R.drawable.home_manage_bg_gray));
        setupTiles(resources);
        if(template==null){
            template=GoodsTemplate.MEAL;
        }

        // A template value not handled here adds no rows, leaving the panel empty.
        switch(template){
            case MEAL:{
                ModelListContainer mealModule=new ModelListContainer(Arrays.asList(
                        new CompoundImageListItem(Arrays.asList(pickupTile,
                                mealTile, reviewTile, refundTile)),
                        new CompoundImageListItem(Arrays.asList(cancelTile,
                                returnTile, spreadTile, new FlexSpaceItem()))
                ));
                mealModule.createAndBindView(resources,inflater,layout,bindContext);
            }break;
            case HOTEL:{
                ModelListContainer hotelModule=new ModelListContainer(Arrays.asList(
                        new CompoundImageListItem(Arrays.asList(roomTile,
                                hotelTile, reviewTile, refundTile)),
                        new CompoundImageListItem(Arrays.asList(cancelTile,
                                returnTile, spreadTile, new FlexSpaceItem()))
                ));
                hotelModule.createAndBindView(resources,inflater,layout,bindContext);
            }break;
            case MARKET:
            case NORMAL:{
                ModelListContainer normalModule=new ModelListContainer(Arrays.asList(
                        new CompoundImageListItem(Arrays.asList(shipTile, pickupTile,
                                reviewTile, refundTile)),
                        new CompoundImageListItem(Arrays.asList(cancelTile,
                                returnTile, spreadTile, new FlexSpaceItem()))
                ));
                normalModule.createAndBindView(resources,inflater,layout,bindContext);
            }break;
        }
        parent.addView(layout);
        ViewGroup.LayoutParams params=layout.getLayoutParams();
        // 102 * 6 = 612 design px.
        params.height=DensityUtil3.dpToPx(parent.getContext(),102*6);
        return layout;
    }

    public void setupTiles(Resources resources){
        // One padding value is applied as top padding to every tile except the room and
        // hourly-room tiles, which keep their defaults.
        int padding=resources.getDimensionPixelOffset(R.dimen.common_padding);
        shipTile=new GoodsManageItem();
        shipTile.setPaddingTop(padding);
        // Example: a sendCount of -1 leaves goodsCount at the tile's own default, while a
        // sendCount of 0 copies 0.
        if(sendCount>=0)
            shipTile.goodsCount=sendCount;
        shipTile.storeId=this.storeId;

        pickupTile=new AssembleManageItem();
        pickupTile.setPaddingTop(padding);
        if(takeCount>=0)
            pickupTile.assembleCount=takeCount;
        pickupTile.storeId=this.storeId;

        mealTile=new MealManageTile();
        mealTile.setPaddingTop(padding);
        if(unpayCount>=0)
            mealTile.unpaidCount=unpayCount;
        mealTile.storeId=this.storeId;

        reviewTile=new CommentManageItem();
        reviewTile.setPaddingTop(padding);
        if(judgeCount>=0)
            reviewTile.commentCount=judgeCount;
        reviewTile.storeId=this.storeId;

        refundTile=new ActivityManageItem();
        refundTile.setPaddingTop(padding);
        if(refundCount>=0)
            refundTile.activityCount=refundCount;
        refundTile.storeId=this.storeId;

        returnTile=new FansManageItem();
        returnTile.setPaddingTop(padding);
        if(returnCount>=0)
            returnTile.fansCount=returnCount;
        returnTile.storeId=this.storeId;

        cancelTile=new FinanceManageItem();
        cancelTile.setPaddingTop(padding);
        if(cancelCount>=0)
            cancelTile.financeCount=cancelCount;
        cancelTile.storeId=this.storeId;

        spreadTile=new SpreadManageTile();
        spreadTile.setPaddingTop(padding);
        if(exchangeCount>=0)
            spreadTile.count=exchangeCount;
        spreadTile.storeId=this.storeId;

        roomTile=new RoomManageTile();
        // The room and hourly-room counts are set to 0 rather than taken from the panel's
        // counters.
        roomTile.count=0;
        roomTile.storeId=this.storeId;

        hotelTile=new HourRoomManageItem();
        hotelTile.hourRoomCount=0;
        hotelTile.storeId=this.storeId;

    }

    /**
     * Overwrites all counters, storeId and template in one call. The change takes effect at the
     * next createAndBindView, since tiles are only rebuilt there, and a null template selects MEAL
     * at bind time.
     */
    public void setCounts(long send,long take,long judge,long unpay,long refund,long cancel,long back,long exchange,long storeId,GoodsTemplate template){
        this.sendCount=send;
        this.takeCount=take;
        this.judgeCount=judge;
        this.unpayCount=unpay;
        this.refundCount=refund;
        this.cancelCount=cancel;
        this.returnCount=back;
        this.exchangeCount=exchange;
        this.storeId=storeId;
        this.template=template;
    }

}
