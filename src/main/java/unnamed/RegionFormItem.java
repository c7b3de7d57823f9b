/*
 * A choose row that opens ChooseRespectiveRegionFragment with the current location and takes back
 * the address, coordinates, codes and zoom from its result. Coordinates start at -1, which isValid
 * treats as not yet chosen, as it does an empty adcode or address. The maps use four keys set by
 * setParamKeys, so that call comes before obtainParam or obtainParamMap; obtainParamMap also adds
 * cityCode under the fixed key "cityCode".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.ChooseRespectiveRegionFragment;

import java.util.HashMap;

/**
 * 设置区域位置信息：详细地址、经纬度
 */
public class RegionFormItem extends CommonChooseItem
{
	private String detailAddress;		// 详细地址
	/**
	 * -1 marks a position that has not been chosen; isValid rejects any negative latitude or
	 * longitude.
	 */
	private double latitude = -1;		// 纬度
	private double longitude = -1;		// 经度
	private String adcode;				// 代码
	private String address;
	private String cityCode;
	private String provinceCityCountry;
	private String latKey;				// 纬度
	private String lngKey;				// 经度
	private String adcodeKey;			// 代码
	private String addressKey;			// 地址
	/**
	 * The region screen's first zoom, 18 as there, until a result comes back. setLocation does not
	 * set it.
	 */
	private float zoom = 18;

	public RegionFormItem(String title, String hint, String paramKey, String errorMsg, String value)
	{
		super(title, hint, paramKey, errorMsg, value);
	}

	@Override
	public void onItemClick(View view)
	{
		if (holder == null)
			return;
		// Before any result this sends -1 coordinates and null strings; after one, it sends the
		// values that result returned.
		Bundle args = new Bundle();
		args.putString("detailAddress", detailAddress);
		args.putDouble("lat", latitude);
		args.putDouble("lng", longitude);
		args.putString("adcode", adcode);
		args.putString("address", address);
		args.putString("provicecitycountry", provinceCityCountry);
		args.putFloat("zoom", zoom);
		args.putString("cityCode", cityCode);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), ChooseRespectiveRegionFragment.class, args);
		holder.startActivityForItem(this, it, 123);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			if (intent != null) {
				Bundle bundle = intent.getBundleExtra("data");
				// Missing keys fall back to empty strings and -1, and the center text is set to
				// "已选" whatever came back, so an incomplete result still leaves the row invalid.
				detailAddress = bundle.getString("detailAddress", "");
				latitude = bundle.getDouble("lat", -1);
				longitude = bundle.getDouble("lng", -1);
				adcode = bundle.getString("adcode", "");
				address = bundle.getString("address", "");
				cityCode = bundle.getString("cityCode", "");
				provinceCityCountry = bundle.getString("provicecitycountry", "");
				// zoom comes back in the "data" bundle too, with 18 as the default.
				zoom = bundle.getFloat("zoom",18);
				setCenterText("已选");
			}
			return true;
		} else {
			return super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public boolean isValid(Context context)
	{
		// Example: latitude 30.5 with longitude -1 fails, as does an empty adcode or address;
		// cityCode and detailAddress are not checked.
		if (latitude < 0 || longitude < 0
				|| StringUtil.isEmpty(adcode) || StringUtil.isEmpty(address)) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	public RegionFormItem setParamKeys(String latKey, String lngKey, String adcodeKey, String addressKey)
	{
		this.latKey = latKey;
		this.lngKey = lngKey;
		this.adcodeKey = adcodeKey;
		this.addressKey = addressKey;
		return this;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		// Coordinates go out as strings, so 30.5 becomes "30.5"; obtainParamMap keeps them as
		// doubles.
		map.put(latKey, latitude + "");
		map.put(lngKey, longitude + "");
		map.put(adcodeKey, adcode);
		map.put(addressKey, address);
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		map.put(latKey, latitude);
		map.put(lngKey, longitude);
		map.put(adcodeKey, adcode);
		map.put(addressKey, address);
		map.put("cityCode", cityCode);
		return map;
	}

	/**
	 * Sets what isValid and the maps read, but leaves detailAddress, provinceCityCountry and zoom
	 * unchanged and does not update the center text.
	 */
	public RegionFormItem setLocation(double lat, double lng, String adcode,String cityCode, String address)
	{
		latitude = lat;
		longitude = lng;
		this.adcode = adcode;
		this.cityCode = cityCode;
		this.address = address;
		return this;
	}
}
