/*
 * Provides a choose-style form row for a start and end time picked together in a
 * DateTimePickerDialog. Times can be preset with setTimeRange, and they are shown as "start--end"
 * when the row is bound. A selection from the dialog stores each time with ":00" appended and
 * updates the center text, and clearing it empties both times. isValid needs both times set.
 * obtainParamMap writes them under the keys given to setKeys, which must be called before
 * parameters are collected.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;

public class TimeRangeItem extends CommonChooseItem implements TimeSelectListener {

    /**
     * These hold the submitted values; they may differ from the displayed text, because selections
     * get ":00" appended and presets do not.
     */
    private String startTime, endTime;
    private String startKey, endKey;

    public TimeRangeItem(String paramKey, String text, String title, String hint, String errorMessage) {
        super(paramKey, text, title, hint, errorMessage);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentView, BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, parentView, bindContext);
        // Presets from setTimeRange appear only if both ends are non-empty, joined by "--".
        if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime)) {
            setCenterText(startTime + "--" + endTime);
        }
        return view;
    }

    @Override
    public void onItemClick(View v) {
        showTimePicker(v);
    }

    private void showTimePicker(View v) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(clickHandler.getActivity(), v, this);
        // Type 3 with labels and a cancel button is the mode in which the dialog reports a begin
        // and end pair to onTimeRangeSelected.
        dialog.setDateType(3);
        dialog.setShowLabels(true);
        dialog.setShowCancelButton(true);
        dialog.show();
    }

    @Override
    public boolean isValid(Context context) {
        // Either end missing shows errorMessage as a long toast and blocks submission.
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // The string variant submits the row's input text under paramKey instead of the two
        // separate keys.
        params.put(paramKey, getInputText());
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // If setKeys was never called, both keys are null and HashMap keeps a single null-key
        // entry holding the end time.
        params.put(startKey, startTime);
        params.put(endKey, endTime);
        return params;
    }


    @Override
    public void onTimeRangeSelected(String begin, int i, int j, int k, int l, int m, String end, int n, int y, int z, int w, int e, int p) {
        // If the dialog reports 09:30 and 18:00, the stored values become 09:30:00 and 18:00:00,
        // while the row shows 09:30--18:00.
        this.startTime = begin + ":00";
        this.endTime = end + ":00";
        setCenterText(begin + "--" + end);
    }

    @Override
    public void onSelectionCleared(String value) {
        // Nulling both ends makes isValid fail until a new range is picked.
        this.startTime = null;
        this.endTime = null;
        setCenterText("");
    }

    /**
     * Chainable; it names the map keys that obtainParamMap writes the start and end times under.
     */
    public TimeRangeItem setKeys(String startTimeKey,String endTimeKey){
        this.startKey = startTimeKey;
        this.endKey = endTimeKey;
        return  this;
    }

    /**
     * Chainable preset; the values are stored verbatim and shown on the next createAndBindView.
     */
    public TimeRangeItem setTimeRange(String start, String end) {
        this.startTime = start;
        this.endTime = end;
        return this;
    }
}
