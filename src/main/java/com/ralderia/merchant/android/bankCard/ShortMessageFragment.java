/*
 * SMS verification screen built from a layout with two slots. bindHintViews fills the top slot
 * with a hint line and a help link, and addSendButton fills the button slot. Both helpers run from
 * onCreateMyView after the containers are found, because they bind into them. The fragment itself
 * is the button's click listener, so a press on the view with id btn arrives in onClick and opens
 * VerificationFragment.
 */
package com.ralderia.merchant.android.bankCard;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.ToolBarTextItem;

public class ShortMessageFragment extends ModelFragment implements View.OnClickListener{
    /**
     * Title text size passed to the toolbar.
     */
    private int titleSize=18;
    private ViewGroup topContainer;
    private ViewGroup buttonContainer;
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo=new BaseFragment.ToolBarInfo("短信验证");
        toolBarInfo.titleSize=titleSize;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_short_message,container,false);

        // 短信布局
         topContainer=view.findViewById(R.id.shortmess_top);
        //按钮布局
         buttonContainer=view.findViewById(R.id.shortmess_btn);
        // Must follow the findViewById calls, because both helpers write into topContainer and
        // buttonContainer.
        bindHintViews(getResources(), LayoutInflater.from(getActivity()));

        addSendButton(getResources(),LayoutInflater.from(getActivity()));

        return view;
    }

    /**
     * Passes 43 dp converted to pixels to ModelFragment.createButton, with this fragment as the
     * listener so presses reach onClick. The returned view is then restyled with white text over
     * bank_btn_bg.
     */
    private void addSendButton(Resources resources, LayoutInflater inflater) {
        int positon=DensityUtil3.dpToPx(getActivity(),43);
        CommonTextView commonTextView= createButton(inflater,buttonContainer,this,"短信验证",true,positon,0);
        commonTextView.setTextColor(getResources().getColor(R.color.white));
        commonTextView.setBackground(getResources().getDrawable(R.drawable.bank_btn_bg));
        buttonContainer.findViewById(R.id.btn);
    }

    /**
     * Hint text plus the link for a code that never arrived. Spacing is 14 design px above and below the
     * text, 32 design px under the link, and 43 design px at the sides.
     */
    private void bindHintViews(Resources res, LayoutInflater inflater) {
        int textTop=DensityUtil3.dpToPx(getActivity(),14);
        int textButtom=DensityUtil3.dpToPx(getActivity(),32);
        int reset=DensityUtil3.dpToPx(getActivity(),43);

        // The hint text has a fixed masked phone number. The AgreementItem gets link text and a
        // URL built on ApiConfig.BASE_URL with type=1.
        List<FormItem> items=Arrays.asList(
                //文本
                new ToolBarTextItem("请输入手机130****0000收到的短信验证码")
                .setTextSize(14)
                .setTextColor(R.color.color_tv_hint)
                        .setBackgroundRes(R.color.common_pendingpayment_bg)
                        .setMarginTop(textTop)
                        .setMarginLeft(reset)
                        .setMarginBottom(textTop),
                //协议Item 就是那个，收不到短信麻，戳这里
                new AgreementItem("",ApiConfig.BASE_URL+"/app/about?type=1","收不到验证码?")
                        .setMarginLeft(reset).setMarginRight(reset).setMarginBottom(textButtom));
        // Binds the two items into topContainer with a null bind context, unlike the password
        // screens, which pass a listener.
        ModelListContainer group=new ModelListContainer(items);
        group.createAndBindView(res,inflater,topContainer,null);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, and only the view with id btn starts the next step.
        super.onClick(v);
        if(v.getId() == R.id.btn){
           // Opens VerificationFragment, and this fragment does not finish itself here.
           BaseFragmentActivity.startFragment(getActivity(),VerificationFragment.class);

        }
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.common_text_color;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.common_pendingpayment_bg;
    }

    @Override
    public boolean isSupportTopLine() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }


}
