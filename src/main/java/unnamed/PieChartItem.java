/*
 * Shows a titled pie chart. It inflates a layout with a title and a WebView, loads the bundled
 * chart page, and after the page loads calls createChart with the slices as JSON.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.widget.CommonTextView;
import com.google.gson.Gson;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.YMWebView;

public class PieChartItem extends FormItem{
    private String title;
    private PieChartData chartData;

    public PieChartItem(String title, PieChartData chartData) {
        this.title = title;
        this.chartData = chartData;
    }

    @Override
    public View createAndBindView(Resources r, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.view_model_pie_chart, parent, false);
        CommonTextView titleTextView = (CommonTextView)view.findViewById(R.id.tv_title);
        final YMWebView webView= (YMWebView)view.findViewById(R.id.wv_view);
        titleTextView.setText(title);

        webView.loadUrl("file:///android_asset/echart/myechart.html");
        webView.setEnableScroll(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With null data the page still loads, but no chart is created.
                if (PieChartItem.this.chartData != null) {
                    LogUtil.logInfo("javascript:createChart('raldeRiaPieChart'," + new Gson().toJson(chartData) + ");");
                    webView.loadUrl("javascript:createChart('raldeRiaPieChart',"+new Gson().toJson(chartData)+");");
                }
            }
        });

        // The whole inflated layout is added to parent, not just the WebView, and it is also
        // returned.
        parent.addView(view);
        return view;
    }
}
