/*
 * Robolectric tests for CMainActivity hosting app.web.WebViewFragment. Each test sets the page
 * through intent extras: the url plus the params, title, referal, feedback or tabbed flags. open()
 * builds the activity through setup, and loaded() reads the last URL handed to the WebView.
 * Network.setOnline(false) before opening selects the offline branches. Preferences seed the keys
 * for referral and feedback.
 */
package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.aravind.linkedincomment.player.CMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.web.WebViewFragment;
import comments.auto.ai.generator.comment.R;

/** The web page screen: app.web.WebViewFragment in CMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The query the screen appends when "params" is true.
     */
    static final String PARAMS = "lang=en&app_id=comments.auto.ai.generator.comment&premium=false";

    /**
     * setClass overwrites the component, so callers pass only extras. setup() takes the activity
     * through create, start and resume.
     */
    static ActivityController<CMainActivity> open(Intent extras) {
        return Robolectric.buildActivity(CMainActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), CMainActivity.class)).setup();
    }

    static String loaded(CMainActivity activity) {
        // Returns null when nothing was loaded, which the offline tests rely on.
        return shadowOf((WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl();
    }

    @Test
    public void showsThePageWithTheAppsParameters() {
        CMainActivity activity = open(new Intent().putExtra("url", "https://example.com/page").putExtra("params", true).putExtra("title", "Page")).get();
        assertEquals("https://example.com/page?" + PARAMS, loaded(activity));
        assertEquals("Page", activity.getTitle());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void joinsParametersToAnExistingQueryAndFlagsOfTheUrl() {
        // With an existing query, the parameters are joined with "&". hidetoolbar=true in the URL
        // hides the toolbar, and without a title extra the title falls back to app_name.
        CMainActivity activity = open(new Intent().putExtra("url", "https://example.com/page?hidetoolbar=true").putExtra("params", true)).get();
        assertEquals("https://example.com/page?hidetoolbar=true&" + PARAMS, loaded(activity));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
    }

    @Test
    public void referralAndFeedbackPages() {
        RuntimeEnvironment.getApplication().getSharedPreferences("comments.auto.ai.generator.comment", Context.MODE_PRIVATE).edit()
                .putString("referralKey", "ref7").putString("userKey", "user9").commit();
        // Referral pages get refKey from preferences and an empty social value, joined with "&" or
        // "?" depending on whether the URL already has a query.
        CMainActivity referral = open(new Intent().putExtra("url", "https://example.com/invite?a=1").putExtra("referal", true)).get();
        assertEquals("https://example.com/invite?a=1&refKey=ref7&social=", loaded(referral));
        CMainActivity noQuery = open(new Intent().putExtra("url", "https://example.com/invite").putExtra("referal", true)).get();
        assertEquals("https://example.com/invite?refKey=ref7&social=", loaded(noQuery));

        String feedback = loaded(open(new Intent().putExtra("url", "https://example.com/page").putExtra("feedback", true)).get());
        // The feedback page is not the given URL. The test only requires that it end with the
        // stored user key, then "&" and the app parameters.
        assertFalse(feedback.startsWith("https://example.com/page"));
        assertTrue(feedback.endsWith("user9&" + PARAMS));
    }

    @Test
    public void offlineTabbedPageShowsOnlyTheSpinner() {
        Network.setOnline(false);
        // The tabbed page, when offline, shows no dialog and loads nothing, leaving only the
        // progress wheel visible.
        CMainActivity activity = open(new Intent().putExtra("url", "https://example.com/tab").putExtra("tabbed", true)).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(loaded(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void offlinePageAsksToRetryOrCancel() {
        Network.setOnline(false);
        CMainActivity activity = open(new Intent().putExtra("url", "https://example.com/page")).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The retry dialog cannot be dismissed by cancelling, so the user must pick retry or
        // cancel.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(loaded(activity));

        // Retrying while still offline shows a new dialog and still loads nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(loaded(activity));

        Network.setOnline(true);
        // Once online, retry is clicked on the newest dialog. The page then loads without
        // parameters because "params" was never set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/page", loaded(activity));

        // Cancel on the first dialog still finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyReachTheWebView() {
        ActivityController<CMainActivity> controller = open(new Intent().putExtra("url", "https://example.com/page"));
        WebViewFragment fragment = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // After pausing and resuming twice and then destroying, the fragment's webView field is
        // cleared to null.
        controller.pause().resume().pause().stop().destroy();
        assertNull(fragment.webView);
    }
}
