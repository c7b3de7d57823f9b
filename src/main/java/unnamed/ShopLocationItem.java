package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;

/**
 * @des： 点击进行地址选择item
 */
public class ShopLocationItem extends TextInputItem2 {
	/**
	 * Longitude and latitude stay -1 until setLocation() is called. In that case "-1.0" is passed
	 * to the map.
	 */
	private double longitude = -1;                        // 经度
	private double latitude  = -1;                        // 纬度
	private String address;

	public ShopLocationItem(String key, String title, String value, String hint, String errorMessage) {
		super(key, title, value, hint, errorMessage);
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflate, ViewGroup container, BindContext bindContext) {
		View view = super.createAndBindView(res, inflate, container, bindContext);
		CommonImageView image = (CommonImageView) view.findViewById(R.id.image);
		image.setImageResource(com.ralderia.merchant.android.R.drawable.home_icon_dpgl);
		// The icon that the parent hides is made visible and given the shop icon here.
		image.setVisibility(View.VISIBLE);
		view.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
		CommonTextView ctv =(CommonTextView)view.findViewById(com.ralderia.merchant.android.R.id.common_tv);
		// The title text is 39*4 = 156 design px tall, the same as the parent's default row height.
		int height =DensityUtil3.dpToPx(container.getContext(),39*4);
		ctv.getLayoutParams().height = height;
		return view;
	}

	@Override
	public void onItemClick(View view) {
		// Longitude is passed before latitude, both as strings. address may be null if
		// setLocation() was never called.
		MapLauncher.openMapNavigation(String.valueOf(longitude), String.valueOf(latitude), address, view.getContext());
	}

	/**
	 * Latitude first, as the store's callers pass it (and RegionFormItem.setLocation takes it).
	 * Returns this, so it can be chained after the constructor.
	 */
	public ShopLocationItem setLocation(double latitude, double longitude, String address) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		return this;
	}
}
