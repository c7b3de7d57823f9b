/*
 * Shows the merchant's store on an AMap map with a circular fence around it, lets the user choose
 * the fence radius from four presets on a seek bar, and hands the choice back to the caller.
 * onCreate restores an earlier choice from saved state or arguments, and onViewCreated requests
 * the store record. When that arrives, onStoreLoaded keeps the location, builds the bottom panel
 * of labels, seek bar and confirm button, and draws the fence. Releasing the seek bar snaps it to
 * an option, highlights that label and redraws. Confirming returns the option under "optionVaule".
 * selectedOption is the shared state that all these steps read and replace.
 */
package com.ralderia.merchant.android.geofence;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.mapview.CommonMapView;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GeoFenceManager;
import unnamed.JsonCallback;

public class AMapGeoFenceFragment extends ModelFragment implements SeekBar.OnSeekBarChangeListener {


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("位置范围");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    /**
     * Empty until the store loads; setupBottomLayout fills it only after a usable location
     * arrives.
     */
    LinearLayout bottomLayout;
    private CommonMapView mapView;
    private AMap aMap;
    private GeoFenceManager geoFenceHelper;
    /**
     * Null until the store response supplies coordinates. drawGeoFence does nothing while it is
     * null.
     */
    private LatLng location;
    private int minProgress = 0;
    /**
     * The seek bar runs from 0 to this value, and the options split that range evenly.
     */
    private int maxProgress = 100;
    SeekBar seekBar;
    LinearLayout labelLayout;
    OptionValue selectedOption;

    /**
     * Passed to every GeoFenceManager that drawGeoFence creates. Message 0 calls drawMissingFences
     * on whichever manager the field holds at that moment; other message codes lead to no action.
     */
    Handler geoFenceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    geoFenceHelper.drawMissingFences();
                    break;
                case 1: {
                    int distance = msg.arg1;
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated screen keeps the user's latest pick
        // rather than the one it was opened with.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("optionVaule");
            // Only an OptionValue is taken. Anything else leaves the selection null, and
            // setupOptions later falls back to the first option.
            if (serializable != null && serializable instanceof OptionValue) {
                selectedOption = (OptionValue) serializable;
            }
        }

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.amap_geofence, container, false);
        bottomLayout = (LinearLayout) root.findViewById(R.id.amap_geofence_bootom);
        mapView = (CommonMapView) root.findViewById(R.id.map);

        // The map view's onCreate must run before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
        return root;
    }

    List<OptionValue> optionValues;

    private void setupBottomLayout(LinearLayout bottomLayout) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.amap_geofence_bootom, bottomLayout, false);
        labelLayout = (LinearLayout) view.findViewById(R.id.label_linearlayout);
        // Must run before setProgress below, because setupOptions replaces a null selectedOption
        // with the first option.
        setupOptions(labelLayout);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setMax(maxProgress);

        seekBar.setOnSeekBarChangeListener(this);
        // The listener acts only in onStopTrackingTouch, so this starting position does not change
        // the selection. The thumb starts at the selected option's point.
        seekBar.setProgress(selectedOption.getValue());
        addButton(layoutInflater, view, this, "确定", true, 0, 0);

        // This view, with id btn, is the one onClick treats as the confirm button.
        view.findViewById(R.id.btn).setBackground(getResources().getDrawable(R.drawable.bg_btn_input_drawable));


        bottomLayout.addView(view);

    }


    private void setupOptions(LinearLayout labelLayout) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        Resources resources = getResources();
        // Rebuilt on every call. Each option's distance becomes the circle radius in drawGeoFence,
        // and ids are used to match a restored selection.
        optionValues = new ArrayList<OptionValue>() {
            {
                add(new OptionValue(1, "1km", 1000));
                add(new OptionValue(2, "2km", 2000));
                add(new OptionValue(3, "5km", 5000));
                add(new OptionValue(100, "全城", 100000));
            }
        };

        int count = optionValues.size();
        // 把进度条等分，每个选项占其刻度两侧各半格
        int split2 = count > 1 ? (maxProgress / (count - 1)) : maxProgress;
        for (int i = 0; i < count; i++) {
            OptionValue value = optionValues.get(i);
            if (i == 0) {
                value.setMinVaule(0);
                value.setMaxValue(split2 / 2);
            } else if (i == count - 1) {

                value.setMinVaule((2 * i - 1) * split2 / 2);
                value.setMaxValue(maxProgress);
            } else {
                value.setMinVaule((2 * i - 1) * split2 / 2);
                value.setMaxValue((2 * i + 1) * split2 / 2);
            }
            // The seek-bar point the thumb snaps to for this option. It is split2*i, so the last
            // option sits at 99, not 100.
            value.setValue(split2 * i);
        }

        if (optionValues != null && optionValues.size() > 0) {
            if (selectedOption == null) {
                selectedOption = optionValues.get(0);
            }
            int count2 = optionValues.size();

            for (int i = 0; i < count2; i++) {
                OptionValue optionValue = optionValues.get(i);
                CommonTextView textView = new CommonTextView(getActivity());
                textView.setGravity(Gravity.CENTER);

                // Every label gets the same id. updateSelection uses it, with the view_tag3 tag,
                // to recognise labels while iterating, not to look up a single view.
                textView.setId(R.id.view_tag);

                textView.setTag(R.id.view_tag3, optionValue);
                textView.setText(optionValue.getLabel());

                labelLayout.addView(textView);
                // addView has already given the label LinearLayout params. A width of 0 with
                // weight 1 makes equal columns, and the end labels align to the edges so they sit
                // over the ends of the seek bar.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.weight = 1;
                if (i == 0) {
                    layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                } else if (i == count2 - 1) {
                    layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                } else {
                    layoutParams.gravity = Gravity.CENTER;
                }

                // Options are matched by id because a restored option is a deserialized copy.
                // Switching to the list instance gives it freshly computed ranges. If no id
                // matches, the restored object stays selected and no label is highlighted.
                boolean selected = optionValue.getId() == selectedOption.getId();
                if (selected) {
                    selectedOption = optionValue;
                }
                textView.setTextSize(selected ? 14f : 12f);
                textView.setTextColor(resources.getColor(selected ? R.color.black : R.color.color_tv));
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            confirmSelection();
        }

        // super.onClick still runs for every click, including the confirm button.
        super.onClick(v);
    }

    private void confirmSelection() {
        if (selectedOption == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Uses the same key that onCreate reads, so the result can be fed back in as an argument.
        bundle.putSerializable("optionVaule", selectedOption);
        backWithResult(bundle);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestStoreInfo();
    }

    private void requestStoreInfo() {
        // Each callback below repeats this check because the response can arrive after the
        // fragment is no longer usable.
        if (!isStateOk()) {
            return;
        }

        // NO_CACHE sends the request over the network every time. The request is tagged with this
        // fragment.
        OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this).cacheKey("mine").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }
                CommonResponse<StoreResult> body = response.body();
                // onStoreLoaded handles a null data object or a null store by doing nothing.
                onStoreLoaded(body.data);

            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Hides the progress view shown in onStart. When the state check fails, neither
                // this nor super.onFinish runs.
                hiddenProgressView(false);

                super.onFinish();
            }
        });
    }

    private void onStoreLoaded(StoreResult data) {
        if (data == null || data.getStore() == null) {
            return;
        }
        StoreResult.Store store = data.getStore();
        double lat = store.getLat();
        double lng = store.getLng();
        // A negative latitude or longitude leaves the screen without the bottom panel and without
        // a fence.
        if (lat < 0 || lng < 0) {
            return;
        }
        this.location = new LatLng(lat, lng);
        //绘制范围
        setupBottomLayout(bottomLayout);
        drawGeoFence(true);
    }


    //初始化地图
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setTiltGesturesEnabled(false);// 设置倾斜手势不生效
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
            aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势
            mapView.moveMapToPosition(location, 15, aMap);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The map view's lifecycle calls here and in onPause, onSaveInstanceState and onDestroy
        // are forwarded from the fragment's own.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedOption != null) {
            // Saves the current pick so that onCreate restores it when the fragment is recreated.
            outState.putSerializable("optionVaule", selectedOption);
        }
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no fence was ever drawn, for example when the store had no usable location.
        if (geoFenceHelper != null) {
            geoFenceHelper.removeFences();
        }
        mapView.onDestroy();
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
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateSelection();
    }

    private void updateSelection() {
        Resources resources = getResources();
        // Worked example: a release at 50 falls in 5km's range [49,82), so 5km is selected and the
        // thumb moves to 66.
        int progress = seekBar.getProgress();
        if (!(labelLayout != null && labelLayout.getChildCount() > 0)) {
            return;
        }
        int childCount = labelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = labelLayout.getChildAt(i);
            if (childAt != null && childAt instanceof CommonTextView) {
                if (childAt.getId() == R.id.view_tag) {
                    Object tag = childAt.getTag(R.id.view_tag3);
                    if (tag != null && tag instanceof OptionValue) {
                        CommonTextView commonTextView = (CommonTextView) childAt;
                        OptionValue optionValue = (OptionValue) tag;

                        // Only the last option's upper bound is inclusive, so 100 still selects
                        // city-wide. Elsewhere a boundary value such as 49 belongs to the next
                        // option.
                        if (progress >= optionValue.getMinVaule() && (i == childCount - 1 ? (progress <= optionValue.getMaxValue()) : (progress < optionValue.getMaxValue()))) {
                            selectedOption = optionValue;
                            // The thumb is snapped to the option's own point with the listener
                            // detached, then the listener is attached again.
                            seekBar.setOnSeekBarChangeListener(null);
                            seekBar.setProgress(optionValue.getValue());
                            seekBar.setOnSeekBarChangeListener(this);

                            commonTextView.setTextColor(resources.getColor(R.color.black));
                            commonTextView.setTextSize(14f);
                        } else {
                            commonTextView.setTextColor(resources.getColor(R.color.color_tv));
                            commonTextView.setTextSize(12f);
                        }
                    }
                }
            }
        }
        // The redraw keeps the user's current zoom.
        drawGeoFence(false);
    }

    private void drawGeoFence(boolean forceDefaultZoom) {
        if (location == null) {
            return;
        }
        // A new manager is made for each draw, and aMap.clear removes the previous circle before
        // the new one is added.
        geoFenceHelper = new GeoFenceManager(getActivity(), mapView.getMap(), geoFenceHandler);
        aMap.clear();
        // The first draw after loading uses zoom 15; later redraws keep the current camera zoom.
        mapView.moveMapToPosition(location, forceDefaultZoom ? 15 : aMap.getCameraPosition().zoom, aMap);

        // The radius is the selected option's distance, or 0 when nothing is selected.
        geoFenceHelper.addCircleFence(new DPoint(location.latitude, location.longitude), selectedOption == null ? 0L : selectedOption.getDistance());

    }

}
