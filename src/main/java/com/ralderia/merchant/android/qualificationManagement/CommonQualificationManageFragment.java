/*
 * Base screen that shows one store qualification image, read-only. The store id comes from the
 * arguments or, after recreation, from the saved state. Once the view exists, an id of zero or
 * less closes the screen; otherwise the current merchant's store is fetched from /store/mine. The
 * result goes to the subclass's bindStoreResult, which sets imageUrl and calls addContentViews to
 * put the image into the scroll container. Subclasses set title in their constructor, before
 * createToolBarInfo reads it.
 */
package com.ralderia.merchant.android.qualificationManagement;

import android.app.Activity;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.Arrays;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.ToastUtil;

public abstract class CommonQualificationManageFragment extends BaseFragment implements SelectUploadImageUtil.UploadListener {

    /**
     * The main_content view inside the inflated scroll view; addContentViews adds the image item
     * here.
     */
    ViewGroup container;
    /**
     * Created in onCreateMyView with this fragment as its upload listener, and handed to the bound
     * items through the bind context.
     */
    SelectUploadImageUtil uploader;
    ModelListContainer contentList;

    //子类赋值即可
    protected String title;
    /**
     * Set by bindStoreResult before addContentViews. It stays null if the subclass finds no URL.
     */
    protected String imageUrl;

    /**
     * -1 means no id was supplied; onViewCreated treats any value of zero or less as missing.
     */
    protected long storeId = -1;

    /**
     * Builds the arguments that onCreate reads; a fragment started without them keeps storeId at
     * -1.
     */
    public static Bundle createArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved state is read instead of the arguments; onSaveInstanceState
        // writes "store_id" into it.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if(args != null) {
            storeId = args.getLong("store_id",-1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("store_id", storeId);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }



    @Override
    public ToolBarInfo createToolBarInfo() {
        // Reads title, so subclasses must assign it before the toolbar is created, which they do
        // in their constructors.
        ToolBarInfo info = new ToolBarInfo(title);
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview,container,false);
        this.container = (ViewGroup) root.findViewById(R.id.main_content);
        this.container.setBackgroundColor(Color.WHITE);

        // Needs getActivity(), so it is created here with the view rather than in field
        // initialisers.
        uploader = new SelectUploadImageUtil(getActivity(),this);

        return root;
    }


    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Builds a one-item list: a SingleImageItem with empty texts and the goods_default_rect
     * drawable, showing imageUrl, not editable, with a 43 dp margin.
     */
    protected void addContentViews() {
        Activity activity = getActivity();
        int leftRightMargin = DensityUtil3.dip2px(activity, 43);
        contentList = new ModelListContainer(Arrays.asList(
                new SingleImageItem("",
                        R.drawable.goods_default_rect,
                        "")
                        .setImageUrl(imageUrl)
                        .setEditable(false).setMargin(leftRightMargin)));
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setSelectUploadImageUtil(uploader);
        // Creates the item views and adds them to container, so onCreateMyView must have run
        // before this is called.
        contentList.createAndBindView(getResources(),LayoutInflater.from(getActivity()),container,bindContext);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For example, a fragment opened without createArguments has storeId -1: the user sees a
        // toast and the screen closes after 100 ms without loading.
        if(storeId <= 0) {
            ToastUtil.show(getActivity(),"请重新打开此界面哦",1);
            delayFinish(100);
            return;
        }

        loadStoreInfo();
    }

    private void loadStoreInfo() {

        // The request carries no store id; storeId only decides whether the load happens.
        if (!isStateOk()) return;
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {


            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }



            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {

                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                CommonResponse<StoreResult> commonResponse = response.body();
                // The body's data is passed as is; both subclasses return early when it is null.
                bindStoreResult(commonResponse.data);
            }

            // Errors are passed to super, so the base callback's error handling runs.
            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code , String message) {
                if (!isStateOk()) return;
                super.onFailure(code, message);
            }


            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Implementations pick the image URL from the result, store it in imageUrl and then call
     * addContentViews.
     */
    protected abstract void bindStoreResult(StoreResult result);

    /**
     * The upload listener callbacks are empty; the image item is built with editing turned off.
     */
    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onEmpty() {

    }
}
