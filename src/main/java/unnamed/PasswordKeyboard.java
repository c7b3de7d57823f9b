/*
 * Shows a bottom popup with a 12-key digit pad and a row of dot indicators, collects a six-digit
 * password and hands it to PasswordListener. show() builds the popup and resets the password, the
 * dots and dotIndex. Each tap goes from DigitKeyAdapter's cells into onKeyPressed, which edits the
 * password and toggles the dot at dotIndex, keeping dotIndex equal to the password length.
 * Reaching six digits calls the listener and dismisses the popup. A forgot-password link opens
 * targetFragment through BaseFragmentActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordKeyboard implements View.OnClickListener {
    private Activity activity;
    private String password = "";
    private int passwordLength = 6;
    private int dotSize = 50;
    /**
     * This is the drawable for the delete key; -1 makes the delete key render as the text "del"
     * instead.
     */
    private int keyIconRes = R.drawable.o_del_pay;
    private int keyIconSize = 50;
    private List<TextView> dotViews = new ArrayList<>();
    private int dotIndex = 0;
    private View anchorView;

    /**
     * Keys fill the grid three per row. The empty entry at index 9 is a blank cell, and the last
     * entry is the delete key, which deleteKey is taken from.
     */
    private String[] keys = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", "del"
    };

    private String blankKey = "";
    /**
     * The value comes from the array's last slot, so any reordering of keys must keep delete last.
     */
    private String deleteKey = keys[keys.length - 1];

    private PopupDialog dialog ;
    private LinearLayout dotContainer;
    Class<? extends BaseFragment> targetFragment = null;
    public PasswordKeyboard(Activity activity, View anchorView, Class<? extends BaseFragment> targetFragment) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.targetFragment = targetFragment ;
    }

    /**
     * This must run before any key press, because dialog, dotContainer and dotViews are only set
     * here. Calling it again builds a new popup with fresh dots and clears the typed password.
     */
    public PasswordKeyboard show() {
        dialog = new PopupDialog.Builder(activity)
                .setContentView(R.layout.dialog_pay_keyboards)
                .setAnimationStyle(R.style.BottomAnimation)
                .setBackgroundAlpha(0.7f)
                .setCancelViewId(R.id.iv_cancel)
                .setSizeRatio(1f, 0f)
                .create()
                .showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // Views are looked up after showAtLocation, in the shown dialog's content.
        GridView gridview = (GridView) dialog.findViewById(R.id.gv_datas);
        ((TextView)dialog.findViewById(R.id.forgetpass)).setOnClickListener(this);
        dotContainer = (LinearLayout) dialog.findViewById(R.id.ll_dots);
        dotViews.clear();
        password = "";
        // addDots needs the dotContainer set just above. dotViews was cleared first so its indexes
        // match only the new dots.
        addDots();
        dotIndex = 0;
        gridview.setAdapter(new PasswordKeyboard.DigitKeyAdapter());
        return this;
    }

    private void addDots() {
        // Six 50 px dots with 25 px on each side take 6 × 100 = 600 raw px of the row's width.
        int margin = dotSize / 2;
        for (int i = 0; i < passwordLength; i++) {
            TextView dot = new TextView(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotSize, dotSize);
            param.rightMargin = margin;
            param.leftMargin = margin;
            dot.setLayoutParams(param);
            dot.setBackgroundResource(R.drawable.selecor_pay_dialog_password_dot);
            dotContainer.addView(dot);
            dotViews.add(dot);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup stays open; this only starts the target fragment.
        if(v.getId() == R.id.forgetpass){
            BaseFragmentActivity.startFragment(activity ,targetFragment);
        }
    }

    class DigitKeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so each call builds a fresh cell with its own click listener
            // bound to position.
            LinearLayout layout = new LinearLayout(activity);
            // keyIconSize sets the row height in dp, not the icon size: 50 dp per key row, a key's usual
            // height (as design px the 20 sp digits would not fit).
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TabLayoutHelper.dpToPx(activity, keyIconSize));
            layout.setLayoutParams(param);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(10, 10, 10, 10);

            // Every key except delete becomes a text cell, and delete does too when keyIconRes is
            // -1. The blank cell gets no background but still has a listener, which onKeyPressed
            // ignores.
            if (!keys[position].equals(deleteKey) || keyIconRes == -1) {
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setText(keys[position]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20);
                textView.getPaint().setFakeBoldText(true);
                if (!blankKey.equals(keys[position]))
                    textView.setBackgroundResource(R.drawable.bg_common_round_rect_white_corner_5);

                textView.setTextColor(0xFF000000);
                textView.setOnClickListener(view -> onKeyClick(position, view));
                layout.addView(textView);
            } else {
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(keyIconRes);
                // The listener is on the whole cell, not only on the icon, so a tap on the padding
                // also deletes.
                layout.setOnClickListener(view -> onDeleteClick(position, view));
                layout.addView(imageView);
            }
            return layout;
        }

        private void onDeleteClick(int position, View view) {
            onKeyPressed(position);
        }

        private void onKeyClick(int position, View view) {
            onKeyPressed(position);
        }
    }

    /**
     * Example: after "123", dotIndex is 3. Delete makes it "12", sets dotIndex to 2 and clears dot
     * 2; typing "4" then selects dot 2 and moves dotIndex back to 3.
     */
    private void onKeyPressed(int position) {
        String key = keys[position];
        if (key.isEmpty()) {
            return;
        }
        if (key.equals(deleteKey)) {
            // Delete on an empty password does nothing, which keeps dotIndex from going below
            // zero.
            if (password.isEmpty()) {
                return;
            }
            password = password.substring(0, password.length() - 1);
            dotIndex--;
            dotViews.get(dotIndex).setSelected(false);
        } else {
            password += key;
            TextView textView = dotViews.get(dotIndex);
            textView.setSelected(true);
            dotIndex++;
            // The listener runs before dismiss, and the password is not cleared afterwards.
            if (password.length() >= passwordLength) {
                if (listener != null) {
                    listener.onPasswordComplete(password);
                }
                dialog.dismiss();
            }
        }
    }

    PasswordListener listener;

    public PasswordKeyboard setListener(PasswordListener l) {
        this.listener = l;
        return this;
    }

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }

    /**
     * The value is read each time a cell is built, so set it before show().
     */
    public PasswordKeyboard setKeyIconRes(int keyIconRes) {
        this.keyIconRes = keyIconRes;
        return this;
    }
}
