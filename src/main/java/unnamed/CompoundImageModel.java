/*
 * Container of form items that inflates the compound_image layout unless a container layout id is
 * already set, then lets ViewModelContainer bind the children. Validation either goes to the
 * container or, when requireAny is false, passes as soon as any one child is valid.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

public class CompoundImageModel extends ViewModelContainer {
    public CompoundImageModel(List<? extends FormItem> modelList) {
        super(null, modelList);
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // A negative id means no container layout was chosen. A non-negative id is kept as it is.
        if (mContainerViewId < 0) {
            mContainerViewId = R.layout.compound_image;
        }
        return super.createAndBindView(resources, inflater, parent, bindContext);
    }

    private boolean requireAny = true;
    private String errorMessage;

    @Override
    public boolean isValid(Context context) {
        // Children are checked in order and the loop stops at the first valid one, so isValid is
        // not called on the ones after it. Each call may show that child's own toast before the
        // shared errorMessage toast appears.
        if (!requireAny) {
            for (FormItem item : mModelList) {
                boolean valid = item.isValid(context);
                if (valid) {
                    return true;
                }
            }
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        } else {
            return super.isValid(context);
        }
    }
    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return super.obtainParam(params);
    }
    /**
     * isValid is called on every child, so any toasts those calls show appear here as well.
     */
    public int countValid(Context context) {
        int count = 0;
        for (FormItem item : mModelList) {
            boolean valid = item.isValid(context);
            if (valid) {
                count ++;
            }
        }
        return count;
    }
}
