/*
 * Shows the qualification-management menu for one store. It has two entries, business licence and
 * business certificate, separated by a divider line. Each entry opens its fragment with arguments
 * built from storeId. The form is built at once while the view is created, with no network
 * request. Both menu items are created with setVisible(false) and without their own divider.
 */
package com.ralderia.merchant.android.qualificationManagement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.MenuItem;
import unnamed.ModelListContainer;

public class QualificationManagementFragment extends BaseFragment {
    ViewGroup contentContainer;
    ModelListContainer formLayout;
    /**
     * Read in onCreate, which runs before onCreateMyView, so both child fragments' arguments get
     * the loaded value, or -1 if there is none.
     */
    private long storeId = -1;
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("资质管理");
        toolBarInfo.titleSize=18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    /**
     * Writes the "store_id" key that onCreate reads back.
     */
    public static Bundle buildArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are checked before saved state. storeId stays -1 if neither has "store_id".
        Bundle args = getArguments();
        if (args == null) {
            args = savedInstanceState;
        }
        if (args != null) {
            storeId = args.getLong("store_id", -1);
        }
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview,container,false);
        contentContainer = (ViewGroup) view.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(Color.WHITE);
        // Has to run after contentContainer is assigned, because bindForm builds the items
        // straight into it.
        bindForm();
        return view;
    }
    private void bindForm()
    {
        Activity ctx = getActivity();

        // 43 design px serves as the top margin of each item and as the divider's left, right and
        // top margins.
        int paddingLR = DensityUtil3.dp2px(ctx, 43);
        formLayout = new ModelListContainer(Arrays.asList(new FormItem[]{
                new MenuItem("经营执照", QualificationManageBusinessLicenseFragment.class, QualificationManageBusinessLicenseFragment.createArguments(storeId))
                        .setVisible(false).setShowDivider(false).setMarginTop(paddingLR),
                new DividerLineModel().setMarginLeft(paddingLR).setMarginRight(paddingLR).setMarginTop(paddingLR),
                new MenuItem("经营许可证",QualificationManageBusinessCertificateFragment.class,QualificationManageBusinessCertificateFragment.createArguments(storeId)).setVisible(false).setShowDivider(false).setMarginTop(paddingLR)
        }));

        // Binds with no bind context, so there is no click callback or upload util, which menu
        // items opening fragments from their class and arguments do not use.
        formLayout.createAndBindView(getResources(), LayoutInflater.from(ctx), contentContainer, null);
    }
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
    @Override
    public boolean isSupportTopLine() {
        return false;
    }
    @Override
    public boolean isTitleCenter() {
        return true;
    }
}
