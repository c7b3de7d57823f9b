/*
 * A choose-row for the number of users. A tap sends a GET to BASE_URL + "/config" with caching off
 * and shows a progress view while the request runs. Entries with a description and a value become
 * options in a ChartMenu. Picking an option stores its value as a String and shows its description
 * in the row. isValid and both parameter methods read only that stored value, and clickHandler
 * from the parent must be set before any tap, since the request and progress view both go through
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.release.NumberOfUserResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 使用人数选择
 */
public class UserCountItem extends CommonChooseItem implements ChartMenu.OnOptionSelectedListener{


    /**
     * Null until an option is picked; each later pick replaces it.
     */
    private String selectedValue;

    public UserCountItem(String paramKey, String title, String labelText, String defaultValue,String errorMessage) {
        super(paramKey, title, labelText, defaultValue, errorMessage);

    }


    @Override
    public void onItemClick(final View parent) {


        // tag(this) links the request to this item, and NO_CACHE makes every tap fetch the list
        // afresh.
        GetRequest<CommonResponse<NumberOfUserResult>> request = OkGo.<CommonResponse<NumberOfUserResult>>get(ApiConfig.BASE_URL + "/config").
                tag(this).cacheKey("config").cacheMode(CacheMode.NO_CACHE);

        // The callback is built with the activity obtained from clickHandler.
        request.execute(new JsonCallback<CommonResponse<NumberOfUserResult>>(clickHandler.getActivity()) {


            @Override
            public void onStart(Request<CommonResponse<NumberOfUserResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view appears as the request starts, and onFinish hides it again.
                clickHandler.showProgressView(false, false);

            }


            @Override
            public void onSuccess(Response<CommonResponse<NumberOfUserResult>> response) {
                // A null response is ignored, and no menu is shown.
                if (response == null) {
                    return;
                }
                CommonResponse<NumberOfUserResult> commonResponse = response.body();
                // The body is used directly, and a null data object is handled in
                // showUserCountMenu.
                NumberOfUserResult data = commonResponse.data;
                showUserCountMenu(data, parent);
            }

            @Override
            public void onError(Response<CommonResponse<NumberOfUserResult>> response) {

                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                // onFinish runs once the request has ended, so the progress view is hidden after
                // success and after error alike.
                clickHandler.hiddenProgressView(true, true);
                super.onFinish();
            }
        });

    }

    private void showUserCountMenu(NumberOfUserResult result, View anchor) {
        // No data, or an empty or null list, returns quietly without any menu or message.
        if(result == null){
            return;
        }
        List<NumberOfUserResult.NumberOfUserBean> numberOfUserBeanList = result.getNumberOfUserBeanList();
        if(numberOfUserBeanList == null || numberOfUserBeanList.size() <= 0){
            return;
        }

        // The capacity is sized to the incoming list, which is an upper bound since entries may be
        // skipped.
        List<DateRange> options = new ArrayList<DateRange>(numberOfUserBeanList.size()){};
        for(NumberOfUserResult.NumberOfUserBean numberOfUserBean : numberOfUserBeanList) {
            // 过滤不要的
            if(numberOfUserBean == null || StringUtil.isEmpty(numberOfUserBean.getDesc())
                    || StringUtil.isEmpty(numberOfUserBean.getValue())){
                continue;
            }

            // DateRange takes the value first and the description second; onOptionSelected reads
            // both back.
            DateRange dateRange = new DateRange(numberOfUserBean.getValue(), numberOfUserBean.getDesc());
            options.add(dateRange);
        }

        ChartMenu chartMenu = new ChartMenu();
        // The anchor's context must be an Activity, and this item receives the selection through
        // onOptionSelected.
        chartMenu.setup(anchor, (Activity)anchor.getContext(), this, options);
        chartMenu.setBackgroundRes(R.drawable.main_toolbar_menu_bg);
        chartMenu.setTitle("使用人数");
        chartMenu.show();


    }

    @Override
    public void onOptionSelected(DateRange chartOption, Object tag) {
        // String.valueOf turns whatever getValue returns into the stored text.
        selectedValue = String.valueOf(chartOption.getValue());
        // The row displays the description, while the parameters carry the value.
        setCenterText(chartOption.getDesc());
    }


    @Override
    public boolean isValid(Context context) {
        // An empty or missing selection shows errorMessage and blocks the form.
        if(StringUtil.isEmpty(selectedValue)){
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }


    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Nothing is added until an option has been picked.
        if (!StringUtil.isEmpty(selectedValue)) {
            params.put(paramKey, selectedValue);
        }
        return params;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {

        // Same as obtainParam; the value stays a String in the object map.
        if (!StringUtil.isEmpty(selectedValue)) {
            params.put(paramKey, selectedValue);
        }
        return params;
    }




}
