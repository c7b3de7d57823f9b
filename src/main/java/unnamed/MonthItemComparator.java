/*
 * Sorts SpreadRecordMonthItem objects newest first: a larger getMonthTime value sorts earlier, so
 * 12 comes before 3, and equal values give 0.
 */
package unnamed;

import com.ralderia.merchant.android.spreadManage.record.SpreadRecordMonthItem;

import java.util.Comparator;

/**
 * 按时间排序(月)
 */
public class MonthItemComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        // As a raw Comparator, it throws ClassCastException for any other element type.
        return compareMonthItems((SpreadRecordMonthItem)o1, (SpreadRecordMonthItem)o2);
    }


    public int compareMonthItems(SpreadRecordMonthItem item1, SpreadRecordMonthItem item2) {
        if (item1.getMonthTime() > item2.getMonthTime()) {
            return -1;
        } else if (item1.getMonthTime() == item2.getMonthTime()) {
            return 0;
        } else {
            return 1;
        }

    }
}
