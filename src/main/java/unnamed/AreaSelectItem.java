/*
 * A form row that shows a title and a tappable count. Tapping it opens a HabitableCountPopup
 * seeded with the current count, and the popup reports back through onCountChanged, which keeps
 * only positive counts and shows them formatted in the value view. isValid and obtainParamMap both
 * read that stored count. createAndBindView must run before onCountChanged, because valueView is
 * only assigned there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class AreaSelectItem extends FormItem implements View.OnClickListener, HabitableCountPopup.OnCountChangeListener {


    protected String paramKey;
    private String titleText;
    private String hintText;
    private CommonTextView valueView;
    protected String errorMessage;
    /**
     * Starts at 0, which means nothing has been chosen yet; only positive counts are ever stored
     * here.
     */
    private long selectedValue;
    /**
     * A positive value replaces the default row height of 156 design px.
     */
    private int fixedHeight;

    public AreaSelectItem(String paramKey, String titleText, String hintText, String errorMessage) {
        super();
        this.paramKey = paramKey;
        this.titleText = titleText;
        this.hintText = hintText;
        this.errorMessage = errorMessage;
    }




    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        View contentView = inflater.inflate(R.layout.common_acreage, parentContainer, false);
        CommonTextView titleTV = (CommonTextView) contentView.findViewById(R.id.common_title);
        if (!StringUtil.isNullOrEmpty(titleText)) {
            titleTV.setText(titleText);
        }
        titleTV.getLayoutParams().width = DensityUtil3.dpToPx(parentContainer.getContext(),260);

        valueView = (CommonTextView) contentView.findViewById(R.id.common_content);
        if (!StringUtil.isNullOrEmpty(hintText)) {
            valueView.setHint(hintText);
        }
        contentView.setOnClickListener(this);


        parentContainer.addView(contentView);
        View view =  contentView;
        // A positive fixedHeight wins; otherwise the row is 156 design px tall.
        view.getLayoutParams().height = fixedHeight > 0 ? fixedHeight : DensityUtil3.dpToPx(parentContainer.getContext(), 156);


        return contentView;
    }


    @Override
    public void onClick(View v) {
        HabitableCountPopup countPopup = new HabitableCountPopup();
        // Casting the row's context to Activity means this row must sit in an Activity; passing
        // this makes onCountChanged the popup's callback.
        countPopup.setup(v, (Activity)v.getContext(),this);
        // Seeding the popup with the stored count lets it start from the last choice; before any
        // choice it starts at 0.
        countPopup.setHabitableCount(selectedValue);
        countPopup.showPopup();
    }



    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {

        // Always puts the count as a decimal string, even 0 when nothing was chosen; for example,
        // 12 becomes "12".
        params.put(paramKey, ""+selectedValue);


        return params;
    }


    @Override
    public boolean isValid(Context context) {
        // 0 means no count was ever chosen, so errorMessage is shown and the form is held back.
        if(selectedValue < 1){
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * 从HabitableCountPopup回调
     */
    @Override
    public void onCountChanged(long count) {
        // A zero or negative count is ignored, so an earlier valid choice survives.
        if(count > 0){
            selectedValue = count;
            valueView.setText(StringUtil.formatCount(count));
        }
    }
}
