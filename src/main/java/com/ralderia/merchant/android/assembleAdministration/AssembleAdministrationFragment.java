/*
 * Screen for managing one store's group-buy listings, titled "拼团管理". It reads the store id from
 * saved state or from the fragment arguments. It then builds three tabs, each backed by its own
 * list fragment created with that same id, and binds them into the layout through a
 * TabIndicatorModel held by a ModelListContainer. onCreate runs before view creation in the
 * fragment lifecycle, so the id is already set when the tab fragments are made. The id is written
 * back on save, so a recreated screen keeps it.
 */
package com.ralderia.merchant.android.assembleAdministration;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TabIndicatorModel;
import unnamed.ModelListContainer;

public class AssembleAdministrationFragment extends BaseFragment {

    /**
     * -1 stands for "no id supplied" and is handed unchanged to the tab fragments.
     */
    private long storeId = -1;

    private ViewGroup contentView;

    private ModelListContainer pagerHelper;

    public AssembleAdministrationFragment() {
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("拼团管理");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments. On first creation there is no saved state, so the id
        // comes from the arguments; after recreation it comes from the value stored in
        // onSaveInstanceState.
        if (null == savedInstanceState) {
            savedInstanceState = getArguments();
        }
        if (null != savedInstanceState) {
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_meal, container, false);
        // The layout must contain main_content, because the tab container is bound into that view
        // below.
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        // -------------- 定义 vpTabItem -------------
        List<ViewPagerIndicaterModel.VpTabItem> vpTabItems = new ArrayList<>();
        vpTabItems.add(new ViewPagerIndicaterModel.VpTabItem("默认", ""));
        vpTabItems.add(new ViewPagerIndicaterModel.VpTabItem("销量", ""));
        vpTabItems.add(new ViewPagerIndicaterModel.VpTabItem("好评", ""));

        // -------------- 定义 fragmentList -------------
        final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {
            {
                // The fragments are added in the same order as the three titles above, and both
                // lists go together into TabIndicatorModel.
                add(DefaultAssmbleFragment.newInstance(storeId));
                add(VolumeAssmbleFragment.newInstance(storeId));
                add(PraiseAssmbleFragment.newInstance(storeId));
            }
        };
        // -------------- 创建 TabIndicator -------------
        TabIndicatorModel indicatorModel = new TabIndicatorModel(vpTabItems, fragmentList, getFragmentManager());

        // The container wraps the single indicator model and renders it into contentView, using
        // the activity's resources and inflater.
        pagerHelper = new ModelListContainer(Arrays.asList(indicatorModel));
        pagerHelper.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentView, null);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "store_id" key that onCreate reads, which is what carries the id across
        // recreation.
        outState.putLong("store_id", storeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean isSupportContainerPadding() {
        // BaseFragment hooks: no container padding, centred title, no top line, progress view
        // enabled.
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
}
