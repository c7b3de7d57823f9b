/*
 * Container that inflates a LinearLayout, sizes it with the width and height given to the
 * constructor, binds its children into it through a ModelListContainer, and then adds it to the
 * parent. Validation and both parameter methods go straight to ViewModelContainer. The vertical
 * subclasses call createAndBindView and then change orientation, gravity or weight on the layout
 * it returns.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

public class LinearLayoutModel extends ViewModelContainer {
    public LinearLayoutModel(List<? extends FormItem> modelList, int width, int height) {
        super(null, modelList);
        this.width = width;
        this.height = height;
    }
    private int backgroundRes = -1;
    public LinearLayoutModel setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }
    /**
     * Field initializers run before the constructor body, so the constructor arguments always
     * replace these defaults.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.compound_linearlayout, parent, false);

        // 0 and the default -1 mean no background. Only positive ids are loaded.
        if (backgroundRes > 0) {
            layout.setBackground(resources.getDrawable(backgroundRes));
        }

        // Plain ViewGroup.LayoutParams are set here. When the layout is added to a LinearLayout
        // parent, that parent converts them to its own kind, and WeightedVerticalModel depends on
        // that when it casts them.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);

        if (mModelList != null && mModelList.size() >= 0) {
            ModelListContainer container = new ModelListContainer(mModelList);
            container.createAndBindView(resources, inflater, layout, bindContext);
        }
        parent.addView(layout);
        return layout;
    }
    @Override
    public boolean isValid(Context context) {
        return super.isValid(context);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return super.obtainParam(params);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        return super.obtainParamMap(params);
    }
}
