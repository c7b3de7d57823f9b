package com.android.base.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page: the URL given in the arguments, with the given title in the toolbar. Links
 * open in the same view, and back goes back through the page history before it closes the
 * screen.
 */
public class WebFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    private WebView webView;

    /**
     * Arguments for startFragment(context, WebFragment.class, args).
     */
    public static Bundle buildArgs(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        return args;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        Bundle args = getArguments();
        ToolBarInfo info = new ToolBarInfo(args == null ? "" : args.getString(ARG_TITLE, ""));
        info.showBack = true;
        return info;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_URL);
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
