/*
 * Builds a store's promotional QR code poster and lets the user share it or save it. Once the view
 * exists, the current store is fetched from the server. The store photo, if any, is loaded off the
 * main thread, and a QR code that encodes a small JSON payload is drawn with that photo, or a
 * bundled logo, in its centre. The poster views are then bound on the main thread, and the QR
 * bitmap is written to a file whose path the share actions depend on. Clicks on the bound items
 * arrive in onToolBarMenuClick, which calls the social share helper or saves to the gallery, and
 * share results return through the SocialShareCallback methods.
 */
package com.ralderia.merchant.android.spreadManage.code;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.StoreResult;
import com.ralderia.merchant.android.utils.SocialUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;
import unnamed.ImageViewModel;
import unnamed.BitmapSaveUtil;
import unnamed.JsonUtil;
import unnamed.SocialLoginHelper;
import unnamed.SocialShareCallback;
import unnamed.QQShareEntity;
import unnamed.ShareEntity;
import unnamed.WBShareEntity;
import unnamed.WXShareEntity;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ToolBarMenuListener;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.QrCodeUtil;
import unnamed.StringUtil;
import unnamed.DateUtil3;
import unnamed.ToastUtil;
import com.bumptech.glide.Glide;

/**
 * Acts as both the share result receiver and the click listener for the items bound in
 * buildPoster, so the ids set on those items must match the cases handled in onToolBarMenuClick.
 */
public class SpreadCodeFragment extends BaseFragment implements SocialShareCallback, ToolBarMenuListener {

    /**
     * Set from the server response just before the poster is built and null until then; the saved
     * file name is built from its id.
     */
    StoreResult.Store store = null;
    LinearLayout contentLayout;
    /**
     * Holds the path returned when the QR bitmap is written to a file after the poster is bound.
     * It stays null until then, and every share case checks it.
     */
    private String savedImagePath;
    /**
     * Written on the poster worker thread and later read by saveImageToAlbum; it is assigned even
     * when QR generation returns null.
     */
    Bitmap qrBitmap;
    private SocialLoginHelper shareHelper;

    @Override
    public ToolBarInfo createToolBarInfo() {
        final ToolBarInfo toolBarInfo = new ToolBarInfo("推广码");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.com_icon_closed_white;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared social helper instance, so share calls and forwarded activity results go
        // through the same object.
        shareHelper = SocialUtil.INSTANCE.socialHelper;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_scrollview, container, false);
        // The poster models are bound into this layout later, and its post() is how the worker
        // thread hands the finished QR code back to the main thread.
        contentLayout = (LinearLayout) view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_tv_title));
        contentLayout.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, because the results are bound into contentLayout, which exists
        // only after onCreateMyView.
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        // NO_CACHE makes each visit fetch the current store instead of a cached copy under the
        // "mine" key; the request is tagged with this fragment.
        GetRequest<CommonResponse<StoreResult>> getRequest = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);
        // If the fragment state is not usable, the method returns before sending, so neither the
        // request nor the progress view is started.
        if (!isStateOk()) return;
        getRequest.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Each callback checks isStateOk first, because the response can arrive after the
                // fragment is no longer usable.
                if (!isStateOk()) return;
                if (response == null) return;
                final CommonResponse<StoreResult> commonResponse = response.body();
                final StoreResult storeResult = commonResponse.data;
                handleStoreResult(storeResult);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (!isStateOk()) return;
                super.onFailure(status, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // The progress view is hidden here whether the request succeeded or failed.
                hiddenProgressView(false, true);
                super.onFinish();
            }
        });
    }

    private void handleStoreResult(StoreResult result) {
        // A missing result or store stops the flow with a toast, and no poster is built.
        // savedImagePath therefore stays null and the share cases do nothing.
        if (result == null || result.getStore() == null) {
            ToastUtil.show(getActivity(), "获取二维码失败", Toast.LENGTH_LONG);
            return;
        }
        store = result.getStore();
        final String photoUrl = store.getStorePhoto();
        // Without a photo URL the network load is skipped and buildPoster is called with null,
        // which makes it use the bundled logo.
        if (StringUtil.isEmpty(photoUrl)) {
            buildPoster(store, null);
            return;
        }

        // Glide's get() blocks, so the photo is loaded on the thread pool executor, and
        // buildPoster runs back on the main thread in onPostExecute.
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Bitmap doInBackground(String... strings) {
                return loadStorePhoto(strings);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                onPhotoLoaded(bitmap);
            }

            protected Bitmap loadStorePhoto(String... strings) {
                try {
                    // Requests a 100 by 100 centre-cropped bitmap. Any failure returns null, which
                    // buildPoster treats like a missing photo and replaces with the logo.
                    return Glide.with(SpreadCodeFragment.this)
                            .load(photoUrl)
                            .asBitmap()
                            .centerCrop()
                            .into(100, 100)
                            .get();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }

            protected void onPhotoLoaded(Bitmap bitmap) {
                buildPoster(store, bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void buildPoster(final StoreResult.Store store, final Bitmap photo) {
        hiddenProgressView(true);
        if (!isStateOk()) return;
        // Converts 654 through DensityUtil3 to pixels. The same value sizes both the generated QR
        // bitmap and the image view that shows it.
        final int qrSize = DensityUtil3.toPx(getActivity(), 654);
        final Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.user_logo);
        // The QR content is the JSON of the current time in milliseconds, the store id and the
        // logged-in user id.
        final Map<String, Object> json = new HashMap<String, Object>();
        json.put("ralderia_merchant_createTime", DateUtil3.now().getTime());
        json.put("ralderia_merchant_storeId", store.getId());
        json.put("ralderia_merchant_userId", UserInfo.findUserId(getActivity()));
        final String qrContent = JsonUtil.toJson(json);
        // Framing the photo and generating the QR code run on a plain thread to keep that work off
        // the main thread. The result is handed back through contentLayout.post.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                if (photo != null) {
                    // white frame around the store photo placed in the QR code
                    final Canvas canvas = new Canvas(photo);
                    // For a 100 by 100 photo the clip bounds run from 0,0 to 100,100, and trimming
                    // right and bottom to 99 puts those edges on the last pixel column and row.
                    // Because the 10-pixel stroke is centred on the rectangle's edges, about 5
                    // pixels of white fall inside the image.
                    final Rect rect = canvas.getClipBounds();
                    rect.bottom -= 1;
                    rect.right -= 1;
                    final Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(10);
                    canvas.drawRect(rect, paint);
                }
                // The framed photo replaces the logo whenever one was loaded.
                final Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(qrContent, qrSize, qrSize,
                        photo == null ? logo : photo);
                qrBitmap = bitmap;
                if (bitmap != null) {
                    contentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the posted runnable can run after the fragment
                            // has been detached.
                            if (!isStateOk()) return;
                            final Activity activity = getActivity();
                            final Resources resources = getResources();
                            // Margin, gap and icon size are design units converted to pixels. The
                            // "share to" label later uses twice the gap to set itself apart from
                            // the hint above it.
                            final int margin = DensityUtil3.toPx(activity, 114);
                            int gap = DensityUtil3.toPx(activity, 57);
                            int iconSize = DensityUtil3.toPx(activity, 156);
                            // The rounded white card holds the store name, the QR image, a hint, a
                            // label and a row of share icons whose tag ids use the values 10001 to
                            // 10004 handled in onToolBarMenuClick. The save item below the card
                            // carries MENU_ID_SAVE_IMAGE, and the bind context routes clicks to
                            // this fragment.
                            new ModelListContainer(Arrays.<FormItem>asList(
                                    new WeightedVerticalModel(Arrays.<FormItem>asList(
                                            new ToolBarTextItem(store.getStoreName())
                                                    .setTextSize(14)
                                                    .setBackgroundRes(R.color.transparent)
                                                    .setTextColor(R.color.color_tv_title)
                                                    .setGravity(Gravity.CENTER)
                                                    .setMarginTop(gap),
                                            new ImageViewModel()
                                                    .setBitmap(bitmap)
                                                    .setWidth(qrSize)
                                                    .setHeight(qrSize)
                                                    .setMarginTop(gap),
                                            new ToolBarTextItem("扫码绑定店铺")
                                                    .setTextSize(12)
                                                    .setBackgroundRes(R.color.transparent)
                                                    .setTextColor(R.color.color_tv_hint)
                                                    .setGravity(Gravity.CENTER)
                                                    .setMarginTop(gap),
                                            new ToolBarTextItem("分享至")
                                                    .setTextSize(14)
                                                    .setBackgroundRes(R.color.transparent)
                                                    .setTextColor(R.color.color_tv_title)
                                                    .setGravity(Gravity.CENTER)
                                                    .setMarginTop(gap * 2),
                                            new HorizontalGroupItem(Arrays.<FormItem>asList(
                                                    new ImageViewModel(R.drawable.com_icon_share_qq)
                                                            .setHeight(iconSize)
                                                            .setWidth(iconSize)
                                                            .setTagId(10001),
                                                    new ImageViewModel(R.drawable.com_icon_share_wechat)
                                                            .setHeight(iconSize)
                                                            .setWidth(iconSize)
                                                            .setTagId(10002)
                                                            .setMarginLeft(gap),
                                                    new ImageViewModel(R.drawable.com_icon_share_pyq)
                                                            .setHeight(iconSize)
                                                            .setWidth(iconSize)
                                                            .setTagId(10002)
                                                            .setTagId(10003)
                                                            .setMarginLeft(gap),
                                                    new ImageViewModel(R.drawable.com_icon_share_weibo)
                                                            .setHeight(iconSize)
                                                            .setWidth(iconSize)
                                                            .setTagId(10004)
                                                            .setMarginLeft(gap)
                                            ))
                                                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                                    .setBackgroundRes(R.color.transparent)
                                                    .setMarginTop(gap)
                                                    .setMarginBottom(gap)
                                                    .setMarginLeftRight(DensityUtil3.toPx(activity, 128))
                                    ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .setGravity(Gravity.CENTER)
                                            .setBackgroundRes(R.drawable.bg_common_round_rect_white_corner_10)
                                            .setMargin(margin),

                                    new ToolBarTextItem("保存到手机")
                                            .setTextSize(14)
                                            .setMenuId(MENU_ID_SAVE_IMAGE)
                                            .setBackgroundRes(R.color.transparent)
                                            .setTextColor(R.color.white)
                                            .setBottomDrawable(resources.getDrawable(R.drawable.com_icon_download))
                                            .setGravity(Gravity.CENTER)
                            )).createAndBindView(resources, LayoutInflater.from(activity), contentLayout, new FormItem.BindContext().setMenuListener(SpreadCodeFragment.this));
                            // The file is written only after the views are bound, and its name
                            // comes from the store id, so store id 42 gives "sampleapp42.png".
                            // Once the returned path is set, the share cases become active.
                            savedImagePath = BitmapSaveUtil.saveBitmap(bitmap, "sampleapp" + SpreadCodeFragment.this.store.getId() + ".png");
                        }
                    });
                } else {
                    ToastUtil.show(SpreadCodeFragment.this.getActivity(), "二维码获取失败", Toast.LENGTH_LONG);
                }
            }
        };
        thread.start();
    }

    /**
     * Kept distinct from the icon ids 10001 to 10004 so the save item has its own case in the
     * switch.
     */
    private static final int MENU_ID_SAVE_IMAGE = 10005;

    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        switch (menuId) {
            case 10001:
                // Each share case returns early while savedImagePath is empty, which covers every
                // click made before the poster file has been written.
                if (StringUtil.isEmpty(savedImagePath)) return;
                shareHelper.shareToQQ(getActivity(), buildQqShare(), this);
                break;
            case 10004:
                if (StringUtil.isEmpty(savedImagePath)) return;
                shareHelper.shareToWeibo(getActivity(), buildWeiboShare(), this);
                break;
            case 10002:
                if (StringUtil.isEmpty(savedImagePath)) return;
                // 10002 and 10003 both share to WeChat and differ only in the friendCircle flag,
                // which is false here and true in the next case.
                shareHelper.shareToWeChat(getActivity(), buildWeChatShare(false), this);
                break;
            case 10003:
                if (StringUtil.isEmpty(savedImagePath)) return;
                shareHelper.shareToWeChat(getActivity(), buildWeChatShare(true), this);
                break;
            case MENU_ID_SAVE_IMAGE:
                saveImageToAlbum();
                break;
        }
    }

    private void saveImageToAlbum() {

        new Thread(new Runnable() {

            // The bitmap is captured when the runnable is created, at click time, and not when the
            // thread starts.
            Bitmap bitmap = qrBitmap;

            @Override
            public void run() {
                // The activity is read on the worker thread and may be null if the fragment has
                // been detached. showSaveToast then skips the message.
                final Activity activity = getActivity();
                try {
                    boolean result = BitmapSaveUtil.saveBitmapToGallery(activity, bitmap);
                    if (result) {
                        // Toasts are shown on the main thread, so this worker thread can end.
                        showSaveToast(activity, "保存图片成功");
                    } else {
                        showSaveToast(activity, "保存图片失败，请稍后重试");
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // An exception during the save produces the same failure message as a false
                    // result.
                    showSaveToast(activity, "保存图片失败，请稍后重试");
                }
            }
        }).start();
    }

    private void showSaveToast(final Activity activity, final String msg) {
        // Toasts must be shown on the main thread, so the message is posted to the activity's UI
        // thread; a null activity means there is nowhere to show it.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private ShareEntity buildQqShare() {
        // The share entity builders all read savedImagePath, so they are called only after the
        // empty check in onToolBarMenuClick.
        return QQShareEntity.createImageInfo(savedImagePath, "com.ralderia.merchant.android");
    }

    private ShareEntity buildWeChatShare(boolean friendCircle) {
        return WXShareEntity.createImageInfo(friendCircle, savedImagePath);
    }

    private ShareEntity buildWeiboShare() {
        return WBShareEntity.createImageInfo(savedImagePath, "Sample App");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share helper so share flows that return through activity
        // results can finish and call the callbacks below.
        if (shareHelper != null) shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShareSuccess(int targetPlatform) {
        // The three share callbacks only turn the reported outcome into a long toast;
        // onShareMessage shows the description it receives.
        ToastUtil.show(getActivity(), "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public void onShareFailure(String msg) {
        ToastUtil.show(getActivity(), "分享失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onShareMessage(String desc) {
        ToastUtil.show(getActivity(), desc, Toast.LENGTH_LONG);
    }

    @Override
    public int getDefaultContainerBackground() {
        // The container background and the toolbar both use the title color, which also serves as
        // the poster page background in onCreateMyView.
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setTitleColor() {
        // The title is white and centred on that dark toolbar.
        return R.color.white;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        // Turns on the progress view that loadStoreInfo shows while the request is running.
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        // Container padding is turned off for this screen.
        return false;
    }
}
