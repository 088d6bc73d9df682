package app.web;

import android.webkit.WebChromeClient;

/** The chrome client of a page before it is known to play video: the WebView's plain behaviour. */
public class DefaultChromeClient extends WebChromeClient {
}
