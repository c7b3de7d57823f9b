/*
 * Edits a list of AddRuleItem entries and returns the whole list to the caller. onCreate loads the
 * list from saved state or arguments under "addGoodsList". The toolbar add action opens
 * AddRuleDialog, whose onRuleConfirmed callback appends an entry. A long press offers delete
 * through a ToolbarPopupMenu, which carries the row position to the four-argument
 * onToolBarMenuClick and from there to removeRule. Every change rebuilds the adapter through
 * refreshList. The save button returns the list only when it is non-empty.
 */
package com.ralderia.merchant.android.release;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddRuleDialog;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.ListItem;
import unnamed.ToolbarPopupMenu;
import unnamed.ToastUtil;

public class UsageRuleFragment extends ModelFragment implements AdapterView.OnItemLongClickListener, AddRuleDialog.RuleListener, ToolbarPopupMenu.OnToolbarMenuClickListener {
    /**
     * Holds the rules in display order; list positions from long presses index into it, and the
     * same list object is returned on save.
     */
    public List<AddRuleItem> rules = new ArrayList<>();
    private ListView listView;
    private ViewGroup buttonContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            Serializable goodsList = savedInstanceState.getSerializable("addGoodsList");
            if (goodsList != null) {
                // The serializable is cast unchecked, so a value of another type under this key
                // would fail only when its elements are read.
                this.rules = (List<AddRuleItem>) goodsList;
            }
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("使用规则");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        info.addActionById(1019, R.drawable.com_icon_add_small_blue);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        if (menuId == 1019) {
            // The dialog reports back through onRuleConfirmed, since this fragment is passed as
            // its listener.
            new AddRuleDialog(getActivity(), v, this);
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_usage_rule, container, false);
        contentView.setBackgroundColor(Color.WHITE);
        listView = (ListView) contentView.findViewById(R.id.usage_Lv);
        listView.setBackgroundColor(Color.WHITE);
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.btn);
        addSaveButton();
        refreshList();
        return contentView;
    }

    private void addSaveButton() {

        // 43 dp is converted to pixels for the button's height arguments.
        int height = DensityUtil3.dp2px(getActivity(), 43);
        CommonTextView btn = addTextButton(LayoutInflater.from(getActivity()), buttonContainer, this, "保存", true, height, height);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setBackground(getResources().getDrawable(R.drawable.bg_withdraw_btn_recharge));
        buttonContainer.findViewById(R.id.btn);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only clicks on a view with the btn id count as save; other views go to super alone.
        if (view.getId() == R.id.btn) {
            onSaveClick();
        }
    }

    private void onSaveClick() {

        // An empty or null list shows the toast, so the caller never receives an empty rule list.
        if (rules != null && rules.size() > 0) {
            // 返回
            returnRules();
        } else {
            ToastUtil.show(getActivity(), "请添加规则", Toast.LENGTH_LONG);
        }
    }

    private void returnRules() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("addGoodsList", (Serializable) rules);
        backWithResult(bundle);
    }


    private void refreshList() {
        ArrayList<ListItem> items = new ArrayList<>();
        if (rules != null && rules.size() > 0) {

            // Null entries are skipped, so row positions match indexes in rules only while the
            // list holds no nulls.
            for (AddRuleItem item : rules) {
                if (item == null) {
                    continue;
                }
                items.add(item);
            }
            GridAdapter adapter = new GridAdapter(getActivity(), items);
            // The long-click listener is attached only when rows exist; with none, the adapter is
            // cleared to null.
            listView.setOnItemLongClickListener(this);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
        }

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
    public void onRuleConfirmed(String useShortTitle, String msg) {
        AddRuleItem addRuleItem = new AddRuleItem(useShortTitle, msg);
        // The rule is appended and the list rebuilt at once, so it shows at the bottom.
        rules.add(addRuleItem);
        refreshList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), view, this);
        // The row position travels as the menu item's tag and comes back to onToolBarMenuClick as
        // the index to remove.
        popupMenu.addItem(1292, "删除", position);
        popupMenu.show();
        return false;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v1, View v2) {
        if (menuId == 1292) {
            removeRule(tag);
        }
        super.onToolBarMenuClick(menuId, tag, v1, v2);
    }

    private void removeRule(Object tag) {
        if (tag != null && tag instanceof Integer) {
            // Auto-unboxing of the Integer tag; the instanceof check above keeps this cast from
            // failing.
            int index = (int) tag;
            if (index < 0) {
                return;
            }
            // An index past the end throws inside the try and is swallowed, leaving the list and
            // screen unchanged; with 3 rules, tag 1 removes the second and leaves 2 rows.
            try {
                rules.remove(index);
                refreshList();
            } catch (Exception e) {
            }
        }
    }
}
