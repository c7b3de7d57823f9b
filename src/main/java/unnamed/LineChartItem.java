/*
 * Draws a line chart in a WebView. It loads a chart page bundled with the app, and after each
 * finished load it calls the page's createChart function with the labels and values as JSON.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.YMWebView;

import java.util.List;

public class LineChartItem extends FormItem {
    private List<String> labels;
    private List<Integer> values;

    public LineChartItem(List<String> labels, List<Integer> values) {
        this.labels = labels;
        this.values = values;
    }

    @Override
    public View createAndBindView(Resources r, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        final YMWebView webView = (YMWebView) inflater.inflate(R.layout.view_model_line_chart, parent, false);
        webView.loadUrl("file:///android_asset/echart/myechart.html");
        webView.setEnableScroll(false);
        final LineChartData chartData = new LineChartData(values, labels);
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
                LogUtil.logInfo("javascript:createChart('raldeRiaLineChart'," + new Gson().toJson(chartData) + ");");
                webView.loadUrl("javascript:createChart('raldeRiaLineChart'," + new Gson().toJson(chartData) + ");");
            }


        });

        // The WebView is attached to parent here and also returned, so callers must not add it to
        // a parent again.
        parent.addView(webView);
        return webView;
    }
}
