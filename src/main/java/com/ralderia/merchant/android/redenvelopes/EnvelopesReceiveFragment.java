/*
 * Shows who claimed one red envelope: a header with the envelope's amount and number, then a list
 * of claim records. Callers pass the id, amount and number through buildArguments, and onCreate
 * reads them back. onViewCreated draws the header from the amount and number, then requests
 * /redpacket/{id}/records. showRecords puts the returned records in a GridAdapter on the list. An
 * error button of type 1000 loads the records again.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.SplitLineItem;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class EnvelopesReceiveFragment extends BaseFragment {
    LinearLayout headerView;
    ListView listView;

    /**
     * These keys are shared by buildArguments and onCreate, so the two must use the same ones.
     */
    private static final String KEY_Id = "Id";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_MONEY = "money";
    /**
     * Stays 0 when no id is passed, and the request then goes to /redpacket/0/records.
     */
    private int envelopeId;
    private long amount;
    private String number;

    public static Bundle buildArguments(int id, long amount, String number) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_Id, id);
        arguments.putLong(KEY_MONEY, amount);
        arguments.putString(KEY_NUMBER, number);
        return arguments;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used whenever present, as they survive recreation, and any
        // key missing from them yields 0 or null.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            envelopeId = savedInstanceState.getInt(KEY_Id);
            amount = savedInstanceState.getLong(KEY_MONEY);
            number = savedInstanceState.getString(KEY_NUMBER);
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("红包领取");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_envelopsreceive, container, false);
        headerView = v.findViewById(R.id.sreceive_top);
        listView = v.findViewById(R.id.lv);
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header depends only on the arguments, so it is drawn before the request rather than
        // after it.
        setupContent();
        loadRecords();
    }

    private void loadRecords() {
        if (isStateOk()) {
            GetRequest<CommonResponse<EnvelopesReceivResult>> request = OkGo
                    .<CommonResponse<EnvelopesReceivResult>>get(ApiConfig.BASE_URL + "/redpacket/" + envelopeId + "/records")
                    .tag(this)
                    .cacheKey("records")
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(new JsonCallback<CommonResponse<EnvelopesReceivResult>>(this.getActivity()) {

                @Override
                public void onStart(Request<CommonResponse<EnvelopesReceivResult>, ? extends Request> request) {
                    super.onStart(request);
                    showProgressView(false, false);
                }

                @Override
                public void onSuccess(Response<CommonResponse<EnvelopesReceivResult>> response) {
                    if (!isStateOk() || response == null) {
                        return;
                    }
                    EnvelopesReceivResult o = response.body().data;
                    showRecords(o);
                }

                @Override
                public void onError(Response<CommonResponse<EnvelopesReceivResult>> response) {
                    if (!isStateOk()) {
                        return;
                    }
                    super.onError(response);
                }

                @Override
                public void onFailure(int err, String msg) {
                    if (!isStateOk()) {
                        return;
                    }
                    super.onFailure(err, msg);
                }

                @Override
                public void onFinish() {
                    if (!isStateOk()) {
                        return;
                    }
                    hiddenProgressView(false);
                    super.onFinish();
                }
            });
        }
    }

    /**
     * A missing or empty record list leaves the list's current adapter, if any, in place.
     * Otherwise a new GridAdapter replaces it, so after a retry only the latest response is shown.
     */
    private void showRecords(EnvelopesReceivResult result) {
        if (result == null) {
            return;
        }
        List<EnvelopesReceivItem> records = result.records;
        if (records == null || records.size() < 1) {
            return;
        } else {
            ArrayList<ListItem> items = new ArrayList<>();
            items.addAll(records);
            GridAdapter adapter = new GridAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }

    }

    private void setupContent() {
        ModelListContainer pagesContainer = null;
        VerticalLinearModel group = null;
        List<VerticalLinearModel> vmodels;
        // Base spacing of 43 design px. The amount's top margin is twice that, 86 design px.
        int mMarging = DensityUtil3.dpToPx(getActivity(), 43);
        vmodels = new ArrayList<>();
        // The header is one vertical group: the formatted amount centred at the top; then a row
        // with the label and the number split 4:1 by weight, the number aligned right by gravity 5
        // (Android's Gravity.RIGHT); then a divider line.
        group = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem(StringUtil.formatMoney(amount))
                        .textColor(R.color.color_tv_title)
                        .textSize(16)
                        .bold(true)
                        .center(true)
                        .setPaddingLeft(mMarging)
                        .setMarginTop(mMarging * 2),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ToolBarTextItem("红包金额").weight(4).textSize(11).textColor(R.color.color_tv_hint),
                        new ToolBarTextItem(number).weight(1).textSize(12).gravity(5).textColor(R.color.common_receive_text_color)
                )).setPadding(mMarging),
                new SplitLineItem()

        ));


        vmodels.addAll(Arrays.asList(group));
        pagesContainer = new ModelListContainer(vmodels);
        renderContent(headerView, pagesContainer);
    }

    /**
     * Removes any earlier header views first, so calling this again replaces the header instead of
     * adding a second one. The BindContext gives this fragment to the form items while they bind.
     */
    public void renderContent(ViewGroup headerView, ModelListContainer container) {
        if (headerView != null && headerView.getChildCount() > 0) {
            headerView.removeAllViews();
        }
        FormItem.BindContext ctx = new FormItem.BindContext();
        ctx.setFragment(this);
        //bind view models
        container.createAndBindView(getResources(), LayoutInflater.from(getActivity()), headerView, ctx);
    }

    private void retryLoad() {
        loadRecords();
    }

    @Override
    public void onErrorBtnClick(int type) {
        // Only error type 1000 retries. Other types do nothing, and the superclass handler is
        // never called.
        if (type == 1000) {
            retryLoad();
        }
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_line_h;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.color_line_h;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        // Turns on the progress view that loadRecords shows and hides.
        return true;
    }
}
