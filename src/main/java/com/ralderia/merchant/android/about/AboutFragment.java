/*
 * Shows an about screen as a white scrolling list of rows built from FormItem objects. Three rows
 * open server pages in a WebFragment, selected by the type query parameter, and two rows carry
 * fixed image addresses. The rows are wrapped in a ModelListContainer and bound into the layout's
 * main_content group, with this fragment as host and listener.
 */
package com.ralderia.merchant.android.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.WebFragment;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.ActivityResultListener;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.FragmentJumpItem;
import unnamed.ModelListContainer;
import unnamed.UrlJumpItem;

public class AboutFragment extends BaseFragment implements ActivityResultListener {

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Titled "关于我们" with a black back icon; isTitleCenter below centres this title.
        ToolBarInfo info = new ToolBarInfo("关于我们");
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup scrollViewGroup = view.findViewById(R.id.main_content);
        // Opaque white background for the list area.
        scrollViewGroup.setBackgroundColor(0xFFFFFFFF);
        buildSettingList(scrollViewGroup);
        return view;
    }

    private void buildSettingList(ViewGroup parent) {
        // The 43 design px side margin is converted to pixels once and applied to every row.
        int padding = DensityUtil3.dp2px(getActivity(), 43);
        ModelListContainer container = new ModelListContainer(Arrays.asList(new FormItem[]{
                new FragmentJumpItem("", "关于星商", "", "", "").setFragmentClass(WebFragment.class).setArgs(WebFragment.buildArgs(ApiConfig.BASE_URL + "/app/about?type=5", "关于星商")).setMarginLeftRight(padding),
                new FragmentJumpItem("", "商家服务协议", "", "", "").setFragmentClass(WebFragment.class).setArgs(WebFragment.buildArgs(ApiConfig.BASE_URL + "/app/about?type=17", "商家服务协议")).setMarginLeftRight(padding),
                new FragmentJumpItem("", "隐私政策", "", "", "").setFragmentClass(WebFragment.class).setArgs(WebFragment.buildArgs(ApiConfig.BASE_URL + "/app/about?type=10", "隐私权政策")).setMarginLeftRight(padding),
                new UrlJumpItem("", "营业执照", "", "", "","http://img.shopapp.example/1b9c9e43d90b8f4b1c342d9df2a7d31f").setMarginLeftRight(padding),
                new UrlJumpItem("", "软件著作权", "", "", "","http://img.shopapp.example/5a8d9a39921e0c5802d967ec0b400866").setMarginLeftRight(padding)
        }));
        FormItem.BindContext context = new FormItem.BindContext();
        // The fragment is both host and listener, so items start activities through startActivityForItem.
        context.setHost(this);
        context.setListener(this);
        // The views are inflated with the activity's inflater but this fragment's resources, so
        // getResources applies here.
        container.createAndBindView(getResources(), LayoutInflater.from(getActivity()), parent, context);
    }

    @Override
    public void startActivityForItem(FormItem formItem, Intent data, int requestCode) {

    }

    /**
     * Returns false; horizontal spacing comes from each row's margin set in buildSettingList.
     */
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }
}
