/*
 * Shows the notification menu: system notices, comments and likes. onCreate takes the store id
 * from the saved state if it holds store_id, otherwise from the arguments. onViewCreated calls
 * loadState, which requests /news/newsState and passes the returned flag to buildTabs. buildTabs
 * empties the content container and builds the three NotificationItem rows into it through a new
 * ModelListContainer. The flag only sets whether the system row shows its title, and the comment
 * and like rows receive the store id. Each ValueHolder event repeats the request, so the rows are
 * rebuilt with a fresh flag.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.NotificationItem;
import unnamed.ValueHolder;

public class NotificationFragment extends BaseFragment {
    private ViewGroup contentView;
    /**
     * Handed to the comment and like rows. It stays 0 when neither bundle exists and becomes -1
     * when the chosen bundle lacks store_id.
     */
    private long storeId;
    /**
     * Replaced by a new container each time buildTabs runs.
     */
    private ModelListContainer tabAdapter;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("通知");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        // A saved bundle is used only when it holds store_id; otherwise the arguments are read.
        if (bundle == null || !bundle.containsKey("store_id")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
        }

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflated against container without attaching, so the root gets container's layout
        // params.
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        // The parent all notification rows are built into; buildTabs clears and refills it.
        contentView = view.findViewById(R.id.notification_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadState();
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
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    private void loadState() {

        if (!isStateOk()) {
            return;
        }
        // Tagged with this fragment and set to NO_CACHE, so every call asks the server again.
        GetRequest request = (GetRequest) ((GetRequest) (OkGo.get(ApiConfig.BASE_URL + "/news/newsState"))
                .tag(this)
                .cacheKey("news"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("merchantOrElse", 1);
        request.execute(new JsonCallback<CommonResponse<NoticsResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<NoticsResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                // The progress view is hidden on every finish, with no isStateOk check first.
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonResponse<NoticsResult>> response) {

                if (!isStateOk()) {
                    return;
                }
                // showResult ignores a null result and keeps whatever rows were built before.
                NoticsResult result = response.body().data;
                showResult(result);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<NoticsResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

        });
    }

    private void showResult(NoticsResult result) {

        // A null result leaves contentView untouched, so any earlier rows stay visible.
        if (result == null) {
            return;
        }
        buildTabs(result.state);
    }

    private void buildTabs(boolean state) {
        final int padding = DensityUtil3.dp2px(getActivity(), 12);

        // Old rows are removed first, so a reload triggered by an event does not add a second set.
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }

        final FormItem[] items;
        // padding is 12 design px in pixels, e.g. 3 px on a 360 px wide screen. Only this first row gets top
        // padding, so the gap appears once above the list.
        FormItem item1 = new NotificationItem("系统通知", SystemNoticeFragment.class)
                .setShowTitle(state)
                .setIconRes(R.drawable.com_nav_message_small)
                .setPaddingTop(padding)
                .setPaddingLeftRight(padding);

        // The comment row passes the store id in its arguments; the system row is built without
        // arguments.
        FormItem item2 = new NotificationItem("评论", CommentNoticeFragment.class, CommentNoticeFragment.newArguments(storeId))
                .setIconRes(R.drawable.common_icon_perch_surface)
                .setPaddingLeftRight(padding);

        // The like row opens the paged list fragment, with store_id in the Bundle built by its
        // newArguments.
        FormItem item3 = new NotificationItem("点赞", FabulousListFragmente1.class, FabulousListFragmente1.newArguments(storeId))
                .setIconRes(R.drawable.common_icon_like_surface)
                .setPaddingLeftRight(padding);

        items = new FormItem[]{item1, item2, item3};
        // The rows are passed in array order: system, comment, like.
        tabAdapter = new ModelListContainer(Arrays.asList(items));
        tabAdapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentView, null);

    }

    /**
     * Runs on the main thread for every ValueHolder event, whatever it holds, and requests the
     * state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder event) {
        loadState();
    }
}
