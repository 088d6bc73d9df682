package app.web;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aravind.linkedincomment.article.ArticleRead;
import com.aravind.linkedincomment.player.CMainActivity;

import app.premium.AppHelper;

/**
 * The home page's client: a tapped web link opens in the app's own page screens, ArticleRead for
 * an article ("article=true") and CMainActivity for any other, while the home page stays.
 */
public class HomeWebViewClient extends WebViewClient {
    public Activity activity;

    public HomeWebViewClient(Activity activity, Activity context, SharedPreferences prefs, AppHelper appHelper) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself, so these links never leave the
        // home page.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(activity, url.contains("article=true") ? ArticleRead.class : CMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("params", true);
        activity.startActivity(intent);
        // Returning true stops the home WebView from loading the URL, because the new activity
        // shows it instead.
        return true;
    }
}
