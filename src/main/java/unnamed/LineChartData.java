/*
 * Holds chart values and labels. Gson turns both fields into the JSON that the chart page
 * receives.
 */
package unnamed;

import java.util.List;

public class LineChartData {
    List<Integer> values;
    List<String> labels;

    public LineChartData(List<Integer> values, List<String> labels) {
        this.values = values;
        this.labels = labels;
    }
}
