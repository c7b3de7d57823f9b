/*
 * Builds a receive-statistics block from one inflated layout that has a title area and a chart
 * area. The title area gets a three-column header built through ModelListContainer, and the chart
 * area gets a LineChartItem for the labels and values. The finished block is attached to parent
 * and returned.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.List;

public class ReceiveStatisticsItem extends FormItem {
    private List<String> labels;
    private List<Integer> values;
    /**
     * These are four header texts. valueOne sits above valueTwo in the middle column, and
     * valueThree sits above valueFour in the last column.
     */
    private String valueOne, valueTwo, valueThree, valueFour;

    public ReceiveStatisticsItem(List<String> labels, List<Integer> values, String valueOne, String valueTwo, String valueThree, String valueFour) {
        this.labels = labels;
        this.values = values;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
    }

    @Override
    public View createAndBindView(Resources r, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {

        View view = inflater.inflate(R.layout.view_model_line_chart_receive, parent, false);

        LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);

        // 43 design px in pixels. It is the first column's left margin. The last column gets twice this on
        // the left and once on the right.
        int dp1 = DensityUtil3.dip2px(view.getContext(), 43);
        // The first column shows the current year and month from DateUtil3 above an empty line,
        // with weight 1 and left margin dp1. Only this column gets a weight, and the other two
        // wrap their content and align right.
        ModelListContainer title = new ModelListContainer(Arrays.asList(
                new VerticalLinearModel(Arrays.<FormItem>asList(
                        new ToolBarTextItem(DateUtil3.getYear() + "年" + DateUtil3.getMonth() + "月")
                                .setTextColor(R.color.common_text_color_tran).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true),
                        new ToolBarTextItem("").setTextColor(R.color.common_receive_color).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true)))
                        .setWrapContent(true).setWeight(1).setMarginLeft(dp1),
                new VerticalLinearModel(
                        Arrays.<FormItem>asList(
                                new ToolBarTextItem(valueOne)
                                        .setTextColor(R.color.common_receive_color).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true),
                                new ToolBarTextItem(valueTwo)
                                        .setTextColor(R.color.common_receive_color).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true))).setWrapContent(true).setGravity(Gravity.RIGHT),
                new VerticalLinearModel(
                        Arrays.<FormItem>asList(
                                new ToolBarTextItem(valueThree)
                                        .setTextColor(R.color.common_receive_color).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true),
                                new ToolBarTextItem(valueFour)
                                        .setTextColor(R.color.common_receive_color).setTextSize(10).setBackgroundRes(R.color.transparent).setWrapContent(true))).setWrapContent(true).setGravity(Gravity.RIGHT)
                        .setMarginLeft(dp1 * 2).setMarginRight(dp1)
        ));
        // The header views go into ll_title and the chart goes into ll_container, both inside the
        // inflated view.
        title.createAndBindView(r, inflater, llTitle, bindContext);
        ModelListContainer line = new ModelListContainer(Arrays.asList(
                new LineChartItem(labels, values)));
        line.createAndBindView(r, inflater, llContainer, bindContext);
        // The block is attached to parent here and also returned, so callers must not add it
        // again.
        parent.addView(view);
        return view;


    }

}
