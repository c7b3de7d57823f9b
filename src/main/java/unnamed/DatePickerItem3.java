/*
 * Form item that lets the user pick a date from a popup and submits it as epoch milliseconds. A
 * date preset through setDate or setDateMillis is kept in selectedDate and shown when the view is
 * bound. A tap opens a DatePopup whose callbacks write the chosen text into the center text view.
 * isValid and obtainParamMap both read that displayed text rather than selectedDate, so the value
 * on screen is the one validated and sent.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DatePickerItem3 extends CommonChooseItem implements DatePickListener {
    private String selectedDate; // 格式：2016-08-16

    public DatePickerItem3(String hint, String title, String text, String paramKey,
                           String errorMessage) {
        super(hint, title, text, paramKey, errorMessage);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent,
                                  BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, parent, bindContext);

        // The preset only takes effect here, so setDate or setDateMillis must be called before the
        // view is bound.
        if (!StringUtil.isEmpty(selectedDate)) {
            setCenterText(selectedDate);
        }

        return view;
    }

    @Override
    public void onItemClick(View v) {
        showDatePicker(v);
    }

    private void showDatePicker(View v) {
        Date today = new Date();
        // The popup reports back through this item's DatePickListener methods and always opens on
        // today's date, not on the value currently shown.
        DatePopup datePop = new DatePopup(clickHandler.getActivity(), v, this);
        datePop.setType(2);
        datePop.setDate(DateUtil3.format(today));
        datePop.setCancelable(true);
        datePop.show();
    }

    @Override
    public boolean isValid(Context context) {
        // Valid only when the center text view holds non-blank text; otherwise errorMessage is
        // shown as a long toast.
        CommonTextView dateTv = (CommonTextView) itemView.findViewById(R.id.common_center_tv);

        String value = dateTv.getText().toString().trim();
        if (StringUtil.isEmpty(value)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> param) {
        CommonTextView dateTv = (CommonTextView) itemView.findViewById(R.id.common_center_tv);

        String value = dateTv.getText().toString().trim();
        if (!StringUtil.isEmpty(value)) {
            // The shown text is turned back into a Date by DateUtil3 and sent under paramKey as
            // epoch milliseconds; with empty text the key is left out of the map.
            Date d = DateUtil3.parse(value);
            param.put(paramKey, d.getTime());
        }

        return param;
    }

    /**
     * @param date 2016-09-18
     */
    public DatePickerItem3 setDate(String date) {
        selectedDate = date;
        return this;
    }

    public DatePickerItem3 setDateMillis(long dateMs) {
        String date = formatDate(dateMs);
        selectedDate = date;
        return this;
    }

    /**
     * DateFormat.format accepts a Number, so the boxed long is read as epoch milliseconds in the
     * default time zone; any exception gives an empty string.
     */
    public String formatDate(long dateMs) {
        String date = "";
        try { // format the date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(dateMs);
        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    @Override
    public void onDateSelected(String date, int year, int month, int day, int hour, int minute,
                          int second) {
        // Only the formatted date string is used; the numeric parts are ignored and selectedDate
        // is left unchanged.
        setCenterText(date);
    }

    @Override
    public void onDateCleared(String typeStr) {
        // Clearing empties the text and restores the prompt hint, so isValid fails until a new
        // date is picked.
        setCenterText("");
        setCenterHint("请选择时间");
    }
}
