/*
 * Sorts SpreadRecordDayItem objects newest first: a larger getMonthAndDayTime value sorts earlier,
 * so 20 comes before 15, and equal values give 0.
 */
package unnamed;

import com.ralderia.merchant.android.spreadManage.record.SpreadRecordDayItem;

import java.util.Comparator;

/**
 * 按时间排序(天)
 */

public class DayItemComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        // As a raw Comparator, it throws ClassCastException for any other element type.
        return compareDayItems((SpreadRecordDayItem)o1, (SpreadRecordDayItem)o2);
    }

    public int compareDayItems(SpreadRecordDayItem item1, SpreadRecordDayItem item2) {
        if (item1.getMonthAndDayTime() > item2.getMonthAndDayTime()) {
            return -1;
        } else if (item1.getMonthAndDayTime() == item2.getMonthAndDayTime()) {
            return 0;
        } else {
            return 1;
        }

    }

}
