/*
 * Holds the current selection in the year to minute fields, seeded from the clock in the
 * constructor and optionally replaced by setDefaultDate; show then builds fresh wheels from those
 * fields. Each wheel carries its unit character as tag, and onValueChange uses that tag to write
 * the new value back into the matching field, adjusting the day wheel whenever year or month
 * changes. The confirm button reads the fields at tap time, so fields without a wheel for the pick
 * type are reported with their seeded values. Settings changed after show apply only at the next
 * show.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom popup with number wheels for a date or time. The pick type chooses the wheels, with the
 * same numbering as DateTimePickerDialog: 0 date with hour and minute, 1 date with hour, 2 date,
 * 3 hour and minute, 4 year and month. "确定" reports the picked values, "清空" reports a cleared
 * selection, and "取消" (shown on request) only closes.
 */
public class DatePopup implements NumberPicker.OnValueChangeListener {

    protected final Activity activity;
    /**
     * May be null; show then attaches the popup to the activity's decor view.
     */
    protected final View anchor;
    protected DatePickListener listener;

    /**
     * Defaults to 2, a date without time.
     */
    private int pickType = 2;
    /**
     * Shown only when showTitle is true; otherwise the title slot stays empty but still fills the
     * space between the buttons.
     */
    protected String title = "选择日期";
    protected boolean showTitle;
    private boolean showCancelButton;
    private boolean cancelable = true;
    private boolean cyclic = true;
    /**
     * Lower end of the year wheel; the upper end is computed in buildContent.
     */
    protected int startYear = 1900;

    /**
     * Shared selection state, written by setDefaultDate and the wheels and read by the confirm
     * button; seconds are not kept and are reported as 0.
     */
    private int year;
    private int month; // zero-based
    private int day;
    private int hour;
    private int minute;

    /**
     * Kept so a year or month change can resize it; it is only created for types 0, 1 and 2.
     */
    private NumberPicker dayPicker;
    private PopupDialog popup;

    public DatePopup(Activity activity, View anchor, DatePickListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public void setPickMode(int type) {
        this.pickType = type;
    }

    public void setType(int type) {
        setPickMode(type);
    }

    public void setPickerType(int type) {
        setPickMode(type);
    }

    /**
     * Preselects a date such as "2024-03-05", "2024-03-05 12:30" or "2024年03月": the numbers are
     * read in the order year, month, day, hour, minute, and missing ones keep their value.
     */
    public void setDefaultDate(String date) {
        if (date == null) {
            return;
        }
        // Any run of digits counts, whatever separates them, so "2024/3/5" works too; e.g.
        // "2024-03-05 12:30" gives year 2024, month 2, day 5, hour 12, minute 30, and digits past
        // the fifth number are ignored.
        Matcher matcher = Pattern.compile("\\d+").matcher(date);
        int index = 0;
        while (matcher.find() && index < 5) {
            int value = Integer.parseInt(matcher.group());
            switch (index) {
                case 0: year = value; break;
                // Month text is one-based and is clamped to 1..12 before being stored as 0..11,
                // e.g. 13 is stored as 11; only month is range-checked here.
                case 1: month = Math.max(0, Math.min(11, value - 1)); break;
                case 2: day = value; break;
                case 3: hour = value; break;
                case 4: minute = value; break;
            }
            index++;
        }
    }

    public void setDate(String date) {
        setDefaultDate(date);
    }

    public void setSelectedDate(String date) {
        setDefaultDate(date);
    }

    public void setCurrentDate(String date) {
        setDefaultDate(date);
    }

    public void setCurrentTime(String date) {
        setDefaultDate(date);
    }

    /**
     * First year on the year wheel; the wheel ends one hundred years after the current year.
     */
    public void setYear(int startYear) {
        this.startYear = startYear;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowCancelButton(boolean show) {
        this.showCancelButton = show;
    }

    /**
     * Whether a touch outside the popup closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Whether the wheels wrap around.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void show() {
        // Gravity.BOTTOM places the popup at the bottom of the window that holds the parent view.
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        popup = new PopupDialog.Builder(activity)
                .setContentView(buildContent())
                .setAnimationStyle(R.style.BottomAnimation)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundAlpha(0.6f)
                .setCancelable(cancelable)
                .build()
                .showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are laid out left to right as cancel (optional), clear, title, confirm.
        if (showCancelButton) {
            buttons.addView(createButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            }));
        }
        buttons.addView(createButton("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only reports an empty description; the selection fields keep their values
                // for the next show.
                popup.dismiss();
                if (listener != null) {
                    listener.onDateCleared("");
                }
            }
        }));
        TextView titleView = new TextView(activity);
        titleView.setText(showTitle ? title : "");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        buttons.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(createButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    // Second is always 0 because no wheel collects it.
                    listener.onDateSelected(formatSelection(), year, month, day, hour, minute, 0);
                }
            }
        }));
        buttons.setPadding(padding, 0, padding, 0);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // The wheel ends one hundred years after the current year unless startYear is later, in
        // which case it ends at startYear.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int endYear = Math.max(thisYear + 100, startYear);
        // The year field is pulled into the wheel's range so it matches what the wheel shows, e.g.
        // startYear 2030 with year 2024 sets year to 2030.
        year = Math.max(startYear, Math.min(endYear, year));
        // Only type 3 omits year and month; every other type, including 4, gets both.
        if (pickType != 3) {
            wheels.addView(createWheel(startYear, endYear, year, "年"));
            wheels.addView(createWheel(1, 12, month + 1, "月"));
        }
        if (pickType == 0 || pickType == 1 || pickType == 2) {
            // Clamping before building keeps the day valid for the month, e.g. day 31 in February
            // 2024 becomes 29.
            day = Math.min(day, daysInMonth());
            dayPicker = createWheel(1, daysInMonth(), day, "日");
            wheels.addView(dayPicker);
        }
        if (pickType == 0 || pickType == 1 || pickType == 3) {
            wheels.addView(createWheel(0, 23, hour, "时"));
        }
        if (pickType == 0 || pickType == 3) {
            wheels.addView(createWheel(0, 59, minute, "分"));
        }
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private TextView createButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#1E88E5"));
        int padding = dp(12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    private NumberPicker createWheel(int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The wheel's shown value is clamped into min..max; the field itself is not changed here.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        // Blocking descendant focus stops the wheel's text from being edited with the keyboard, so
        // values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The unit tag is how onValueChange knows which field to update.
        picker.setTag(unit);
        picker.setOnValueChangedListener(this);
        // Zero width with weight 1 shares the row equally among the wheels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        picker.setLayoutParams(params);
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String unit = (String) picker.getTag();
        if ("年".equals(unit)) {
            year = newVal;
        } else if ("月".equals(unit)) {
            // The month wheel shows 1..12; the field is zero-based.
            month = newVal - 1;
        } else if ("日".equals(unit)) {
            day = newVal;
        } else if ("时".equals(unit)) {
            hour = newVal;
        } else if ("分".equals(unit)) {
            minute = newVal;
        }
        // Only year and month change a month's length, e.g. going from January 31 to February 2023
        // lowers the max to 28 and the day to 28; going back to a longer month raises the max but
        // keeps day 28.
        if (dayPicker != null && ("年".equals(unit) || "月".equals(unit))) {
            int days = daysInMonth();
            day = Math.min(day, days);
            dayPicker.setMaxValue(days);
            dayPicker.setValue(day);
        }
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps the clock's time fields out of the calendar, and day 1 avoids
        // rolling into the next month before the maximum is read.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String formatSelection() {
        // Type 2 and any unlisted value fall through to the plain date format.
        switch (pickType) {
            case 0:
                return DateUtil.formatDateTime(year, month, day, hour, minute);
            case 1:
                return DateUtil.formatDateHour(year, month, day, hour);
            case 3:
                return DateUtil.formatTime(hour, minute);
            case 4:
                return DateUtil.formatYearMonth(year, month);
            default:
                return DateUtil.formatDate(year, month, day);
        }
    }

    /**
     * Same truncating dp-to-pixel conversion as in ChartMenu, e.g. 12 dp at density 2 gives 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
