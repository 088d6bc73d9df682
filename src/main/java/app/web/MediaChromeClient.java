/*
 * Shows a WebView's full-screen video by adding the video view over the activity's content, and
 * removes it when the page leaves full screen. customView and customViewCallback hold the one view
 * being shown between the two calls.
 */
package app.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * The chrome client of pages that play video: a video that goes full screen is put over the
 * activity's content, and taken away again when it leaves full screen.
 */
public class MediaChromeClient extends WebChromeClient {
    public View customView;
    public CustomViewCallback customViewCallback;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view is allowed at a time, so a second request is refused by
        // telling its callback at once that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup content = ((Activity) view.getContext()).findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        // The field is cleared before the callback is told, so the check in onShowCustomView
        // admits the next request.
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
