package com.ralderia.merchant.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

/**
 * Shows one web page under a toolbar with its title. Links open inside the same view.
 */
public class WebViewFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    private YMWebView webView;

    public static Bundle createArguments(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        return args;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        Bundle args = getArguments();
        ToolBarInfo toolBarInfo = new ToolBarInfo(args != null ? args.getString(ARG_TITLE, "") : "");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new YMWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Bundle args = getArguments();
        String url = args != null ? args.getString(ARG_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
