/*
 * A form row that opens a specification-editing screen and keeps the list of specifications that
 * screen returns. A click builds an intent carrying the current list and asks the item callback to
 * start it with request code 123. onActivityResult handles that code with RESULT_OK by replacing
 * the list from the returned bundle and setting the row's center text. obtainParamMap writes the
 * list as "specs", a list of maps with "spec", "price" and "stock" keys, while obtainParam leaves
 * everything to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.onlineRetailers.specification1.ProductSpecficationFragment1;
import com.ralderia.merchant.android.onlineRetailers.specification1.SpecificationItem1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationSelector extends DoubleTextInputItem {

    List<SpecificationItem1> specifications = new ArrayList();

    /**
     * Stored on click; onActivityResult uses its context to validate, so a result is handled only
     * after a click has set it.
     */
    View anchorView = null;

    public SpecificationSelector(String key, String title, String hint, String defaultVal, String errorMessage) {
        super(key, title, hint, defaultVal, errorMessage);
    }

    @Override
    public void onItemClick(View v) {

        this.anchorView = v;

        // Without an item callback the click does nothing.
        if (this.itemCallback != null) {
            Bundle bundle = new Bundle();
            // The current list goes out under "specification"; it starts as an ArrayList.
            bundle.putSerializable("specification", (Serializable) this.specifications);

            Intent intent = BaseFragmentActivity.createIntent(v.getContext(), ProductSpecficationFragment1.class, bundle);
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code or result is handed to the parent class.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {


            if (data != null) {

                // The result must carry a "data" bundle extra; if its "specification" entry is
                // missing, the previous list is kept.
                Bundle bundle = data.getBundleExtra("data");
                Serializable s=bundle.getSerializable("specification");
                if (s != null)
                    this.specifications = (List<SpecificationItem1>)s;

                if (isValid(this.anchorView.getContext()))
                    this.setCenterText("已填");
            }

            // Returns true for code 123 with RESULT_OK even when no data came back.
            return true;
        } else
            return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isValid(Context context) {
        if (specifications != null && specifications.size() >= 0)
            return true;
        else {

            ToastUtil.show(context, this.errorMessage, Toast.LENGTH_LONG);
            return false;
        }


    }


    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {

        return super.obtainParam(param);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> param) {

        //添加规格信息
        List<Map<String, Object>> specList = new ArrayList<>();

        Map<String, Object> specItem = null;
        // A null or empty list still writes "specs" as an empty list; two items would give two
        // maps.
        if (specifications != null && specifications.size() > 0) {

            for (SpecificationItem1 item : specifications) {

                specItem = new HashMap();
                // Each map takes the item's name as "spec", its price as "price" and its num as
                // "stock".
                specItem.put("spec", item.getName());
                specItem.put("price", item.getPrice());
                specItem.put("stock", item.getNum());
                specList.add(specItem);
            }

        }

        param.put("specs", specList);

        return param;
    }
}
