/*
 * Edits a list of title/content parameter pairs and hands the list back to the caller as a result.
 * The list arrives as the serializable "productParameters" argument, is saved across state saves
 * under the same key, and is redrawn by refreshList after every change. The bottom bar opens
 * ParameterEditDialog to add an entry, and tapping a row opens a popup to edit or delete it. Both
 * dialogs report back through onSave, with pos -1 for a new entry or the row index for an edit.
 * The toolbar save action returns the list through backWithResult only when it holds at least one
 * entry.
 */
package com.ralderia.merchant.android.onlineRetailers.ProductParameters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.ImageItem;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.ParameterEditDialog;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

/**
 * 产品参数设置
 */
public class ProductParametersFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ParameterEditDialog.ParameterSaveListener, ToolbarPopupMenu.OnToolbarMenuClickListener {

    ListView listView;
    /**
     * Starts empty so onSave can add entries even when no list was passed in; onCreate replaces it
     * with the deserialized list when one was passed or saved.
     */
    List<ProductParametersItem> parameters = new ArrayList<>();

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("产品参数");
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        // 13233 is the action id that onToolBarMenuClick matches to trigger saving, so the two
        // values must stay in sync.
        info.addActionWithTextAndIcon(13233, "保存", R.color.color_bule);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int id, Object value, View view) {
        super.onToolBarMenuClick(id, value, view);
        if (id == 13233) {
            saveParameters();
        }
    }

    private void saveParameters() {
        // An empty list is not returned; the user gets a toast instead and stays on the page.
        if (parameters != null && parameters.size() > 0) {
            returnParameters();
        } else {
            ToastUtil.show(getActivity(), "还没有添加参数哦", Toast.LENGTH_LONG);
        }
    }

    private void returnParameters() {
        Bundle bundle = new Bundle();
        // Uses the same key that onCreate reads, so a caller can read the result with the key it
        // used to pass the list in.
        bundle.putSerializable("productParameters", (Serializable) parameters);
        backWithResult(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the original arguments, so edits made before the
        // fragment is recreated are kept instead of being reset to the list first passed in.
        Bundle intent = savedInstanceState != null ? savedInstanceState : getArguments();
        if (intent != null) {
            Object data = intent.getSerializable("productParameters");
            if (data != null) {
                // Unchecked cast: the bundle must hold a List of ProductParametersItem under this
                // key.
                parameters = (List<ProductParametersItem>) data;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("productParameters", (Serializable) parameters);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview_linearlayout, container, false);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout bottomArea = view.findViewById(R.id.main_bottom);
        setupBottomBar(bottomArea);
        listView = view.findViewById(R.id.listview);
        // Runs only after listView is assigned, because refreshList dereferences listView.
        refreshList();
        return view;
    }

    private void setupBottomBar( LinearLayout bottomArea) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();

        bottomArea.setBackgroundColor(resources.getColor(R.color.color_tv_title));
        bottomArea.setGravity(Gravity.CENTER);
        bottomArea.setOrientation(LinearLayout.HORIZONTAL);
        // The fragment handles this click itself, and onClick recognises it by the
        // R.id.main_bottom id.
        bottomArea.setOnClickListener(this);

        FormItem formItem = new ImageItem(-1, R.drawable.com_icon_add_copy).setSizePx(DensityUtil3.toPx(activity, 85)).setMarginRight(DensityUtil3.toPx(activity, 10));
        FormItem formItem2 = new TextItem("创建参数").setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(DensityUtil3.toPx(getActivity(), 172));

        // Builds an add icon followed by a label inside the bottom bar; the whole bar is the click
        // target, not the individual items.
        new ModelListContainer(Arrays.asList(formItem, formItem2)).createAndBindView(resources, LayoutInflater.from(activity), bottomArea, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.main_bottom){
            // An empty title and content with pos -1 tell onSave to append a new entry rather than
            // replace one.
            new ParameterEditDialog(getActivity(), view, this,"","",-1);
        }
    }

    @Override
    public void onSave(String key, String value, int pos) {
        ProductParametersItem item = new ProductParametersItem(key, value);
        // Example: pos -1 from the create button appends a new entry. pos 2 from an edit replaces
        // the third entry, provided at least three entries exist.
        if (pos < 0) {
            if (isUniqueParameter(key, value)) {
                parameters.add(item);
            }
        } else {
            // An index at or past the end is dropped silently, for example pos 3 with three
            // entries, so set is never called out of range.
            if (parameters == null || parameters.size() <= 0 || parameters.size() <= pos) {
                return;
            }
            if (isUniqueParameter(key, value)) {
                parameters.set(pos, item);
            }
        }
        // Runs even when a duplicate was rejected, rebuilding the adapter from the current list.
        refreshList();
    }

    /**
     * A pair counts as a duplicate only when both its title and its content equal an existing
     * entry; the same title with different content is allowed. On a match it shows a toast and
     * returns false. Null entries are skipped, but key and value must not be null because equals
     * is called on them.
     */
    private boolean isUniqueParameter(String key, String value) {
        if (parameters != null && parameters.size() > 0) {
            for (ProductParametersItem parametersItem : parameters) {
                if (parametersItem == null) {
                    continue;
                }
                if (key.equals(parametersItem.getTitle()) && value.equals(parametersItem.getContent())) {
                    ToastUtil.show(getActivity(), "不能相同哦", Toast.LENGTH_LONG);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new GridAdapter over a copy of the list on every call instead of updating the old
     * adapter, so the rows always match the current list.
     */
    private void refreshList() {
        ArrayList<ListItem> items1 = new ArrayList<>();
        if (parameters != null && parameters.size() > 0) {
            items1.addAll(parameters);
        }
        GridAdapter gridAdapter = new GridAdapter(getActivity(), items1);
        // Only item clicks are registered on the list; long clicks are not.
        listView.setOnItemClickListener(this);
        listView.setAdapter(gridAdapter);
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int pos, long l) {
        ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), view, this);
        // The row position is passed as each menu item's value and comes back as obj in
        // onToolBarMenuClick, where 1295 edits and 1292 deletes.
        popupMenu.addItem(1295, "编辑",pos);
        popupMenu.addItem(1292, "删除",pos);
        popupMenu.show();
    }


    @Override
    public void onToolBarMenuClick(int id, Object obj, View view, View anchorView) {
        // This four-argument overload receives popup menu clicks, while the three-argument
        // overload above handles the toolbar save action.
        switch (id) {
            case 1292:
                deleteParameter(obj);
                break;
            case 1295:
                editParameter(obj,view);
                break;
        }
        super.onToolBarMenuClick(id, obj, view, anchorView);
    }

    private void deleteParameter(Object obj) {
        // Only an Integer position coming from the popup is acted on; any other value is ignored.
        if (obj == null || !(obj instanceof Integer)) {
            return;
        }
        int pos = (int) obj;
        // remove by object deletes the first element equal to the item found at pos.
        ProductParametersItem parametersItem = parameters.get(pos);
        parameters.remove(parametersItem);
        refreshList();

    }

    private void editParameter(Object obj,View anchorView) {
        if (obj == null || !(obj instanceof Integer)) {
            return;
        }
        int pos = (int) obj;
        ProductParametersItem parametersItem = parameters.get(pos);
        // Fills the dialog with the current title and content and passes pos, so onSave replaces
        // this entry.
        new ParameterEditDialog(getActivity(), anchorView, this,parametersItem.getTitle(),parametersItem.getContent(),pos);
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> adapterView, View view, int pos, long l) {

        ToastUtil.show(getActivity(), "onItemLongClick", Toast.LENGTH_LONG);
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
    public boolean isSupportContainerPadding() {
        return false;
    }
}
