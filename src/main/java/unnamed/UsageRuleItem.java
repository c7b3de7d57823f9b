/*
 * Provides a form row whose value is a list of AddRuleItem rules edited on a separate
 * UsageRuleFragment screen. Clicking the row passes the current list in a Bundle under
 * "addGoodsList" and starts the screen with request code 123 through itemCallback.
 * onActivityResult takes the returned list from the "data" bundle under the same key and marks the
 * row filled when the list is non-empty. isValid requires at least one rule. obtainParamMap sends
 * the rules as a list of title/content maps under key.
 */
package unnamed;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.release.AddRuleItem;
import com.ralderia.merchant.android.release.UsageRuleFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageRuleItem extends DoubleTextInputItem {

    /**
     * Starts empty; it is replaced, not merged, by whatever list the rule screen returns.
     */
    List<AddRuleItem> rules = new ArrayList<>();

    View anchorView = null;

    public UsageRuleItem(String paramKey, String text, String title, String hint, String errorMessage) {
        super(paramKey, text, title, hint, errorMessage);
    }

    @Override
    public void onItemClick(View v) {
        anchorView = v;
        Bundle bundle = new Bundle();
        // The list is put into the bundle through a Serializable cast, so any list assigned to
        // rules must be serializable.
        bundle.putSerializable("addGoodsList", (Serializable) rules);
        // Without an itemCallback nothing is started, although anchorView has already been
        // recorded.
        if (itemCallback != null) {
            Intent intent = BaseFragmentActivity.createIntent(v.getContext(), UsageRuleFragment.class, bundle);
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 123 with RESULT_OK is handled; a cancelled screen keeps the previous rules.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle results = data.getBundleExtra("data");
                Serializable serializable = results.getSerializable("addGoodsList");
                // A missing list in the result leaves the current rules as they are.
                if (serializable != null) {
                    this.rules = (List<AddRuleItem>) serializable;
                }
                // The "filled" text is set only for a non-empty list; an empty result replaces
                // rules but leaves the center text unchanged.
                if (rules != null && rules.size() > 0) {
                    setCenterText("已填写");
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return super.obtainParam(params);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // Each rule becomes a map with content and title; with no rules an empty list is still put
        // under key.
        List<Map<String, Object>> list = new ArrayList<>();
        if (rules != null && rules.size() > 0) {
            for (AddRuleItem item : rules) {
                Map<String, Object> fee = new HashMap<>();
                fee.put("content", item.getContent());
                fee.put("title", item.getTitle());
                list.add(fee);
            }
        }
        params.put(key, list);
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        // An empty or null rule list shows errorMessage in a long toast (duration 1) and blocks
        // submission.
        if (rules == null || rules.isEmpty()) {
            ToastUtil.show(context, errorMessage, 1);
            return false;
        }
        return true;
    }
}
