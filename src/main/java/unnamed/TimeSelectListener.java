package unnamed;

/**
 * Receives the outcome of a DateTimePickerDialog.
 */
public interface TimeSelectListener {

    /**
     * A start and end were confirmed. Each side comes as its formatted text, then year,
     * zero-based month, one-based day, hour and minute; dateType is the dialog's date type.
     */
    void onTimeRangeSelected(String start, int startYear, int startMonth, int startDay, int startHour, int startMinute,
                             String end, int endYear, int endMonth, int endDay, int endHour, int endMinute, int dateType);

    /**
     * The selection was cleared; value is empty.
     */
    void onSelectionCleared(String value);
}
