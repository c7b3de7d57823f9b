/*
 * Shows a store's ID-card details (real name, ID number, front and back ID images) in a form. It
 * fetches the merchant's store with GET /store/mine and builds the form from the pending audit's
 * JSON params if there is an audit, or else from the stored data. The form lives in formLayout and
 * is bound into contentContainer. The SelectUploadImageUtil created in onCreate serves the image
 * items, takes activity results first and uploads everything on submit. The calls run in this
 * order: onCreate, then onCreateMyView sets the container, then onViewCreated starts the load, and
 * the response builds the form.
 */
package com.ralderia.merchant.android.qualificationManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.StoreForm;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.Arrays;

import unnamed.ApiConfig;
import unnamed.ActivityResultListener;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.StringUtil;
import unnamed.TextInputItem2;
import unnamed.ViewClickCallback;

public class QualificationManageIDFragment extends BaseFragment implements ViewClickCallback,SelectUploadImageUtil.UploadListener,ActivityResultListener {
   /**
    * Set in onCreateMyView, before onViewCreated starts the load, so it already exists when the
    * response builds the form into it.
    */
   ViewGroup contentContainer;
    /**
     * Stays -1 when neither saved state nor arguments carry "store_id".
     */
    protected long storeId = -1;

    /**
     * Uses the same "store_id" key that onCreate reads back.
     */
    public static Bundle buildArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("上传图片");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;
        return toolBarInfo;

    }
    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View view) {
        // Menu id 10248 runs submit, and the click still goes on to the base class in every case.
        if (menuId == 10248) {
            this.submit();
        }
        super.onToolBarMenuClick(menuId, tag, view);
    }

    /**
     * Null until a store response reaches buildForm, and each buildForm call replaces it with a
     * new container.
     */
    ModelListContainer formLayout = null;

    private void submit() {
        // Stops silently when the form is not valid. Otherwise it shows progress and lets
        // imageUploadUtil upload, and onFailure below hides that progress again.
        if (!formLayout.isValid(getActivity())) {
            return;
        }
        showProgressView(false, false);
        imageUploadUtil.uploadAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked first, and the arguments are used only when there is none.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }
        if (args != null) {
            storeId = args.getLong("store_id", -1);
        }
        Activity ctx = getActivity();
        // Created here so that it exists before bindForm hands it to the form items and before
        // onActivityResult asks it about results.
        imageUploadUtil = new SelectUploadImageUtil(ctx, this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview,container,false);
        contentContainer = (ViewGroup) view.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(Color.WHITE);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because the response builds the form into
        // contentContainer.
        loadStoreInfo();
    }
    private void loadStoreInfo()
    {
        if (!isStateOk()) {
            return;
        }

        // Tagged with this fragment and given the cache key "mine", but NO_CACHE means every load
        // goes to the network.
        GetRequest req = (GetRequest) (OkGo.get(ApiConfig.BASE_URL + "/store/mine").tag(this));
        req = (GetRequest) req.cacheKey("mine");
        req.cacheMode(CacheMode.NO_CACHE);
        req.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Every callback returns early when isStateOk fails, so a late response touches no
                // views.
                if (!isStateOk() || response == null) {
                    return;
                }
                showStoreInfo(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int httpStatusCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(httpStatusCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Hides the progress shown in onStart, on success and on error alike.
                hiddenProgressView(true);
                super.onFinish();
            }


        });
    }
    private void showStoreInfo(StoreResult data) {
        if (data == null) {
            return;
        }
        StoreResult.StoreData storeInfo = data.getStoreData();
        StoreResult.StoreAudit storeAuditInfo = data.getStoreAudit();
        // a pending audit takes precedence over the stored data
        if (storeAuditInfo != null) {
            String s = storeAuditInfo.getParams();
            // Empty audit params end here without falling back to storeInfo, so no form is built.
            // The same happens when the parsed form has no ID card.
            if (StringUtil.isEmpty(s)) {
                return;
            }
            StoreForm formData = JSON.parseObject(s, StoreForm.class);
            if (formData != null && formData.getIdCard() != null) {
                StoreForm.IDCard idCardInfo = formData.getIdCard();
                buildForm(idCardInfo.getRealName(), idCardInfo.getIdNum(), idCardInfo.getIdCardFront(), idCardInfo.getIdCardReverse());
            }
        } else if (storeInfo != null) {
            buildForm(storeInfo.getRealName(), storeInfo.getIdNum(), storeInfo.getIdCardFront(), storeInfo.getIdCardReverse());
        }
    }

    private void bindForm(ViewGroup layout) {
        // Does nothing until buildForm has created formLayout.
        if (formLayout == null) {
            return;
        }
        // Item requests to start an activity come back through startActivityForItem on this
        // fragment, and image items get the shared upload util.
        FormItem.BindContext binder = new FormItem.BindContext();
        binder.setCallback(this);
        binder.setUploadImageUtil(imageUploadUtil);
        formLayout.createAndBindView(getResources(), LayoutInflater.from(getActivity()), layout, binder);
    }
    SelectUploadImageUtil imageUploadUtil;
    /**
     * Set by startActivityForItem and never cleared, so a later RESULT_OK result still goes to the
     * last item that started an activity.
     */
    FormItem pendingItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The upload util sees each result first, and a result it consumes returns here without
        // reaching super. Other results reach pendingItem only when they carry RESULT_OK.
        if (imageUploadUtil.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && pendingItem != null) {
            pendingItem.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem item, Intent intent, int requestCode) {
        pendingItem = item;
        startActivityForResult(intent, requestCode);
    }
    private void buildForm(String name,String IDcardNum,String frontPath,String backPath)
    {
        Activity ctx = getActivity();
        // 43 design px is the side padding for the text rows and the gap around the back image. 50 design px is
        // the side padding for both image rows.
        int paddingLR = DensityUtil3.dp2px(ctx, 43);
        int paddingLRBut = DensityUtil3.dp2px(ctx, 50);
        // Builds four items in this order: name and ID-number text inputs, then the front and back
        // ID images. The images show the given URLs and cannot be clicked, and the front image
        // sits 71 design px below the text rows.
        formLayout=new ModelListContainer(Arrays.asList(new FormItem[]{new TextInputItem2("","姓名",name,"请输入门店名称", "请输入门店名称").setPaddingLeftRight(paddingLR),new TextInputItem2("","身份证",IDcardNum,"请输入门店名称", "请输入门店名称").setPaddingLeftRight(paddingLR),new SingleImageItem("headPath", R.drawable.icon_sfzzm, "请选择身份证正面").setImageUrl(frontPath).setClickable(false).setPaddingLeft(paddingLRBut).setPaddingRight(paddingLRBut).setMarginTop(DensityUtil3.dp2px(ctx, 71)),new SingleImageItem("backPath", R.drawable.icon_sfzfm, "请选择身份证反面").setImageUrl(backPath).setClickable(false).setPaddingLeft(paddingLRBut).setPaddingRight(paddingLRBut).setMarginTop(paddingLR).setMarginBottom(paddingLR)}));

        bindForm(contentContainer);
    }
    @Override
    public void onUploadSuccess() {

    }
    @Override
    public void onFailure() {
        // The upload failed, so this hides the progress that submit showed.
        hiddenProgressView(false);
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onEmpty() {

    }
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }
}
