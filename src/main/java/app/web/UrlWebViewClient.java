/*
 * Hides the loading indicator once a page finishes. shouldOverrideUrlLoading is not overridden, so
 * links load in the same WebView.
 */
package app.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps a page's links in its WebView and hides the page's progress view once it has loaded. */
public class UrlWebViewClient extends WebViewClient {
    public View progressView;

    public UrlWebViewClient(Context context, String url, WebView webView, View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished load, so the indicator stays hidden on later pages too.
        progressView.setVisibility(View.GONE);
    }
}
