/*
 * Collects a business-licence record for a form: tapping the item opens a fragment screen with the
 * current eight values in a Bundle, and that screen's result Bundle overwrites all of them. The
 * values later go into request parameters under the key names given to setKeys, while setValues
 * seeds the initial values; both return the item so calls can be chained. Output is
 * all-or-nothing: if any required value is empty, neither obtainParam nor obtainParamMap adds
 * anything. The registration time may be empty only when the all-time flag is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.BusinessCertificateFragment;

import java.util.HashMap;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 营业执照
 *
 */

public class BusinessCertificateItem extends CommonChooseItem {
    /**
     * Current licence values, sent to the editing screen and replaced from its result.
     */
    String name = "";
    String unitName = "";
    String registerNumber = "";
    String registerAddress = "";
    String registerTime = "";
    boolean registerAllTime = false;
    String photoPath = "";
    String code = "";

    /**
     * Parameter names used when writing values out; setKeys must run before obtainParam or
     * obtainParamMap, otherwise every value is written under the same empty key and only the last
     * one survives.
     */
    String nameKey = "";
    String unitNameKey = "";
    String registerNumberKey = "";
    String registerAddressKey = "";
    String registerTimeKey = "";
    String registerAllTimeKey = "";
    String photoPathKey = "";
    String codeKey = "";

    public BusinessCertificateItem(String key, String title, String message, String defaultValue, String errorMessage) {
        super(key, title, message, defaultValue, errorMessage);
    }

    @Override
    public void onItemClick(View view) {
        // Without a holder the item cannot start an activity, so the click does nothing.
        if (holder != null) {
            Intent intent;
            Bundle bundle = new Bundle();

            bundle.putString("name", name);
            bundle.putString("unitName", unitName);
            bundle.putString("registerNumber", registerNumber);
            bundle.putString("registerAddress", registerAddress);
            bundle.putString("registerTime", registerTime);
            bundle.putBoolean("registerAllTime", registerAllTime);
            bundle.putString("photoPath", photoPath);
            bundle.putString("code", code);
            intent = BaseFragmentActivity.createIntent(view.getContext(), BusinessCertificateFragment.class, bundle);

            // Request code 123 is the one onActivityResult matches to recognise this item's
            // result.
            holder.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a cancelled screen, go to the superclass so the fields keep
        // their old values.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Keys missing from the returned Bundle read back as "" or false, so an incomplete
                // result clears those fields.
                Bundle bundle = data.getBundleExtra("data");
                name = bundle.getString("name", "");
                unitName = bundle.getString("unitName", "");
                registerNumber = bundle.getString("registerNumber", "");
                registerAddress = bundle.getString("registerAddress", "");
                registerTime = bundle.getString("registerTime", "");
                registerAllTime = bundle.getBoolean("registerAllTime", false);
                photoPath = bundle.getString("photoPath", "");
                code = bundle.getString("code", "");

                // Same completeness rule as obtainParam; an incomplete result leaves the centre
                // text as it was.
                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(unitName) && !StringUtil.isEmpty(registerNumber) && !StringUtil.isEmpty(registerAddress) &&
                        (!StringUtil.isEmpty(registerTime) || registerAllTime) &&
                        !StringUtil.isEmpty(photoPath) && !StringUtil.isEmpty(code)) {
                    setCenterText("已选");
                }
            }
            // The result counts as handled even when no data came back.
            return true;
        } else {
            return super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isValid(Context context) {
        // Always passes; an incomplete record is instead left out of the parameters.
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Any missing value, or a missing time without the all-time flag, skips the whole record.
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(unitName) || StringUtil.isEmpty(registerNumber) || StringUtil.isEmpty(registerAddress) ||
                (StringUtil.isEmpty(registerTime) && !registerAllTime) ||
                StringUtil.isEmpty(photoPath) || StringUtil.isEmpty(code)) {
            return params;
        }

        params.put(nameKey, name);
        params.put(unitNameKey, unitName);
        params.put(registerNumberKey, registerNumber);
        params.put(registerAddressKey, registerAddress);
        // With the all-time flag the time may be empty, and then its key is omitted; otherwise the
        // text is converted by DateUtil3.parseTime and sent as a string.
        if (!StringUtil.isEmpty(registerTime)) {
            params.put(registerTimeKey, String.valueOf(DateUtil3.parseTime(registerTime)));
        }
        // The boolean flag is encoded as "1" or "0" in the string form.
        params.put(registerAllTimeKey, registerAllTime ? "1" : "0");
        params.put(photoPathKey, photoPath);
        params.put(codeKey, code);

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(unitName) || StringUtil.isEmpty(registerNumber) || StringUtil.isEmpty(registerAddress) ||
                (StringUtil.isEmpty(registerTime) && !registerAllTime) ||
                StringUtil.isEmpty(photoPath) || StringUtil.isEmpty(code)) {
            return paramMap;
        }

        // Unlike obtainParam, values go into a nested map stored under "operateLicense", not into
        // the flat map.
        HashMap<String, Object> ret = new HashMap<>();

        ret.put(nameKey, name);
        ret.put(unitNameKey, unitName);
        ret.put(registerNumberKey, registerNumber);
        ret.put(registerAddressKey, registerAddress);
        // Here the time is left out whenever the all-time flag is set, even if a time is present;
        // the value sent is the epoch-millisecond number from DateUtil3.parseDate.
        if (!StringUtil.isEmpty(registerTime) && !registerAllTime) {
            ret.put(registerTimeKey, DateUtil3.parseDate(registerTime).getTime());
        }
        // Stored as a Boolean object, not the "1"/"0" string used by obtainParam.
        ret.put(registerAllTimeKey, registerAllTime);
        ret.put(photoPathKey, photoPath);
        ret.put(codeKey, code);

        paramMap.put("operateLicense", ret);

        return paramMap;
    }

    /**
     * The arguments are parameter names, not values, assigned in the same order as setValues.
     */
    public BusinessCertificateItem setKeys(String name, String unitName, String registerNumber, String registerAddress, String registerTime, String registerAllTime, String photoPath, String code) {
        this.nameKey = name;
        this.unitNameKey = unitName;
        this.registerNumberKey = registerNumber;
        this.registerAddressKey = registerAddress;
        this.registerTimeKey = registerTime;
        this.registerAllTimeKey = registerAllTime;
        this.photoPathKey = photoPath;
        this.codeKey = code;
        return this;
    }

    /**
     * Only stores the values; the centre text is not updated here.
     */
    public BusinessCertificateItem setValues(String name, String unitName, String registerNumber, String registerAddress, String registerTime, boolean registerAllTime, String photoPath, String code) {
        this.name = name;
        this.unitName = unitName;
        this.registerNumber = registerNumber;
        this.registerAddress = registerAddress;
        this.registerTime = registerTime;
        this.registerAllTime = registerAllTime;
        this.photoPath = photoPath;
        this.code = code;

        return this;
    }
}
