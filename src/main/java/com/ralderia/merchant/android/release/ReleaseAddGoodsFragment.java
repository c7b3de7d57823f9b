/*
 * Lets the user build a list of goods, each with a name, a quantity and a price, and hands that
 * list back as a result. The shared items list is restored in onCreate and drawn by setListView.
 * Tapping the bottom area opens an empty GoodsEditDialog, whose answer arrives in onSaveClick.
 * Tapping a row opens an edit/delete popup whose choice arrives in the four-argument
 * onToolBarMenuClick. Every change rebuilds the list adapter, and the toolbar save action returns
 * name, id and items in a bundle only when the list is not empty.
 */
package com.ralderia.merchant.android.release;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.GoodsEditDialog;
import unnamed.GridAdapter;
import unnamed.ListItem;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class ReleaseAddGoodsFragment extends BaseFragment implements GoodsEditDialog.GoodsListener, ToolbarPopupMenu.OnToolbarMenuClickListener, Serializable {

    ListView listView;
    /**
     * Goods shown in the list and returned on save. It is replaced as a whole from saved state or
     * arguments in onCreate, and by a fresh list in onSaveClick when it is null or empty.
     */
    public List<AddGoodsItem> items = new ArrayList<>();
    /**
     * name and id are passed through unchanged: read in onCreate, written in onSaveInstanceState
     * and put in the result bundle. When absent they default to "" and -1.
     */
    private String name;
    private long id;


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("产品详情");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        toolBarInfo.addActionWithTextAndIcon(SAVE, "保存", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    /**
     * Handles only the SAVE action here, and the base handler still runs for every id. Picks from
     * the row popup arrive through the four-argument overload instead.
     */
    @Override
    public void onToolBarMenuClick(int menuId, Object data, View view) {
        if (SAVE == menuId) {
            checkVaild();
        }
        super.onToolBarMenuClick(menuId, data, view);
    }


    /**
     * Will not return an empty list: a null or zero-size items list shows a toast and leaves the
     * screen open.
     */
    private void checkVaild() {

        if (items != null && items.size() > 0) {
            returnData();
        } else {
            ToastUtil.showToast(getActivity(), "还没添加商品哦", Toast.LENGTH_LONG);
        }
    }

    /**
     * Uses the same three keys that onCreate reads and onSaveInstanceState writes, so the bundle
     * has the same shape as the saved state.
     */
    private void returnData() {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("id", id);
        bundle.putSerializable("addGoodsList", (Serializable) items);
        backWithResult(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, and arguments are read only when there is none, so a
        // recreated fragment keeps its edited list rather than the one it was opened with.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            Serializable arrayList = savedInstanceState.getSerializable("addGoodsList");
            if (arrayList != null) {
                // The cast assumes the stored value is a List of AddGoodsItem, and it replaces the
                // default empty list.
                items = (List<AddGoodsItem>) arrayList;
            }
            name = savedInstanceState.getString("name", "");
            id = savedInstanceState.getLong("id", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putLong("id", id);
        outState.putSerializable("addGoodsList", (Serializable) items);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.activity_release_add_goods, container, false);
        listView = content.findViewById(R.id.listview);
        // 43 is converted to pixels by DensityUtil3.toPx and used as equal left and right padding
        // on the list.
        int marginLeft = DensityUtil3.toPx(getActivity(), 43);
        listView.setPadding(marginLeft, 0, marginLeft, 0);
        setListView();
        LinearLayout rl = content.findViewById(R.id.main_content_bootom);
        // Taps on the bottom area reach onClick under main_content_bootom and open a blank add
        // dialog.
        rl.setOnClickListener(this);
        return content;
    }

    /**
     * Action id given to the toolbar save button and compared in the three-argument
     * onToolBarMenuClick.
     */
    final private static int SAVE = 1089;

    /**
     * Rebuilds a new GridAdapter from items on every call and skips null entries. Each shown item
     * gets this fragment as its click listener, so row taps come back to onClick as
     * add_goods_item.
     */
    private void setListView() {
        if (items != null && items.size() > 0) {
            ArrayList<ListItem> listItems = new ArrayList<>();
            for (AddGoodsItem item : items) {
                if (item == null) {
                    continue;
                }
                item.setOnClickListener(this);
                listItems.add(item);
            }
            GridAdapter adapter = new GridAdapter(getActivity(), listItems);
            listView.setAdapter(adapter);
        } else {
            // A null adapter clears the view, which happens after the last entry is deleted.
            listView.setAdapter(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_goods_item:
                checkItem(view);
                break;
            case R.id.main_content_bootom:
                showPopWinsow(view);
                break;
            default:
                break;

        }
        // The base handler runs after the switch for every view id.
        super.onClick(view);
    }


    /**
     * Popup ids for the row menu. The tapped item travels as the menu data and comes back in the
     * four-argument onToolBarMenuClick.
     */
    private static final int DELETE = 1292;
    private static final int EDIT = 1295;

    private void checkItem(View view) {
        // The row's AddGoodsItem is stored as a view tag under view_tag1, and views without such a
        // tag are ignored.
        Object tag = view.getTag(R.id.view_tag1);
        if (tag != null && tag instanceof AddGoodsItem) {
            final AddGoodsItem item = (AddGoodsItem) tag;
            ToolbarPopupMenu sendMoneyMenu = new ToolbarPopupMenu(getActivity(), view, this);
            sendMoneyMenu.addItem(EDIT, "编辑", item);
            sendMoneyMenu.addItem(DELETE, "删除", item);
            sendMoneyMenu.show();
        }
    }

    /**
     * Overload used by the row popup. data is the AddGoodsItem attached in checkItem, and ids
     * other than DELETE and EDIT are ignored.
     */
    @Override
    public void onToolBarMenuClick(int menuId, Object data, View fromView, View anchorView) {
        switch (menuId) {
            case DELETE:
                delete(data);
                break;
            case EDIT:
                editGoods(data, fromView);
                break;
        }
    }

    private void editGoods(Object data, View fromView) {
        if (data == null || !(data instanceof AddGoodsItem)) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        AddGoodsItem item = (AddGoodsItem) data;
        GoodsEditDialog dialog = new GoodsEditDialog();
        dialog.init(fromView, getActivity(), this);
        // The dialog is filled with the entry's current values. It answers through onEditClick
        // with both the new and the old values, and the old values are used to find the entry,
        // because entries are matched by value rather than by reference.
        dialog.setGoods(item.getName(), item.getNum(), item.getPrice(), true);
        dialog.show();
    }

    private void delete(Object data) {
        if (data == null || !(data instanceof AddGoodsItem)) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        AddGoodsItem item = (AddGoodsItem) data;
        // Removes the first entry whose name, price and num all equal the chosen item's. Null
        // entries, empty names and entries with a non-positive num or price are skipped. The loop
        // breaks right after remove, so the shifted indices are never used.
        for (int i = 0; i < items.size(); i++) {
            AddGoodsItem item2 = items.get(i);
            if (item2 == null) {
                continue;
            }
            if (StringUtil.isEmpty(item2.getName())) {
                continue;
            }
            if (item2.getNum() <= 0 || item2.getPrice() <= 0) {
                continue;
            }
            if (item2.getName().equals(item.getName()) &&
                    item2.getPrice() == item.getPrice()
                    && item2.getNum() == item.getNum()) {
                items.remove(i);
                break;
            }
        }
        setListView();

    }

    /**
     * Opens a blank dialog for a new entry, and its answer arrives in onSaveClick.
     */
    private void showPopWinsow(View view) {
        GoodsEditDialog dialog = new GoodsEditDialog();
        dialog.init(view, getActivity(), this);
        dialog.show();
    }

    @Override
    public void onSaveClick(String name, int num, long price) {

        boolean isExsit = false;
        // With no existing entries, a new list is created and the goods are added without a
        // duplicate scan.
        if (items == null || items.size() <= 0) {
            items = new ArrayList<>();
            items.add(new AddGoodsItem(name, num, price));
            setListView();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AddGoodsItem item2 = items.get(i);
            if (item2 == null) {
                continue;
            }
            if (StringUtil.isEmpty(item2.getName())) {
                continue;
            }
            if (item2.getNum() <= 0 || item2.getPrice() <= 0) {
                continue;
            }
            // Duplicates need all three values equal. With ("Tea", 2, 500) already present, saving
            // ("Tea", 2, 500) is rejected, while ("Tea", 3, 500) is added.
            if (item2.getName().equals(name) &&
                    item2.getPrice() == price
                    && item2.getNum() == num) {
                isExsit = true;
                break;
            }
        }

        if (isExsit) {
            ToastUtil.showToast(getActivity(), "不能添加相同的哦", Toast.LENGTH_LONG);
        } else {
            items.add(new AddGoodsItem(name, num, price));
            setListView();
        }
    }

//    {name,num,price,oldname,oldnum,oldPrice}
    @Override
    public void onEditClick(String name, int num, long price, String nameOld, int numOld, long priceOld) {
        if (items == null || items.size() <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            AddGoodsItem item2 = items.get(i);
            if (item2 == null) {
                continue;
            }
            if (StringUtil.isEmpty(item2.getName())) {
                continue;
            }
            if (item2.getNum() <= 0 || item2.getPrice() <= 0) {
                continue;
            }

            // Only the first entry matching the old values is changed, in place. The list is then
            // rebuilt so the adapter shows the new values.
            if (item2.getName().equals(nameOld) &&
                    item2.getPrice() == priceOld
                    && item2.getNum() == numOld) {
                item2.setName(name);
                item2.setNum(num);
                item2.setPrice(price);
                break;
            }
        }
        setListView();
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
