/*
 * Builds the package-management screen: a toolbar with a centered title and a back icon above a
 * three-tab pager. In order, the tabs host DefaultFragment, SalesVolumeFragment and
 * PraiseFragment, each created for the same store id. onCreate reads the store id before
 * onCreateMyView builds the tab fragments, so every tab gets it. Tab labels and fragments are
 * paired by list position.
 */
package com.ralderia.merchant.android.management;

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

import unnamed.ModelListContainer;
import unnamed.TabIndicatorModel;

public class SetMealFragment extends BaseFragment {
	/**
	 * Used as the toolbar title size.
	 */
	private int toolBarStyle = 18;
	private long storeId = -1;
	private ModelListContainer indicatorPager;
	@Override public ToolBarInfo createToolBarInfo() {
		ToolBarInfo toolBarInfo = new ToolBarInfo("套餐管理");
		toolBarInfo.titleSize = toolBarStyle;
		toolBarInfo.showBack = true;
		toolBarInfo.backIconRes = R.drawable.black_back;
		return toolBarInfo;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments take precedence here. Saved state is consulted only when there are no
		// arguments, and -1 remains when neither holds store_id.
		Bundle bundle = getArguments();
		if (null == bundle) {
			bundle = savedInstanceState;
		}
		if (null != bundle) {
			storeId = bundle.getLong("store_id", -1);
		}
	}

	@Override public boolean isSupportProgress() {
		return true;
	}

	@Override public boolean isSupportTopLine() {
		return false;
	}

	@Override public boolean isTitleCenter() {
		return true;
	}

	@Override public boolean isSupportContainerPadding() {
		return false;
	}
	private ViewGroup contentView;
	@Override public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_meal, container, false);
		contentView = (ViewGroup) view.findViewById(R.id.main_content);
		// Fills the container with the common white color.
		contentView.setBackgroundColor(getResources().getColor(R.color.color_common_white));
		// Labels in this list and fragments in the next are matched by index, so both lists must
		// keep the same order and length.
		List<ViewPagerIndicaterModel.VpTabItem> tabItems = new ArrayList();
		tabItems.add(new ViewPagerIndicaterModel.VpTabItem("默认", ""));
		tabItems.add(new ViewPagerIndicaterModel.VpTabItem("销量", ""));
		tabItems.add(new ViewPagerIndicaterModel.VpTabItem("好评", ""));

		final List<Fragment> fragmentArrayList = new ArrayList();
		fragmentArrayList.add(DefaultFragment.newInstance(storeId));
		fragmentArrayList.add(SalesVolumeFragment.newInstance(storeId));
		fragmentArrayList.add(PraiseFragment.newInstance(storeId));

		// A single TabIndicatorModel, wired to the fragment manager, is bound into main_content
		// and drives the tabs and their fragments.
		indicatorPager = new ModelListContainer(Arrays.asList(new TabIndicatorModel[] {
			new TabIndicatorModel(tabItems, fragmentArrayList, getFragmentManager()),
		}));
		indicatorPager.createAndBindView(getActivity().getResources(),LayoutInflater.from(getActivity()), contentView, null);
		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
}
