/*
 * A form row holding a list of product parameters that are edited on ProductParametersFragment. A
 * tap sends the current list to that screen with request code 123. The returned list replaces the
 * stored one, and the row shows its filled text when isValid passes. obtainParamMap converts each
 * item into a map with "title" and "content" and stores the list under the fixed key "params", not
 * under the row's key.
 */
package unnamed;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.onlineRetailers.ProductParameters.ProductParametersFragment;
import com.ralderia.merchant.android.onlineRetailers.ProductParameters.ProductParametersItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//编辑参数
public class ProductParametersRow extends DoubleTextInputItem {

    public ProductParametersRow(String key, String hint, String hint2, String errorHint, String errorHint2) {
        super(key, hint, hint2, errorHint, errorHint2);
    }


    /**
     * Starts empty. Only a non-null list returned from the editor replaces it.
     */
    List<ProductParametersItem> parameters = new ArrayList<>();

    @Override
    public void onItemClick(View view) {
        // Without itemCallback, a tap does nothing.
        if (itemCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("productParameters", (Serializable) parameters);
            Intent intent = BaseFragmentActivity.createIntent(view.getContext(), ProductParametersFragment.class, bundle);
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                Serializable productParameters = bundle.getSerializable("productParameters");
                if (productParameters != null) {
                    this.parameters = (List<ProductParametersItem>) productParameters;
                }
                // isValid runs with the host activity as its context, so if it fails here it also
                // shows its toast.
                if (isValid(callbackHost.getActivity())) {
                    setCenterText("已填");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean isValid(Context mContext) {
        if (parameters == null || parameters.size() < 0) {
            ToastUtil.show(mContext, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }


    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        List<Map<String, String>> list = new ArrayList<>();
        // A null or empty list still puts an empty list under "params".
        if (parameters != null && parameters.size() > 0) {
            for (ProductParametersItem item : parameters) {
                Map<String, String> strMap = new HashMap<>();
                strMap.put("title", item.getTitle());
                strMap.put("content", item.getContent());
                list.add(strMap);
            }
        }

        // The key is the fixed "params", not the key field used by the other rows.
        map.put("params", list);
        return map;
    }

}
