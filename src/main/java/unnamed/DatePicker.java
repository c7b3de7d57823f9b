package unnamed;

import android.app.Activity;

/**
 * DatePopup without an anchor view: it shows at the bottom of the activity window, with a title,
 * and takes its listener through a setter.
 */
public class DatePicker extends DatePopup {

    public DatePicker(Activity activity) {
        super(activity, null, null);
    }

    public void setTitle(String title) {
        this.title = title;
        this.showTitle = true;
    }

    public void setStartYear(int year) {
        this.startYear = year;
    }

    public void setDatePickListener(DatePickListener listener) {
        this.listener = listener;
    }
}
