/*
 * Loads the common-problem list from BASE_URL + /app/problem once the view exists and shows it as
 * ListView rows through GridAdapter. A tapped row opens WebFragment on /app/problem/{id} with the
 * problem title. The problems field links the two steps: showProblems fills it in adapter order,
 * and onItemClick indexes it by row position. The success, error, failure and finish callbacks
 * first check isStateOk, so results arriving after the fragment is gone touch no views.
 */
package com.ralderia.merchant.android.myBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.android.base.app.WebFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

/**
 * 常见问题界面
 */


public class CommonproblemFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView listView;
    /**
     * Null until a non-empty result arrives; while it is null or empty, row clicks are ignored.
     */
    List<CommonPrlbemModele> problems = null;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_default, null);

        listView = (ListView) rootView.findViewById(R.id.default_lv);
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadProblems();
    }

    /**
     * 加载问题
     */
    private void loadProblems() {

        // The request is skipped when the fragment is not in a usable state, so no progress view
        // is shown for it.
        if (!isStateOk()) {
            return;
        }

        // NO_CACHE sends every load to the network, and the request is tagged with this fragment.
        GetRequest<CommonResponse<ProblemResult>> request = OkGo.<CommonResponse<ProblemResult>>get(ApiConfig.BASE_URL + "/app/problem")
                .tag(this)
                .cacheKey("problem")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<ProblemResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ProblemResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ProblemResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // data may be null; showProblems returns on null and leaves the list without rows.
                showProblems(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<ProblemResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorId, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFailure(errorId, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                // Hides the progress view shown in onStart before the base callback's own finish
                // handling.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    /**
     * 遍历显示问题列表
     */
    private void showProblems(ProblemResult result) {
        if (result == null) {
            return;
        }
        // A null or empty list returns before any adapter is set, so the ListView stays without
        // rows and clicks have nothing to index.
        if (result.getList() == null || result.getList().size() <= 0) {
            return;
        }

        // problems starts as the server list as received, and is replaced below by its non-null
        // entries in adapter order, so click positions match the adapter.
        problems = result.getList();


        ArrayList<ListItem> items = new ArrayList<>();
        ArrayList<CommonPrlbemModele> shown = new ArrayList<>();

        if (problems != null && problems.size() > 0) {
            for (CommonPrlbemModele problem : problems) {
                if (problem == null) {
                    continue;
                }
                items.add(problem);
                shown.add(problem);
            }
        }
        // 设置适配器，同时为item的点击事件添加监听
        GridAdapter adapter = new GridAdapter(getActivity(), items);
        // problems is swapped in only after the loop, so it and the adapter's items hold the same
        // entries in the same order.
        problems = shown;
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("常见问题");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;

        toolBarInfo.addActionById(12323,
                R.color.color_bule);//菜单文字颜色

        return toolBarInfo;
    }
    //fragment 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://点击返回的操作
                getActivity().finish();
                break;
            default:
                break;
        }
        // The back case finishes the activity and then still calls the base handler.
        super.onClick(v);
    }

    /**
     * 点击问题条目，打开问题详情网页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes problems directly, which works because null entries were dropped from
        // both lists together. Example: a server list [A, null, B] gives rows A and B, so tapping
        // row 1 opens B's id and title.
        if (problems == null || problems.size() <= 0) {
            return;
        }
        //传入网页地址和标题
        Bundle bundle = WebFragment.buildArgs(ApiConfig.BASE_URL + "/app/problem/"+problems.get(position).id,problems.get(position).title);
        BaseFragmentActivity.startFragment(getActivity(), WebFragment.class, bundle);
    }

    /**
     * Overrides of the base fragment's flags: progress view on, no top line, no container padding
     * and a centered title.
     */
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
    public boolean isTitleCenter() {
        return true;
    }
}
