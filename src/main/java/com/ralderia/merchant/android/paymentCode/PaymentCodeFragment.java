/*
 * Shows a store's payment QR code, or a card inviting the merchant to open the service when the
 * server reports it off. onCreate takes storeId and photoUrl from the saved state or the
 * arguments. onViewCreated and every RefreshEvent call loadRateState, whose GET reply goes to
 * applyRateResult. A true state leads to loadPhotoBitmap, which fetches the store photo off the
 * main thread and hands it to buildQrCode; that method renders the code on a worker thread, keeps
 * it in qrBitmap and posts the layout onto contentLayout. A false state builds showNotEnabledView
 * instead. onToolBarMenuClick handles the open-service button and the two download icons that save
 * qrBitmap.
 */
package com.ralderia.merchant.android.paymentCode;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.BitmapSaveUtil;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import com.bumptech.glide.Glide;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.ModelListContainer;
import unnamed.QrCodeUtil;
import unnamed.RefreshEvent;
import unnamed.ShareHelper;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.VerticalGravityModel;
import unnamed.WeightedVerticalModel;

/**
 * 收款码
 */
public class PaymentCodeFragment extends BaseFragment implements ToolBarMenuListener {
    /**
     * Store whose id goes into the QR payload and the saved file names; it is -1 when neither the
     * saved state nor the arguments carry store_id.
     */
    private long storeId;
    private String photoUrl;

    /**
     * The keys written here are the ones onCreate reads, so pass the result as the fragment's
     * arguments.
     */
    public static Bundle buildArguments(long storeId, String photoUrl) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        args.putString("photo_url", photoUrl);
        return args;
    }

    /**
     * Title bar with a title and a back arrow; isTitleCenter centres the title.
     */
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo(
                "收款码"
        );
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state without the keys falls back to the arguments.
        if(savedInstanceState == null || !savedInstanceState.containsKey("store_id")){
            // Reassigning the parameter lets one block read either source. A saved state that
            // lacks store_id is ignored entirely, even if it holds photo_url.
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null){
            // Defaults are storeId -1 and photoUrl empty. An empty photoUrl makes loadPhotoBitmap
            // skip the download and use the default logo.
            storeId = savedInstanceState.getLong("store_id", -1);
            photoUrl = savedInstanceState.getString("photo_url", "");
        }
    }

    /**
     * Enables the progress view that the request callbacks show and hide.
     */
    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * contentLayout is assigned here. Both screen builders and the posted block in buildQrCode
     * depend on this having run.
     */
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.common_pendingpayment_bg));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRateState();
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    /**
     * Opts into event delivery, which onMessageEvent relies on.
     */
    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    private void loadRateState() {
        // NO_CACHE sends each call to the network. The tag ties the request to this fragment for
        // OkGo's tag-based handling. The request is built before the state check, so an early
        // return drops it unsent.
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo
                .get(ApiConfig.BASE_URL + "/store/selectOfflineReturnRateState")
                .tag(this)).cacheKey("selectOfflineReturnRateState"))
                .cacheMode(CacheMode.NO_CACHE);
        // If the fragment fails isStateOk at call time, nothing is sent and no progress view
        // appears.
        if (!isStateOk()) {
            return;
        }
        // Each callback returns early unless isStateOk holds, so a late reply changes nothing once
        // the fragment fails that check.
        request.execute(new JsonCallback<CommonResponse<PaymentCodeResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PaymentCodeResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view is shown before the request goes out and stays until onFinish
                // hides it.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PaymentCodeResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // body.data may be null; applyRateResult handles that case by hiding the progress
                // view.
                CommonResponse<PaymentCodeResult> body = response.body();
                PaymentCodeResult paymentCodeResult = body.data;
                applyRateResult(paymentCodeResult);
            }

            @Override
            public void onError(Response<CommonResponse<PaymentCodeResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int status, String tip) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(status, tip);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Progress is hidden for every finished request that passes the state check,
                // whether it succeeded or failed.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    /**
     * Chooses the screen. Null data keeps the current content and only hides progress, a true
     * state starts the QR path, and a false state draws the not-enabled card.
     */
    private void applyRateResult(PaymentCodeResult paymentCodeResult) {
        if(paymentCodeResult == null){
            hiddenProgressView(false);
            return;
        }
        if(paymentCodeResult.isState()){
            loadPhotoBitmap();
        } else {
            showNotEnabledView();
        }
    }

    private void loadPhotoBitmap() {
        // No photo URL means no download: the QR code is built at once with the default logo.
        if(StringUtil.isEmpty(photoUrl)){
            buildQrCode(null);
            return;
        }
        // Glide's get() blocks until the image is ready, so it must run off the main thread.
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // on the serial default executor.
        new AsyncTask<String, Void, Bitmap>() {
            protected void onPreExecute() {
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                return decodeQrImage(params);
            }

            protected void onPostExecute(Bitmap bitmap) {
                onBitmapLoaded(bitmap);
            }

            // Loads the photo center-cropped to a 100 by 100 bitmap. Any failure is printed and
            // returns null, which buildQrCode turns into the default logo.
            protected Bitmap decodeQrImage(String... params) {
                try {
                    return Glide.with(PaymentCodeFragment.this)
                            .load(photoUrl).asBitmap().centerCrop().into(100, 100).get();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Runs on the main thread after the download. It is skipped when the fragment no
            // longer passes isStateOk, so no QR work starts.
            protected void onBitmapLoaded(Bitmap bitmap) {
                if (!isStateOk()) {
                    return;
                }
                buildQrCode(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void buildQrCode(final Bitmap photoBitmap) {
        // The QR payload is JSON built from this one-entry map. For example, storeId 42 gives key
        // ralderia_merchant_storeId with value 42.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ralderia_merchant_storeId", storeId);
        final String json = JsonUtil.toJson(map);
        // The QR bitmap is square: the same scaled size is passed as both width and height.
        final int realWidth = 654;
        final int size = DensityUtil3.getRealSize(getActivity(), realWidth);
        // The fallback logo is decoded here, on the calling thread, before the worker starts.
        final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_logo);

        // QR encoding and border drawing run on a plain worker thread; only the view work is
        // posted back to the main thread.
        new Thread() {
            public void run() {
                Bitmap logoBitmap;
                if(photoBitmap != null) {
                    // The border is painted into photoBitmap's own pixels, so the downloaded photo
                    // itself is changed, and Canvas requires it to be mutable.
                    Canvas canvas = new Canvas(photoBitmap);
                    Rect clipRect = canvas.getClipBounds();
                    // Clip bounds end one past the last pixel. For the 100 by 100 photo they go
                    // from (0,0,100,100) to (0,0,99,99), so the 10-pixel stroke is centred on the
                    // outermost row and column and about 5 pixels of it fall inside the image.
                    clipRect.bottom -= 1;
                    clipRect.right -= 1;

                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(10);
                    canvas.drawRect(clipRect, paint);
                }

                logoBitmap = photoBitmap == null ? defaultBitmap : photoBitmap;
                final Bitmap bitmap = QrCodeUtil
                        .createQrCode(json, size, size, logoBitmap);
                // Stored before the null check, so a failed encode leaves qrBitmap null; the
                // download handlers save whatever is stored here.
                qrBitmap = bitmap;
                if (bitmap != null) {
                    // post hands the view building to the main thread, since this worker must not
                    // touch views.
                    contentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStateOk()) {
                                return;
                            }
                            // The activity and resources are fetched only after the state check,
                            // inside the posted block.
                            Activity activity = getActivity();
                            Resources resources = getResources();
                            // Sizes are scaled through DensityUtil3 when the block runs: 43 for
                            // the row margins, 57 for the card margins and 512 for the QR image
                            // side.
                            int padding1 = DensityUtil3.getRealSize(activity, 43);
                            int padding2 = DensityUtil3.getRealSize(activity, 57);
                            int qrSize = DensityUtil3.getRealSize(activity, 512);
                            // Clearing first keeps a refresh from stacking a second copy of the
                            // screen below the first.
                            if (contentLayout != null && contentLayout.getChildCount() > 0) {
                                contentLayout.removeAllViews();
                            }
                            // Two rounded cards. The first holds the QR image and its caption. The
                            // second holds two rows, each a text column beside a download icon
                            // tagged 10249 or 10250, the ids that onToolBarMenuClick switches on.
                            ModelListContainer fieldGroup = new ModelListContainer(Arrays.asList(new FormItem[]{
                                    new VerticalGravityModel(
                                            Arrays.asList(new FormItem[]
                                                    {
                                                            //图像
                                                            new ImageViewModel()
                                                                    .setBitmap(bitmap)
                                                                    .setHeight(qrSize)
                                                                    .setWidth(qrSize)
                                                                    .setMarginTop(DensityUtil3.getRealSize(activity, 313)),
                                                            //文本
                                                            new ToolBarTextItem("使用优免扫码支付")
                                                                    .setTextColor(R.color.color_tv_title)
                                                                    .setTextSize(18)
                                                                    .setBold(true)
                                                                    .setBackgroundRes(R.color.transparent)
                                                                    .setWrapContent(true)
                                                                    .setMarginTop(DensityUtil3.getRealSize(activity, 75))
                                                                    .setMarginBottom(DensityUtil3.getRealSize(activity, 391))
                                                    }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                            .setGravity(Gravity.CENTER)
                                            .setBackgroundRes(R.drawable.bg_common_round_rect_white_corner_10)
                                            .setMarginLeftRight(padding2)
                                            .setMarginTopBottom(padding2),

                                    //下方布局
                                    new VerticalGravityModel(
                                            Arrays.asList(new FormItem[]
                                                    {
                                                            new HorizontalGroupItem(Arrays.asList(new FormItem[]
                                                                    {
                                                                            //下载主扫台卡
                                                                            new WeightedVerticalModel(Arrays.asList(new ToolBarTextItem[]
                                                                                    {
                                                                                            new ToolBarTextItem("下载主扫台卡")
                                                                                                    .setTextColor(R.color.color_tv_title)
                                                                                                    .setTextSize(14)
                                                                                                    .setBold(true)
                                                                                                    .setBackgroundRes(R.color.transparent)
                                                                                                    .setWrapContent(true),
                                                                                            new ToolBarTextItem("粘贴在台卡上，收款使用")
                                                                                                    .setTextColor(R.color.color_tv_hint)
                                                                                                    .setTextSize(12)
                                                                                                    .setBackgroundRes(R.color.transparent)
                                                                                                    .setWrapContent(true)
                                                                                    }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                                                            )
                                                                                    .setWeight(1)
                                                                                    .setGravity(Gravity.LEFT)
                                                                                    .setBackgroundRes(R.color.transparent),
                                                                            new ImageViewModel(R.drawable.com_icon_download_biack)
                                                                                    .setTagId(10249)
                                                                            }))
                                                                    .setMargin(padding1),
                                                            new HorizontalGroupItem(Arrays.asList(new FormItem[]
                                                                    {
                                                                            //下载主扫贴纸
                                                                            new WeightedVerticalModel(Arrays.asList(new ToolBarTextItem[]
                                                                                    {
                                                                                            new ToolBarTextItem("下载主扫贴纸")
                                                                                                    .setTextColor(R.color.color_tv_title)
                                                                                                    .setTextSize(14)
                                                                                                    .setBold(true)
                                                                                                    .setBackgroundRes(R.color.transparent)
                                                                                                    .setWrapContent(true),
                                                                                            new ToolBarTextItem("粘贴在店面，收款使用")
                                                                                                    .setTextColor(R.color.color_tv_hint)
                                                                                                    .setTextSize(12)
                                                                                                    .setBackgroundRes(R.color.transparent)
                                                                                                    .setWrapContent(true)
                                                                                    }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                                                            )
                                                                                    .setWeight(1)
                                                                                    .setGravity(Gravity.LEFT)
                                                                                    .setBackgroundRes(R.color.transparent),
                                                                            new ImageViewModel(R.drawable.com_icon_download_biack)
                                                                                    .setTagId(10250)
                                                                    }))
                                                                    .setMargin(padding1)
                                                    }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                            .setBackgroundRes(R.drawable.bg_common_round_rect_white_corner_10)
                                            .setMarginLeftRight(padding2)
                                            .setMarginBottom(padding2)
                            }));
                            // This fragment is registered as the click listener, so clicks on the
                            // bound items arrive in onToolBarMenuClick.
                            FormItem.BindContext bindContext = new FormItem.BindContext();
                            bindContext.setMenuClickListener(PaymentCodeFragment.this);
                            fieldGroup.createAndBindView(resources,
                                    LayoutInflater.from(activity),
                                    contentLayout,
                                    bindContext);
                        }
                    });
                } else {
                    // Reached on the worker thread when encoding returned null; the layout is left
                    // as it was.
                    ToastUtil.show(getActivity(), "二维码获取失败", Toast.LENGTH_LONG);
                }
            }
        }.start();
    }

    /**
     * Called from applyRateResult on the main thread. It replaces any current content with a
     * single card whose button carries MENU_ID.
     */
    public void showNotEnabledView(){
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        Activity activity = getActivity();
        Resources resources = getResources();
        // 43 scales to the card margins and 228 to the icon side, which is reused as the icon's
        // top margin.
        int padding1 = DensityUtil3.getRealSize(activity, 43);
        int icSize = DensityUtil3.getRealSize(activity, 228);
        ModelListContainer fieldGroup = new ModelListContainer(Arrays.asList(new FormItem[]{
                new VerticalGravityModel(
                        Arrays.asList(new FormItem[]
                                {
                                        //图像
                                        new ImageViewModel(R.drawable.icon_skm)
                                                .setHeight(icSize)
                                                .setWidth(icSize)
                                                .setMarginTop(icSize),
                                        //文本1
                                        new ToolBarTextItem("你未开启二维码收款服务，开启后")
                                                .setTextColor(R.color.color_tv_title)
                                                .setTextSize(14)
                                                .setBackgroundRes(R.color.transparent)
                                                .setWrapContent(true)
                                                .setMarginTop(DensityUtil3.getRealSize(activity, 75)),
                                        //文本2
                                        new ToolBarTextItem("消费者快速付款，开启时，设置优豆返还比例")
                                                .setTextColor(R.color.color_tv_title)
                                                .setTextSize(14)
                                                .setBackgroundRes(R.color.transparent)
                                                .setWrapContent(true),
                                        //文本3
                                        new ToolBarTextItem("红包返还比例")
                                                .setTextColor(R.color.color_tv_title)
                                                .setTextSize(14)
                                                .setBackgroundRes(R.color.transparent)
                                                .setWrapContent(true),
                                        //开通按钮
                                        new ToolBarTextItem("开通服务")
                                                .setTextColor(R.color.white)
                                                .setTextSize(14)
                                                .setBold(true)
                                                .setGravity(Gravity.CENTER)
                                                .setBackgroundRes(R.drawable.bg_common_round_blue_corner_5)
                                                .setMenuId(MENU_ID)//菜单项事件
                                                .setWrapContent(true)
                                                .setPaddingLeftRight(DensityUtil3.getRealSize(activity, 124))
                                                .setPaddingTopBottom(DensityUtil3.getRealSize(activity, 36))
                                                .setMarginTop(DensityUtil3.getRealSize(activity, 78))
                                                .setMarginBottom(DensityUtil3.getRealSize(activity, 469))
                                }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                        .setGravity(Gravity.CENTER)
                        .setBackgroundRes(R.drawable.bg_common_round_rect_white_corner_10)
                        .setMarginLeftRight(padding1)
                        .setMarginTopBottom(padding1)
        }));
        // With this fragment as listener, tapping the button reaches onToolBarMenuClick under
        // MENU_ID, which opens the share panel.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setMenuClickListener(this);
        fieldGroup.createAndBindView(resources,
                LayoutInflater.from(activity),
                contentLayout,
                bindContext);
    }

    /**
     * Menu id of the open-service button. It differs from the download tags 10249 and 10250, so
     * the switch can tell them apart.
     */
    private static final int MENU_ID = 100248;

    @Override
    public void onToolBarMenuClick(int menuId, View menuView) {
        // Dispatches on the id set on the tapped item; any other id matches no case and does
        // nothing.
        switch (menuId) {
            case MENU_ID:{
                // init receives this fragment, its root view and its activity ahead of show.
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.init(this, getView(), getActivity());
                shareHelper.show();
                break;
            }
            case 10249:{
                // One file name per store and per variant; for example, storeId 42 gives
                // "ralderiaMerchantPaymentCode142.png". Both variants save the same qrBitmap and
                // differ only in name.
                String bitmapName = "youmianMerchantPaymentCode1" + storeId + ".png";
                // An empty result from saveBitmap selects the failure toast; anything else selects
                // the success toast.
                String result = BitmapSaveUtil.saveBitmap(qrBitmap, bitmapName);
                ToastUtil.show(getActivity(), StringUtil.isEmpty(result) ? "下载主扫台卡失败" : "下载主扫台卡成功", Toast.LENGTH_LONG);
                break;
            }
            case 10250:{
                // Same as the card download but with a 2 after the prefix: storeId 42 gives a name
                // ending in 242.png.
                String bitmapName = "youmianMerchantPaymentCode2" + storeId + ".png";
                String result = BitmapSaveUtil.saveBitmap(qrBitmap, bitmapName);
                ToastUtil.show(getActivity(), StringUtil.isEmpty(result) ? "下载主扫贴纸失败" : "下载主扫贴纸成功", Toast.LENGTH_LONG);
                break;
            }
        }
    }

    /**
     * Delivered on the main thread. Any RefreshEvent repeats the whole chain from the rate-state
     * request and rebuilds the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent updateEvent) {
        loadRateState();
    }

    /**
     * Root of the scroll content. It is set in onCreateMyView, then cleared and refilled by both
     * screen builders.
     */
    LinearLayout contentLayout;
    /**
     * Last rendered QR code. It is written by the worker thread in buildQrCode, stays null until
     * one is assigned, and is read by the download handlers.
     */
    Bitmap qrBitmap;

}
