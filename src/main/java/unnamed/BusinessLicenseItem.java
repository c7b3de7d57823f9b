/*
 * Holds a business licence row in a form. A click sends the row's current values to
 * UploadLicenceFragment. The result is read back into the fields. When every required field is
 * filled in, the row is marked as selected. isValid applies the same completeness rule as the
 * result handler. obtainParam and obtainParamMap write the values under the keys set by withKeys,
 * either flat as strings or nested in one map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.UploadLicenceFragment;

import java.util.HashMap;

public class BusinessLicenseItem extends CommonChooseItem {
    /**
     * These are the current licence values. They are sent to the upload screen on click and
     * replaced from its result. All start empty, so a new item is incomplete until withValues or a
     * result fills it.
     */
    String name = "";
    String unitName = "";
    String registerNumber = "";
    String registerAddress = "";
    String registerTime = "";
    boolean registerAllTime = false;
    String photoPath = "";

    /**
     * These are the parameter names for each value when request maps are built. They are set only
     * by withKeys, so call it before obtainParam or obtainParamMap.
     */
    String nameKey = "";
    String unitNameKey = "";
    String registerNumberKey = "";
    String registerAddressKey = "";
    String registerTimeKey = "";
    String registerAllTimeKey = "";
    String photoPathKey = "";

    public BusinessLicenseItem(String title, String hint, String text, String paramKey, String errorMessage) {
        super(title, hint, text, paramKey, errorMessage);
    }

    @Override
    public void onItemClick(View v) {
        // Without a holder there is nothing to start the screen, so the click is ignored.
        if (holder != null) {
            Bundle b = new Bundle();
            b.putString("name", name);
            b.putString("unitName", unitName);
            b.putString("registerNumber", registerNumber);
            b.putString("registerAddress", registerAddress);
            b.putString("registerTime", registerTime);
            b.putBoolean("registerAllTime", registerAllTime);
            b.putString("photoPath", photoPath);
            Intent intent = BaseFragmentActivity.createIntent(v.getContext(), UploadLicenceFragment.class, b);
            // Request code 123 is matched again in onActivityResult, so change both together.
            holder.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // The screen returns its fields in a nested bundle under "data", using the same
                // keys sent in onItemClick. A missing key falls back to an empty string or false.
                Bundle b = intent.getBundleExtra("data");
                name = b.getString("name", "");
                unitName = b.getString("unitName", "");
                registerNumber = b.getString("registerNumber", "");
                registerAddress = b.getString("registerAddress", "");
                registerTime = b.getString("registerTime", "");
                registerAllTime = b.getBoolean("registerAllTime", false);
                photoPath = b.getString("photoPath", "");
                // The row is marked as selected only when the result is complete. An incomplete
                // result still overwrites the fields but leaves the centre text as it was.
                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(unitName) && !StringUtil.isEmpty(registerNumber) && !StringUtil.isEmpty(registerAddress)
                        && (!StringUtil.isEmpty(registerTime) || registerAllTime) && !StringUtil.isEmpty(photoPath)) {
                    setCenterText("已选");
                }
            }
            // The request is consumed even when the intent is null, so super never sees request
            // code 123 with RESULT_OK.
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean isValid(Context context) {
        // The rule is that all texts must be non-empty, except that registerTime may be empty when
        // registerAllTime is true. For example, an empty time with registerAllTime true passes,
        // while an empty time with registerAllTime false fails and shows errorMessage.
        if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(unitName) && !StringUtil.isEmpty(registerNumber) && !StringUtil.isEmpty(registerAddress)
                && (!StringUtil.isEmpty(registerTime) || registerAllTime) && !StringUtil.isEmpty(photoPath))
            return true;
        ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
        return false;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> m) {
        m.put(nameKey, name);
        m.put(unitNameKey, unitName);
        m.put(registerNumberKey, registerNumber);
        m.put(registerAddressKey, registerAddress);
        // The registerTime text is parsed by DateUtil3.parseDate and sent as its getTime
        // millisecond value in decimal. An empty time adds no entry at all.
        if (!StringUtil.isEmpty(registerTime))
            m.put(registerTimeKey, String.valueOf(DateUtil3.parseDate(registerTime).getTime()));
        m.put(registerAllTimeKey, registerAllTime ? "0" : "1");
        m.put(photoPathKey, photoPath);
        return super.obtainParam(m);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> m) {
        // All fields go into one nested map under "businessLicense" instead of the top level, and
        // super is not called here.
        HashMap<String, Object> license = new HashMap<>();
        license.put(nameKey, name);
        license.put(unitNameKey, unitName);
        license.put(registerNumberKey, registerNumber);
        license.put(registerAddressKey, registerAddress);
        // The time is included only for a dated licence and is stored as a number. registerAllTime
        // is stored as a Boolean, not as text.
        if (!StringUtil.isEmpty(registerTime) && !registerAllTime)
            license.put(registerTimeKey, DateUtil3.parseDate(registerTime).getTime());
        license.put(registerAllTimeKey, registerAllTime);
        license.put(photoPathKey, photoPath);
        m.put("businessLicense", license);
        return m;
    }

    /**
     * Returns this so that keys can be chained onto the constructor.
     */
    public BusinessLicenseItem withKeys(String nameKey, String unitNameKey, String registerNumberKey, String registerAddressKey,
                                        String registerTimeKey, String registerAllTimeKey, String photoPathKey) {
        this.nameKey = nameKey;
        this.unitNameKey = unitNameKey;
        this.registerNumberKey = registerNumberKey;
        this.registerAddressKey = registerAddressKey;
        this.registerTimeKey = registerTimeKey;
        this.registerAllTimeKey = registerAllTimeKey;
        this.photoPathKey = photoPathKey;
        return this;
    }

    /**
     * Prefills licence data so the upload screen opens with it. This does not check completeness
     * or change the centre text.
     */
    public BusinessLicenseItem withValues(String name, String unitName, String registerNumber, String registerAddress,
                                          String registerTime, boolean registerAllTime, String photoPath) {
        this.name = name;
        this.unitName = unitName;
        this.registerNumber = registerNumber;
        this.registerAddress = registerAddress;
        this.registerTime = registerTime;
        this.registerAllTime = registerAllTime;
        this.photoPath = photoPath;
        return this;
    }
}
