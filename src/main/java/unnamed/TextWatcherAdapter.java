/*
 * Supplies empty bodies for the three text-change callbacks, so subclasses override only the ones
 * they need.
 */
package unnamed;

import android.text.Editable;

public abstract class TextWatcherAdapter {

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void afterTextChanged(Editable s) {}

}
