/*
 * A form row that opens a DatePopup when clicked and writes the chosen date string into its center
 * text. onItemClick shows the popup starting at the current date. The popup calls back
 * onDateSelected or onDateCleared on this object.
 */
package unnamed;

import android.view.View;

import java.util.Date;

public class DatePickerItem extends DoubleTextInputItem
        implements DatePickListener
{
    /**
     * Passed unchanged to DatePopup.setPickerType.
     */
    private int pickerType;

    public DatePickerItem(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
    {
        super(paramString1, paramString2, paramString3, paramString4, paramString5);
        this.pickerType = paramInt;
    }

    public void onItemClick(View paramView)
    {
        showDatePicker(paramView);
    }

    private void showDatePicker(View paramView)
    {
        Date localDate = new Date();
        DatePopup localDatePickerDialog = new DatePopup(this.callbackHost.getActivity(), paramView, this);
        localDatePickerDialog.setPickerType(this.pickerType);
        // The popup starts at today's date as formatted by DateUtil3.
        localDatePickerDialog.setDate(DateUtil3.format(localDate));
        localDatePickerDialog.setCyclic(true);
        localDatePickerDialog.show();
    }

    public void onDateSelected(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
    {
        // Only the formatted string is used. The six numeric parts are ignored.
        setCenterText(paramString);
    }

    public void onDateCleared(String paramString)
    {
        // Clearing empties the text and sets the hint back to the fixed prompt.
        setCenterHint("请选择");
        setCenterText("");
    }
}
