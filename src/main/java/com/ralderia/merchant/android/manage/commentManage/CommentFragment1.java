/*
 * Lists a store's comments page by page from the backStoreComment endpoint and lets the merchant
 * reply to each one. An optional score summary and a tag cloud sit above the list. loadComments
 * builds each request from shared fields (storeId, goodsId, tagId, filterType, scoreHigh,
 * scoreLow, page), and handleResult passes the result to the score, tag and comment binders in
 * that order. Pull-to-refresh, tag clicks, LongPair store events and replies set page back to 1
 * and clear the gathered comments before loading again; load-more only reloads with the current
 * page. A reply goes from the row's reply button through CommentPopup to onCommentSent and
 * sendReply, and success posts ScoreFilterEvent.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.ListViewInScrollView;
import com.ralderia.merchant.android.view.tagView.TagCloudBean;
import com.ralderia.merchant.android.view.tagView.TagCloudOneOrMoreView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickableImageItem;
import unnamed.LongPair;
import unnamed.PercentCommentItem;
import unnamed.CommentPopup;
import unnamed.ScoreFilterEvent;
import unnamed.TagCloudItem;
import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.GridAdapter;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;

/**
 * Serves as its own refresh/load-more listener, popup result listener and tag-click listener, so
 * every user action ends in loadComments or sendReply on this instance.
 */
public abstract class CommentFragment1 extends BaseFragment implements
        OnRefreshLoadMoreListener, CommentPopup.CommentListener, TagCloudOneOrMoreView.OnTagClickListener {
    /**
     * Nothing in this class assigns filterType. The value 1 turns on the score summary, leaves the
     * score bounds out of the request, and makes the fragment reload on ScoreFilterEvent rather
     * than straight after its own reply.
     */
    protected int filterType = -1;//查询类型
    /**
     * This class only reads scoreHigh and scoreLow; they are sent as request parameters whenever
     * filterType is not 1.
     */
    protected int scoreHigh = 0;
    protected int scoreLow = 0;
    /**
     * Used both in the URL path and as the storeId parameter; set in onCreate and replaced by each
     * LongPair event.
     */
    protected long storeId = -1;
    protected long goodsId = -1;
    /**
     * Set by a tag click and never put back to -1 here, so later refreshes keep the tag filter; it
     * is sent only when greater than 0.
     */
    private long tagId = -1;//标签类型
    /**
     * The 1-based page to request next. bindComments moves it forward only after a non-empty page,
     * and every reset path sets it to 1 together with clearing comments.
     */
    protected int page = 1;//当前页码
    GridAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to GridAdapter in onCreateMyView; bindComments refills this same
     * instance so the adapter keeps seeing it.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();
    private ListViewInScrollView listView;
    private LinearLayout tagLayout;
    private LinearLayout scoreLayout;
    /**
     * Top-level comments gathered over all pages loaded since the last reset; the shown list is
     * rebuilt from it each time.
     */
    List<CommentItem> comments = new ArrayList<>();

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read unless saved state holds the store id. Missing keys leave both ids at -1.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("store_id")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1L);
            goodsId = bundle.getLong("goods_id", -1L);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_comment1, container, false);
        refreshLayout = view.findViewById(R.id.refresh_view);
        listView = view.findViewById(R.id.lv_datas);
        scoreLayout = view.findViewById(R.id.ll_title);
        tagLayout = view.findViewById(R.id.ll_tags);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here and not in onCreate because the result is bound into views that
        // exist only after onCreateMyView.
        loadComments();
    }

    private void loadComments() {
        if (!isStateOk())
            return;
        // Tagging the request with this fragment lets OkGo cancel it by tag, and NO_CACHE makes
        // every page come from the network. Each request asks for 10 comments.
        GetRequest<CommonResponse<CommentResult>> request = OkGo.<CommonResponse<CommentResult>>get(ApiConfig.BASE_URL + "/store/" + storeId + "/commentManage/backStoreComment")
                .tag(this)
                .cacheKey("backStoreComment")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        // Ids of -1 (the default when arguments lack them) are left out of the request.
        if (goodsId > 0)
            request.params("goodsId", goodsId);
        if (tagId > 0)
            request.params("tagId", tagId);
        // With filterType 1 the score bounds are omitted, so that view requests comments of every
        // score.
        if (filterType != 1) {
            request.params("scoreHigh", scoreHigh);
            request.params("scoreLow", scoreLow);
        }
        request.params("p", page);
        request.params("size", 10);
        request.execute(new JsonCallback<CommonResponse<CommentResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<CommentResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<CommentResult>> response) {
                // A null response skips binding, but onFinish still stops the progress view and
                // spinners.
                if (!isStateOk() || response == null)
                    return;
                handleResult(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<CommentResult>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk())
                    return;
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                // onFinish runs after both success and error, so the refresh and load-more spinners
                // stop either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                super.onFinish();
            }
        });
    }

    private void handleResult(CommentResult result) {
        if (result == null)
            return;
        // All three binders run on every response, load-more pages included, so the summary and
        // tags are rebuilt each time.
        bindScoreSummary(result);
        bindTags(result);
        bindComments(result);
    }

    /*顶部评分信息*/
    private void bindScoreSummary(CommentResult result) {
        // Scores are grouped into three bars: 1 and 2 count toward score1, 3 toward score2, and
        // anything else toward score3. For example, counts {1:2, 3:5, 5:3} with commentSize 10
        // give bars 2/8, 5/5 and 3/7.
        if (filterType == 1) {
            ScoreType type = result.getScore();
            long size = result.getCommentSize();
            List<CommentResult.ListScore> scores = result.getListScoreList();
            long score1 = 0, score2 = 0, score3 = 0;
            if (scores != null && scores.size() > 0) {
                for (CommentResult.ListScore item : scores) {
                    if (item == null) {
                        continue;
                    }
                    int score = item.getScore();
                    if (score == ScoreType.ONESCORE.getValue() || score == ScoreType.TWOSCORE.getValue()) {
                        score1 += item.getCount();
                    } else if (score == ScoreType.THREESCORE.getValue()) {
                        score2 += item.getCount();
                    } else {
                        score3 += item.getCount();
                    }
                }
            }
            scoreLayout.setVisibility(View.VISIBLE);
            // Cleared before each rebuild so repeated loads do not stack summaries.
            scoreLayout.removeAllViews();
            int size2 = DensityUtil3.dp2px(getActivity(), 142);
            ModelListContainer container = new ModelListContainer(Arrays.<FormItem>asList(
                    new HorizontalGroupItem(Arrays.<FormItem>asList(
                            new ClickableImageItem(1017, type.getDrawableId()).setSizePx(size2).setWeight(1),
                            new VerticalLinearModel(Arrays.<FormItem>asList(
                                    new ToolBarTextItem(String.valueOf(type.getValue())).setTextSize(14).setBold(true).
                                            setBackgroundRes(R.color.transparent).setTextColor(R.color.color_tv_title),
                                    new ToolBarTextItem(String.valueOf(size) + "人评论").setTextSize(14).
                                            setBackgroundRes(R.color.transparent).setTextColor(R.color.color_tv_title)
                            )).setWeight(2),
                            new VerticalLinearModel(Arrays.<FormItem>asList(
                                    new PercentCommentItem("1 - 2", score1, size - score1),
                                    new PercentCommentItem("    3", score2, size - score2),
                                    new PercentCommentItem("4 - 5", score3, size - score3)
                            )).setWeight(4)
                    ))
            ));
            FormItem.BindContext bindContext = new FormItem.BindContext();
            bindContext.setHost(this);
            container.createAndBindView(getResources(), LayoutInflater.from(getActivity()), scoreLayout, bindContext);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /*标签*/
    private void bindTags(CommentResult result) {
        // Old tags are removed on every result, so a result without tags leaves the area empty.
        if (tagLayout != null && tagLayout.getChildCount() > 0)
            tagLayout.removeAllViews();
        List<CommentResult.CommentTag> tagList = result.getCommentTagList();
        if (tagList != null && tagList.size() > 0) {
            if (tagLayout != null && tagLayout.getChildCount() > 0)
                tagLayout.removeAllViews();
            List<TagCloudBean> datas = new ArrayList<>();
            for (CommentResult.CommentTag tag : tagList) {
                if (tag == null)
                    continue;
                // Each label joins the tag text and its count with a dot, e.g. tag "Fresh" with
                // count 7 shows "Fresh.7"; the bean keeps the tag id that onTagClick uses.
                datas.add(new TagCloudBean(tag.getId(), tag.getTag() + "." + tag.getCount()));
            }
            Activity activity = getActivity();
            int v = DensityUtil3.dp2px(activity, 43);
            new ModelListContainer(Arrays.asList(
                    new TagCloudItem("", datas).setListener(this).
                            setTitleVisible(false).setPaddingTop(v)
            )).createAndBindView(getResources(), LayoutInflater.from(activity), tagLayout, null);
        }
    }

    /*评论数据*/
    private void bindComments(CommentResult result) {
        // Stops the spinners to match the page. Any non-empty page after the first re-enables
        // loading, while an empty one marks no more data.
        List<CommentItem> commentList = result.getStoreCommentList();
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            if (commentList == null || commentList.size() <= 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        refreshLayout.finishRefresh();
        // An empty page returns before page++, so the page number stays as it was. An empty first
        // page clears the shown rows.
        if (commentList == null || commentList.size() <= 0) {
            if (page == 1) {
                displayItems.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Example: page 1 returns 10 items, so page becomes 2 and comments holds 10; page 2
        // returns 4, so page becomes 3 and the list shows 14.
        page++;
        for (CommentItem item : commentList) {
            // Only items whose pid is 0 are listed, so a page can add fewer than 10 rows. Each
            // kept item gets this fragment as its reply-button listener.
            if (item != null && item.getPid() == 0) {
                item.setOnClickListener(this);
                comments.add(item);
            }
        }
        // The shown list is emptied and refilled from all gathered comments rather than appended
        // to.
        if (displayItems == null)
            displayItems = new ArrayList<ListItem>();
        else if (displayItems != null && displayItems.size() > 0)
            displayItems.clear();
        if (comments != null && comments.size() > 0)
            displayItems.addAll(comments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the reply button is handled; other ids go only to the base class.
        if (view.getId() == R.id.to_comment) {
            onReplyClick(view);
        }
    }

    private void onReplyClick(View view) {
        // CommentItem.bindView stores the item under view_tag2 only on rows not yet replied to.
        Object data = view.getTag(R.id.view_tag2);
        if (data == null || !(data instanceof CommentItem))
            return;
        CommentItem item = (CommentItem) data;
        new CommentPopup(getActivity(), view, this, item);
    }

    @Override
    public void onCommentSent(String msg, Object data) {
        if (data == null || !(data instanceof CommentItem)) {
            return;
        }
        // Any data that is not a CommentItem is dropped without sending.
        sendReply((CommentItem) data, msg);
    }

    private void sendReply(CommentItem commentItem, String content) {
        // The reply is tied to the comment by passing its id as pid, along with its type name and
        // typeNo.
        PostRequest request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/store/" + storeId + "/commentManage/replyComment")
                .tag(this)
                .cacheKey("replyComment")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("comContent", content);
        request.params("pid", commentItem.getId());
        request.params("storeId", storeId);
        request.params("type", commentItem.getGoodsType().getTypeName());
        request.params("typeNo", commentItem.getTypeNo());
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
                // Success reloads the list; errors only reach the base callback and leave the list
                // as it is.
                refreshAfterReply();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk())
                    return;
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void refreshAfterReply() {
        // The event is posted first, so any receiver with filterType 1 reloads in its handler.
        // Otherwise this fragment reloads from page 1 here.
        EventBus.getDefault().post(new ScoreFilterEvent());
        if (filterType != 1) {
            page = 1;
            if (comments != null && comments.size() > 0)
                comments.clear();
            loadComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LongPair pair) {
        if (pair == null)
            return;
        // The pair's start becomes the store id and its end the goods id, and loading restarts
        // from page 1.
        storeId = pair.getStart();
        goodsId = pair.getEnd();
        page = 1;
        if (comments != null && comments.size() > 0)
            comments.clear();
        loadComments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScoreFilterEvent event) {
        if (filterType == 1) {
            page = 1;
            if (comments != null && comments.size() > 0)
                comments.clear();
            loadComments();
        }
    }

    @Override
    public void onTagClick(int i, TagCloudBean tagCloudBean) {
        // Selecting a tag filters by its id and starts over from page 1.
        tagId = tagCloudBean.getId();
        page = 1;
        if (comments != null && comments.size() > 0)
            comments.clear();
        loadComments();
    }

    @Override
    public void onTagsSelected(List<TagCloudBean> list) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the current page after 1000 ms; page is moved forward only later, by bindComments.
        refreshLayout.getLayout().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadComments();
            }
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset happens inside the delayed runnable, so page and comments keep their old
        // values for the 2000 ms wait.
        refreshLayout.getLayout().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                if (comments != null && comments.size() > 0)
                    comments.clear();
                loadComments();
            }
        }, 2000);
    }
}
