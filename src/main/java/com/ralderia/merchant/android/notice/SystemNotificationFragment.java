/*
 * Shows one system notice in full. It reads the notice id from its arguments, fetches /news/<id>
 * once the view exists, and renders the returned content as a single text item. Before rendering,
 * showDetail posts that id as a ValueHolder on the default EventBus, and SystemNoticeFragment uses
 * it to mark the notice read. onCreateMyView must run before the load so that contentContainer is
 * set when the content is drawn.
 */
package com.ralderia.merchant.android.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.JsonCallback;
import unnamed.ToolBarTextItem;
import unnamed.ValueHolder;

public class SystemNotificationFragment extends BaseFragment {
    /**
     * Holds the id given to newArguments; it stays -1 until onCreate reads it from a bundle.
     */
    private int newsTime = -1;
    private String content;
    private ViewGroup contentContainer;

    /**
     * Builds the arguments the notice list passes when a row is tapped. The value goes under
     * ARGS_TIME, the key onCreate reads back.
     */
    public static Bundle newArguments(int time) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_TIME", time);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle is used only when it holds ARGS_TIME; otherwise the arguments are read.
        // With no bundle at all newsTime stays -1; arguments without ARGS_TIME give 0.
        if (savedInstanceState == null || !savedInstanceState.containsKey("ARGS_TIME")) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            newsTime = savedInstanceState.getInt("ARGS_TIME");
        }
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
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo tb = new ToolBarInfo("\u7cfb\u7edf\u901a\u77e5");
        tb.titleSize = 18;
        tb.showBack = true;
        tb.backIconRes = R.drawable.black_back;
        return tb;
    }
    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));

        contentContainer = (ViewGroup) view.findViewById(R.id.notification_content);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here, after onCreateMyView has set contentContainer, means the container exists
        // when the result is drawn.
        loadDetail();
    }

    private void loadDetail(){
        if (!isStateOk()) return;
        // For id 57 the request goes to BASE_URL + "/news/57". NO_CACHE makes every opening fetch
        // fresh content.
        GetRequest<CommonResponse<SystemNotificationResult>> request = OkGo.<CommonResponse<SystemNotificationResult>>get(ApiConfig.BASE_URL+"/news/"+newsTime)
                .tag(this)
                .cacheKey("news")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<SystemNotificationResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SystemNotificationResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<SystemNotificationResult>> response) {
                // A null data field still reaches showDetail, which posts the read event before
                // checking it.
                if (!isStateOk() || response == null) return;
                CommonResponse<SystemNotificationResult> entity = response.body();
                showDetail(entity.data);
            }

            @Override
            public void onError(Response<CommonResponse<SystemNotificationResult>> response) {
                // As in onFailure, super is called after the state check, so JsonCallback's own
                // onError handling runs.
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int reason, String e) {
                if (!isStateOk()) return;
                super.onFailure(reason, e);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Hides the progress view after either outcome, unless isStateOk() is false by
                // then.
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    private void showDetail(SystemNotificationResult notificationResult){
       // The event is posted first, so the list marks the notice read even when data is null. The
       // list's subscriber ignores an id of 0 or -1.
       EventBus.getDefault().post(new ValueHolder(newsTime));
        if (notificationResult == null) return;
        content = notificationResult.getNewsContent();
        renderContent();
    }
    private void renderContent(){
        // Margins are given in design px and converted to pixels before use: 48 on each side and 42
        // above.
        int paddingLeft = DensityUtil3.dpToPx(getActivity(), 48);
        int paddingNormalTop = DensityUtil3.dpToPx(getActivity(), 42);
        ModelListContainer bottomFld = new ModelListContainer(Arrays.asList(new FormItem[]{
                new ToolBarTextItem(content).setTextColor(R.color.color_tv_title).setTextSize(14).setMarginLeftRight(paddingLeft).setMarginTop(paddingNormalTop)}));
        // The text item is drawn into the notification_content view found in onCreateMyView.
        bottomFld.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentContainer, null);
    }
}
