/*
 * A cancellation-rule row. A tap opens a PolicyPopup with two PolicyItems, codes 0 and 1, each
 * with a title and a description. The selected item's code is stored, and the row text becomes a
 * filled marker. isValid requires a stored code. Both param methods write the code under key
 * rather than paramKey, as a string or as an int.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelPolicyField extends DoubleTextInputItem implements PolicyPopup.PolicyListener {

    /**
     * Null until a policy is selected, and null or empty fails isValid.
     */
    private String policyCode;

    public CancelPolicyField(String key, String title, String paramKey, String name,
                             String emptyMessage) {
        super(key, title, paramKey, name, emptyMessage);
    }

    @Override
    public void onItemClick(View v) {

        List<PolicyItem> list = new ArrayList<>();
        // code: 0 不可取消, 1 限时取消
        list.add(new PolicyItem("0", "不可取消", "预定后不可取消"));
        list.add(new PolicyItem("1", "限时取消", "当日18:00前可取消，逾期不可变更/取消如未入住酒店将扣除全额房费"));

        PolicyPopup policyPopup = new PolicyPopup();
        policyPopup.setup(v, (Activity) v.getContext(), this, list);
        policyPopup.setBackgroundResource(R.drawable.main_toolbar_menu_bg);
        policyPopup.setTitle("取消规则");
        policyPopup.show();
    }

    @Override
    public void onPolicySelected(PolicyItem item) {
        // A null selection is ignored and keeps any earlier code.
        if (item == null) {
            return;
        }
        this.policyCode = String.valueOf(item.getCode());
        // The code is stored even when the title is empty; only the row text depends on the title.
        if(item.getTitle() != null && !item.getTitle().isEmpty()){
            setCenterText("已填写");
        }
    }

    @Override
    public boolean isValid(Context context) {
        if (StringUtil.isEmpty(this.policyCode)) {
            ToastUtil.show(context, this.errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        if (!StringUtil.isEmpty(this.policyCode)) {
            // The entry goes under key, not paramKey, and is skipped entirely while no policy is
            // chosen.
            map.put(key, this.policyCode);
        }
        return map;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        if (!StringUtil.isEmpty(this.policyCode)) {
            int temp = Integer.valueOf(this.policyCode);
            map.put(key, temp);
        }
        return map;
    }
}
