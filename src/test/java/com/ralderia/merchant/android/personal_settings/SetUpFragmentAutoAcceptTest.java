/*
 * Opens settings for a newly opened store and turns the auto-accept switch on. It then reopens
 * settings until a fresh screen shows the switch checked, which only happens if the value was
 * saved for the store and read back.
 */
package com.ralderia.merchant.android.personal_settings;

import static com.ralderia.merchant.android.AppTestSupport.row;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

/** Settings, opened from the my-business hub (设置): the auto-accept switch is the store's. */
public class SetUpFragmentAutoAcceptTest extends BackendTestCase {

    @Test
    public void theAutoAcceptSwitchIsKeptByTheStore() {
        AppTestSupport.openStore(server, "13900000120");
        Activity settings = AppTestSupport.open(SetUpFragment.class, null);
        waitFor(() -> shows(settings, "自动接单"));
        // row() finds the CompoundButton in the same row as the "自动接单" label.
        CompoundButton autoAccept = (CompoundButton) row(text(settings, "自动接单"), CompoundButton.class);
        // A new store starts with auto-accept off.
        assertFalse(autoAccept.isChecked());
        autoAccept.setChecked(true);

        // Each poll opens a new settings screen, so the switch's state is read anew and the save
        // has time to finish.
        waitFor(() -> {
            Activity again = AppTestSupport.open(SetUpFragment.class, null);
            waitFor(() -> shows(again, "自动接单"));
            return ((CompoundButton) row(text(again, "自动接单"), CompoundButton.class)).isChecked();
        });
    }
}
