/*
 * Loads the merchant's own store from "/store/mine" and lays it out as a form of image, text,
 * location and ID-card items inside topContainer. When the view with id btn is clicked and the
 * form validates, the form's values are posted as JSON to "/store/". The order matters:
 * onCreateMyView sets topContainer, onViewCreated then starts loadStoreInfo, and only a successful
 * response reaches bindStore and bindStoreForm. Form items that launch activities call
 * startActivityForItem, which stores the item in resultHandler so that onActivityResult can hand
 * an OK result back to it.
 */
package com.ralderia.merchant.android.storeInformation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.StoreResult;
import com.ralderia.merchant.android.qualificationManagement.QualificationManageIDFragment;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityResultListener;
import unnamed.DateUtil2;
import unnamed.FormItem;
import unnamed.IdCardItem;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.ModelListContainer;
import unnamed.PhoneUtil;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ShopLocationItem;
import unnamed.StoreImageItem;
import unnamed.TextInputItem2;

public class StoreInformationDetailFragment extends ModelFragment implements ActivityResultListener {
    /**
     * Read from "store_id" in onCreate; stays -1 when neither saved state nor arguments carry the
     * key.
     */
    private long storeId=-1;
    /**
     * Puts the id under "store_id", the same key onCreate reads back.
     */
    public static Bundle createArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id",storeId);
        return args;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo=new BaseFragment.ToolBarInfo("门店信息");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        // The id 122323 must match the check in onToolBarMenuClick, which dials Constants.PHONE.
        toolBarInfo.addActionWithTextAndIcon(122323,"客服",R.color.color_bule);
        return toolBarInfo;
    }
    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        if(id==122323){//客服
            PhoneUtil.dialPhone(getActivity(), Constants.PHONE);
        }
        super.onToolBarMenuClick(id, tag, view);
    }
    @Override
    public boolean isSupportProgress() {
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments whenever it is non-null, so the arguments are not
        // consulted after a recreation.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    /**
     * Set in onCreateMyView and used by bindStoreForm as the parent of the form's views, so it
     * must exist before a load response arrives.
     */
    ViewGroup topContainer;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_store_information, container, false);
        ViewGroup mainContentView= (ViewGroup) contentView.findViewById(R.id.main_content);
        mainContentView.setBackgroundColor(0xffffffff);
        // 43 is scaled by DensityUtil3 and used only as the left and right margin of the scroll
        // view container.
        int padding = DensityUtil3.scaleSize(getActivity(), 43);
        RelativeLayout.LayoutParams vmp= (RelativeLayout.LayoutParams) mainContentView.findViewById(R.id.scrollview_container).getLayoutParams();
        vmp.setMargins(padding, 0, padding, 0);
        topContainer = (ViewGroup) mainContentView.findViewById(R.id.main_content_top);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts here rather than in onCreate so that topContainer is already set when
        // the response is bound.
        loadStoreInfo();
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    private void loadStoreInfo() {
        // Skips the request when the fragment is not in a usable state. Each callback repeats the
        // check because a response can arrive after that state has changed.
        if(!isStateOk()){
            return;
        }
        final String url=ApiConfig.BASE_URL + "/store/mine";
        GetRequest<CommonResponse<StoreResult>> request=OkGo.<CommonResponse<StoreResult>>get(url).tag(this);
        // With NO_CACHE every load goes to the network, and the "mine" key is never used to serve
        // a stale copy.
        request.cacheKey("mine").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which runs after
                // success and after error alike.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if(!isStateOk()){
                    return;
                }
                if(response==null){
                    return;
                }
                // The body's data goes to bindStore, which does the null checks on the result and
                // its parts.
                bindStore(response.body().data);
            }
            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(!isStateOk()){
                    return;
                }
                super.onFailure(errorCode, msg);
            }
            @Override
            public void onFinish() {
                if(!isStateOk()){
                    return;
                }
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    private void bindStore(StoreResult storeResult) {
        // With no result, store or store data, nothing is bound and topContainer keeps whatever it
        // already had.
        if (storeResult==null){
            return;
        }
        final StoreResult.Store store=storeResult.getStore();
        final StoreResult.StoreData storeData=storeResult.getStoreData();
        if (store==null||storeData==null){
            return;
        }
        bindStoreForm(store,storeData);

    }

    private void bindStoreForm(StoreResult.Store store, StoreResult.StoreData storeData) {
        Activity activity=getActivity();
        Resources resources=getResources();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The list order is the on-screen order, and obtainParamMap later reads the submit
        // parameters from these same items. Business hours are joined into one string, for example
        // "09:00" and "22:00" become "09:00--22:00". The two dates are passed through
        // DateUtil2.normalizeTime with the "yyyy年MM月dd日" pattern. The ID-card item opens
        // QualificationManageIDFragment for store.getId(), taken from the response rather than
        // from storeId.
        form = new ModelListContainer(Arrays.asList(
                new StoreImageItem("门店店招",store.getStorePhoto()),
                new StoreImageItem("门店背景",store.getStoreBackground()),
                new TextInputItem2("storeName","门店名称", store.getStoreName(), "请输入门店名称", "请输入门店名称"),
                new TextInputItem2("tel","门店电话", store.getTel(), "请输入您的门店电话", "请输入您的门店电话"),
                new TextInputItem2("","经营类型", store.getTypeName(), "请选择您的门店经营类型", "请选择您的门店经营类型"),
                new TextInputItem2("","营业时间", store.getBusinessStart()+"--"+store.getBusinessEnd(), "", "请选择营业时间"),
                new TextInputItem2("","装修时间", DateUtil2.normalizeTime(store.getDecorationTime(), "yyyy年MM月dd日"), "", "请选择装修时间"),
                new TextInputItem2("","开业时间", DateUtil2.normalizeTime(store.getOpeningTime(),"yyyy年MM月dd日"), "", "开业时间"),
                new ShopLocationItem("", "门店地址", store.getStoreAddress(),
                        "请选择您门店地址", "请选择您门店地址").setLocation(store.getLat(),store.getLng(),store.getStoreAddress()),
                new TextInputItem2("managerName","经营人",storeData.getManagerName(), "请输入经营者姓名", "请输入经营者姓名"),
                new TextInputItem2("managerMobile","经营者手机",storeData.getManagerMobile(), "请输入经营者手机号", "请输入经营者手机号"),
                new TextInputItem2("managerEmail","经营者邮箱",storeData.getManagerEmail(), "请输入经营者邮箱", "请输入经营者邮箱"),
                new IdCardItem("", "身份证照", storeData.getIdNum(),
                        "必填，请上传2张正反身份证证件图", "请上传身份证照")
                        .setTarget(QualificationManageIDFragment.class,
                                QualificationManageIDFragment.buildArguments(store.getId()))

        ));
        // This fragment receives both the form's clicks (onClick) and its requests to start
        // activities (startActivityForItem).
        FormItem.BindContext context = new FormItem.BindContext();
        context.setOwner(this);
        context.setActivityResultListener(this);
        context.setClickListener(this);
        form.createAndBindView(resources, layoutInflater, topContainer, context);

    }

    @Override
    public void onClick(View v) {
        // Only the btn view triggers a submit. A click that arrives before a load has created form
        // is ignored, and every click still reaches super.
        if(v.getId()==R.id.btn){
            if(form==null){
                return;
            }
            // A request is sent only when isValid returns true.
            if (form.isValid(getActivity())) {
                submitStore();
            }
        }
        super.onClick(v);
    }

    private void submitStore() {
        if(!isStateOk()){
            return;
        }
        final String url = ApiConfig.BASE_URL + "/store/";
        PostRequest<CommonResponse<Void>> postRequest=OkGo.<CommonResponse<Void>>post(url).tag(this);
        postRequest.cacheKey("store").cacheMode(CacheMode.NO_CACHE);
        // obtainParamMap fills this map from the form items, and the map is then serialized with
        // JsonUtil into the request body.
        HashMap<String, Object> params = new HashMap<>(50);
        form.obtainParamMap(params);
        String jsonString = JsonUtil.toJson(params);
        // upJson sends the string as the raw JSON body of the POST.
        postRequest.upJson(jsonString);
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Success only shows a toast; the form is not reloaded from the server.
                showToast("成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // The load path passes false here and the submit path passes true.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    /**
     * Holds the item that started the most recent activity. Only one is tracked, so a second
     * startActivityForItem before a result arrives replaces the first.
     */
    FormItem resultHandler;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded to the item; cancelled results are dropped, and
        // super sees every result.
        if (resultCode == Activity.RESULT_OK && resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem item, Intent intent, int rc) {
        // The item is stored before the activity starts so that onActivityResult can route the
        // result back to it.
        this.resultHandler = item;
        startActivityForResult(intent, rc);

    }
}
