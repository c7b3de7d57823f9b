/*
 * Shows one bound bank card with its single-payment and daily limits, and is where unbinding
 * starts. createArguments stores the card as a Serializable AddOtherItem, and onCreate reads it
 * back into bankItem. onCreateMyView then draws it into the top and bottom layouts through
 * bindBankDetails, so onCreate must run before the view is built. The toolbar action opens an
 * UnbindPopup, and choosing in it starts UnbundlingBankFragment with the card number. The
 * UnbindSuccessEvent that screen posts over EventBus closes this one.
 */
package com.ralderia.merchant.android.bankCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BankCardItem2;
import unnamed.FormItem;
import unnamed.DetailsBankItem;
import unnamed.ModelListContainer;
import unnamed.DensityUtil3;
import unnamed.StringUtil;
import unnamed.UnbindPopup;
import unnamed.UnbindSuccessEvent;

public class DetailsBankFragment extends BaseFragment implements UnbindPopup.Callback {
    /**
     * Title text size passed to the toolbar in createToolBarInfo.
     */
    private int titleSize=18;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private ModelListContainer cardGroup;
    /**
     * The card shown here. Its limits and last digits are rendered from it, and its full card
     * number is what onSelected hands to the unbind screen.
     */
    AddOtherItem bankItem;
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo=new BaseFragment.ToolBarInfo("银行卡详情");
        toolBarInfo.titleSize=titleSize;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        // Adds the only toolbar action. onToolBarMenuClick matches clicks against the same
        // ITEM_ID.
        toolBarInfo.addActionById(ITEM_ID,R.drawable.common_icon_according_to_highlight);
        return toolBarInfo;
    }

    /**
     * Builds the arguments this fragment expects. onCreate reads the item back under the same
     * EXTRA_BANK key.
     */
    public static Bundle createArguments(AddOtherItem addOtherItem){
        Bundle bundle=new Bundle();
        bundle.putSerializable(EXTRA_BANK,addOtherItem);
        return bundle;
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_details_bank,container,false);

        topLayout=view.findViewById(R.id.bank_top);
        bottomLayout=view.findViewById(R.id.bank_bot);

        // Needs bankItem from onCreate and both layouts found above, because it binds straight
        // into them.
        bindBankDetails();
        return view;
    }

    private static final String EXTRA_BANK="detail_bank";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments when it holds the card. If neither holds
        // an AddOtherItem, bankItem stays null and bindBankDetails draws nothing.
        Bundle args=savedInstanceState;
        if(args==null||!args.containsKey(EXTRA_BANK)){
            args=getArguments();
        }
        if(args!=null){
            Serializable serializ=args.getSerializable(EXTRA_BANK);
            // Any other type stored under the key is ignored rather than cast, leaving bankItem
            // null.
            if(serializ!=null&&serializ instanceof AddOtherItem) {
                bankItem = (AddOtherItem) serializ;


            }
        }
    }

    private void bindBankDetails(){
        if(bankItem==null)return;
        // A bank type that BankType does not recognise falls back to BankType.DEFAULT, so the card
        // still gets an icon and a name.
        BankType type=BankType.thisValueOf(bankItem.getBankType());
        if(type==null)type=BankType.DEFAULT;

        // 12 dp converted to pixels. It is used for the card's left, right and top margins and for
        // the gap above the first limit row.
        int pading=DensityUtil3.dpToPx(getActivity(),12);
        String card=bankItem.getBankCard();
        // Keeps only the last four characters. For example, a 16-digit number ending in 1234 shows
        // 1234, while an empty number or one shorter than four characters shows nothing.
        if(!StringUtil.isEmpty(card)&&card.length()>=4){
             card=card.substring(card.length()-4,card.length());
        }else {
            card="";
        }
        // The background comes from the item, the icon and name from the resolved type, and the
        // card-kind label is a fixed string.
        BankCardItem2 cardItem=new BankCardItem2(bankItem.getBackground(),type.getDrawableId(),type.getMsg(),"储蓄卡",card);
        cardItem.setMarginLeft(pading).setMarginRight(pading).setMarginTop(pading);
        // cardGroup keeps the one-item model list bound into topLayout, and the limit rows go into
        // bottomLayout separately.
        cardGroup=new ModelListContainer(Arrays.<FormItem>asList(cardItem));
        cardGroup.createAndBindView(getActivity().getResources(),LayoutInflater.from(getActivity()),topLayout,null);
        // Each limit is formatted by StringUtil.formatMoney and prefixed with the yuan sign.
        DetailsBankItem onceItem=new DetailsBankItem("单笔限额","￥"+ StringUtil.formatMoney(bankItem.getOnce()));
        onceItem.setMarginTop(pading);

        DetailsBankItem dayItem=new DetailsBankItem("每日限额","￥"+StringUtil.formatMoney(bankItem.getOne_day()));
        new ModelListContainer(Arrays.<FormItem>asList(onceItem,dayItem))
                .createAndBindView(getActivity().getResources(),LayoutInflater.from(getActivity()),bottomLayout,null);

    }

    private static final int ITEM_ID=0x2800;
    @Override
    public void onToolBarMenuClick(int id,Object tag, View anchorView) {
        // Only the toolbar action opens the popup. Every id, including this one, still reaches the
        // base handler afterwards.
        if(id==ITEM_ID) {
            UnbindPopup unbindPopup=new UnbindPopup();
            unbindPopup.init(anchorView,getActivity(),this);
            unbindPopup.show();
        }
        super.onToolBarMenuClick(id, tag,anchorView);
    }

    @Override
    public void onSelected(Object tag) {
        //跳转解绑页面
        BaseFragmentActivity.startFragment(getActivity(),UnbundlingBankFragment.class,UnbundlingBankFragment.createArguments(bankItem.getBankCard()));
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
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
    public int setToolBarBgColor() {
        return R.color.common_pendingpayment_bg;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnbindSuccessEvent event) {
        delayFinish(0);
    }
}
