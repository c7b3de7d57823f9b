/*
 * Builds the region popup on the first show() call and keeps it for later calls, so the three
 * inputs are created once in buildContent and are the same fields that onClick reads later. The
 * animation style is used only when the popup is first built, so setAnimationStyle has to come
 * before the first show(). On the confirm tap, onClick trims the three inputs and checks them. It
 * then closes the popup and passes the text to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Bottom popup for a region: province, city and district are typed in. "确定" needs all three and
 * reports them, together with their concatenation, to the listener.
 */
public class PopupPicker implements View.OnClickListener {

    public interface PickListener {
        /**
         * area is province + city + district without separator.
         */
        void onPick(String area, String province, String city, String district);
    }

    private final Activity activity;
    /**
     * Read only while the first popup is built; a later change does not reach the existing popup.
     */
    private int animationStyle;
    private PickListener listener;
    /**
     * Stays null until the first show(); onClick can only run after that, because the confirm view
     * exists only inside the popup.
     */
    private PopupDialog popup;
    private EditText provinceInput;
    private EditText cityInput;
    private EditText districtInput;

    /**
     * The context must be an Activity.
     */
    public PopupPicker(Context context) {
        // Throws ClassCastException for a non-Activity context; the activity supplies the window
        // for positioning and the resources for dp().
        this.activity = (Activity) context;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Inputs keep their text between shows.
     */
    public void show() {
        // Building once is what keeps the typed text: the same EditTexts stay in the popup between
        // shows.
        if (popup == null) {
            popup = new PopupDialog.Builder(activity)
                    .setContentView(buildContent())
                    .setAnimationStyle(animationStyle)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .build();
        }
        // Anchored to the window's decor view with zero offsets, so the popup sits at the screen
        // bottom whatever view opened it.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("选择所在地区");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // These assignments happen once per picker, since buildContent runs only on the first
        // show().
        provinceInput = createInput("省");
        cityInput = createInput("市");
        districtInput = createInput("区/县");
        content.addView(provinceInput);
        content.addView(cityInput);
        content.addView(districtInput);

        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(Color.parseColor("#1E88E5"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(padding, padding, padding, padding);
        // Only the confirm view registers this listener, so onClick does not check which view was
        // tapped.
        confirm.setOnClickListener(this);
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private EditText createInput(String hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty.
        String province = provinceInput.getText().toString().trim();
        String city = cityInput.getText().toString().trim();
        String district = districtInput.getText().toString().trim();
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            Toast.makeText(activity, "请填写省、市、区", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup closes before the listener runs. For example, "广东", " 深圳 " and "南山" are
        // reported as "广东深圳南山" with the parts "广东", "深圳" and "南山".
        popup.dismiss();
        if (listener != null) {
            listener.onPick(province + city + district, province, city, district);
        }
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates; for example, 12dp at density
        // 2.75 gives 33 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
