/*
 * Lists a store's photo types from a REST endpoint and lets the user open, create, rename and
 * delete them. The store id comes from the arguments or saved state and is put in every URL;
 * without a positive id the page closes before loading. Rows are PhotoManageItem objects whose
 * views carry the item under view tags and route clicks back to this fragment, which dispatches by
 * view id. Each create, update or delete request, on success, reloads the list with
 * loadPicTypes(false), whose onFinish hides the progress view the mutation showed.
 */
package com.ralderia.merchant.android.photoManage;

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
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.productSpecifications.AddProductSpecificationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AddClassificationPopup;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.ImageItem;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class PhotoManageFragment extends BaseFragment implements View.OnLongClickListener, AddClassificationPopup.SpecificationSaveListener, ToolbarPopupMenu.OnToolbarMenuClickListener {
    /**
     * Set in onCreateMyView; showItems replaces its adapter on every load.
     */
    ListView listView;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("产品分类");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.white;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.white;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }


    /**
     * Stays -1 when neither the saved state nor the arguments hold "store_id"; onViewCreated
     * treats any value of 0 or below as missing.
     */
    private long storeId = -1;

    /**
     * Builds the arguments that onCreate reads under the same "store_id" key, e.g.
     * createArguments(12) gives a Bundle with store_id=12.
     */
    public static Bundle createArguments(long stroeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", stroeId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the arguments, so a recreated fragment uses the id written by
        // onSaveInstanceState.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null)
            this.storeId = bundle.getLong("store_id", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps storeId across recreation; onCreate reads this key before falling back to the
        // arguments.
        outState.putLong("store_id", storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listview_linearlayout, parent, false);
        v.setBackgroundColor(Color.WHITE);
        LinearLayout bottomBarLayout = (LinearLayout) v.findViewById(R.id.main_bottom);
        // The bottom bar is built before the list is looked up; initBottomBar also registers this
        // fragment as the bar's click listener.
        initBottomBar(bottomBarLayout);
        listView = (ListView) v.findViewById(R.id.listview);

        int padding = DensityUtil3.fromDPToPix(getActivity(), 43);
        // 43 design px on left, top and right. There is no bottom padding.
        listView.setPadding(padding, padding, padding, 0);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Guards against a missing id: it shows a toast, calls delayFinish(100) and skips the
        // first load.
        if (storeId <= 0) {
            ToastUtil.show(getActivity(), "请重新打开此页面哦", Toast.LENGTH_LONG);
            delayFinish(100);
            return;
        }
        // The first load passes true so the progress view appears in onStart; reloads after edits
        // pass false.
        loadPicTypes(true);
    }


    /**
     * Fetches all photo types with GET {BASE_URL}/store/{storeId}/picType, e.g. storeId 12 gives
     * .../store/12/picType, and hands the data to showResult.
     */
    private void loadPicTypes(final boolean showProgress) {
        if (!isStateOk())
            return;
        String url = ApiConfig.BASE_URL + "/store/" + storeId + "/picType";
        GetRequest<CommonResponse<PhotoManageResult>> request = OkGo.<CommonResponse<PhotoManageResult>>get(url)
                .tag(this).cacheKey("picType").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<PhotoManageResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PhotoManageResult>, ? extends Request> request) {
                super.onStart(request);
                // Only the first load shows progress here; a reload triggered by add, update or
                // delete relies on the progress view that request already showed.
                if (showProgress)
                    showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PhotoManageResult>> response) {
                // Every callback in this method first checks isStateOk() and does nothing when it
                // is false.
                if (!isStateOk() || response == null)
                    return;
                PhotoManageResult result = response.body().data;
                showResult(result);
            }

            @Override
            public void onError(Response<CommonResponse<PhotoManageResult>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (!isStateOk())
                    return;
                super.onFailure(status, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                // This is where progress is hidden after any load, including the progress left
                // visible by a successful add, update or delete.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    /**
     * 显示结果
     */
    private void showResult(PhotoManageResult result) {
        // A null result leaves the current adapter unchanged; a result with a null or empty list
        // clears the rows through showItems.
        if (result == null)
            return;

        showItems(result.getList());
    }

    /**
     * 初始化底部工具栏
     */
    private void initBottomBar(LinearLayout parent) {
        Activity context = getActivity();
        Resources res = context.getResources();
        parent.setBackgroundColor(res.getColor(R.color.color_tv_title));
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        // Registering the bar itself means a tap anywhere on it reaches onClick with the bar's id,
        // main_bottom.
        parent.setOnClickListener(this);

        // Two form items sit side by side in the centered horizontal bar: an 85 design px add icon
        // with a 10 design px right margin, then a wrap-content white label.
        ModelListContainer container = new ModelListContainer(Arrays.asList(new FormItem[]{
                new ImageItem(-1, R.drawable.com_icon_add_copy)
                        .setSizePx(DensityUtil3.fromDPToPix(context, 85))
                        .setMarginRight(DensityUtil3.fromDPToPix(context, 10)),
                new TextItem("创建相册分类")
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        }));
        container.createAndBindView(res, LayoutInflater.from(context), parent, null);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: main_bottom is the bottom bar, while item_content and tv_pic are
        // the row and delete views that PhotoManageItem wires to this listener.
        switch (v.getId()) {
            case R.id.main_bottom:
                // Opens the popup with an empty id and name; onSpecificationSaved treats an empty
                // id as a new type.
                new AddClassificationPopup(getActivity(), v, this, "相册分类", "", "", AddProductSpecificationType.SPECIFICATION);
                break;
            case R.id.item_content:
                openChildPage(v);
                break;
            case R.id.tv_pic:
                deleteItem(v);
                break;
        }
        // The base class handler runs after the switch for every clicked view, whatever its id.
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_content:
                showItemMenu(v);
                return true;
        }
        // Other views return false, so their long press is not reported as consumed.
        return false;
    }

    private void openChildPage(View view) {
        // PhotoManageItem.bindView stores the item under view_tag2 on the row; a missing or
        // foreign tag makes this a no-op.
        Object obj = view.getTag(R.id.view_tag2);
        if (obj == null || !(obj instanceof PhotoManageItem))
            return;
        PhotoManageItem item = (PhotoManageItem) obj;
        // Opens the child page with this type's id and name and the same storeId.
        BaseFragmentActivity.startFragment(getActivity(), PhotoManageChildFragment.class, PhotoManageChildFragment.createArguments(item.getId(), storeId, item.getName()));
    }

    private void showItemMenu(View view) {
        Object obj = view.getTag(R.id.view_tag2);
        if (obj == null || !(obj instanceof PhotoManageItem))
            return;
        PhotoManageItem item = (PhotoManageItem) obj;
        ToolbarPopupMenu menu = new ToolbarPopupMenu(getActivity(), view, this);
        // 90909 is the menu id matched in onToolBarMenuClick; the item travels along as the menu
        // data.
        menu.addItem(90909, "编辑", item);
        menu.show();
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object data, View anchorView, View parentView) {
        switch (menuId) {
            case 90909:
                // parentView, not the long-pressed row, anchors the edit popup.
                showEditDialog(data, parentView);
                break;
        }
    }

    /**
     * 显示编辑框
     */
    private void showEditDialog(Object data, View parentView) {
        if (data == null || !(data instanceof PhotoManageItem))
            return;
        PhotoManageItem item = (PhotoManageItem) data;
        // Passing the item's id and current name makes this an edit; onSpecificationSaved sends a
        // non-empty id to updatePicType.
        new AddClassificationPopup(getActivity(), parentView, this, "相册分类", item.getId(), item.getName(), AddProductSpecificationType.SPECIFICATION);
    }

    private void deleteItem(View view) {
        // The delete icon carries its item under view_tag1, a different key from the row's
        // view_tag2.
        Object data = view.getTag(R.id.view_tag1);
        if (data == null || !(data instanceof PhotoManageItem))
            return;
        PhotoManageItem item = (PhotoManageItem) data;
        // The delete request is sent at once, with no confirmation step.
        deletePicType(item.getId());
    }


    /**
     * 删除图片分类
     */
    private void deletePicType(String typeId) {
        if (!isStateOk())
            return;
        // Targets DELETE .../store/{storeId}/picType/{typeId}; the cache key includes the type id.
        String url = ApiConfig.BASE_URL + "/store/" + storeId + "/picType/" + typeId;
        DeleteRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>delete(url)
                .tag(this).cacheKey("picType" + typeId).cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null)
                    return;
                // Progress stays visible here; the reload's onFinish hides it once the new list is
                // shown.
                loadPicTypes(false);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                // Failures hide progress themselves because no reload follows to do it.
                hiddenProgressView(true);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                super.onFinish();
            }
        });
    }


    /**
     * 编辑规格后的回调
     */
    @Override
    public void onSpecificationSaved(String id, String name, AddProductSpecificationType type) {
        // StringUtil.isEmpty(id) picks add; otherwise the id is updated, e.g. id "7" with name
        // "Cases" sends PUT .../picType/7 with desc=Cases.
        if (!StringUtil.isEmpty(id))
            updatePicType(id, name);
        else
            addPicType(name);
    }

    /**
     * 添加图片分类
     */
    private void addPicType(String desc) {
        if (!isStateOk())
            return;
        // POSTs to the same collection URL used for loading, with the name sent as parameter desc.
        String url = ApiConfig.BASE_URL + "/store/" + storeId + "/picType";
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(url)
                .tag(this).cacheKey("picType").cacheMode(CacheMode.NO_CACHE);
        request.params("desc", desc);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null)
                    return;
                // Reloading without its own progress keeps the view shown in onStart visible until
                // the list is refreshed.
                loadPicTypes(false);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                super.onFinish();
            }
        });
    }

    /**
     * 修改图片分类信息
     */
    private void updatePicType(String typeId, String desc) {
        if (!isStateOk())
            return;
        // PUT to the single-type URL, with the new name in desc, the same JSON field
        // PhotoManageItem reads its name from.
        String url = ApiConfig.BASE_URL + "/store/" + storeId + "/picType/" + typeId;
        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(url)
                .tag(this).cacheKey("picType" + typeId).cacheMode(CacheMode.NO_CACHE);
        request.params("desc", desc);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null)
                    return;
                loadPicTypes(false);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                super.onFinish();
            }
        });
    }

    /**
     * 显示项目row
     */
    private void showItems(List<PhotoManageItem> list) {
        // A fresh list and adapter are built on every call, so old rows are dropped rather than
        // merged.
        ArrayList<ListItem> items = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PhotoManageItem item : list) {
                // Null entries from the server are skipped instead of becoming empty rows.
                if (item == null)
                    continue;
                // The fragment becomes each row's click and long-click target, which is how
                // onClick and onLongClick receive item_content and tv_pic.
                item.setOnClickListener(this);
                item.setOnLongClickListener(this);
                items.add(item);
            }
        }

        GridAdapter adapter = new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }
}
