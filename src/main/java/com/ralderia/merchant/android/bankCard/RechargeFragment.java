/*
 * Builds a recharge form from item models: labels, a hidden bank menu row, a currency-prefixed
 * amount field and a recharge button, all bound in one bindItems call. The amount field's text
 * watcher is the only thing that changes state afterwards, and it toggles the button through
 * setRechargeEnabled. rechargeButton and amountInput are assigned inside the list expression
 * itself, so they exist only once that argument has been built.
 */
package com.ralderia.merchant.android.bankCard;

import android.text.InputType;
import android.view.Gravity;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.receiveMoney.BFragment;
import com.ralderia.merchant.android.personal_settings.AccountSecurityFragment;

import java.util.Arrays;

import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.EditTextItem;
import unnamed.HorizontalGroupItem;
import unnamed.MenuItem;
import unnamed.SplitLineItem;
import unnamed.TextWatcherAdapter;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.VerticalScrollModel;

public class RechargeFragment extends BFragment {
    /**
     * Assigned inline while the item list is built. It is enabled only while the amount field
     * holds text.
     */
    private ToolBarTextItem rechargeButton;
    /**
     * The amount field, also assigned inline so the fragment keeps a handle to the bound item.
     */
    private EditTextItem amountInput;

    @Override
    public void initView() {
        // Both spacings are 43 design px converted to pixels for this device.
        int spaceSelect= DensityUtil3.dpToPx(getActivity(),43);
        int buttonTopbottom=DensityUtil3.dpToPx(getActivity(),43);
        // One scroll model wraps one vertical linear model, so the whole form scrolls together on
        // the my_bg background. The amount row is a horizontal group made of a wrap-width currency
        // sign and the input, which is limited to one line of decimal number entry.
        bindItems(Arrays.<FormItem>asList(
                new VerticalScrollModel(
                        new VerticalLinearModel(Arrays.<FormItem>asList(
                                new ToolBarTextItem("提现金额").setTextSize(14).setTextColor(R.color.common_text_color_tran).setPaddingTop(spaceSelect).setPaddingLeft(spaceSelect).setPaddingBottom(spaceSelect),
                                //一个MenuItem是用来进行新页面跳转的
                                new MenuItem("中国工商银行",AccountSecurityFragment.class).setVisible(false).setShowDivider(false),
                                //再下面又是一个文本
                                new ToolBarTextItem("提现金额").setTextSize(14).setTextColor(R.color.common_text_color_tran).setPaddingTop(spaceSelect).setPaddingLeft(spaceSelect).setPaddingBottom(spaceSelect),
                                //HorizontalGroupItem，和其Group就是横向绑定
                                new HorizontalGroupItem(Arrays.<FormItem>asList(
                                        new ToolBarTextItem("￥").setTextSize(18).setTextColor(R.color.common_text_color).setBold(true).setWrapWidth(true),
                                        amountInput=new EditTextItem()
                                                .setListener(new TextWatcherAdapter(){
                                                    // Runs on every edit of the amount field, including
                                                    // deletions back to empty.
                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        super.onTextChanged(s, start, before, count);
                                                        // Any non-empty text enables the button. The text is
                                                        // not parsed here, so a lone "." also counts.
                                                        setRechargeEnabled(s!=null&&s.length()!=0);
                                                    }
                                                })
                                                .setLines(1).setTextSize(18).setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL)

                                )).setBackgroundRes(R.color.white)
                                        .setPaddingLeft(spaceSelect).setPaddingRight(spaceSelect).setPaddingBottom(spaceSelect).setPaddingTop(spaceSelect),
                                new SplitLineItem().setHeight(1).setColor(R.color.my_bg),
                                rechargeButton=(ToolBarTextItem) new ToolBarTextItem("充值").setTextColor(R.color.white).setTextSize(14).setGravity(Gravity.CENTER).setBackgroundRes(R.drawable.selector_black_grey_round_5)
                                     .setMarginLeft(buttonTopbottom).setMarginRight(buttonTopbottom).setPaddingTop(spaceSelect).setPaddingBottom(spaceSelect).setMarginBottom(buttonTopbottom).setMarginTop(buttonTopbottom*2)

                        )).setBackgroundRes(R.color.my_bg)
                )
        ));

        // Starts disabled because the field is empty at first. This call must come after
        // bindItems, since rechargeButton is null until the list has been built.
        setRechargeEnabled(false);





    }
    /**
     * Keeps the selected and enabled states in step, so the round selector background and the
     * click state agree. For example, typing "5" selects and enables the button, and clearing the
     * field undoes both.
     */
    private void setRechargeEnabled(boolean enabled){
        rechargeButton.setSelected(enabled);

        rechargeButton.setEnabled(enabled);
    }
    @Override
    public String getBarTitle() {
        // Title shown by the BFragment bar.
        return "充值";
    }
    @Override
    public boolean isCenterLayout() {
        return true;
    }
}
