/*
 * Robolectric tests of HomeActivity, started from the package's launch intent as the system would
 * start it. HOME is the address the home page must load: a local asset plus AppHelper's parameters
 * for an empty preferences file. shown drains the main looper first, because fragment transactions
 * are committed asynchronously.
 */
package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.aravind.linkedincomment.article.ArticleRead;
import com.aravind.linkedincomment.home.HomeActivity;
import com.aravind.linkedincomment.player.CMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.web.VideoHomeFragment;
import comments.auto.ai.generator.comment.R;
import settings.SettingsFragment;

/** The launcher: the home page, its links, and the way to Settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * lang=en and premium=false are the defaults when nothing is stored, and app_id is the package
     * name.
     */
    static final String HOME = "file:///android_asset/onboarding/newhome.html?lang=en&app_id=comments.auto.ai.generator.comment&premium=false";

    static HomeActivity launch() {
        // The test uses the manifest's MAIN/LAUNCHER entry, so it fails if HomeActivity stops
        // being the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("comments.auto.ai.generator.comment");
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static Object shown(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void launcherShowsTheHomePageAndSettings() {
        HomeActivity activity = launch();
        assertEquals(HOME, shadowOf((WebView) activity.findViewById(R.id.newHome_webView)).getLastLoadedUrl());

        // The only menu item opens Settings, and back must return to VideoHomeFragment on the same
        // URL without finishing.
        shadowOf(activity).clickMenuItem(0);
        assertTrue(shown(activity) instanceof SettingsFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof VideoHomeFragment);
        assertEquals(HOME, shadowOf((WebView) activity.findViewById(R.id.newHome_webView)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenInTheAppsPageScreens() {
        HomeActivity activity = launch();
        WebView webView = activity.findViewById(R.id.newHome_webView);
        // An article link goes to ArticleRead with the URL and params=true, and returning true
        // keeps the home WebView from loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/tips?article=true"));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), article.getComponent().getClassName());
        assertEquals("https://example.com/tips?article=true", article.getStringExtra("url"));
        assertTrue(article.getBooleanExtra("params", false));

        // A plain http link opens CMainActivity, not only an https one.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/write"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://example.com/write", page.getStringExtra("url"));

        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineHomePageAsksToRetryOrCancel() {
        Network.setOnline(false);
        HomeActivity activity = launch();
        WebView webView = activity.findViewById(R.id.newHome_webView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An offline launch shows a dialog that back and outside taps can't dismiss.
        assertFalse(shadowOf(dialog).isCancelable());

        // Retry while still offline replaces the dialog with a new one and loads nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(webView).getLastLoadedUrl());

        Network.setOnline(true);
        // Retry on the new dialog, once online, loads the home page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());

        // Cancel on the first dialog still works after that dialog was replaced, and it finishes
        // the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
