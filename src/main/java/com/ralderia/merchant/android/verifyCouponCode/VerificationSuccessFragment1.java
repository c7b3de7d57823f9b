/*
 * Shows the same success screen as VerificationSuccessFragment, but builds it from a
 * CerifyCouponCodeResult passed in the arguments and makes no request. newArguments packs storeId,
 * template and the result, and onCreate reads them back, preferring the arguments to the saved
 * state. onCreateMyView finds the two layouts and renders at once: a null result shows the error
 * layer, otherwise the header appears above one item built from the result's getters.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.GridAdapter;
import unnamed.ImageViewModel;
import unnamed.ListItem;
import unnamed.ListViewItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class VerificationSuccessFragment1 extends BaseFragment {


    @Override
    public int getDefaultContainerBackground() {
        return R.color.home_bg;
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
        return R.color.home_bg;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }




    /**
     * 顶部容器
     */
    LinearLayout topLayout;

    /**
     * bottomLayout receives the item grid and topLayout the header; both are set in onCreateMyView
     * before showResult runs.
     */
    LinearLayout bottomLayout;

    private long storeId;
    private long template;
    /**
     * certifyResult is what showResult renders; it stays null when the Bundle has no entry under
     * its key.
     */
    CerifyCouponCodeResult certifyResult;

    /**
     * These keys must match the ones read in onCreate. The result goes in with putSerializable, so
     * it travels by Java serialization rather than as a Parcelable.
     */
    public static Bundle newArguments(long storeId, long template,CerifyCouponCodeResult certifyResult) {
        Bundle bundle = new Bundle();
        bundle.putLong("storeId", storeId);
        bundle.putLong("template", template);
        bundle.putSerializable("CerifyCouponCodeResult",certifyResult);
        return bundle;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence; savedInstanceState is read only when the fragment has no
        // arguments.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
             storeId = savedInstanceState.getLong("storeId");
             template = savedInstanceState.getLong("template");
            certifyResult = (CerifyCouponCodeResult) savedInstanceState.getSerializable("CerifyCouponCodeResult");
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("");
        // The action with id 1 is the one that onToolBarMenuClick turns into delayFinish.
        toolBarInfo.addActionWithText(1, "完成").withTextColor(R.color.white);
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verifisuccess, container, false);

        topLayout = view.findViewById(R.id.lin_top);
        bottomLayout = view.findViewById(R.id.lin_bon);
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Rendering happens here, not in onViewCreated, because the data is already in memory; the
        // layouts must be looked up first since renderInto writes into them.
        showResult(certifyResult);

        return view;
    }

    @Override
    public void onToolBarMenuClick(int menuItemId, Object menuTag, View actionView) {
        if (menuItemId == 1) {
            delayFinish();
        }
        super.onToolBarMenuClick(menuItemId, menuTag, actionView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showResult(CerifyCouponCodeResult certifyResult){
        // A missing result shows the error layer with code 1000 in place of the header and the
        // grid.
        if (certifyResult == null){
            showErrorLayer(1000, 0, null, null, "点击刷新");
        }else {
            List<VerificationSuccessItem1> list = new ArrayList<>();
            // Constructor arguments are taken from the result in the order orderId, payment,
            // orderName, count, url.
            VerificationSuccessItem1 v = new VerificationSuccessItem1(certifyResult.getOrderId(),
                    certifyResult.getPayment(),
                    certifyResult.getOrderName(),
                    certifyResult.getCount(),
                    certifyResult.getUrl());
            // template comes from the arguments, not from the result; the state from the result.
            v.setTemplate(template);
            v.state = certifyResult.getState();
            list.add(v);
            showItems(list);
        }
    }
    /**
     * 显示列表
     */
    private void showItems(List<VerificationSuccessItem1> items) {
        // Unlike VerificationSuccessFragment, an empty list also leads to the error layer; the
        // list from showResult always holds exactly one item.
        if (items != null && items.size() > 0) {
            showHeader();
            buildItemSection(items);
        } else {
            showErrorLayer(1000, 0, null, null, "点击刷新");
        }
    }

    /**
     *  列表
     */
    private void buildItemSection(List<VerificationSuccessItem1> items) {
        ArrayList<ListItem> listItems = new ArrayList<>();
        // The items are copied into a ListItem list for GridAdapter, which is only possible
        // because VerificationSuccessItem1 is a ListItem.
        listItems.addAll(items);
        // 43 dp is converted to pixels for the screen density and used as the margin of the white
        // block.
        int margin = DensityUtil3.dip2px(getActivity(), 43);

        List<FormItem> fields = new ArrayList<>();
        fields.addAll(Arrays.asList(

                new VerticalLinearModel(Arrays.asList(
                        new ListViewItem().setAdapter(new GridAdapter(getActivity(),listItems)).setInScrollView(true)
                )).setBackgroundRes(R.color.white).setMargin(margin)

        ));

        ModelListContainer fieldGroup = new ModelListContainer(fields);
        renderInto(bottomLayout, fieldGroup);

    }

    private void showHeader() {
        // Same header as VerificationSuccessFragment: the 312 by 192 dp image over the success
        // caption on bg_yzcg.
        List<VerticalLinearModel> models = new ArrayList<>();
        models.addAll(Arrays.asList(

                new VerticalLinearModel(Arrays.asList(
                        new ImageViewModel().setImageResource(R.drawable.com_verificationsuccess)
                                .setWidth(DensityUtil3.dip2px(getActivity(), 312))
                                .setHeight(DensityUtil3.dip2px(getActivity(), 192))
                                .setPaddingBottom(18)
                                .setPaddingTop(9),
                        new ToolBarTextItem("验证成功")
                                .setTextSize(13)
                                .setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER)
                                .setTextColor(R.color.white)
                                .setPaddingBottom(75)
                )).setBackgroundRes(R.drawable.bg_yzcg)
                        .setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)



        ));

        ModelListContainer fieldGroup = new ModelListContainer(models);
        renderInto(topLayout, fieldGroup);
    }

    public void renderInto(ViewGroup viewGroup, ModelListContainer fieldGroup) {
        // Any existing children are removed first, so rendering twice replaces the content rather
        // than adding to it; the BindContext carries this fragment to the bound items.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        FormItem.BindContext fieldListener = new FormItem.BindContext();
        fieldListener.setFragment(this);
        fieldGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), viewGroup, fieldListener);
    }

    private void reload() {
    }

    @Override
    public void onErrorBtnClick(int errorCode) {
        // Only the error layer with code 1000 is routed to reload.
        if (errorCode == 1000) {
            reload();
        }
    }

}
