/*
 * A form row for a product description and a list of chosen media. A tap opens
 * OnlineRetailersGoodsDetailFragment1 through itemCallback with request code 123, sending the
 * current text and media. onActivityResult reads desc and selectList back and marks the row filled
 * when both are present. isValid demands non-empty text and at least one media item, yet
 * obtainParamMap submits only desc. The media list is available through getSelectList.
 */
package unnamed;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersGoodsDetailFragment1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//产品描述
public class ProductDescItem extends DoubleTextInputItem {
    /**
     * Cast to Serializable when put in the bundle. It starts as an ArrayList and is replaced only
     * by a returned list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String desc;


    public ProductDescItem(String key, String hint, String hint2, String errorHint, String errorHint2) {
        super(key, hint, hint2, errorHint, errorHint2);
    }


    @Override
    public void onItemClick(View view) {
        // Without itemCallback, a tap does nothing.
        if (itemCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", desc);
            bundle.putSerializable("selectList", (Serializable) selectList);
            Intent intent = BaseFragmentActivity.createIntent(view.getContext(), OnlineRetailersGoodsDetailFragment1.class, bundle);
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                // desc is overwritten even when the key is missing, which leaves it null.
                // selectList keeps its old value when none is returned.
                desc = bundle.getString("desc");
                Serializable selectList = bundle.getSerializable("selectList");
                if (selectList != null) {
                    this.selectList = (List<LocalMedia>) selectList;
                }
                // The center text changes only when both parts are filled, and nothing here resets
                // it.
                if (!StringUtil.isEmpty(desc) && this.selectList != null && this.selectList.size() > 0) {
                    setCenterText("已填");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean isValid(Context mContext) {
        if (!StringUtil.isEmpty(desc) && selectList != null && selectList.size() > 0) {
            return true;
        } else {
            ToastUtil.show(mContext, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
    }


    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // Only the text is submitted under key; the media list is not.
        map.put(key, desc);
        return map;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }
}
