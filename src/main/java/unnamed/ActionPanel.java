/*
 * Builds the merchant home action strip: a background layout holding a four-entry container of
 * coupon-code entry, scan verification, orders and publish. storeId and template must be set
 * before createAndBindView, because both are baked into the entries' launch arguments at that
 * moment. A null template falls back to MEAL. syncOrderTile mirrors orderCount and template into a
 * lazily created OrderTile, which it reuses across calls.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.personal_settings.OrderStateFragment;
import com.ralderia.merchant.android.scan.CaptureFragment;
import com.ralderia.merchant.android.verifyCouponCode.CerifyCouponCodeFragment;

import java.util.Arrays;

//商家版 提供 验证、扫码、订单、发布
public class ActionPanel extends FormItem {

    public GoodsTemplate template;

    /**
     * -1 is the unset value that syncOrderTile copies into the order tile's count.
     */
    public long orderCount=-1;

    /**
     * Copied into both verification entries' arguments when the view is built, so changing it
     * afterwards does not reach entries that already exist.
     */
    public long storeId=-1;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        ViewGroup layout=(ViewGroup)inflater.inflate(R.layout.compound_image,parent,false);
        layout.setBackgroundColor(resources.getColor(R.color.home_bg));
        if(template==null){
            template=GoodsTemplate.MEAL;
        }
        // Runs after the MEAL fallback so the order tile always receives a non-null template.
        syncOrderTile();
        ModelListContainer container=new ModelListContainer(Arrays.asList(
                new IconTextItem("输码验证",R.drawable.me_icon_shumayanzheng, CerifyCouponCodeFragment.class,CerifyCouponCodeFragment.createArguments(storeId,template.getTypeName())),
                new IconTextItem("扫码验证",R.drawable.me_icon_saomayanzheng,
                        CaptureFragment.class,CaptureFragment.createArguments(storeId,template.getTypeName())),
                new TemplateTile("订单", R.drawable.home_icon_order_blue, OrderStateFragment.class).setTemplate(template),
                new ImageTextItem("发布", R.drawable.home_icon_release, 20489)
        ));
        container.createAndBindView(resources,inflater,layout,bindContext);
        parent.addView(layout);
        ViewGroup.LayoutParams params=layout.getLayoutParams();
        // Fixed height of 469 design px.
        params.height= DensityUtil3.dpToPx(parent.getContext(),469);
        return layout;
    }

    OrderTile orderTile;

    public void syncOrderTile() {
        if(orderTile==null)
            orderTile=new OrderTile();
        orderTile.count=orderCount;
        orderTile.template=template;
    }
}
