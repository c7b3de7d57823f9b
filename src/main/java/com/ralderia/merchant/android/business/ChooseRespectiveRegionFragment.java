/*
 * Runs a form screen where the user picks a province/city/district, types a street address and
 * taps the map to mark a location, then returns all of it to the caller. A map tap starts an
 * asynchronous reverse geocode, and only a result for the most recently tapped point updates the
 * coordinates, region codes, marker and marker form item. Starting values come from saved state or
 * the arguments, under the same keys that onSaveInstanceState writes. The Done action validates
 * the form, then requires codes and non-negative coordinates before buildResult returns them.
 * Location callbacks registered with MapUtil in onCreate recenter the map and are cleared in
 * onDestroy.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.mapview.CommonMapView;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityResultListener;
import unnamed.DialogPickerItem;
import unnamed.DensityUtil3;
import unnamed.EditTextItem2;
import unnamed.FormItem;
import unnamed.MapCallback;
import unnamed.MapUtil;
import unnamed.MarkedTextItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ViewClickCallback;

public class ChooseRespectiveRegionFragment extends BaseFragment implements ViewClickCallback,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, MapCallback, ActivityResultListener{

    /**
     * Form item that last launched an activity through startActivityForItem; onActivityResult
     * forwards RESULT_OK results to it.
     */
    FormItem resultHandler;
    private CommonMapView mapView;

    private AMap aMap;
    private String provinceCityCountry;//所在省市区
    private String address;
    private String adCode = "";//地址编码
    private String cityCode = "";//城市编码
    MarkedTextItem markerItem;
    /**
     * -1 means not marked; any negative latitude or longitude counts as unmarked in onCreate,
     * onViewCreated, onLocated and submitIfValid.
     */
    private double latitude = -1;//纬度
    private double longitude = -1;//经度
    /**
     * Zoom read from the bundle, used for the first camera move in initMap and passed back
     * unchanged in the result and saved state; later camera moves use the map's current zoom
     * instead.
     */
    private float zoom=18;

    /**
     * Replaced in onCreate when stored coordinates are both non-negative, and in onLocated by the
     * device location.
     */
    private LatLng center = new LatLng(32.971802, 112.547278);//默认中心点

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("所属区域");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;
        // Menu id 10248 is matched in onToolBarMenuClick to trigger submission.
        toolBarInfo.addActionWithTextAndIcon(10248, "完成", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        if (menuId == 10248) {
            submitIfValid();
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }


    ///////////////////////////////////////////////////////////////////////////
    // condition item Adapter
    ///////////////////////////////////////////////////////////////////////////

    ModelListContainer itemAdapter = null;

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override public boolean isSupportTopLine() {
        return false;
    }
    @Override
    public boolean isTitleCenter() { return true; }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }
    ///////////////////////////////////////////////////////////////////////////
    // Action Menu Click Handle
    ///////////////////////////////////////////////////////////////////////////


    private void submitIfValid() {
        // Form items are checked first; if any fails, the location is not checked and nothing is
        // returned.
        if (!itemAdapter.isValid(getActivity())) return;
        // All four must be set: adCode and cityCode come either from the bundle or from
        // onRegeocodeSearched, which sets them together with the coordinates.
        if (StringUtil.isEmpty(adCode) || latitude < 0 || longitude < 0 ||StringUtil.isEmpty(cityCode)) {
            showToast("请标志位置");
            return;
        }
        buildResult();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Item & Event Callback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch arguments; both use the keys that
        // onSaveInstanceState and buildResult write.
        final Bundle b = savedInstanceState != null ? savedInstanceState : getArguments();
        // Registers for onLocated/onLocateFailed; onDestroy replaces the callback with null.
        MapUtil.getInstance().addCallback(this);

        // init
        if (b != null) {
            latitude = b.getDouble("lat", -1);
            longitude = b.getDouble("lng", -1);
            adCode = b.getString("adcode", "");
            provinceCityCountry = b.getString("provicecitycountry", "");
            address = b.getString("address","");
            cityCode = b.getString("cityCode","");
            zoom = b.getFloat("zoom",18f);
        }
        // For example lat 30.5 and lng 114.3 become the map center, while the -1 defaults keep the
        // built-in center.
        if (latitude >= 0 && longitude >= 0) {
            center = new LatLng(latitude, longitude);
        }

        // build items
        final Activity activity = getActivity();
        // 43dp converted to pixels, shared as left and right padding by every item.
        final int DEFAULT_PADDING_LEFT = DensityUtil3.dip2px(activity, 43);

        markerItem = new MarkedTextItem("", "标记地图", "请标记地图","请标记地图");
        // The marker item's value is the adCode, so it stays empty until a point is marked or
        // restored.
        markerItem.setValue(adCode);
        // Item keys "provicecitycounty" and "address" are the ones buildResult reads back through
        // obtainParam.
        itemAdapter = new ModelListContainer(Arrays.asList(
                new DialogPickerItem("provicecitycounty", "省/市/区/", provinceCityCountry, "请选择您所在的区域", "请选择您所在的区域").setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT),
                new EditTextItem2("address", "详细地址", "必填，须写清楚道路名及门牌号", "请输入详细地址").setDefaultValue(address).setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT),
                markerItem.setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT),
                new TextItem("请在地图上标出门店地址、方便客户准确导航到店").setBackgroundRes(R.color.color_choose_respective_region_bg)
                        .setTextColor(R.color.color_choose_respective_region_tishi).setTextSize(12).setHeight(DensityUtil3.dip2px(activity, 114))
                        .setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT)
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.activity_choose_respective_region, container, false);
        layout.setBackgroundColor(0xFFFFFFFF);
        mapView = (CommonMapView) layout.findViewById(R.id.mapView);
        // The map view must receive onCreate before initMap calls getMap; the other lifecycle
        // methods below forward onResume, onPause, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(savedInstanceState);
        initMap();
        bindItemViews((ViewGroup) layout.findViewById(R.id.choose_respective_region_top));

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateMyView has set up aMap, so a restored point gets its marker once the
        // view exists.
        if (latitude >= 0 && longitude >= 0) {
            showMarker(center);
        }
    }

    private void initMap() {
        // The map and its UI settings are set up once per map view. The camera move and click
        // listener run on every view creation.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setTiltGesturesEnabled(false);//关闭倾斜手势
            aMap.getUiSettings().setZoomControlsEnabled(false); // 不显示放大缩小
            aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势。
        }

        mapView.moveMapToPosition(center, zoom, aMap);

        aMap.setOnMapClickListener(this);

    }

    /**
     * Last tapped point; reverse-geocode results for any other point are dropped in
     * onRegeocodeSearched.
     */
    private LatLng pendingLatLng;

    @Override
    public void onMapClick(LatLng latLng) {
        // The coordinates, marker and codes change only if the lookup below succeeds for the
        // latest tapped point.
        pendingLatLng = latLng;
        reverseGeocode(latLng);
    }

    /**
     * 根据经纬度，得到位置信息
     */
    public void reverseGeocode(LatLng latLng) {
        // A null point starts no lookup.
        if(latLng == null) return;
        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Searches within 200 meters of the point, with the coordinates given in the map's own
        // AMAP system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        // A new GeocodeSearch is made per tap; its result arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void showMarker(LatLng latLng) {
        // Clearing the map first keeps a single marker on screen.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_purple_pin));// 设置marker图标
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
    }

    private void bindItemViews(ViewGroup viewContainer) {
        if (itemAdapter == null) return;
        final FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setHost(ChooseRespectiveRegionFragment.this);
        bindContext.setCallback(ChooseRespectiveRegionFragment.this);

        itemAdapter.createAndBindView(getResources(),
                LayoutInflater.from(getActivity()), viewContainer, bindContext);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Activity Result
    ///////////////////////////////////////////////////////////////////////////


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the item; super still receives every result.
        if (resultCode == Activity.RESULT_OK && resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void buildResult() {
        final HashMap<String, String> typedResult = new HashMap<>(20);
        itemAdapter.obtainParam(typedResult);
        // The picker item's key is "provicecitycounty", while the bundle below stores the value
        // under "provicecitycountry".
        String provicecitycountry = typedResult.get("provicecitycounty");
        String addr = typedResult.get("address");
        final Bundle result = new Bundle();
        result.putDouble("lat", latitude);
        result.putDouble("lng", longitude);
        // The full address is the region text followed directly by the street text, with no
        // separator between them.
        result.putString("detailAddress", provicecitycountry + addr);
        result.putString("provicecitycountry", provicecitycountry);
        result.putString("address", addr);
        result.putString("adcode", adCode);
        result.putString("cityCode", cityCode);
        result.putFloat("zoom", zoom);
        backWithResult(result);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Geocode Callback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only a successful lookup with an address updates anything; failures leave the previous
        // mark untouched.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
            // The query carries the exact doubles from the tap, so equality picks out the latest
            // tap: if the user taps A then B and A's result arrives late, its point differs from
            // pendingLatLng and it is ignored.
            if (pendingLatLng == null || point.getLatitude() != pendingLatLng.latitude
                    || point.getLongitude() != pendingLatLng.longitude) {
                return;
            }
            latitude = point.getLatitude();
            longitude = point.getLongitude();
            adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
            cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
            // Setting the adCode fills the marker item and its text changes to show the map has
            // been marked.
            markerItem.setValue(adCode);
            markerItem.setDisplayText("已标记");
            LatLng latLng = new LatLng(latitude, longitude);
            showMarker(latLng);
            // Recenters on the marked point at the current camera zoom rather than the stored zoom
            // field.
            mapView.moveMapToPosition(latLng, aMap.getCameraPosition().zoom, aMap);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 记录发起跳转的表单项，返回结果时交由它处理
     */
    @Override
    public void startActivityForItem(FormItem handler,Intent intent, int requestCode) {
        // Remembered so onActivityResult can hand the result back to this item.
        resultHandler = handler;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLocated(double longitude, double latitude, String address, String target, String name, String city, String district) {
        // The parameters shadow the fields, so the marker goes at the previously marked point
        // while the camera moves to the located device position.
        if (this.latitude >= 0 && this.longitude >= 0) {
            showMarker(new LatLng(ChooseRespectiveRegionFragment.this.latitude, ChooseRespectiveRegionFragment.this.longitude));
        }

        center = new LatLng(latitude, longitude);

        mapView.moveMapToPosition(center, aMap.getCameraPosition().zoom, aMap);
    }

    @Override
    public void onLocateFailed(String address) {
        // Without a device location the camera falls back to center, which is the marked point if
        // one was restored, or the default.
        if (latitude >= 0 && longitude >= 0) {
            showMarker(center);
        }

        mapView.moveMapToPosition(center, aMap.getCameraPosition().zoom, aMap);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Component Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved alongside the fields; provinceCityCountry and address are the values
        // read in onCreate, not the current form contents.
        mapView.onSaveInstanceState(outState);
        outState.putDouble("lat", latitude);
        outState.putDouble("lng", longitude);
        outState.putString("adcode", adCode);
        outState.putString("provicecitycountry", provinceCityCountry);
        outState.putString("address", address);
        outState.putString("cityCode", cityCode);
        outState.putFloat("zoom", zoom);
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed together with the fragment's view, before the base class tears
        // the view down.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The map wrapper outlives the screen, so it lets go of the callback set in onCreate.
        MapUtil.getInstance().addCallback(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


}
