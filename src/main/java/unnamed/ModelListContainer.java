/*
 * Form container that binds its child items straight into a ViewGroup passed at bind time instead
 * of inflating its own. It also hands the input-state callback to every child.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 这是 ViewModelContainer 子类 和Model列表的差异:
 * 
 * 这个类不知道 view的id, 它需要 要填充的viewGroup 作为参数
 * 
 */
public class ModelListContainer extends ViewModelContainer {

	public ModelListContainer(List<? extends FormItem> modelList) {
		super(null, modelList);
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container,BindContext bindContext) {
		// Setting the container first stops the parent from inflating a group or throwing; because
		// the two groups then match, the parent also skips its margin and padding styling.
		this.mSelfContainer = container;
		super.createAndBindView(resources, inflater, mSelfContainer,bindContext);
		return mSelfContainer;
	}

	@Override
	public void setInputStateCallback(InputStateCallback mInputStateCallback) {
		super.setInputStateCallback(mInputStateCallback);
		if(mModelList !=null && !mModelList.isEmpty()){
			for(FormItem model: mModelList){
				model.setInputStateCallback(mInputStateCallback);
			}
		}
	}
}
