/*
 * Builds a two-level product detail list: named categories (GoodsItem), each holding entries
 * (GoodsChildItem) with a name, quantity and price, and returns it to the caller. Category titles
 * act as keys, and entries point back to theirs through parentTitle. The bottom bar opens
 * ClassificationPopup, whose onSpecificationSaved creates or renames a category. Tapping a
 * category title opens GoodsInfoPopup, whose callbacks add an entry or replace one. Tapping a row
 * opens a ToolbarPopupMenu whose edit and delete choices come back through the four-argument
 * onToolBarMenuClick. Every change flattens the data into one adapter list through refreshList.
 * Save returns the list under "addGoodsList" only if no category is empty.
 */
package com.ralderia.merchant.android.release.addGoods;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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

import unnamed.ClassificationPopup;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GoodsInfoPopup;
import unnamed.GridAdapter;
import unnamed.ImageItem;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class AddGoodsFragment extends BaseFragment implements GoodsInfoPopup.GoodsSaveListener, ClassificationPopup.ClassificationListener, ToolbarPopupMenu.OnToolbarMenuClickListener {

    /**
     * The live data: categories in display order, each owning its entries. This object is what
     * gets returned, and entries are edited in place.
     */
    List<GoodsItem> goodsItems = new ArrayList<>();
    ListView listView;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("商品详情");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        info.addActionWithTextAndIcon(103323, "保存", R.color.color_bule);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        if (menuId == 103323) {
            submit();
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }

    private void submit() {
        validateAndReturn();
    }

    /**
     * An empty or null list passes straight through and is returned as is. Otherwise the first
     * category without entries stops the return; with category A holding two entries and B none,
     * the toast shows and nothing is sent back.
     */
    private void validateAndReturn() {
        if (goodsItems != null && goodsItems.size() > 0) {
            for (GoodsItem item : goodsItems) {
                if (item == null) {
                    continue;
                }
                if (item.getItems() == null || item.getItems().size() <= 0) {
                    ToastUtil.show(getActivity(), "产品详情类别下参数不能为空哦", Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("addGoodsList", (Serializable) goodsItems);
        backWithResult(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred, and the arguments are used only when there is none; either way
        // the list comes from the same key it is returned under.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            Serializable goodsList = savedInstanceState.getSerializable("addGoodsList");
            if (goodsList != null) {
                // Unchecked cast: the bundle value is taken as a list of GoodsItem without
                // checking its elements.
                this.goodsItems = (List<GoodsItem>) goodsList;
            }
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_listview_linearlayout, container, false);
        contentView.setBackgroundColor(Color.WHITE);
        LinearLayout bottom = (LinearLayout) contentView.findViewById(R.id.main_bottom);
        setupBottomBar(bottom);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil3.dp2px(getActivity(), 43);
        // 43 dp of padding on every side of the list, converted to pixels.
        listView.setPadding(padding, padding, padding, padding);
        refreshList();
        return contentView;
    }

    private void setupBottomBar(LinearLayout container) {

        Activity context = getActivity();
        Resources res = context.getResources();
        container.setBackgroundColor(res.getColor(R.color.color_tv_title));
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container was found by the main_bottom id, which is why a tap on it reaches the
        // main_bottom case in onClick.
        container.setOnClickListener(this);

        List<FormItem> items = new ArrayList<>();
        // An icon sized 85 dp with a 10 dp right margin, then a label 172 dp high, are laid out
        // side by side by ModelListContainer inside the bar.
        ImageItem imageItem = new ImageItem(-1, R.drawable.com_icon_add_copy);
        imageItem.setSizePx(DensityUtil3.dp2px(context, 85));
        imageItem.setMarginRight(DensityUtil3.dp2px(context, 10));
        TextItem textItem = new TextItem("创建类别")
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.white)
                .setHeight(DensityUtil3.dp2px(context, 172))
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        items.add(imageItem);
        items.add(textItem);
        ModelListContainer container2 = new ModelListContainer(items);
        container2.createAndBindView(res, LayoutInflater.from(context), container, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The first three ids are views in list rows, which get this fragment as their click
        // listener in refreshList; each handler reads the data object from a view tag.
        switch (id) {
            case R.id.tv_pic:
                onTitleClick(v);
                break;
            case R.id.item_content:
                onGoodsItemClick(v);
                break;
            case R.id.add_goods_item:
                onChildItemClick(v);
                break;
            case R.id.main_bottom: {
                // No old name is passed, so the saved result reaches addGoodsItem with an empty
                // oldName and creates a new category.
                new ClassificationPopup(getActivity(), v, this, "创建类别", "", "", AddProductSpecificationType.SPECIFICATION);
            }
            break;
        }
    }

    private void onChildItemClick(View v) {
        Object tag = v.getTag(R.id.view_tag1);
        // The instanceof check tells an entry row apart from a category, since view_tag1 is also
        // read by onTitleClick, which expects a GoodsItem.
        if (tag != null && tag instanceof GoodsChildItem) {
            GoodsChildItem item = (GoodsChildItem) tag;
            ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), v, this);
            // The entry itself is the menu tag, so the edit and delete handlers receive it without
            // a lookup.
            popupMenu.addItem(103326, "编辑", item);
            popupMenu.addItem(103327, "删除", item);
            popupMenu.show();
        }
    }

    private void onGoodsItemClick(View v) {
        Object tag = v.getTag(R.id.view_tag2);
        if (tag != null && tag instanceof GoodsItem) {
            GoodsItem goodsItem = (GoodsItem) tag;
            ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), v, this);
            popupMenu.addItem(103324, "编辑", goodsItem);
            popupMenu.addItem(103325, "删除", goodsItem);
            popupMenu.show();
        }
    }

    private void onTitleClick(View v) {
        Object tag = v.getTag(R.id.view_tag1);
        if (tag != null && tag instanceof GoodsItem) {
            GoodsItem item = (GoodsItem) tag;
            // The category title is handed to GoodsInfoPopup as the parent; onGoodsSaved later
            // uses it to find the category to add to.
            showTitleDialog(v, item.getTitle());
        }
    }

    private void showTitleDialog(View v, String parent) {
        GoodsInfoPopup popup = new GoodsInfoPopup();
        popup.setup(v, getActivity(), this, parent);
        popup.show();
    }

    @Override
    public void onSpecificationSaved(String oldName, String name, AddProductSpecificationType specificationType) {
        // Only SPECIFICATION changes data; SPECIFICATION_SIZE is accepted and ignored.
        switch (specificationType) {
            case SPECIFICATION:
                addGoodsItem(oldName, name);
                break;
            case SPECIFICATION_SIZE:
                break;
        }
    }

    public void addGoodsItem(String oldName, String name) {

        // An empty oldName means create, anything else means rename. Both paths first require the
        // new name to be unused, so renaming "A" to "A" hits the duplicate toast and changes
        // nothing.
        if (StringUtil.isEmpty(oldName)) {
            if (isTitleUnique(name)) {
                GoodsItem item = new GoodsItem(name, this);
                goodsItems.add(item);
                refreshList();
            }
        } else {
            if (isTitleUnique(name)) {
                renameGoodsItem(oldName, name);
                refreshList();
            }
        }

    }

    private void renameGoodsItem(String oldName, String name) {
        if (goodsItems == null || goodsItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < goodsItems.size(); i++) {
            GoodsItem item1 = goodsItems.get(i);
            if (item1 == null) {
                continue;
            }
            // Only the first category with the old title is renamed, and the loop ends there.
            if (oldName.equals(item1.getTitle())) {
                item1.setTitle(name);
                List<GoodsChildItem> childItems = item1.getItems();
                if (childItems != null && childItems.size() > 0) {
                    for (GoodsChildItem item : childItems) {
                        if (item == null) {
                            continue;
                        }
                        // Entries are retargeted to the new title, because removeChildItem,
                        // updateChildItem and the duplicate check find them by parentTitle.
                        // Without this step they would no longer be found.
                        if (item.getParentTitle().equals(oldName)) {
                            item.setParentTitle(name);
                        }
                    }
                }
                return;
            }
        }
    }

    private boolean isTitleUnique(String name) {
        if (goodsItems == null || goodsItems.size() <= 0) {
            return true;
        }
        for (int i = 0; i < goodsItems.size(); i++) {
            GoodsItem item = goodsItems.get(i);
            if (item == null) {
                continue;
            }
            // The comparison is exact and case-sensitive, and the toast is shown here, so callers
            // just drop the change on false.
            if (name.equals(item.getTitle())) {
                ToastUtil.show(getActivity(), "不能相同哦", Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onGoodsSaved(String title, String content, long qty, long price) {
        // The check runs before the add, so an entry with the same name, quantity and price as an
        // existing one in that category is refused.
        if (isChildDuplicate(title, content, qty, price)) {
            ToastUtil.show(getActivity(), "不能添加相同哦", Toast.LENGTH_LONG);
            return;
        }
        addChildItem(title, content, qty, price);
        refreshList();
    }

    private void addChildItem(String title, String content, long qty, long price) {
        if (goodsItems == null || goodsItems.size() <= 0) {
            return;
        }
        for (GoodsItem item : goodsItems) {
            if (item == null) {
                continue;
            }
            // Entries go into the first category with a matching title; if none matches, nothing
            // is added, yet onGoodsSaved still refreshes the list.
            if (item.getTitle().equals(title)) {
                GoodsChildItem childItem = new GoodsChildItem(title, content, qty, price, this);
                item.getItems().add(childItem);
                return;
            }
        }
    }

    private boolean isChildDuplicate(String title, String content, long qty, long price) {
        if (goodsItems == null || goodsItems.size() <= 0) {
            return true;
        }
        for (GoodsItem item : goodsItems) {
            if (item == null) {
                continue;
            }
            // Only the first category with this title is searched. A match needs name, quantity
            // and price all equal, so ("tea", 2, 100) and ("tea", 2, 120) are different entries.
            if (item.getTitle().equals(title)) {
                List<GoodsChildItem> childItems = item.getItems();
                if (childItems == null || childItems.size() <= 0) {
                    continue;
                }
                for (GoodsChildItem itemx : childItems) {
                    if (itemx == null) {
                        continue;
                    }
                    if (itemx.getName().equals(content) && itemx.getNum() == qty && itemx.getPrice() == price) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void onGoodsSavedWithSpec(String parentTitle, String content, long qty, long price, String oldName, long oldQty, long oldPrice) {
        // The check compares the new values, so saving an edit with nothing changed is reported as
        // a duplicate and the entry stays as it was.
        if (isChildDuplicate(parentTitle, content, qty, price)) {
            ToastUtil.show(getActivity(), "不能添加相同哦", Toast.LENGTH_LONG);
            return;
        }
        updateChildItem(parentTitle, content, qty, price, oldName, oldQty, oldPrice);
        refreshList();
    }

    private void updateChildItem(String parentTitle, String content, long qty, long price, String oldName, long oldQty, long oldPrice) {
        if (goodsItems == null || goodsItems.size() <= 0) {
            return;
        }
        for (GoodsItem item : goodsItems) {
            if (item == null) {
                continue;
            }
            if (item.getTitle().equals(parentTitle)) {
                List<GoodsChildItem> childItems = item.getItems();
                if (childItems == null || childItems.size() <= 0) {
                    return;
                }
                for (GoodsChildItem itemx : childItems) {
                    if (itemx == null) {
                        continue;
                    }
                    // The entry being edited is found by its old name, quantity and price, because
                    // the popup reports values rather than the object. It is then changed in
                    // place, so its position in the list is kept.
                    if (itemx.getParentTitle().equals(parentTitle) && itemx.getName().equals(oldName) && itemx.getNum() == oldQty && itemx.getPrice() == oldPrice) {
                        itemx.setName(content);
                        itemx.setNum(qty);
                        itemx.setPrice(price);
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v1, View v2) {
        // The ids match the ones given to the popup menus in onGoodsItemClick and
        // onChildItemClick; the tag is the GoodsItem or GoodsChildItem attached there.
        switch (menuId) {
            case 103325:
                removeGoodsItem(tag);
                break;
            case 103324:
                editGoodsItem(tag, v1);
                break;
            case 103327:
                removeChildItem(tag);
                break;
            case 103326:
                editChildItem(tag, v1);
                break;
        }
    }

    private void removeChildItem(Object tag) {
        if (tag != null && tag instanceof GoodsChildItem) {
            if (goodsItems != null && goodsItems.size() > 0) {
                GoodsChildItem childItem = (GoodsChildItem) tag;
                for (GoodsItem item : goodsItems) {
                    if (item == null) {
                        continue;
                    }
                    // The owning category is found through the entry's parentTitle, then the entry
                    // is found by value within it.
                    if (item.getTitle().equals(childItem.getParentTitle())) {
                        List<GoodsChildItem> childItems = item.getItems();
                        if (childItems != null && childItems.size() > 0) {
                            for (GoodsChildItem itemx : childItems) {
                                if (itemx == null) {
                                    continue;
                                }
                                if (itemx.getParentTitle().equals(childItem.getParentTitle()) && itemx.getName().equals(childItem.getName()) && itemx.getNum() == childItem.getNum() && itemx.getPrice() == childItem.getPrice()) {
                                    // Stopping right after the remove keeps the for-each loop from
                                    // advancing over the changed list, which would throw
                                    // ConcurrentModificationException. Only the first equal entry
                                    // goes.
                                    childItems.remove(itemx);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                // The list is rebuilt even when no entry matched.
                refreshList();
            }
        }
    }

    private void editChildItem(Object tag, View v) {
        if (tag != null && tag instanceof GoodsChildItem) {
            GoodsChildItem childItem = (GoodsChildItem) tag;
            GoodsInfoPopup popup = new GoodsInfoPopup();
            popup.setup(v, getActivity(), this, childItem.getParentTitle());
            // The popup opens pre-filled with the entry's values, and its save comes back through
            // onGoodsSavedWithSpec with these as the old values.
            popup.setDefaults(childItem.getName(), childItem.getNum(), childItem.getPrice(), true);
            popup.show();
        }
    }

    private void removeGoodsItem(Object tag) {
        if (tag != null && tag instanceof GoodsItem) {
            GoodsItem goodsItem = (GoodsItem) tag;
            // List.remove(Object) drops the category together with the entries it holds.
            goodsItems.remove(goodsItem);
            refreshList();
        }
    }

    private void editGoodsItem(Object tag, View v) {
        if (tag != null && tag instanceof GoodsItem) {
            GoodsItem goodsItem = (GoodsItem) tag;
            // The current title is passed in so a save comes back with a non-empty oldName, which
            // addGoodsItem handles as a rename.
            new ClassificationPopup(getActivity(), v, this, "创建规格", goodsItem.getTitle(), goodsItem.getTitle(), AddProductSpecificationType.SPECIFICATION);
        }
    }

    private void refreshList() {
        ArrayList<ListItem> items = new ArrayList<>();
        if (goodsItems != null && goodsItems.size() > 0) {

            // Flattening order is each category followed by its own entries, so entries show under
            // their heading. Null categories and null entries are skipped.
            for (GoodsItem item : goodsItems) {
                if (item == null) {
                    continue;
                }
                // Click listeners are set on every rebuild, which also covers items that came in
                // through the arguments or saved state.
                item.setOnClickListener(this);
                items.add(item);
                List<GoodsChildItem> childItems = item.getItems();
                if (childItems != null && childItems.size() > 0) {
                    for (GoodsChildItem itemx : childItems) {
                        if (itemx == null) {
                            continue;
                        }
                        itemx.setOnClickListener(this);
                        items.add(itemx);
                    }
                }
            }
        }
        // A new adapter is made even for an empty list, which clears the rows.
        GridAdapter adapter = new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);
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
    public boolean isSupportProgress() {
        return false;
    }
}
