/*
 * Lists product specifications and lets the user create or edit them through an
 * AddClassificationPopup. Clicks on the bottom bar, on R.id.item_content and on R.id.tv_pic each
 * open the popup with this fragment as its save listener, passing the entry kind and any existing
 * title. The popup answers through onSpecificationSaved, which acts only on SPECIFICATION saves
 * and hands them to addSpecification. A new title is appended to items only when no current item
 * has the same title, and then the adapter built in onCreateMyView is refreshed, so that view must
 * exist before a save arrives.
 */
package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AddClassificationPopup;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.ImageItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;

public class ProductSpecificationsFragment extends BaseFragment implements AddClassificationPopup.SpecificationSaveListener {

    ListView listView;
    List<ProductSpecificationsItem> items = new ArrayList<>();
    GridAdapter adapter;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("产品规格");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        info.addActionWithTextAndIcon(103323, "保存", R.color.color_bule);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        super.onToolBarMenuClick(menuId, tag, v);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_listview_linearlayout, container, false);

        LinearLayout mainButtom = (LinearLayout) root.findViewById(R.id.main_bottom);
        // The bar is styled and filled before the list is set up; a tap on the bar itself reaches
        // onClick as R.id.main_bottom.
        setupBottomBar(mainButtom);

        listView = (ListView) root.findViewById(R.id.listview);
        // addSpecification calls notifyDataSetChanged on this adapter after appending to items, so
        // the field must be set before any save callback runs.
        adapter = new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        return root;
    }

    private void setupBottomBar(LinearLayout mainButtom) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        mainButtom.setBackgroundColor(resources.getColor(R.color.color_tv_title));
        mainButtom.setGravity(Gravity.CENTER);
        mainButtom.setOrientation(LinearLayout.HORIZONTAL);
        mainButtom.setOnClickListener(this);

        // The icon is 85 design px square, with a 10 design px gap before the "创建规格" label.
        ModelListContainer container = new ModelListContainer(Arrays.asList(new FormItem[] {
                new ImageItem(-1, R.drawable.com_icon_add_copy).setSizePx(DensityUtil3.dip2px(activity, 85)).setMarginRight(DensityUtil3.dip2px(activity, 10)),
                new TextItem("创建规格").setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        }));
        // The bar is passed as the parent for the icon and label views built from the two form
        // items.
        container.createAndBindView(resources, LayoutInflater.from(activity), mainButtom, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.main_bottom:
                // A fresh entry: both titles start empty, and addSpecification treats an empty old
                // title as a request to add.
                new AddClassificationPopup(getActivity(), view, this, "创建规格", "", "", AddProductSpecificationType.SPECIFICATION);
                break;
            case R.id.item_content:
                showSpecificationDialog(view);
                break;
            case R.id.tv_pic:
                showSizeDialog(view);
                break;
        }
    }

    private void showSizeDialog(View view) {
        Object tag = view.getTag(R.id.view_tag2);
        // The tag holds the row's item; views without one are ignored.
        if (tag == null || !(tag instanceof ProductSpecificationsItem)) return;
        ProductSpecificationsItem item = (ProductSpecificationsItem) tag;
        // Saves from this popup come back as SPECIFICATION_SIZE, which onSpecificationSaved does
        // not act on.
        new AddClassificationPopup(getActivity(), view, this, "创建规格", item.getTitle(), "", AddProductSpecificationType.SPECIFICATION_SIZE);

    }

    private void showSpecificationDialog(View view) {
        Object tag = view.getTag(R.id.view_tag1);
        if (tag == null || !(tag instanceof ProductSpecificationsItem)) return;
        ProductSpecificationsItem item = (ProductSpecificationsItem) tag;
        // The item's title is passed twice, so a save returns a non-empty old title and
        // addSpecification takes its second branch.
        new AddClassificationPopup(getActivity(), view, this, "创建规格", item.getTitle(), item.getTitle(), AddProductSpecificationType.SPECIFICATION);
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onSpecificationSaved(String oldTitle, String title, AddProductSpecificationType specificationType) {
        // Switching on a null enum throws NullPointerException.
        switch (specificationType) {
            case SPECIFICATION: {
                addSpecification(oldTitle, title);
                break;
            }
            default:{

            }
            break;
        }
    }

    /**
     * With an empty old title it appends only a unique title and refreshes the list; with an old
     * title it only checks the new title against the list, which toasts on a clash, and leaves
     * items unchanged.
     */
    public void addSpecification(String oldTitle, String newTitle) {
        ProductSpecificationsItem item = new ProductSpecificationsItem(newTitle);
        if (StringUtil.isEmpty(oldTitle)) {
            if (isTitleUnique(newTitle)) {
                items.add(item);
                adapter.notifyDataSetChanged();
            }
        } else {
            isNewTitleValid(newTitle);
        }
    }

    /**
     * Scans every non-null item for an exact, case-sensitive title match, toasting and returning
     * false on the first one; an empty list gives true. Example: with titles 红 and 蓝, 蓝 returns
     * false and 绿 returns true. A null newTitle throws once a non-null item is reached.
     */
    private boolean isTitleUnique(String newTitle) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ProductSpecificationsItem item = items.get(i);
                if (item == null) continue;
                if (newTitle.equals(item.getTitle())) {
                    ToastUtil.show(getActivity(), "不能相同哦", 1);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the same exact-title scan as isTitleUnique, with the same toast on a match.
     */
    private boolean isNewTitleValid(String newTitle) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ProductSpecificationsItem item = items.get(i);
                if (item == null) continue;
                if (newTitle.equals(item.getTitle())) {
                    ToastUtil.show(getActivity(), "不能相同哦", 1);
                    return false;
                }
            }
        }
        return true;
    }
}
