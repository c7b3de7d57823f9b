/*
 * A form row that hands goods entry to AddGoodsFragment. A tap starts that screen through
 * itemCallback, with the current list in a Bundle and request code 123. The returned list replaces
 * the one held here. The row text shows a filled marker when that list is non-empty and is cleared
 * otherwise. isValid requires at least one entry, and every non-null entry must have items.
 * obtainParamMap sends the map of each non-empty entry as a list under goodsTypes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.release.addGoods.AddGoodsFragment;
import com.ralderia.merchant.android.release.addGoods.GoodsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGoodsField extends DoubleTextInputItem {


    /**
     * Starts as an empty ArrayList, which satisfies the Serializable cast when it is put in the
     * Bundle. A returned list replaces it wholesale.
     */
    List<GoodsItem> goodsItems = new ArrayList<>();
    View view = null;

    public AddGoodsField(String key, String title, String paramKey, String name,
                         String emptyMessage) {
        super(key, title, paramKey, name, emptyMessage);
    }

    @Override
    public void onItemClick(View v) {
        view = v;
        Bundle bundle = new Bundle();

        bundle.putSerializable("addGoodsList", (Serializable) goodsItems);
        // Without an itemCallback the tap does nothing, because only the callback can start the
        // screen.
        if (itemCallback != null) {
            Intent intent = BaseFragmentActivity.createIntent(v.getContext(),
                    AddGoodsFragment.class, bundle);
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 123 with RESULT_OK is handled here, and everything else goes to the
        // parent. A handled result returns true even when data is null.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                // The list is read back under the same addGoodsList key used at launch. A null
                // serializable keeps the current list.
                Serializable serializable = bundle.getSerializable("addGoodsList");
                if (serializable != null) {
                    goodsItems = (List<GoodsItem>) serializable;
                }

                if (goodsItems != null && goodsItems.size() > 0) {
                    setCenterText("已填");
                } else {
                    setCenterText("");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isValid(Context context) {

        if (goodsItems == null || goodsItems.size() == 0) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }

        // Null entries are skipped. One entry whose items are null or empty fails the whole check.
        for (GoodsItem goodsItem : goodsItems) {
            if (goodsItem == null) {
                continue;
            }
            if (goodsItem.getItems() == null || goodsItem.getItems().size() <= 0) {
                ToastUtil.show(context, "产品详情类别下参数不能为空哦", Toast.LENGTH_LONG);
                return false;
            }
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        return super.obtainParam(map);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // Entries that are null, or whose map is null or empty, are left out, so the list can be
        // empty even when goodsItems is not.
        List list = new ArrayList();
        for (GoodsItem goodsItem : goodsItems) {
            if (goodsItem != null && goodsItem.getMap() != null && goodsItem.getMap().size() > 0) {
                list.add(goodsItem.getMap());
            }
        }

        map.put("goodsTypes", list);
        return map;
    }
}
