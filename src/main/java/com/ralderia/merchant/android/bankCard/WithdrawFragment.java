/*
 * Builds a withdrawal screen from declarative form items and binds them in one call. The screen
 * holds a heading, a hidden bank-card menu entry, an amount row, a divider, a balance row with a
 * "withdraw all" action, and a confirm button. The confirm button starts disabled. A text watcher
 * on the amount field then enables or disables it as the field's content changes.
 */
package com.ralderia.merchant.android.bankCard;

import android.text.InputType;
import android.view.Gravity;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.receiveMoney.BFragment;
import com.ralderia.merchant.android.personal_settings.AccountSecurityFragment;

import java.util.Arrays;

import unnamed.DensityUtil3;
import unnamed.EditTextItem;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.MenuItem;
import unnamed.SplitLineItem;
import unnamed.TextWatcherAdapter;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.VerticalScrollModel;

/**
 * The whole layout is created in initView. The only state kept afterwards is the amount field, the
 * confirm button and the displayed balance.
 */
public class WithdrawFragment extends BFragment{

    /**
     * Assigned inside the item list passed to bindItems, so it is only set once initView has run.
     */
    private EditTextItem amountInput;
    /**
     * Assigned within the same list expression, before the setConfirmEnabled call at the end of
     * initView. The text watcher depends on it too, so it must be set before any text change
     * arrives.
     */
    private ToolBarTextItem confirmButton;

    /**
     * Used only to build the balance label by string concatenation of a double. For example, 85.20
     * prints as "85.2", giving "可提现至余额85.2元".
     */
    double balance=85.20;

    @Override
    public void initView() {
        // Padding and margin come from the same value through DensityUtil3.toPx. Changing one does
        // not change the other.
        int padding= DensityUtil3.toPx(getActivity(),43);
        int margin=DensityUtil3.toPx(getActivity(),43);
        // A single VerticalScrollModel wraps a VerticalLinearModel, so every row scrolls together
        // on the my_bg background.
        bindItems(Arrays.<FormItem>asList(
                new VerticalScrollModel(
                        new VerticalLinearModel(
                                Arrays.asList(
                                        new ToolBarTextItem("提现金额").setTextSize(14).setTextColor(R.color.common_text_color_tran).
                                                setPaddingTop(padding).setPaddingLeft(padding).setPaddingBottom(padding),
                             new MenuItem("中国工商银行", AccountSecurityFragment.class).setVisible(false).setShowDivider(false),

                                        new ToolBarTextItem("提现金额").setTextSize(14).setTextColor(R.color.common_text_color_tran).
                                                setPaddingTop(padding).setPaddingLeft(padding).setPaddingBottom(padding),
                                        new HorizontalGroupItem(
                                                Arrays.asList(
                                                        new ToolBarTextItem("￥").setTextSize(18).setTextColor(R.color.common_text_color).setBold(true).setWrapContent(true),
                                                        amountInput = new EditTextItem().setListener(new TextWatcherAdapter() {
                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                super.onTextChanged(s, start, before, count);
                                                                // Only emptiness is checked, not whether the text is
                                                                // a valid number. Any non-empty input enables the
                                                                // button, and clearing the field disables it again.
                                                                setConfirmEnabled(s != null && s.length() != 0);
                                                            }
                                                        }) .setLines(1).setTextSize(18).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                                )
                                        ).setBackgroundRes(R.color.white).setPaddingLeft(padding).setPaddingRight(padding).setPaddingBottom(padding)
                                        .setPaddingTop(padding),
                                        new SplitLineItem().setHeight(1).setColor(R.color.my_bg),
                                        new HorizontalGroupItem(
                                                Arrays.asList(
                                                        new ToolBarTextItem("可提现至余额" +balance+"元").setTextColor(R.color.common_text_color_tran).setTextSize(14).setWeight(1),
                                                        new ToolBarTextItem("全部提现").setMenuId(R.id.menu_get_all_amount).setTextSize(14).setTextColor(R.color.blue).setWrapContent(true)
                                                )
                                        ).setBackgroundRes(R.color.white).setPaddingTop(padding).setPaddingBottom(padding).setPaddingLeft(padding).setPaddingRight(padding),
                                        confirmButton = (ToolBarTextItem) new ToolBarTextItem("两小时到帐，确认提现").
                                                setTextColor(R.color.white).
                                                setTextSize(14).setGravity(Gravity.CENTER).
                                                setBackgroundRes(R.drawable.selector_black_grey_round_5).
                                                setMarginLeft(margin).setMarginRight(margin).setPaddingTop(padding).setPaddingBottom(padding).setMarginBottom(margin).setMarginTop(margin*2)
                                )
                        ).setBackgroundRes(R.color.my_bg)
                )
        ));
        // The watcher fires only on changes, so the button's initial state for the empty field has
        // to be set explicitly here.
        setConfirmEnabled(false);
    }
    /**
     * Selected and enabled are always set together, so the selector background and clickability
     * stay in step.
     */
    private void setConfirmEnabled(boolean enable) {
        confirmButton.setSelected(enable);
        confirmButton.setEnabled(enable);
    }

    @Override
    public String getBarTitle() {
        // Title text shown in the bar.
        return "提现";
    }

    @Override
    public boolean isCenterLayout() {
        // Returning true asks the base class to centre the layout.
        return true;
    }
}
