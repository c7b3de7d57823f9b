package unnamed;

/**
 * Receives the outcome of a DatePopup or DatePicker.
 */
public interface DatePickListener {

    /**
     * A date was confirmed. dateDesc is the date formatted for the picker's type; month is
     * zero-based as in Calendar, day one-based.
     */
    void onDateSelected(String dateDesc, int year, int month, int day, int hour, int minute, int second);

    /**
     * The selection was cleared; dateDesc is empty.
     */
    void onDateCleared(String dateDesc);
}
