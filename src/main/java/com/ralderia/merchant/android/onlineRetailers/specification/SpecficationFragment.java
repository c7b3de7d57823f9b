/*
 * Edits a list of named, priced specification entries and hands the list back to the opening
 * screen. In onCreate the list is read under the key specification, from saved state first and
 * from the arguments otherwise, and it is stored under that key again on save and when returning.
 * The bottom bar opens an AddGoodsPopup to add an entry, and tapping a row opens an edit and
 * delete menu; onSaveClick, onEditClick and delete change items and then call setListView, which
 * rebuilds the adapter from scratch. An entry is identified by its name and price together.
 */
package com.ralderia.merchant.android.onlineRetailers.specification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddGoodsPopup;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.ListItem;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class SpecficationFragment extends BaseFragment implements AddGoodsPopup.GoodsPopupListener, ToolbarPopupMenu.OnToolbarMenuClickListener, Serializable {

    ListView listView;

    /**
     * Reassigned in onCreate and onSaveClick, so a reference taken earlier may no longer be the
     * live list.
     */
    public List<SpecificationItem> items = new ArrayList<>();

    /**
     * SAVE is a toolbar action id handled in onToolBarMenuClick; EDIT and DELETE are row-menu ids
     * handled in the four-argument onToolBarMenuClick.
     */
    private static final int SAVE = 1089;
    private static final int DELETE = 1292;
    private static final int EDIT = 1295;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("产品规格");
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        info.addActionWithTextAndIcon(SAVE, "保存", R.color.color_tv_title);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        switch (menuId) {
            case SAVE: {
                // Every id, SAVE included, is still passed to super afterwards.
                checkVaild();
            }
            break;
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }

    private void checkVaild() {
        // An empty list is refused with a toast and no result is sent back.
        if (items == null || items.size() <= 0) {
            ToastUtil.show(getActivity(), "还没有添加规格哦", 1);
            return;
        }
        returnData();
    }

    private void returnData() {
        Bundle bundle = new Bundle();
        // The cast succeeds for the ArrayList built here; a list taken from the arguments must
        // also be Serializable or this throws ClassCastException.
        bundle.putSerializable("specification", (Serializable) items);
        backWithResult(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("specification", (Serializable) items);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments; if neither has the key, items stays the empty list
        // from its initializer. The unchecked cast trusts whatever list was stored.
        Bundle bundle = savedInstanceState;
        if (bundle == null) bundle = getArguments();
        if (bundle != null) {
            Serializable item = bundle.getSerializable("specification");
            if (item != null) items = (List<SpecificationItem>) item;
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.activity_release_add_goods, container, false);
        listView = (ListView) root.findViewById(R.id.listview);

        // 43 design px horizontal padding on both sides of the list.
        int padding = DensityUtil3.dip2px(getActivity(), 43);
        listView.setPadding(padding, 0, padding, 0);
        // setListView needs listView, so it runs only after the lookup above.
        setListView();

        LinearLayout mainContentBootom = (LinearLayout) root.findViewById(R.id.main_content_bootom);
        setBootomView(mainContentBootom);
        mainContentBootom.setOnClickListener(this);

        return root;
    }

    private void setBootomView(LinearLayout mainContentBootom) {
        ImageView image = (ImageView) mainContentBootom.findViewById(R.id.main_bootom_image);
        image.setImageResource(R.drawable.com_icon_add_copy);

        CommonTextView textView = (CommonTextView) mainContentBootom.findViewById(R.id.main_bootom_text);
        textView.setText("创建规格");
    }

    private void setListView() {
        // With no entries the adapter is removed rather than replaced by an empty one.
        if (items == null || items.size() <= 0) {
            listView.setAdapter(null);
            return;
        }
        // Each non-null entry gets this fragment as its click listener, which bindView puts on the
        // row's add_goods_item layout, so a tap reaches onClick.
        ArrayList<ListItem> list = new ArrayList<>();
        for (SpecificationItem item : items) {
            if (item == null) continue;
            item.setOnClickListener(this);
            list.add(item);
        }
        GridAdapter adapter = new GridAdapter(getActivity(), list);
        listView.setAdapter(adapter);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_content_bootom: {
                showPopWinsow(v);
            }
            break;
            case R.id.add_goods_item: {
                checkItem(v);
            }
            break;
        }
        super.onClick(v);
    }

    private void checkItem(View v) {
        // bindView stored the row's item under view_tag1 on add_goods_item.
        Object tag = v.getTag(R.id.view_tag1);
        if (tag == null || !(tag instanceof SpecificationItem)) return;
        SpecificationItem item = (SpecificationItem) tag;

        // Both menu entries carry the item, which comes back as data in the four-argument
        // onToolBarMenuClick.
        ToolbarPopupMenu menu = new ToolbarPopupMenu(getActivity(), v, this);
        menu.addItem(EDIT, "编辑", item);
        menu.addItem(DELETE, "删除", item);
        menu.show();
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object data, View button, View v) {
        switch (menuId) {
            case DELETE: {
                delete(data);
                break;
            }
            case EDIT:
                editGoods(data, button);
                break;
        }
    }

    private void editGoods(Object item, View view) {
        if (item == null || !(item instanceof SpecificationItem)) return;
        if (items == null || items.size() <= 0) return;
        SpecificationItem newItem = (SpecificationItem) item;
        AddGoodsPopup popup = new AddGoodsPopup();
        popup.init(view, getActivity(), this);
        // The popup starts filled with the entry's name and price; onEditClick later finds the
        // entry by those two values.
        popup.setData(newItem.getName(), newItem.getPrice(), true);
        popup.show();
    }

    private void delete(Object item) {
        if (item == null || !(item instanceof SpecificationItem)) return;
        if (items == null || items.size() <= 0) return;
        SpecificationItem newItem = (SpecificationItem) item;
        // Removes the first entry whose name and price both equal the given item's, then rebuilds
        // the list. Null entries and entries with an empty name or a price of zero or less are
        // skipped, so they are never removed here. Example: with (红, 100) and (蓝, 200), deleting
        // (蓝, 200) removes index 1.
        for (int i = 0; i < items.size(); i++) {
            SpecificationItem specificationItem = items.get(i);
            if (specificationItem == null || StringUtil.isEmpty(specificationItem.getName())
                    || specificationItem.getPrice() <= 0) continue;
            if (specificationItem.getName().equals(newItem.getName()) && specificationItem.getPrice()
                    == newItem.getPrice()) {
                items.remove(i);
                break;
            }
        }
        setListView();
    }

    private void showPopWinsow(View v) {
        AddGoodsPopup popup = new AddGoodsPopup();
        popup.init(v, getActivity(), this);
        popup.show();
    }

    @Override
    public void onSaveClick(String name, long price) {
        // A name and price pair already in the list is refused with a toast; entries with an empty
        // name or a non-positive price are not compared. Example: saving (红, 100) twice toasts on
        // the second save.
        if (items != null && items.size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < items.size(); i++) {
                SpecificationItem specificationItem = items.get(i);
                if (specificationItem == null || StringUtil.isEmpty(specificationItem.getName())
                        || specificationItem.getPrice() <= 0) continue;
                if (specificationItem.getName().equals(name) && specificationItem.getPrice() == price) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                ToastUtil.show(getActivity(), "不能添加相同的哦", 1);
                return;
            }
            items.add(new SpecificationItem(name, price));
            setListView();
        } else {
            // An empty or null list is replaced by a new list holding just this entry.
            items = new ArrayList<>();
            items.add(new SpecificationItem(name, price));
            setListView();
        }
    }

    @Override
    public void onEditClick(String editName, long editPrice, String name, long price) {
        // Overwrites, in place, the first comparable entry matching the old name and price with
        // the edited values; with an empty list nothing changes and the list is not rebuilt.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SpecificationItem specificationItem = items.get(i);
                if (specificationItem == null || StringUtil.isEmpty(specificationItem.getName())
                        || specificationItem.getPrice() <= 0) continue;
                if (specificationItem.getName().equals(name) && specificationItem.getPrice() == price) {
                    specificationItem.setName(editName);
                    specificationItem.setPrice(editPrice);
                    break;
                }
            }
            setListView();
        }
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

}
