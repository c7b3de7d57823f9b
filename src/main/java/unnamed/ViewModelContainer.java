/*
 * Form item that groups child form items inside one ViewGroup and acts for them as a whole.
 * createAndBindView finds or inflates that group, styles it, then has each child build its view
 * inside it and applies the child's padding and margins, with negative values clamped to 0.
 * Validation, parameter collection and change checks visit the children in list order, skip null
 * entries and treat a null list as empty.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import java.util.HashMap;
import java.util.List;

public class ViewModelContainer extends FormItem {

	protected List<? extends FormItem> mModelList;
	protected int mContainerViewId = -1;
	protected ViewGroup mSelfContainer;

	/**
	 * The layout id is inflated on the first bind; a value of 0 or less makes that bind throw.
	 */
	public ViewModelContainer(int containerViewId, List<? extends FormItem> mModelList) {
		this.mModelList = mModelList;
		this.mContainerViewId = containerViewId;
	}

	public ViewModelContainer(ViewGroup mSelfContainer, List<? extends FormItem> mModelList) {
		this.mModelList = mModelList;
		this.mSelfContainer = mSelfContainer;
	}

	public List<? extends FormItem> getModelList() {
		return mModelList;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container,
			BindContext bindContext) {
		// A group from the constructor or an earlier bind is reused and not added again; otherwise
		// the layout is inflated against container without attaching, which gives it container's
		// layout params, and is then added.
		if (mSelfContainer == null) {
			if (mContainerViewId > 0) {
				mSelfContainer = (ViewGroup) inflater.inflate(mContainerViewId, container, false);
				InputUtil.setConsumeTouch(mSelfContainer);
				container.addView(mSelfContainer);
			} else {
				throw new RuntimeException("  no parent View ??");
			}
		}
		if (container != mSelfContainer) { // the own container is only styled when it is not the given group itself
			// The cast needs layout params that support margins; a margin field of -1 becomes 0
			// and 16 stays 16.
			MarginLayoutParams lp = (MarginLayoutParams) mSelfContainer.getLayoutParams();
			lp.topMargin = mMarginTop < 0 ? 0 : mMarginTop;
			lp.bottomMargin = mMarginBottom < 0 ? 0 : mMarginBottom;
			lp.leftMargin = mMarginLeft < 0 ? 0 : mMarginLeft;
			lp.rightMargin = mMarginRight < 0 ? 0 : mMarginRight;
			mSelfContainer.setPadding(mPaddingLeft < 0 ? 0 : mPaddingLeft, mPaddingTop < 0 ? 0 : mPaddingTop,
					mPaddingRight < 0 ? 0 : mPaddingRight, mPaddingBottom < 0 ? 0 : mPaddingBottom);
		}

		int size = mModelList == null ? 0 : mModelList.size();
		for (int i = 0; i < size; i++) {
			FormItem model = mModelList.get(i);
			if (model != null) {
				// The loop does not add the returned view, so each child attaches its own view to
				// mSelfContainer.
				View view = model.createAndBindView(resources, inflater, mSelfContainer, bindContext);
				if (view != null) {
					// This runs after the child's own bind, so the model's padding fields replace
					// any padding the child set.
					view.setPadding(model.mPaddingLeft < 0 ? 0 : model.mPaddingLeft,
							model.mPaddingTop < 0 ? 0 : model.mPaddingTop,
							model.mPaddingRight < 0 ? 0 : model.mPaddingRight,
							model.mPaddingBottom < 0 ? 0 : model.mPaddingBottom);
					MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
					lp.topMargin = model.mMarginTop < 0 ? 0 : model.mMarginTop;
					lp.bottomMargin = model.mMarginBottom < 0 ? 0 : model.mMarginBottom;
					lp.leftMargin = model.mMarginLeft < 0 ? 0 : model.mMarginLeft;
					lp.rightMargin = model.mMarginRight < 0 ? 0 : model.mMarginRight;
				}
			}
		}
		return mSelfContainer;
	}

	@Override
	public boolean isValid(Context context) {
		int size = mModelList == null ? 0 : mModelList.size();
		for (int i = 0; i < size; i++) {
			FormItem model = mModelList.get(i);
			if (model != null) {
				// Stops at the first invalid child; later children are not checked.
				if (!model.isValid(context)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> result) {
		int size = mModelList == null ? 0 : mModelList.size();
		for (int i = 0; i < size; i++) {
			FormItem model = mModelList.get(i);
			if (model != null) {
				// Every child writes into the same map, so a later child replaces an earlier
				// child's value for the same key.
				model.obtainParam(result);
			}
		}
		return result;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> result) {
		int size = mModelList == null ? 0 : mModelList.size();
		for (int i = 0; i < size; i++) {
			FormItem model = mModelList.get(i);
			if (model != null) {
				model.obtainParamMap(result);
			}
		}
		return result;
	}

	@Override
	public boolean isChangeData(Context context) {
		int size = mModelList == null ? 0 : mModelList.size();
		for (int i = 0; i < size; i++) {
			FormItem model = mModelList.get(i);
			if (model != null) {
				// Returns false as soon as one child reports false, so true needs every non-null
				// child to report true; an empty list gives true.
				if (!model.isChangeData(context)) {
					return false;
				}
			}
		}
		return true;
	}

}
