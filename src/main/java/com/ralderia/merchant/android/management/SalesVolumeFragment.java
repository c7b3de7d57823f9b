/*
 * Shows a store's goods in a grid sorted by sell count, highest first, loaded page by page from
 * the goods-by-store endpoint, and lets the merchant edit, put on sale, take off sale or delete an
 * item by long-pressing it. Each fetched page is appended to items, which is re-sorted in full and
 * copied into displayItems, the list the GridAdapter shows. Refresh, the error-button retry and
 * each successful sale-state change or delete reset pageIndex to 1 and clear items before
 * reloading, so the grid is rebuilt from the first page. Load-more requests the current pageIndex.
 * The store id comes from saved state or from the arguments set by newInstance.
 */
package com.ralderia.merchant.android.management;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.ralderia.merchant.android.hotelroom.ChamberFragment;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.release.RelaseMealFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateUtil3;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.TipPopupHelper;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class SalesVolumeFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ToolbarPopupMenu
	.OnToolbarMenuClickListener,TipPopupHelper.TipListener {
	/**
	 * Created in onCreateMyView, so page results can only be shown once the view exists.
	 */
	GridAdapter adapter;
	/**
	 * All items fetched since the last reset to page 1. Long-press positions index into this list,
	 * which matches the grid because displayItems is copied from it in the same order.
	 */
	private List<ManageItem> items = new ArrayList<>();
	/**
	 * Stays -1 when neither saved state nor arguments carry store_id, and is then put into the
	 * request path unchanged.
	 */
	private long storeId = -1;
	/**
	 * The adapter's backing list. sortAndRefresh clears and refills this same instance, so the
	 * adapter keeps seeing the current contents.
	 */
	ArrayList<ListItem> displayItems = new ArrayList<>();
	@Override public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateMyView(inflater, container, savedInstanceState);
		adapter = new GridAdapter(getActivity(), displayItems);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		return view;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved store_id wins when present; otherwise the arguments written by newInstance are
		// used.
		Bundle bundle = savedInstanceState;
		if (null == bundle || !bundle.containsKey("store_id")) {
			bundle = getArguments();
		}
		if (null != bundle) {
			storeId = bundle.getLong("store_id", -1);
		}
	}

	@Override public String getTitle() {
		return null;
	}

	/**
	 * Called back by the confirmation popup built in confirmDelete, which was given the ManageItem
	 * as its data; this sends the delete request for that item's id.
	 */
	@Override public void onLeftClick(Object data) {
		if (null == data || !(data instanceof ManageItem)) {
			return;
		}
		ManageItem item = (ManageItem) data;
		deleteGoods(item.getId());
	}

	/**
	 * The popup's other button does nothing, so the item stays.
	 */
	@Override public void onRightClick(Object data) {

	}

	/**
	 * The 1-based page to request next. It advances only when a page returns at least one item.
	 */
	private int pageIndex = 1;
	@Override public void loadData() {
		loadItems();
	}

	private void loadItems() {
		if (!isStateOk()) {
			return;
		}
		// GETs one page of the store's goods, with the page number as parameter p. NO_CACHE makes
		// every call go to the network.
		GetRequest<CommonResponse<List<ManageItem>>> m = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" +
			 storeId).tag(this).cacheKey("store").cacheMode(CacheMode.NO_CACHE);

		m.params("p", pageIndex);
		m.execute(new JsonCallback<CommonResponse<List<ManageItem>>>(getActivity()) {

			@Override public void onStart(Request<CommonResponse<List<ManageItem>>, ? extends Request> request) {
				super.onStart(request);
				showProgressView(false,false);
			}
			@Override public void onSuccess(Response<CommonResponse<List<ManageItem>>> response) {
				// isStateOk guards against the fragment having gone away while the request ran;
				// every callback checks it before touching views.
				if (!isStateOk() || null == response) {
					return;
				}
				onPageLoaded(response.body().data);

			}

			@Override public void onError(Response<CommonResponse<List<ManageItem>>> response) {
				if (!isStateOk()) {
					return;
				}
				super.onError(response);
			}

			@Override public void onFailure(int code, String msg) {
				if (!isStateOk()) {
					return;
				}
				super.onFailure(code, msg);
			}

			@Override public void onFinish() {
				if (!isStateOk()) {
					return;
				}
				hiddenProgressView(true);
				finishRefresh();
				super.onFinish();
			}
		});
	}

	private void onPageLoaded(List<ManageItem> list) {
		// Ends pull-to-refresh for a first page and ends load-more for a non-empty later page. An
		// empty later page marks that there is no more data, e.g. page 3 returning [] stops
		// further load-more.
		if (pageIndex == 1) {
			refreshLayout.finishRefresh();
			refreshLayout.setWillNotCacheDrawing(false);
		} else if (null != list&&list.size()>0) {
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
		refreshLayout.finishRefresh();
		// A non-empty page is appended and the next page number is set. An empty first page
		// empties the grid instead.
		if (null != list && list.size() > 0) {
			pageIndex++;
			for (ManageItem item : list) {
				if (null == item) {
					return;
				}
			}
			items.addAll(list);
			sortAndRefresh();
		} else {
			if (pageIndex == 1) {
				displayItems.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void sortAndRefresh() {
		// Sorts by sellCount descending: a larger count returns -1 and so comes first, e.g. counts
		// 5, 12, 0 become 12, 5, 0. Collections.sort is stable, so equal counts keep their load
		// order.
		Collections.sort(items, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((ManageItem) o1, (ManageItem) o2);
			}

			public int compareItems(ManageItem o1, ManageItem o2) {
				int value = 0;
				if (o1.sellCount > o2.sellCount) {
					value = -1;
				}else if(o1.sellCount == o2.sellCount)
				{
					value = 0;
				}else
				{
					value = 1;
				}
				return value;
			}
		});
		// The display list is rebuilt from the whole sorted items list rather than just the new
		// page, since sorting can move older items.
		if(null == displayItems){
			displayItems = new ArrayList<ListItem>();
		}else if(null != displayItems&&displayItems.size()>0)
		{
			displayItems.clear();
		}
		// ManageItem values go straight into the ListItem list, which requires ManageItem to be a
		// ListItem.
		displayItems.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override public void onErrorBtnClick(int id) {
		super.onErrorBtnClick(id);
		// refresh
		if (id == 2) {
			// Error button id 2 restarts from page 1 with an empty items list.
			pageIndex = 1;
			if (null != items && items.size() > 0) {
				items.clear();
			}
			loadItems();
		}
	}

	@Override public void doLoadMore(RefreshLayout refreshLayout) {
		Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
		// Requests the pageIndex left by the last non-empty page.
		loadItems();
	}

	@Override public void doRefresh(RefreshLayout refreshLayout) {
		Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
		// Resetting to page 1 and clearing items makes the reload replace the grid instead of
		// appending duplicates.
		pageIndex = 1;
		if (null != items && items.size() > 0) {
			items.clear();
		}
		loadItems();
	}

	@Override public boolean isStatusBarEnabled() {
		return false;
	}

	@Override public boolean isLoadMoreEnabled() {
		return true;
	}

	@Override public BaseFragment.ToolBarInfo createToolBarInfo() {
		return null;
	}

	/**
	 * Always returns true to consume the long press. Every menu entry carries the item as its
	 * data; state 0 offers put-on-sale, and any other state offers take-off-sale.
	 */
	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= items.size()) {
			return true;
		}
		ManageItem item = items.get(position);
		if(null == item){
			return true;
		}
		boolean putOnSaleEnable = item.state == 0;
		ToolbarPopupMenu toolbarPopupMenu = new ToolbarPopupMenu(getActivity(), view, this);
		toolbarPopupMenu.addItem(R.id.action_edit, "编辑", item);
		toolbarPopupMenu.addItem(putOnSaleEnable ? R.id.action_put_on_sale : R.id.action_take_off_sale, putOnSaleEnable ? "上架" : "下架",
			item);
		toolbarPopupMenu.addItem(R.id.action_delete, "删除", item);
		toolbarPopupMenu.show();
		return true;
	}
	@Override public void onToolBarMenuClick(int actionId, Object data, View view, View itemView) {
		// Action ids not listed here are ignored.
		switch (actionId) {
			case R.id.action_edit: {
				editItem(data, view);
				break;
			}
			case R.id.action_put_on_sale: {
				putOnSale(data, view);
				break;
			}
			case R.id.action_take_off_sale: {
				takeOffSale(data, view);
				break;
			}
			case R.id.action_delete: {
				confirmDelete(data, view);
				break;
			}
		}
	}

	private void takeOffSale(Object data, View view) {
		if(null == data||!(data instanceof ManageItem)){
			return;
		}
		ManageItem  manageItem = (ManageItem) data;
		requestSaleStatus(manageItem.getId(),"offSale","下架成功");
	}

	private void putOnSale(Object data, View view) {
		if(null == data||!(data instanceof ManageItem)){
			return;
		}
		ManageItem  manageItem = (ManageItem) data;
		requestSaleStatus(manageItem.getId(),"onSale","上架成功");
	}

	/**
	 * Sends a PUT to /goods/{id}/{method}, where method is onSale or offSale. On success it shows
	 * msg and reloads from page 1 so the item appears in its new state.
	 */
	private void requestSaleStatus(long id,String method,final String msg) {

		PutRequest<CommonResponse<Void>> m = OkGo.<CommonResponse<Void>>put( ApiConfig.BASE_URL+"/goods/" + id + "/"+method).tag(this).cacheKey(
			 "/api/goods/").cacheMode(CacheMode.NO_CACHE);
		m.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

			@Override public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
				super.onStart(request);
				showProgressView(false,false);
			}
			@Override public void onSuccess(Response<CommonResponse<Void>> response) {
				if (!isStateOk() || null == response) {
					return;
				}
				showMessageAndReload(msg);
			}

			@Override public void onError(Response<CommonResponse<Void>> response) {
				if (!isStateOk()) {
					return;
				}
				super.onError(response);
			}

			@Override public void onFailure(int code, String msg) {
				if (!isStateOk()) {
					return;
				}
				super.onFailure(code, msg);
			}

			@Override public void onFinish() {
				if (!isStateOk()) {
					return;
				}
				hiddenProgressView(true);
				finishRefresh();
				super.onFinish();
			}
		});
	}

	private void showMessageAndReload(String msg) {
		ToastUtil.show(getActivity(),msg,Toast.LENGTH_LONG);
		pageIndex = 1;
		if (null != items && items.size() > 0) {
			items.clear();
		}
		loadItems();
	}

	/**
	 * Deletion does not happen here: the popup receives the item and this fragment as listener,
	 * and the request is sent only through onLeftClick.
	 */
	private void confirmDelete(Object data, View view) {
		if(null == data || !(data instanceof ManageItem)){
			return;
		}
		ManageItem item = (ManageItem) data;
		long curTime = DateUtil3.now().getTime();
		long expires = item.expireTime;
		int state = item.state;
		TipPopupHelper mTipPopupHelper = new TipPopupHelper();
		mTipPopupHelper.setData(item);
		mTipPopupHelper.setTitle("删除产品");
		mTipPopupHelper.setWidth(DensityUtil3.dp2px(getActivity(), 1000));
		mTipPopupHelper.setup(view, getActivity(), "产品信息，评论数据将被清空", "取消", "<font color='#FF364E'>删除</font>", this);
		mTipPopupHelper.show();
	}

	/**
	 * Sends a DELETE to /goods/{id}, with the id also sent as a parameter. Success leads to
	 * reloadAfterDelete.
	 */
	private void deleteGoods(long id){
		DeleteRequest<CommonResponse<Void>> deleteRequest = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + id).tag(this)
			.cacheKey("/api/goods/" + id).cacheMode(CacheMode.NO_CACHE);
		deleteRequest.params("id", id);
		deleteRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

			@Override public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
				super.onStart(request);
				showProgressView(false,false);
			}
			@Override public void onSuccess(Response<CommonResponse<Void>> response) {
				if (!isStateOk() || null == response) {
					return;
				}
				reloadAfterDelete();
			}

			@Override public void onError(Response<CommonResponse<Void>> response) {
				if (!isStateOk()) {
					return;
				}
				super.onError(response);
			}

			@Override public void onFailure(int code, String msg) {
				if (!isStateOk()) {
					return;
				}
				super.onFailure(code, msg);
			}

			@Override public void onFinish() {
				if (!isStateOk()) {
					return;
				}
				hiddenProgressView(true);
				finishRefresh();
				super.onFinish();
			}
		});
	}

	/**
	 * Clears items and reloads from page 1 so the deleted item drops out of the grid.
	 */
	private void reloadAfterDelete() {
		ToastUtil.show(getActivity(),"删除成功",Toast.LENGTH_LONG);
		pageIndex = 1;
		if (null != items && items.size() > 0) {
			items.clear();
		}
		loadItems();
	}

	private void editItem(Object data, View view) {
		if(null == data||!( data instanceof ManageItem)){
			return;
		}
		ManageItem item = (ManageItem) data;
		long curTime = DateUtil3.now().getTime();
		long expires = item.expireTime;
		int state = item.state;
		// Editing is allowed when state is 0, or when state is positive and expireTime is later
		// than now; otherwise a tip is shown. E.g. state 1 with expireTime an hour ahead opens the
		// editor, while state 1 past expireTime, or state -1, shows the tip.
		if(state ==0){
			openEditor(item);
		}else if(state> -1&&expires>curTime)
		{
			openEditor(item);
		}else
		{
			showExpiredTip(view);
		}
	}

	private void openEditor(ManageItem item) {

		GoodsTemplate goodsTemplate = item.getGoodsTemplate();
		if(null == goodsTemplate){
			return;
		}
		// MEAL and HOTEL each open their own screen, and MARKET and NORMAL share
		// OnlineRetailersFragment. A null template or any other value opens nothing.
		switch (goodsTemplate){
			case MEAL:{
				BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
				break;
			}
			case HOTEL:{
				BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
				break;
			}
			case MARKET:
			case NORMAL:{
				BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class);
				break;
			}
			default:{}
		}
	}

	private void showExpiredTip(View view) {
		TipPopupHelper mTipPopupHelper = new TipPopupHelper();
		mTipPopupHelper.setWidth(DensityUtil3.dp2px(getActivity(), 1000));

		// A close-only tip: the second button label is empty and no listener is passed, so no
		// action follows.
		mTipPopupHelper.setup(view, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>", "关闭", "", null);
		mTipPopupHelper.show();
	}


	public static SalesVolumeFragment newInstance(long storeId) {
		SalesVolumeFragment manageFragment = new SalesVolumeFragment();
		Bundle bundle = new Bundle();
		// The store id travels in the arguments bundle, which onCreate reads back, including after
		// the fragment is recreated.
		manageFragment.pageIndex = 1;
		bundle.putLong("store_id", storeId);
		manageFragment.setArguments(bundle);
		return manageFragment;
	}
}
