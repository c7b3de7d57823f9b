/*
 * Shows one photo category of a store as rows of up to three cells, with adding from the toolbar
 * and deleting by long press. onCreate reads photo_id, store_id and title. onViewCreated then
 * calls loadPhotoList, which GETs the store's pics for that type, groups them in buildAdapter and
 * redraws mainContent in renderAdapter. Adding a photo goes: toolbar action, SelectUploadImageUtil
 * picks a file, setPath starts the file upload, setUploadResult records the remote name, and
 * onUploadSuccess or onEmpty POSTs it and reloads. Deleting goes: long press, popup menu carrying
 * the model, DELETE, reload. uploadUrl and localPath are the shared upload state and are reset to
 * empty on the failure paths.
 */
package com.ralderia.merchant.android.photoManage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.ApiConfig;
import unnamed.CompoundImageModel;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class PhotoManageChildFragment extends BaseFragment implements View.OnLongClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener, SelectUploadImageUtil.UploadListener, SelectUploadImageUtil.UploadItem, ActivityResultListener {

    /**
     * Receives the rendered rows. It stays null until onCreateMyView runs, and renderAdapter
     * checks for that before clearing it.
     */
    ViewGroup mainContent;

    private String title;
    private String photoId;
    private long storeId;

    SelectUploadImageUtil uploadImageUtil;  //上传图片工具类

    /**
     * Rebuilt from scratch on each successful load; the container is never updated in place.
     */
    ModelListContainer adapter = null;

    /**
     * Only the item from the most recent startActivityForItem call receives forwarded results.
     */
    FormItem resultHandler;     //用来处理来自Activity的回调

    /**
     * These keys must match the ones onCreate reads; storeId is stored as a long.
     */
    public static Bundle createArguments(String photoId, long storeId, String title) {
        Bundle bundle = new Bundle();

        bundle.putString("photo_id", photoId);
        bundle.putString("title", title);
        bundle.putLong("store_id", storeId);

        return bundle;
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
    public int getDefaultContainerBackground() {
        return R.color.white;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo(title);

        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;

        // The id 10248 must match the check in the three-argument onToolBarMenuClick.
        toolBarInfo.addActionById(10248, R.drawable.com_icon_add_small_blue);

        return toolBarInfo;
    }


    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        if (id == 10248) {
            pickImage();
        }
        // The base handler runs for every id, including 10248 after the picker has been started.
        super.onToolBarMenuClick(id, tag, view);
    }


    public void pickImage() {
        if (uploadImageUtil != null) {
            uploadImageUtil.pickImage(this);
        }
    }


    /**
     * The progress view shown here is hidden by the failure callbacks, or by loadPhotoList's
     * onFinish when the reload after a successful POST finishes.
     */
    private void startUpload() {
        showProgressView(false, false);
        uploadImageUtil.uploadAll();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        uploadImageUtil = new SelectUploadImageUtil(activity, this);
        // Registering the fragment as the upload item is how the util reaches setPath, getPath and
        // setUploadResult below.
        uploadImageUtil.addItem(this);

        // A saved state holding the keys takes precedence over the arguments. storeId defaults to
        // -1, which keeps onViewCreated from loading.
        if (savedInstanceState == null || !savedInstanceState.containsKey("store_id")) {
            savedInstanceState = getArguments();
        }

        // If the saved state and the arguments are both missing, the fields keep their Java
        // defaults. storeId is then 0, which also fails the storeId > 0 check in onViewCreated.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", "");
            photoId = savedInstanceState.getString("photo_id", "");
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both a non-empty type id and a positive store id are required; otherwise the grid stays
        // empty.
        if (!StringUtil.isEmpty(this.photoId) && this.storeId > 0) {
            loadPhotoList(true);
        }

    }


    private void onPhotosLoaded(PhotoManageChildResult result) {
        // A null payload leaves the current grid on screen unchanged.
        if (result == null) {
            return;
        }

        buildAdapter(result.getList());
        renderAdapter();
    }


    /**
     * Splits the list into rows of three, with a last partial row. For example, 7 photos give
     * total 2 and left 1: the loop builds rows [0,1,2] and [3,4,5] and exits with i = 6, and case
     * 1 adds [6]. A null or empty list gives an empty container, so renderAdapter just clears the
     * grid.
     */
    private void buildAdapter(List<CommonPhotoImageHorizontalModel> dbList) {
        List<FormItem> modelList = new ArrayList<>();

        if (dbList != null && dbList.size() > 0) {
            int dbTotalCount = dbList.size();

            int left = dbTotalCount % 3;
            int total = dbTotalCount / 3;

            // i is declared outside the loop so that after it ends it holds total * 3, the index
            // of the first leftover item.
            int i = 0;
            for (i = 0; i < total * 3; i = i + 3) {
                modelList.add(new CompoundImageModel(Arrays.asList(dbList.get(i), dbList.get(i + 1), dbList.get(i + 2))));
            }

            switch (left) {
                case 1:
                    modelList.add(new CompoundImageModel(Arrays.asList(dbList.get(i))));
                    break;
                case 2:
                    modelList.add(new CompoundImageModel(Arrays.asList(dbList.get(i), dbList.get(i + 1))));
                    break;
                default:
                    break;
            }

        }

        adapter = new ModelListContainer(modelList);
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        view.setBackgroundColor(Color.WHITE);

        mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.WHITE);

        return view;
    }


    /**
     * 渲染前先清空已有的视图
     */
    private void renderAdapter() {

        if (mainContent != null && mainContent.getChildCount() > 0) {
            mainContent.removeAllViews();
        }

        if (adapter == null) {
            return;
        }

        // Passing this fragment as the listener is how every cell ends up with the fragment as its
        // long-press listener, through the cast in CommonPhotoImageHorizontalModel.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        adapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()), mainContent, bindContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload util gets the first chance at the result; if it consumes it, neither the item
        // handler nor super runs.
        if (uploadImageUtil.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Only RESULT_OK results reach the item; cancelled results still fall through to super.
        if (resultCode == Activity.RESULT_OK && resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem item, Intent data, int requestCode) {
        // Remembered so that onActivityResult can route the matching result back to this item.
        this.resultHandler = item;
        startActivityForResult(data, requestCode);
    }


    private void loadPhotoList(final boolean showProgress) {
        if (!isStateOk()) {
            return;
        }

        // The request is tagged with this fragment. GET, DELETE and POST all use the cache key
        // "pic" with caching switched off.
        GetRequest<CommonResponse<PhotoManageChildResult>> request = (GetRequest) OkGo.get(ApiConfig.BASE_URL + "/store/" + this.storeId + "/pic")
                .tag(this).cacheKey("pic").cacheMode(CacheMode.NO_CACHE);

        request.params("typeId", this.photoId);

        request.execute(new JsonCallback<CommonResponse<PhotoManageChildResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PhotoManageChildResult>, ? extends Request> request) {
                super.onStart(request);

                // Reloads after a delete or upload pass false, because their progress view is
                // already showing.
                if (showProgress) {
                    showProgressView(false, false);
                }
            }

            @Override
            public void onSuccess(Response<CommonResponse<PhotoManageChildResult>> response) {
                if (!isStateOk() || null == response) {
                    return;
                }

                PhotoManageChildFragment.this.onPhotosLoaded(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PhotoManageChildResult>> response) {
                if (!isStateOk()) {
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, String str) {
                if (!isStateOk()) {
                    return;
                }
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs whatever the outcome, so this is where the delete and upload flows also get
                // their progress view hidden after the reload.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }


    /**
     * picId is the model's id field, which Gson fills from the list response.
     */
    private void deletePhoto(long picId) {
        if (!isStateOk()) {
            return;
        }

        DeleteRequest<CommonResponse<Void>> request = (DeleteRequest) OkGo.delete(ApiConfig.BASE_URL + "/store/" + this.storeId + "/pic/" + picId)
                .tag(this).cacheKey("pic").cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // On success this progress view is not hidden here but by the onFinish of the
                // reload that follows; the error callbacks hide it directly.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || null == response) {
                    return;
                }

                PhotoManageChildFragment.this.loadPhotoList(false);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(true);
            }

            @Override
            public void onFailure(int statusCode, String str) {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(true);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                super.onFinish();
            }
        });
    }

    @Override
    public void onUploadStart() {

    }

    private String uploadUrl;  //上传后的图片地址，附带宽高

    /**
     * Upload-util failure: clears both paths so that no stale value reaches a later POST or
     * getPath, and hides the progress view from startUpload.
     */
    @Override
    public void onFailure() {
        uploadUrl = "";

        localPath = "";

        hiddenProgressView(true);
    }

    @Override
    public void onUploadSuccess() {
        // An empty uploadUrl means setUploadResult was never called for this upload, so nothing is
        // POSTed and the user is asked to submit again.
        if (StringUtil.isEmpty(uploadUrl)) {
            uploadUrl = "";
            localPath = "";

            hiddenProgressView(true);

            ToastUtil.show(getActivity(), "请重新提交数据哦", 1);
        } else {
            uploadImage();
        }
    }

    /**
     * Same handling as onUploadSuccess.
     */
    @Override
    public void onEmpty() {
        if (StringUtil.isEmpty(uploadUrl)) {
            uploadUrl = "";
            localPath = "";

            hiddenProgressView(true);

            ToastUtil.show(getActivity(), "请重新提交数据哦", 1);
        } else {
            uploadImage();  //把uploadUrl传递到服务器处理上传逻辑
        }
    }

    /**
     * Registers the already-uploaded file with the store under this photo type. Only success
     * reloads the grid; the parsed response body is not read.
     */
    private void uploadImage() {
        if (!isStateOk()) {
            return;
        }

        PostRequest<CommonResponse<LoginResult>> request = (PostRequest) OkGo.post(ApiConfig.BASE_URL + "/store/" + this.storeId + "/pic")
                .tag(this).cacheKey("pic").cacheMode(CacheMode.NO_CACHE);

        request.params("typeId", this.photoId);
        // Sends the value built by setUploadResult, which is the file name with its width and
        // height appended.
        request.params("url", this.uploadUrl);


        request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk() || null == response) {
                    return;
                }

                PhotoManageChildFragment.this.loadPhotoList(false);
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(true);

                // Resetting here makes a later onUploadSuccess or onEmpty with no new result take
                // the toast branch instead of reposting the old URL.
                uploadUrl = "";
                localPath = "";
            }

            @Override
            public void onFailure(int statusCode, String str) {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(true);

                uploadUrl = "";
                localPath = "";
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                super.onFinish();
            }
        });
    }


    /**
     * Returned to the upload util through getPath; it is empty when no pick is pending.
     */
    private String localPath;

    @Override
    public void setPath(String path) {
        // Cleared first, so an empty path leaves no stale value behind.
        localPath = "";

        if (StringUtil.isEmpty(path)) {
            return;
        }

        localPath = path;
        // The upload starts as soon as a file is chosen, with no confirmation step.
        startUpload();
    }

    @Override
    public void setUploadResult(String fileName, int[] wh) {
        // wh needs at least two entries. For example, "a.jpg" with {640, 480} gives
        // "a.jpg#640_480".
        uploadUrl = fileName + "#" + wh[0] + "_" + wh[1];
    }


    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.white;
    }

    @Override
    public String getPath() {
        return localPath;
    }


    @Override
    public boolean onLongClick(View v) {

        if (v.getId() == R.id.image) {
            this.showPhotoMenu(v);
        }

        // super.onClick runs for every long-pressed view, whether or not it was a photo image.
        super.onClick(v);
        // The photo image's long press is consumed, so its click does not also open the viewer.
        return v.getId() == R.id.image;
    }


    /**
     * The tag comes back from the popup menu item created in showPhotoMenu.
     */
    private void deleteModel(Object tag) {
        if (tag == null || !(tag instanceof CommonPhotoImageHorizontalModel)) {
            return;
        }

        CommonPhotoImageHorizontalModel model = (CommonPhotoImageHorizontalModel) tag;

        deletePhoto(model.getId());
    }


    private void showPhotoMenu(View view) {
        // This is the tag each cell sets on its image view to point at its own model.
        Object tag = view.getTag(R.id.view_tag);
        if (tag == null || !(tag instanceof CommonPhotoImageHorizontalModel)) {
            return;
        }

        CommonPhotoImageHorizontalModel model = (CommonPhotoImageHorizontalModel) tag;

        ToolbarPopupMenu menu = new ToolbarPopupMenu(getActivity(), view, this);
        // The model rides along as the item's tag and comes back in onToolBarMenuClick, where id
        // 18888 is matched.
        menu.addItem(18888, "删除", model);
        menu.show();
    }


    /**
     * This four-argument overload handles the popup menu; toolbar actions go through the
     * three-argument one above.
     */
    @Override
    public void onToolBarMenuClick(int id, Object tag, View view, View view2) {
        if (id == 18888) {
            deleteModel(tag);
        }
    }
}
