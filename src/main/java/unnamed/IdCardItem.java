/*
 * Form item for identity card details, built on a text input row with its image view shown.
 * Tapping it opens the fragment configured through setTarget. A result with request code 123 fills
 * the name, card number and two image paths, and the card number is shown once all four are
 * present. isValid requires all four, and obtainParam or obtainParamMap export them under the four
 * key fields, either flat or nested under idCard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;

import java.util.HashMap;

public class IdCardItem extends TextInputItem2 {

    /**
     * Fragment class and arguments used by onItemClick; null until setTarget is called, and a tap
     * is ignored while null.
     */
    private Class<? extends BaseFragment> targetFragment;
    private Bundle targetArgs;

    String name = "";
    String cardId = "";
    String headPath = "";
    String backPath = "";

    String nameKey = "";
    String cardIdKey = "";
    String headPathKey = "";
    String backPathKey = "";

    public IdCardItem(String hint, String title, String text, String paramKey,
                      String errorMessage) {
        super(hint, title, text, paramKey, errorMessage);
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent,
                                  BindContext bindContext) {
        View convertView = super.createAndBindView(res, inflater, parent, bindContext);

        CommonImageView imageView = (CommonImageView) convertView.findViewById(R.id.image);
        imageView.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public void onItemClick(View v) {
        if (targetFragment == null) {
            return;
        }

        BaseFragmentActivity.startFragment(v.getContext(), targetFragment, targetArgs);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        // Only request code 123 with RESULT_OK is handled here; every other result goes to the
        // superclass.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The four values come from the Bundle extra named data, each defaulting to an
                // empty string when absent.
                Bundle bundle = data.getBundleExtra("data");
                name = bundle.getString("name", "");
                cardId = bundle.getString("cardId", "");
                headPath = bundle.getString("headPath", "");
                backPath = bundle.getString("backPath", "");
                // All four fields are stored even when some are empty; the method then returns
                // without updating the displayed value, and isValid later fails.
                if (StringUtil.isEmpty(name) || StringUtil.isEmpty(cardId) ||
                        StringUtil.isEmpty(headPath) || StringUtil.isEmpty(backPath)) {
                    return true;
                }
                // The card number becomes the visible value of the input row.
                setValue(cardId);
            }
        } else {
            result = super.onActivityResult(requestCode, resultCode, data);
        }

        return result;
    }

    @Override
    public boolean isValid(Context context) {
        // Checks the four stored values rather than the row's text; any empty one shows
        // errorMessage as a long toast.
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(cardId) ||
                StringUtil.isEmpty(headPath) || StringUtil.isEmpty(backPath)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        // Flat form: four entries are added to the caller's map under the key fields.
        param.put(nameKey, name);
        param.put(cardIdKey, cardId);
        param.put(headPathKey, headPath);
        param.put(backPathKey, backPath);

        return param;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> param) {
        // Nested form: the four values go into a new map placed under idCard, so param gains one
        // entry instead of four.
        HashMap<String, Object> map = new HashMap<>();
        map.put(nameKey, name);
        map.put(cardIdKey, cardId);
        map.put(headPathKey, headPath);
        map.put(backPathKey, backPath);
        param.put("idCard", map);
        return param;
    }

    /**
     * Returns this for chaining.
     */
    public IdCardItem setTarget(Class<? extends BaseFragment> targetFragment, Bundle targetArgs) {
        this.targetFragment = targetFragment;
        this.targetArgs = targetArgs;
        return this;
    }
}
