/*
 * Form item for choosing a business type as a path of beans, one per level, kept in a TreeMap
 * keyed by level. Tapping it passes that map, wrapped in a TypeMap, to BusinessTypeFragment1, and
 * a confirmed result replaces the map. The deepest bean's tid and the path depth become the id and
 * count parameters under the names given to setKeys. With nothing selected, the values from
 * setDefaults are used instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.BusinessTypeFragment1;
import com.ralderia.merchant.android.business.TypeMap;
import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 业务范围
 *
 */

public class BusinessTypeItem extends CommonChooseItem {
    private String idKey;
    private String countKey;

    /**
     * -1 marks "no default"; isValid treats any id of 0 or less as missing.
     */
    private long defaultId = -1L;
    private int defaultCount = -1;

    private Map<Integer, BusinessTypeBean> selectedMap = new TreeMap<>();

    public BusinessTypeItem(String key, String title, String message, String defaultValue, String errorMessage) {
        super(key, title, message, defaultValue, errorMessage);
    }

    @Override
    public void onItemClick(View view) {
        if (holder != null) {
            Intent intent;
            Bundle bundle = new Bundle();

            bundle.putSerializable("businessType", new TypeMap(selectedMap));
            intent = BaseFragmentActivity.createIntent(view.getContext(), BusinessTypeFragment1.class, bundle);

            holder.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean isValid(Context context) {
        if (selectedMap == null && defaultId <= 0) {
            ToastUtil.show(context, errorMessage, 1);
            return false;
        }

        if (selectedMap!=null && selectedMap.size()>0) {
            int count = selectedMap.size();
            BusinessTypeBean b;
            // Reads the deepest pick at key count-1, so keys must run from 0 without gaps; e.g.
            // {0:A,1:B} gives count 2 and checks B, failing if B still has children.
            if (count <= 0 || (b=selectedMap.get(count - 1)).isHasChild()) {
                ToastUtil.show(context, errorMessage, 1);
                return false;
            }
        } else {
            if (defaultId <= 0) {
                ToastUtil.show(context, errorMessage, 1);
                return false;
            }
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Like obtainParamMap, this falls back to the defaults when nothing is picked.
        if (selectedMap.size() == 0) {
            params.put(idKey, String.valueOf(defaultId));
            params.put(countKey, String.valueOf(defaultCount));
            return params;
        }
        int count = selectedMap.size();
        // The count is the depth of the chosen path, and the id is that of its deepest bean.
        BusinessTypeBean b = selectedMap.get(selectedMap.size() - 1);
        params.put(idKey, b.getTid());
        params.put(countKey, String.valueOf(count));

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if (selectedMap!=null && selectedMap.size()>0) {
            int count = selectedMap.size();
            BusinessTypeBean b = selectedMap.get(selectedMap.size() - 1);
            // Here the tid is parsed to an Integer, unlike the string form; a non-numeric tid
            // throws NumberFormatException.
            paramMap.put(idKey, Integer.valueOf(b.getTid()));
            paramMap.put(countKey, count);
        } else {
            // Defaults go in as a Long and an Integer.
            paramMap.put(idKey, defaultId);
            paramMap.put(countKey, defaultCount);
        }

        return paramMap;
    }



    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode== Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                TypeMap typeMap = (TypeMap) bundle.getSerializable("businessType");

                if (typeMap != null) {
                    // The returned map replaces the selection wholesale; an empty one leaves the
                    // centre text unchanged.
                    selectedMap = typeMap.getCurrentMap();
                    if (selectedMap.size() > 0) {
                        setCenterText("已选");
                    }
                }
            }
            return true;
        } else {
            return super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public BusinessTypeItem setKeys(String idKey, String countKey) {
        this.idKey = idKey;
        this.countKey = countKey;
        return this;
    }

    public BusinessTypeItem setDefaults(long id, int count) {
        this.defaultId = id;
        this.defaultCount = count;
        return this;
    }


}
