/*
 * Shows a bottom popup with a digit pad and six dots, and passes the entered six-digit password to
 * PasswordListener. show() creates the popup, gives its root a top-rounded background, resets the
 * password, dots and dotIndex, and attaches DigitKeyAdapter to the grid. Key cells call
 * onKeyPressed, which edits the password and toggles the dot at dotIndex, so dotIndex always
 * equals the password length. The sixth digit triggers the listener and then dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

public class PayKeyboard {
    private Activity activity;
    private String password = "";
    private int passwordLength = 6;
    private int dotSize = 50;
    /**
     * This is the delete key's icon. This class has no setter for it, and -1 would make the key
     * render as the text "del".
     */
    private int keyIconRes = R.drawable.o_del_pay;
    private int keyHeight = 50;
    private List<TextView> dotViews = new ArrayList<>();
    private int dotIndex = 0;
    private View anchorView;

    /**
     * Index 9 is the blank cell and index 11 is the delete key; the keys fill the grid row by row.
     */
    private String[] keys = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", "del"
    };

    private String blankKey = "";
    private String deleteKey = keys[keys.length - 1];

    private PopupDialog dialog ;
    private LinearLayout dotContainer;

    public PayKeyboard(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * Calling this again replaces the popup and starts a fresh, empty entry. Key presses before
     * the first call would find no dots.
     */
    public PayKeyboard show() {
        dialog = new PopupDialog.Builder(activity)
                .setContentView(R.layout.dialog_pay_keyboard)
                .setAnimationStyle(R.style.BottomAnimation)
                .setBackgroundAlpha(0.6f)
                .setCancelViewId(R.id.iv_cancel)
                .setSizeRatio(1f, 0f)
                .create()
                .showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // The background is set on the shown content view and replaces whatever the layout gives
        // it.
        dialog.findViewById(R.id.dialog_pay_keyboard).setBackground(anchorView.getResources().getDrawable(R.drawable.bg_common_round_rect_white_corner_top_10));
        GridView gridview = (GridView) dialog.findViewById(R.id.gv_datas);
        dotContainer = (LinearLayout) dialog.findViewById(R.id.ll_dots);
        dotViews.clear();
        password = "";
        // dotContainer must be found first. dotViews was cleared, so dot i is the i-th digit slot
        // of this popup only.
        addDots();
        dotIndex = 0;
        gridview.setAdapter(new DigitKeyAdapter());
        return this;
    }

    private void addDots() {
        // Half the dot size on each side, so adjacent dots are one dot size apart. For example, 50
        // px dots get 25 px per side, leaving 50 px between dots. These sizes are raw pixels, not
        // design px.
        int margin = dotSize / 2;
        // Dots are added to the container and to dotViews in the same order, so a dotViews index
        // matches the dot's position in the row.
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

            // A new cell is made on every call, ignoring convertView, so each cell carries a
            // listener for its own position.
            LinearLayout layout = new LinearLayout(activity);
            // The key height is given in dp and converted to pixels: 50 dp per row, a key's usual
            // height (as design px the digits would not fit).
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TabLayoutHelper.dpToPx(activity, keyHeight));
            layout.setLayoutParams(param);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(10, 10, 10, 10);

            // The blank key becomes a text cell with no background. Its click still reaches
            // onKeyPressed, which returns early on the empty key.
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
                // The clickable area is the whole padded cell, unlike digit keys, where only the
                // text view listens.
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
     * Example: typing 1, 2, 3 selects dots 0 to 2 and leaves dotIndex at 3. Delete then removes
     * the "3", sets dotIndex to 2 and deselects dot 2.
     */
    private void onKeyPressed(int position) {
        String key = keys[position];
        if (key.isEmpty()) {
            return;
        }
        if (key.equals(deleteKey)) {
            // This stops dotIndex from reaching -1 when delete is pressed with nothing typed.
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
            // Reaching six digits notifies the listener and then dismisses the popup; the password
            // field keeps its value until the next show().
            if (password.length() >= passwordLength) {
                if (listener != null) {
                    listener.onPasswordComplete(password);
                }
                dialog.dismiss();
            }
        }
    }

    PasswordListener listener;



    public PayKeyboard setListener(PasswordListener l) {
        this.listener = l;
        return this;
    }

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }
}
