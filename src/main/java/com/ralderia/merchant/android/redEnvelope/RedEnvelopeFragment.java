/*
 * Builds a red-envelope issuing form, validates it, uploads the picked images, fetches the
 * merchant's wallet balance and then opens a payment dialog with the collected form values.
 * Control runs as a chain. The bottom button's onClick validates the form and calls uploadImages.
 * The uploader's callbacks reach submitForm, which joins the image paths and calls
 * queryMerchantBalance. Its success handler calls PayWithBalance and then startPay. uploadTasks
 * carries the image tasks from the upload step to the submit step, while currentItem and payHelper
 * route activity results and payment events back to whichever form item or payment helper is
 * waiting for them.
 */
package com.ralderia.merchant.android.redEnvelope;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageResult;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.PayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultListener;
import unnamed.AgeSelectItem;
import unnamed.ApiConfig;
import unnamed.ClickListener;
import unnamed.CollapsibleFormGroup;
import unnamed.DateRange;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.GeoFenceItem;
import unnamed.JsonCallback;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
import unnamed.MultiLineEditItem;
import unnamed.PayEvent;
import unnamed.PayFinishEvent;
import unnamed.PayHelper;
import unnamed.PopupMenuItem;
import unnamed.RedPacketAmountItem;
import unnamed.RedPacketCountItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.UploadImageCallback;
import unnamed.VerticalGravityModel;
import unnamed.WxPayEvent;

/**
 * Acts as its own upload listener, click listener and activity-result listener, so the form items
 * and the image uploader all call back into this one object.
 */
public class RedEnvelopeFragment extends ModelFragment implements SelectUploadImageUtil.UploadListener,ClickListener,ActivityResultListener{

/**
 * Toolbar with the red-envelope title string at size 18 and a black back arrow.
 */
@Override
public BaseFragment.ToolBarInfo createToolBarInfo(){
	BaseFragment.ToolBarInfo info=new BaseFragment.ToolBarInfo(getActivity().getResources().getString(R.string.red_enveloper_title));
	info.titleSize=18;
	info.showBack=true;
	info.backIconRes=R.drawable.black_back;
	return info;
}


/**
 * Owns every form item. It validates them in onClick and fills the parameter map in
 * PayWithBalance.
 */
ModelListContainer formAdapter;
/**
 * Inner container of the scroll layout; the form views and the bottom button are added to it.
 */
ViewGroup contentLayout;
/**
 * Null until startPay creates it, so later callbacks check it before forwarding.
 */
PayHelper payHelper;
SelectUploadImageUtil imageUploader;

@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// The uploader reports back to this fragment, so onUploadSuccess, onEmpty and onFailure decide the
	// next step of submission.
	imageUploader=new SelectUploadImageUtil(getActivity(),this);
}

@Override
public View onCreateMyView(LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState){

	View view=inflater.inflate(R.layout.common_scrollview,container,false);
	contentLayout=(ViewGroup)view.findViewById(R.id.main_content);
	contentLayout.setBackgroundColor(Color.WHITE);
	setupForm();

	return view;
}

private void setupForm(){

	Activity context=getActivity();

	// Horizontal padding and top margin shared by most items, converted from 43 units to pixels.
	int padding=DensityUtil3.toPx(context,43);
	DensityUtil3.toPx(context,882);
	int descHeight=DensityUtil3.toPx(context,441);
	Resources resources=getResources();

	// Option lists for the popup menus. Each entry pairs a code with a display label.
	final List<DateRange> platformOptions=new ArrayList<DateRange>(){{
		add(new DateRange("1","全平台"));
		add(new DateRange("0","Android系统"));
		add(new DateRange("2","IOS系统"));
	}};

	final List<DateRange> sexOptions=new ArrayList<DateRange>(){{
		add(new DateRange("2","女"));
		add(new DateRange("0","男"));
		add(new DateRange("1","全部"));
	}};

	new ArrayList<DateRange>(){{
		add(new DateRange("1","XXX"));
		add(new DateRange("2","XXX"));
		add(new DateRange("3","XXX"));
	}};

	final List<DateRange> maritalStatusOptions=new ArrayList<DateRange>(){{
		add(new DateRange("2","未婚"));
		add(new DateRange("0","已婚"));
		add(new DateRange("1","全部"));
	}};

	new ArrayList<DateRange>(){{
		add(new DateRange("1","音乐"));
		add(new DateRange("2","书籍"));
		add(new DateRange("3","运动"));
	}};

	// Kept as a field because uploadImages later reads its picked media list.
	imagePicker=new MediaPickerItem("",getActivity(),"上传图片");

	LayoutInflater inflater=LayoutInflater.from(context);

	// Layout, top to bottom: a group holding the description, image picker and hint text; then the
	// amount, count and radius items; then a collapsible group of sex, age, platform and
	// marital-status filters. The amount item's key "money" is the key startPay reads back.
	List<FormItem> all=Arrays.asList(

			new VerticalGravityModel(Arrays.asList(

					new MultiLineEditItem("desc",
							resources.getString(R.string.red_envelope_desc_tishi),
							resources.getString(R.string.red_envelope_desc_pro),
							descHeight)
							.setMarginTop(padding)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),

					imagePicker
							.setMarginTop(padding)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),
			new TextItem("*最多上传8张，长按图片拖动，改变图片顺序")
					.setTextColor(R.color.color_tv_hint)
					.setBackgroundRes(R.color.transparent)
					.setTextSize(10)
					.setHeight(DensityUtil3.toPx(getActivity(),60))
					.setPaddingLeft(padding)
					.setPaddingRight(padding)
					.setMarginTop(DensityUtil3.toPx(getActivity(),21))
					.setMarginBottom(DensityUtil3.toPx(getActivity(),57))

			),-1,ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundDrawableRes(R.drawable.bg_red_evveloper_image_title),

			new RedPacketAmountItem("money",
						resources.getString(R.string.red_enveloper_money_title),
						resources.getString(R.string.red_enveloper_money_hint),
						resources.getString(R.string.red_enveloper_money_desc),
						resources.getString(R.string.red_enveloper_money_pro))
						.setPaddingLeft(padding)
						.setPaddingRight(padding)
						.setMarginTop(padding),

			new DividerLineModel()
					.setMarginLeft(padding)
					.setMarginRight(padding),

			new RedPacketCountItem("amount",
						resources.getString(R.string.red_enveloper_number_title),
						resources.getString(R.string.red_enveloper_number_hint),
						resources.getString(R.string.red_enveloper_number_desc),
						resources.getString(R.string.red_enveloper_number_pro))
						.setPaddingLeft(padding)
						.setPaddingRight(padding),

			new DividerLineModel()
					.setMarginLeft(padding)
					.setMarginRight(padding),

			new GeoFenceItem("radius",resources.getString(R.string.red_envelope_location),resources.getString(R.string.red_envelope_location_pro))
					.setPaddingLeft(padding)
					.setPaddingRight(padding),

			new CollapsibleFormGroup(resources.getString(R.string.red_envelope_tishi),
					Arrays.asList(

					new PopupMenuItem(this,"sex",resources.getString(R.string.red_envelope_sex),resources.getString(R.string.red_envelope_sex_pro))
							.setMenuItems(sexOptions)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),

					new DividerLineModel()
							.setMarginLeft(padding)
							.setMarginRight(padding),
					new AgeSelectItem(this,"",resources.getString(R.string.red_envelope_age),resources.getString(R.string.red_envelope_age_pro))
							.setOptions(null)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),

					new DividerLineModel()
							.setMarginLeft(padding)
							.setMarginRight(padding),

					new PopupMenuItem(this,"platform",resources.getString(R.string.red_envelope_system),resources.getString(R.string.red_envelope_system_pro))
							.setMenuItems(platformOptions)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),

					new DividerLineModel()
							.setMarginLeft(padding)
							.setMarginRight(padding),

					new PopupMenuItem(this,"maritalStatus",resources.getString(R.string.red_envelope_marriage),resources.getString(R.string.red_envelope_marriage_pro))
							.setMenuItems(maritalStatusOptions)
							.setPaddingLeft(padding)
							.setPaddingRight(padding),

					new DividerLineModel()
							.setMarginLeft(padding)
							.setMarginRight(padding)

			)

			).setTitleColor(R.color.color_bule)
					.setBackgroundColor(R.color.color_red_envelope_tishi_choose)

	);

	formAdapter=new ModelListContainer(all);

	// Registers this fragment as both host and listener for the bound items.
	FormItem.BindContext bindContext=new FormItem.BindContext();
	bindContext.setHost(this);

	bindContext.setListener(this);

	// Inflates each item's view into contentLayout; this must run before the button is added so
	// the button ends up below the form.
	formAdapter.createAndBindView(resources,inflater,contentLayout,bindContext);

	addBottomButton(inflater,contentLayout,this,"发放红包",true,padding,padding);

	// The button view added just above is looked up by R.id.btn, the same id that onClick matches.
	TextView sendButton=(TextView)contentLayout.findViewById(R.id.btn);

	sendButton.setTextColor(resources.getColor(R.color.color_envelope_btn));

	sendButton.setBackground(resources.getDrawable(R.drawable.common_btn_bottom_bg));

}

@Override
public void onClick(View v){

	super.onClick(v);

	switch(v.getId()){
		case R.id.btn:

			// An invalid form stops here, so nothing is uploaded or paid.
			if(!formAdapter.isValid(getActivity())){
				return;
			}

			// The rest of the submission continues asynchronously in the uploader callbacks.
			uploadImages();

			break;
	}

}

/**
 * Creates a new payment helper for each call and hands it the whole form map and the merchant's
 * balance.
 */
public void startPay(HashMap<String,Object> values,long userBalance){

	// The map must hold a Long under "money"; a missing or differently typed value makes the cast
	// or unboxing throw.
	long payPrice=(Long)values.get("money");

	//支付
	payHelper=new PayHelper();

	String tradeName="1232";

	// Calls init first, then sets the params and balance, then calls show(), so the helper has
	// everything before it is displayed.
	payHelper.init(getView(),this,new PayOrderInfo(tradeName,PayType.DIRECT.getValue(),payPrice));

	payHelper.setParams(values);
	payHelper.setBalance(userBalance);
	payHelper.show();

}

private void uploadImages(){

	// Rebuilt on each submit so that tasks from an earlier attempt are not counted again.
	uploadTasks=new ArrayList<>();

	List<LocalMedia> localMedias=imagePicker.getMediaList();

	for(LocalMedia localMedia:localMedias){
		// Null media entries are skipped, so uploadTasks can be shorter than the picked list.
		if(localMedia==null){
			continue;
		}
		UploadImageCallback task=new UploadImageCallback(localMedia.getPath(),imageUploader);
		uploadTasks.add(task);
	}

	// Progress stays visible until onFailure or submitForm hides it.
	showProgressView(false,false);
	imageUploader.uploadAll();
}

private void queryMerchantBalance(final String picPaths){

	if(!isStateOk()){
		return;
	}

	if(!isStateOk()){
		return;
	}

	// Uses NO_CACHE, so the balance is always fetched fresh from the server. The request is tagged
	// with this fragment.
	OkGo.<CommonResponse<FinancialManageResult>>get(ApiConfig.BASE_URL + "/merchantWallet/mercBalance")
	                .tag(this)
	                .cacheKey("mercBalance")
	                .cacheMode(CacheMode.NO_CACHE)
	                .execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()){

		                // Shows the progress view again, because submitForm hid it before this
		                // request started.
		                @Override
		                public void onStart(Request<CommonResponse<FinancialManageResult>,? extends Request> request){
			                super.onStart(request);

			                RedEnvelopeFragment.this.showProgressView(false,false);
		                }

		                @Override
		                public void onSuccess(Response<CommonResponse<FinancialManageResult>> response){

			                // Responses arriving after the fragment has left a usable state are
			                // ignored. A null response also ends the chain, so no payment starts.
			                if(!RedEnvelopeFragment.this.isStateOk()||response==null){
				                return;
			                }

			                PayWithBalance(response.body().data,picPaths);

		                }

		                // The toast asks the user to submit again; the form stays as it is.
		                @Override
		                public void onError(Response<CommonResponse<FinancialManageResult>> response){

			                if(!RedEnvelopeFragment.this.isStateOk()){
				                return;
			                }

			                ToastUtil.show(getActivity(),"请重新提交数据哦",1);
		                }

		                @Override
		                public void onFailure(int statusCode,String response){

			                if(!RedEnvelopeFragment.this.isStateOk()){
				                return;
			                }

		                }

		                @Override
		                public void onFinish(){

			                if(!RedEnvelopeFragment.this.isStateOk()){
				                return;
			                }

			                // Hides the progress view that onStart showed; onFinish runs after
			                // both success and error.
			                RedEnvelopeFragment.this.hiddenProgressView(true);

			                super.onFinish();
		                }
	                });

}

/**
 * Without a wallet in the result it returns silently, and no payment dialog opens.
 */
private void PayWithBalance(FinancialManageResult financialManageResult,String picPaths){

	if(financialManageResult==null||financialManageResult.getUserWallet()==null){
		return;
	}

	// The wallet remainder becomes the balance passed to the payment helper.
	long userBalance=financialManageResult.getUserWallet().getRemainder();

	// A fresh map for each payment, so values from an earlier attempt do not carry over.
	HashMap<String,Object> values=new HashMap<>(50);

	formAdapter.obtainParamMap(values);

	// Splits the comma-joined paths from submitForm back into separate entries under "pics".
	values.put("pics",StringUtil.split(picPaths,","));

	startPay(values,userBalance);
}


/**
 * Filled by uploadImages, read by submitForm, and reset by onFailure.
 */
List<UploadImageCallback> uploadTasks=new ArrayList<>();
/**
 * The item that most recently launched an activity; only that item is offered the next result.
 */
FormItem currentItem;

// Starts an activity for a form item and remembers the item to hand it the result.
@Override
public void startActivityForItem(FormItem formItem,Intent intent,int requestCode){
	currentItem=formItem;
	startActivityForResult(intent,requestCode);
}


MediaPickerItem imagePicker;

@Override
public void onActivityResult(int requestCode,int resultCode,Intent data){

	// Only RESULT_OK results go to currentItem, and a true return means the item consumed the
	// result. Canceled results, and results the item does not claim, go to payHelper if a payment
	// was started, then to the superclass.
	if((resultCode==Activity.RESULT_OK)){
		if(currentItem!=null&&currentItem.onActivityResult(requestCode,resultCode,data)){
			return;
		}
	}

	if(payHelper!=null){
		payHelper.onActivityResult(requestCode,resultCode,data);
	}
	super.onActivityResult(requestCode,resultCode,data);
}

@Override
public void onUploadStart(){

}

/**
 * Hides the progress view and clears the tasks, so the next button press starts over with a fresh
 * upload.
 */
@Override
public void onFailure(){
	hiddenProgressView(false);
	ToastUtil.show(getActivity(),"请重新选择图片",1);
	uploadTasks=new ArrayList<>();
}

/**
 * Both success and the no-image case lead to the same submit step.
 */
@Override
public void onUploadSuccess(){
	submitForm();
}

@Override
public void onEmpty(){
	submitForm();
}

/**
 * Joins the uploaded paths and moves on to the balance query; the progress view is hidden first
 * because that query shows its own.
 */
private void submitForm(){

	hiddenProgressView(false);

	// With no picked images uploadTasks is empty, so the flow ends here and at least one image is
	// needed to reach payment.
	if(uploadTasks==null||uploadTasks.size()<=0){
		return;
	}

	String picPaths="";

	// Example: tasks with paths p1, a null task and p2 give "p1,p2". Null tasks are skipped, the
	// first path starts the string, and each later path is appended after a comma.
	for(UploadImageCallback task1:uploadTasks){

		if(task1==null){
			continue;
		}

		if(StringUtil.isEmpty(picPaths)){

			picPaths=task1.getImagePath();

		}else{

			picPaths+=","+task1.getImagePath();

		}

	}

	// If every path was empty, the user is asked to submit again instead of querying the balance.
	if(StringUtil.isEmpty(picPaths)){
		ToastUtil.show(getActivity(),"请重新提交数据哦",1);
		return;
	}

	queryMerchantBalance(picPaths);

}

@Override
public boolean isSupportContainerPadding(){
	return false;
}

/**
 * Returns true, opting this fragment into EventBus so the three subscriber methods below receive
 * events.
 */
@Override
public boolean isSupportEventBus(){
	return true;
}

@Override
public boolean isSupportProgress(){
	return true;
}

@Override
public boolean isSupportTopLine(){
	return false;
}

@Override
public boolean isTitleCenter(){
	return true;
}


/**
 * When a payment finishes, the event triggers delayFinish on the main thread.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(PayFinishEvent event){
	delayFinish();
}


/**
 * Logs each WeChat pay event and passes it to payHelper only if a payment has been started.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(WxPayEvent wxPayEvent){

	Log.e("vvv","WxPayEvent WxPayEvent WxPayEvent "+wxPayEvent);

	if(payHelper!=null){
		payHelper.onMessageEvent(wxPayEvent);
	}
}

/**
 * Subscribes to PayEvent but takes no action on it.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(PayEvent event){

}




}
