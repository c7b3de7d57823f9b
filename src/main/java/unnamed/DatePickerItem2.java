/*
 * Provides a choose-style form row that picks a date through a DatePopup and submits it as epoch
 * milliseconds. Clicking the row opens the popup on today's date. A chosen date's text becomes the
 * row's center text, and clearing it resets the hint. isValid requires non-empty input text. Both
 * parameter methods parse that text with DateUtil3 and write the same millisecond value under
 * paramKey and under the fixed key "expire".
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;

public class DatePickerItem2 extends CommonChooseItem implements DatePickListener {


    public DatePickerItem2(String paramKey, String text, String title, String hint, String errorMessage) {
        super(paramKey, text, title, hint, errorMessage);
    }

    @Override
    public void onItemClick(View v) {
            showDatePicker(v);
    }

    private void showDatePicker(View v) {
        Date date = new Date();
        // The popup is opened from the click handler's activity and reports back to this item
        // through DatePickListener.
        DatePopup datePopup = new DatePopup(clickHandler.getActivity(), v, this);
        datePopup.setType(2);
        datePopup.setCurrentTime(DateUtil3.format(date));
        datePopup.setShowCancelButton(true);
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year, e.g. 126 becomes
        // 2026.
        datePopup.setYear((date.getYear() + 1900));
        datePopup.show();
    }

    @Override
    public boolean isValid(Context context) {

        // A blank input shows errorMessage as a long toast and blocks submission.
        if (StringUtil.isEmpty(getInputText())) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // The parsed date is written twice, under paramKey and under "expire", so both keys carry
        // the same milliseconds.
        params.put(paramKey,  String.valueOf(DateUtil3.parse(getInputText()).getTime()));
        params.put("expire", String.valueOf(DateUtil3.parse(getInputText()).getTime()));
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // This is the object-map variant, storing the millisecond long directly instead of its
        // string form.
        params.put(paramKey, DateUtil3.parse(getInputText()).getTime());
        params.put("expire", DateUtil3.parse(getInputText()).getTime());
        return params;
    }


    @Override
    public void onDateSelected(String time, int year, int month, int day, int hour, int minute, int second) {
        Log.e("vvvv"," time  time   time   time == "+DateUtil3.parse(time).getTime());
        // The text the popup reports is shown as is; it must stay in a form DateUtil3.parse
        // accepts, because submission parses it back.
        setCenterText(time);
    }

    @Override
    public void onDateCleared(String str) {
        // Clearing restores the prompt hint and empties the text, so isValid fails until a date is
        // picked again.
        setCenterHint("请选择");
        setCenterText("");
    }
}
