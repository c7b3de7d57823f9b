/*
 * Lets the user build a list of product specifications, each a name, price and count, and returns
 * it to the caller under the "specification" key. The list comes from saved state or arguments in
 * onCreate and is redrawn by setListView after every change. The bottom bar opens an
 * AddGoodsWithStockPopup whose new entries are handled by onSaveClick. Tapping a row opens a menu
 * whose edit and delete actions are handled by onToolBarMenuClick(int, Object, View, View).
 * Entries count as equal only when name, price and count all match.
 */
package com.ralderia.merchant.android.onlineRetailers.specification1;

import android.graphics.Color;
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

import unnamed.AddGoodsWithStockPopup;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.ListItem;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class ProductSpecficationFragment1 extends BaseFragment implements AddGoodsWithStockPopup.GoodsWithStockListener, ToolbarPopupMenu.OnToolbarMenuClickListener, Serializable {

    ListView listView;

    /**
     * Read and changed by every handler. onCreate and onSaveClick can replace it with a different
     * list object, so an earlier reference to it stops seeing later changes.
     */
    public List<SpecificationItem1> items = new ArrayList<SpecificationItem1>();

    /**
     * Both onToolBarMenuClick overloads dispatch on these menu ids, so the three values must stay
     * distinct.
     */
    private final static int SAVE = 0x441;
    private final static int DELETE = 1292;
    private final static int EDIT = 1295;


    @Override
    public ToolBarInfo createToolBarInfo() {
        final ToolBarInfo toolBarInfo = new ToolBarInfo("产品规格");
        toolBarInfo.showBack = true;


        toolBarInfo.backIconRes = R.drawable.black_back;

        toolBarInfo.addActionWithTextAndIcon(SAVE, "保存", R.color.color_tv_title);
        return toolBarInfo;
    }

    /**
     * Save returns the list only when it holds at least one entry; otherwise a toast is shown and
     * the screen stays open. The base class still receives every menu click afterwards.
     */
    @Override
    public void onToolBarMenuClick(int menuId, Object item, View view) {
        if (menuId == SAVE) {
            checkVaild();
        }
        super.onToolBarMenuClick(menuId, item, view);
    }

    private void checkVaild() {

        if (items != null && items.size() > 0) {
            returnData();
        } else {
            ToastUtil.showToast(getActivity(), "还没有添加规格哦", 1);
        }

    }

    /**
     * Uses the same key that onCreate reads, so the returned list can be passed back in as
     * arguments to continue editing it.
     */
    private void returnData() {
        final Bundle extras = new Bundle();
        extras.putSerializable("specification", (Serializable) items);
        backWithResult(extras);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }


    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    /**
     * Saved state wins over arguments, which are read only when there is no saved bundle. The cast
     * is unchecked, so whatever is stored under "specification" is taken as a list of
     * SpecificationItem1. If the key is missing, the field keeps its empty ArrayList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            Serializable tmpList = savedInstanceState.getSerializable("specification");
            if (tmpList != null) {
                this.items = (List<SpecificationItem1>) tmpList;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("specification", (Serializable) items);
    }

    /**
     * listView must be assigned before setListView runs, because that method sets its adapter.
     * Bottom-bar clicks go to onClick, which opens the add popup.
     */
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_release_add_goods, container, false);
        view.setBackgroundColor(Color.WHITE);

        listView = (ListView) view.findViewById(R.id.listview);

        int padinggLeft = DensityUtil3.dp2px(getActivity(), 43);
        final LinearLayout mainContentBootom;

        listView.setPadding(padinggLeft, 0, padinggLeft, 0);
        setListView();

        mainContentBootom = (LinearLayout) view.findViewById(R.id.main_content_bootom);
        setBootomView(mainContentBootom);
        mainContentBootom.setOnClickListener(this);

        return view;
    }

    private void setBootomView(LinearLayout mainContentBootom) {


        final ImageView mainBootomImage = (ImageView) mainContentBootom.findViewById(R.id.main_bootom_image);
        mainBootomImage.setImageResource(R.drawable.com_icon_add_copy);

        final CommonTextView mainBootomText = (CommonTextView) mainContentBootom.findViewById(R.id.main_bootom_text);
        mainBootomText.setText("创建规格");

    }

    /**
     * Builds a new GridAdapter on every call instead of updating an existing one. It skips null
     * entries and gives each item this fragment as its click listener. bindView then stores the
     * item on its row, and checkItem reads it back from there. A null or empty list sets a null
     * adapter, so the list shows no rows.
     */
    private void setListView() {

        if (items != null && items.size() > 0) {
            final List<ListItem> tmpItems = new ArrayList<ListItem>();
            for (SpecificationItem1 item : items) {
                if (item == null) {
                    continue;
                }
                item.setOnClickListener(this);
                tmpItems.add(item);
            }
            GridAdapter adapter = new GridAdapter(getActivity(), tmpItems);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
        }
    }


    /**
     * Row clicks come from the add_goods_item layout that SpecificationItem1.bindView wires to
     * this listener, and bottom-bar clicks open the add popup. Other ids fall through, and
     * super.onClick runs in every case.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_goods_item:
                checkItem(v);
                break;
            case R.id.main_content_bootom:
                showPopWinsow(v);
                break;
        }

        super.onClick(v);

    }

    /**
     * Each menu action carries the tapped item, so onToolBarMenuClick receives the
     * SpecificationItem1 to edit or delete. A view without that tag does nothing.
     */
    private void checkItem(View v) {
        final Object tag = v.getTag(R.id.view_tag1);
        if (tag != null && tag instanceof SpecificationItem1) {
            final SpecificationItem1 item = (SpecificationItem1) tag;
            final ToolbarPopupMenu toolbarPopupMenu = new ToolbarPopupMenu(getActivity(), v, this);
            toolbarPopupMenu.addItem(EDIT, "编辑", item);
            toolbarPopupMenu.addItem(DELETE, "删除", item);
            toolbarPopupMenu.show();
        } else {
            return;
        }
    }


    @Override
    public void onToolBarMenuClick(int menuId, Object item, View viewTag, View view) {
        switch (menuId) {
            case DELETE:
                delete(item);
                break;

            case EDIT:
                editGoods(item, viewTag);
                break;
        }
    }

    /**
     * Fills the popup with the item's current name, price and count and registers this fragment as
     * its listener. The list itself is not changed here.
     */
    private void editGoods(Object item, View viewTag) {
        if (item == null || !(item instanceof SpecificationItem1)) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        final SpecificationItem1 specificationItem1 = (SpecificationItem1) item;

        AddGoodsWithStockPopup addGoodsWithStockPopup = new AddGoodsWithStockPopup();
        addGoodsWithStockPopup.init(viewTag, getActivity(), this);
        addGoodsWithStockPopup.setData(specificationItem1.getName(), specificationItem1.getPrice(), specificationItem1.getNum(), true);
        addGoodsWithStockPopup.show();

    }

    private void delete(Object item) {
        if (item == null || !(item instanceof SpecificationItem1)) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        final SpecificationItem1 specificationItem1 = (SpecificationItem1) item;


        // Rows match on name, price and count, and only the first match is removed.
        // Entries with an empty name or a price of 0 or less are never matched here.
        for (int i = 0; i < items.size(); i++) {
            final SpecificationItem1 tmpItem = items.get(i);
            if (tmpItem == null || StringUtil.isEmpty(tmpItem.getName()) || tmpItem.getPrice() <= 0) {
                continue;
            }
            if (tmpItem.getName().equals(specificationItem1.getName()) && tmpItem.getPrice() == specificationItem1.getPrice() && tmpItem.getNum() == specificationItem1.getNum()) {

                items.remove(i);
                break;
            }
        }

        // The list is redrawn even when no row matched, so the screen always matches the current
        // contents.
        setListView();
    }

    private void showPopWinsow(View view) {

        AddGoodsWithStockPopup addGoodsWithStockPopup = new AddGoodsWithStockPopup();
        addGoodsWithStockPopup.init(view, getActivity(), this);
        addGoodsWithStockPopup.show();
    }

    /**
     * When the list has entries, an exact duplicate of name, price and count triggers a toast and
     * nothing is added. For example, with ("A", 100, 5) present, ("A", 100, 5) is refused but
     * ("A", 100, 6) is appended. A null or empty list is replaced by a new ArrayList that holds
     * just the new entry.
     */
    @Override
    public void onSaveClick(String name, long price, long num) {

        if (items != null && items.size() > 0) {
            //for 循环遍历
            boolean isAllAdd = isAllAdd(name, price,num);
            if (isAllAdd) {
                ToastUtil.showToast(getActivity(), "不能添加相同的哦", 1);
            } else {
                items.add(new SpecificationItem1(name, price, num));
                setListView();
            }
        } else {
            //add 一个新的,并且设置listview
            items = new ArrayList<>();
            items.add(new SpecificationItem1(name, price, num));
            setListView();
        }

    }

    /**
     * Entries are found by their old values and changed in place, so they keep their position. If
     * the new values already match an existing row, the edit is dropped without a message, and
     * this includes saving an entry unchanged. Rows with a null or empty name, or with a price or
     * count of 0 or less, are never matched, and only the first match is updated.
     */
    @Override
    public void onEditClick(String name, long price, long num, String oldName, long oldPrice, long oldNum) {
        if (items != null && items.size() > 0) {
            //for 循环遍历
            boolean isAllAdd = isAllAdd(name, price,num);
            if (isAllAdd) {
                return;
            } else {
                //找到这个item
                for (int i = 0; i < items.size(); i++) {

                    final SpecificationItem1 tmpItem = items.get(i);
                    if (tmpItem == null || StringUtil.isEmpty(tmpItem.getName()) || tmpItem.getPrice() <= 0 || tmpItem.getNum() <= 0) {
                        continue;
                    }
                    if (tmpItem.getName().equals(oldName) && tmpItem.getPrice() == oldPrice && tmpItem.getNum() == oldNum) {
                        tmpItem.setName(name);
                        tmpItem.setPrice(price);
                        tmpItem.setNum(num);
                        break;
                    }
                }
                setListView();
            }
        }

    }

    /**
     * Requires items to be non-null, which both callers check first. Returns true when any usable
     * row equals all three values. Rows with a null or empty name or a price of 0 or less are
     * skipped, so an entry priced 0 is never reported as a duplicate and can be added again.
     */
    public boolean isAllAdd(String name, long price,long num) {
        //for 循环遍历
        final int len = items.size();

        boolean isAllAdd = false;
        for (int i = 0; i < len; i++) {
            final SpecificationItem1 tmpItem = items.get(i);
            if (tmpItem == null || StringUtil.isEmpty(tmpItem.getName()) || tmpItem.getPrice() <= 0) {
                continue;
            }
            if (tmpItem.getName().equals(name) && tmpItem.getPrice() == price && tmpItem.getNum() == num) {
                isAllAdd = true;
                break;
            }
        }
        return isAllAdd;
    }


}
