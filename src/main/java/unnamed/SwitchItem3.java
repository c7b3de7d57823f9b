/*
 * Binds a reminder row's switch to the enabled flag in SettingStore, showing the stored value and
 * writing back each toggle.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

public class SwitchItem3 extends RemindItem implements CompoundButton.OnCheckedChangeListener {

    public SwitchItem3(String title, String describe) {
        super(title, describe);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater,
                                  ViewGroup container, BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, container, bindContext);

        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger a write back to SettingStore.
        switchButton.setChecked(SettingStore.isEnabled(container.getContext()));
        switchButton.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SettingStore.setEnabled(compoundButton.getContext(), b);
    }
}
