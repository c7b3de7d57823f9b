/*
 * Base class for comment-management lists. It reads the store and goods ids, then once the view
 * exists it fetches the store's comments and binds three parts of the result: a score summary, a
 * tag cloud and the comment list. The request parameters come from shared fields: store, goods,
 * tag and score bounds. filterMode decides both whether the score summary is shown and whether
 * score bounds are sent. LongPair events replace the ids and reload, while ScoreFilterEvent
 * reloads only in score mode.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.ListViewInScrollView;
import com.ralderia.merchant.android.view.tagView.TagCloudBean;
import com.ralderia.merchant.android.view.tagView.TagCloudOneOrMoreView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.ClickableImageItem;
import unnamed.CommentPopup;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.LongPair;
import unnamed.ModelListContainer;
import unnamed.PercentCommentItem;
import unnamed.ScoreFilterEvent;
import unnamed.TagCloudItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * 评论管理-评论列表基类
 */
public abstract class CommentFragment extends BaseFragment implements CommentPopup.CommentListener, TagCloudOneOrMoreView.OnTagClickListener {

    /**
     * When 1, the score summary is shown and score bounds are left out of the request; any other
     * value hides the summary and sends scoreHigh and scoreLow.
     */
    protected int filterMode = -1;// 筛选显示模式 1.分数模式
    protected int scoreHigh = 0;// 筛选的最高分数
    protected int scoreLow = 0;// 筛选的最低分数

    /**
     * -1 means unset; goodsId is only sent when positive, while storeId always goes into both the
     * path and the query.
     */
    protected long storeId = -1;
    protected long goodsId = -1;

    /**
     * Sent as a filter only when positive, so -1 leaves comments unfiltered by tag.
     */
    private long tagId = -1;

    private LinearLayout tagContainer;
    private LinearLayout scoreContainer;
    private ListViewInScrollView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority; arguments are read only when there is none, and missing keys
        // fall back to -1.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            this.storeId = savedInstanceState.getLong("store_id", -1L);
            this.goodsId = savedInstanceState.getLong("goods_id", -1L);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because the bind methods write into views.
        loadComments();
    }

    private void loadComments() {
        if (this.isStateOk() == false) {
            return;
        }

        // Example: storeId 5, goodsId -1, tagId -1 and filterMode -1 give a GET to
        // /store/5/commentManage/backStoreComment with query storeId=5, scoreHigh=0 and
        // scoreLow=0.
        GetRequest request = OkGo.<CommonResponse<CommentResult>>get(ApiConfig.BASE_URL + "/store/" + storeId
                + "/commentManage/backStoreComment")
                .tag(this).cacheKey("backStoreComment").cacheMode(CacheMode.NO_CACHE);

        request.params("storeId",storeId);
        if (goodsId > 0)
            request.params("goodsId",goodsId);
        if (tagId > 0)
            request.params("tagId",tagId);
        if (filterMode != 1){
            request.params("scoreHigh",scoreHigh);
            request.params("scoreLow",scoreLow);
        }

        request.execute(
                new JsonCallback<CommonResponse<CommentResult>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<CommentResult>, ? extends Request> request) {
                        super.onStart(request);
                        // The progress view stays up for the whole request, and onFinish hides it.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<CommentResult>> response) {
                        // Once the fragment is unusable, no callback touches views.
                        if (isStateOk() == false || response == null){
                            return;
                        }

                        // A null data body is dropped by bindResult, which leaves the previous
                        // views unchanged.
                        bindResult(response.body().data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<CommentResult>> response) {
                        if (isStateOk() == false) {
                            return;
                        }
                        // Errors fall through to the base callback, whereas the login screen swaps
                        // in its own toast.
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (isStateOk() == false) {
                            return;
                        }
                        super.onFailure(code, message);
                    }


                    @Override
                    public void onFinish() {
                        if (isStateOk() == false) {
                            return;
                        }
                        // Runs only for a live fragment, hiding the progress view shown in
                        // onStart.
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    private void bindResult(CommentResult result){
        if (result == null){
            return;
        }
        // The order is summary, tags, then list; each part rebuilds its own area independently.
        bindScoreSummary(result);
        bindTags(result);
        bindCommentList(result);
    }

    /**
     * 绑定分数
     */
    private void bindScoreSummary(CommentResult result){
        //分数分布
        if (this.filterMode == 1) {
            ScoreType score = result.getScore();
            long commentSize = result.getCommentSize();
            List<CommentResult.ListScore> scorelist = result.getListScoreList();

            // Scores 1 and 2 go to s12, 3 to s3, and every other value to s45. For example, counts
            // {1:2, 2:3, 3:1, 5:4} with commentSize 10 give s12=5, s3=1, s45=4. The three bars
            // then receive (5,5), (1,9) and (4,6).
            long s12 = 0;
            long s3 = 0;
            long s45 = 0;
            if (scorelist != null && scorelist.size() > 0) {
                for (CommentResult.ListScore ls : scorelist) {
                    // Null entries are skipped, so they add to no bucket.
                    if (ls == null)
                        continue;

                    int key = ls.getScore();
                    if (key == ScoreType.ONESCORE.getValue() || key == ScoreType.TWOSCORE.getValue()) {
                        s12 += ls.getCount();
                    } else if (key == ScoreType.THREESCORE.getValue()) {
                        s3 += ls.getCount();
                    } else {
                        s45 += ls.getCount();
                    }
                }
            }

            // The summary shows only in score mode; the else branch hides it.
            this.scoreContainer.setVisibility(View.VISIBLE);
            int fontSize = 14;
            // The image is 142dp wide, and the row splits its width 1:2:4 between image, score
            // text and bars.
            int leftWidth = DensityUtil3.dip2px(getActivity(), 142);

            ModelListContainer container = new ModelListContainer(Arrays.asList(
                    new HorizontalGroupItem(Arrays.asList(
                            new ClickableImageItem(1017, score.getDrawableId()).setImageSize(leftWidth).setWeight(1),
                            new VerticalLinearModel(Arrays.asList(
                                    new ToolBarTextItem(String.valueOf(score.getValue()))
                                            .setTextSize(fontSize).setBold(true)
                                            .setBackgroundColor(R.color.transparent)
                                            .setTextColor(R.color.color_tv_title),
                                    new ToolBarTextItem(String.valueOf(commentSize) + "人评论")
                                            .setTextSize(fontSize)
                                            .setBackgroundColor(R.color.transparent)
                                            .setTextColor(R.color.color_tv_title)
                            )).setWeight(2),
                            new VerticalLinearModel(Arrays.asList(
                                    new PercentCommentItem("1 - 2", s12, commentSize - s12),
                                    new PercentCommentItem("    3", s3, commentSize - s3),
                                    new PercentCommentItem("4 - 5", s45, commentSize - s45)
                            )).setWeight(4)
                    ))
            ));
            // Makes this fragment the click listener for the summary's items.
            FormItem.BindContext bindContext = new FormItem.BindContext();
            bindContext.setOnClickListener(this);
            container.createAndBindView(getResources(),
                    LayoutInflater.from(getActivity()), this.scoreContainer, bindContext);

        } else {
            this.scoreContainer.setVisibility(View.GONE);
        }
    }

    /***
     *  绑定标签
     */
    private void bindTags(CommentResult result){
        // Old tags are removed first, so a result without tags leaves the area empty rather than
        // keeping the previous tags.
        if (tagContainer != null && tagContainer.getChildCount() > 0) {
            tagContainer.removeAllViews();
        }

        List<CommentResult.CommentTag> commentTagList = result.getCommentTagList();
        if (commentTagList == null || commentTagList.size() <= 0) { //不存在标签
            return;
        }

        if (tagContainer != null && tagContainer.getChildCount() > 0) {
            tagContainer.removeAllViews();
        }
        List<TagCloudBean> tags = new ArrayList<TagCloudBean>();
        for (CommentResult.CommentTag ct : commentTagList) {
            if (ct == null)
                continue;

            // Each label is the tag text, a dot and its count: tag fast with count 3 shows fast.3.
            // The tag id travels with the label.
            tags.add(new TagCloudBean(ct.getId(), ct.getTag() + "." + ct.getCount()));
        }

        Activity activity = getActivity();
        int margin = DensityUtil3.dip2px(activity, 43);
        // Tag clicks go to this fragment as OnTagClickListener; the cloud's title is hidden and it
        // starts 43dp down.
        ModelListContainer container = new ModelListContainer(Arrays.asList(
                new TagCloudItem("", tags).setListener(this)
                        .setTitleVisible(false)
                        .setPaddingTop(margin)
        ));
        container.createAndBindView(getResources(),
                LayoutInflater.from(activity), this.tagContainer, null);
    }

    /**
     * 绑定评论
     */
    private void bindCommentList(CommentResult result){
        //评论列表
        List<CommentItem> list = result.getStoreCommentList();
        if (list != null && list.size() > 0){
            ArrayList<ListItem> comments = new ArrayList<>(list.size());
            for (CommentItem item : list) {
                // Only items whose pid is 0 are listed, and null entries are dropped; each kept
                // item reports clicks to this fragment.
                if (item != null && item.getPid() == 0) {
                    item.setOnClickListener(this);
                    comments.add(item);
                }
            }

            // A new adapter replaces the old one on every load.
            GridAdapter modelAdapter = new GridAdapter(this.getActivity(), comments);
            this.listView.setAdapter(modelAdapter);

        }else{
            // An empty or null comment list clears the view by removing its adapter.
            this.listView.setAdapter(null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LongPair event) {
        if (event == null){
            return;
        }

        // start is taken as the store id and end as the goods id, and comments are then fetched
        // again with the new ids.
        this.storeId = event.getStart();
        this.goodsId = event.getEnd();
        loadComments();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScoreFilterEvent event) {
        // Outside score mode the event is ignored; its contents are never read here, it only
        // triggers a reload.
        if (this.filterMode == 1){
            loadComments();
        }
    }
}
