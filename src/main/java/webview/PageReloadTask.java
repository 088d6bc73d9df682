/*
 * Reads fragment.webView when the task runs, not when it is built, so the null check sees the
 * field as it is at that moment.
 */
package webview;

/** Reloads the fragment's page, and does nothing once its WebView is gone. */
public class PageReloadTask implements Runnable {
    public WebViewFragment fragment;

    public PageReloadTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView != null) {
            fragment.webView.reload();
        }
    }
}
