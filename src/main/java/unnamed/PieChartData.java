/*
 * Holds pie slices. Gson sends them as {"items":[{"name":…,"value":…}]} to the chart page, with
 * each value kept as text.
 */
package unnamed;

import java.util.List;

public class PieChartData {
    List<PieItem> items;

    public PieChartData(List<PieItem> items) {
        this.items = items;
    }

    public static class PieItem {
        String name;
        String value;

        public PieItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
