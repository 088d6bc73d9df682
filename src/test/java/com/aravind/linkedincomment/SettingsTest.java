/*
 * Robolectric tests for the settings screen that HomeActivity shows from its first menu item, and
 * for the screens its cards start. Each test writes to the app's shared preferences file before
 * building the screen, because the screen's branches follow those stored values. It then opens
 * settings through settings() and clicks cards through click(). Assertions read the views directly
 * or inspect the intent each click started.
 */
package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aravind.linkedincomment.home.HomeActivity;
import com.aravind.linkedincomment.language.LanguageActivity;
import com.aravind.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.aravind.linkedincomment.onboarding_activity.PrivacyAndTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import comments.auto.ai.generator.comment.R;

/** The settings screen, shown from HomeActivity, and the screens that its cards open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Expected in two places: as the text of the share intent, and as the rate card's data once
     * only an https handler can be resolved.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=comments.auto.ai.generator.comment";

    /**
     * The file named after the application package, which the screens read. Tests commit to it
     * before calling settings() so that the new screen sees the values.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("comments.auto.ai.generator.comment", Context.MODE_PRIVATE);
    }

    /**
     * Clicking menu item 0 switches HomeActivity to settings. Idling the main looper runs the work
     * that click posted, so the settings views exist before findViewById is called.
     */
    static HomeActivity settings() {
        HomeActivity activity = HomeActivityTest.launch();
        shadowOf(activity).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated clicks on one activity
     * each see only their own intent, or null if nothing was started.
     */
    static Intent click(HomeActivity activity, int card) {
        activity.findViewById(card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndTheOffer() {
        // With empty preferences the offer card is visible with the buyPremium text, the plan card
        // is hidden and the language card is shown.
        HomeActivity activity = settings();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RemoveAds).getVisibility());
        assertEquals(activity.getString(R.string.buyPremium), ((TextView) activity.findViewById(R.id.RemoveAdsText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.myPlan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changelanguage).getVisibility());
    }

    @Test
    public void premiumTrialAndEnglishOnlyBranches() {
        // A "3days" trial value switches the offer text to premium_title_new, and langOnlyEnglish
        // hides the language card.
        prefs().edit().putString("6month_trial", "3days").putBoolean("langOnlyEnglish", true).commit();
        HomeActivity trial = settings();
        assertEquals(trial.getString(R.string.premium_title_new), ((TextView) trial.findViewById(R.id.RemoveAdsText)).getText().toString());
        assertEquals(View.GONE, trial.findViewById(R.id.changelanguage).getVisibility());

        // Added on top of the trial values, this makes a fresh settings screen hide the offer card
        // entirely.
        prefs().edit().putBoolean("monthlySubscribed", true).commit();
        assertEquals(View.GONE, settings().findViewById(R.id.RemoveAds).getVisibility());
    }

    @Test
    public void offerCardsOpenThePremiumScreen() {
        prefs().edit().putBoolean("premiumFromSettings", true).commit();
        HomeActivity activity = settings();
        Intent removeAds = click(activity, R.id.RemoveAds);
        assertEquals(OnBoardingMainActivity.class.getName(), removeAds.getComponent().getClassName());
        assertEquals("fromCardView", removeAds.getStringExtra("fromCardView"));
        // The default is true, so a false result proves the click stored false rather than leaving
        // the key unset.
        assertFalse(prefs().getBoolean("premiumFromSettings", true));

        Intent preferences = click(activity, R.id.changePrefs);
        assertEquals(OnBoardingMainActivity.class.getName(), preferences.getComponent().getClassName());
        assertEquals("changePrefs", preferences.getStringExtra("changePrefs"));
    }

    @Test
    public void languageCardOpensTheListThatStoresTheChoice() {
        Intent language = click(settings(), R.id.changelanguage);
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());

        // The intent from the settings card launches the list, whose ListView is the first child
        // of the content view. Clicking position 2 stores "es" and finishes the list.
        LanguageActivity list = Robolectric.buildActivity(LanguageActivity.class, language).setup().get();
        ListView languages = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(languages).performItemClick(2);
        assertEquals("es", prefs().getString("languageset", ""));
        assertTrue(list.isFinishing());
    }

    @Test
    public void privacyAndTermsShowTheirText() {
        HomeActivity activity = settings();
        for (int card : new int[]{R.id.privacyPolicy, R.id.TermsOfUse}) {
            Intent intent = click(activity, card);
            assertEquals(PrivacyAndTerms.class.getName(), intent.getComponent().getClassName());
            PrivacyAndTerms screen = Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();
            TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Both cards open the same PrivacyAndTerms screen, and the card that opened it decides
            // which string it shows.
            int expected = card == R.id.privacyPolicy ? R.string.privacy_text : R.string.terms_text;
            assertEquals(screen.getString(expected), text.getText().toString());
        }
    }

    @Test
    public void shareRateAndMoreAppsLinks() {
        HomeActivity activity = settings();
        Intent chooser = click(activity, R.id.tellFriendRelative);
        // The share card starts a chooser, and the actual send intent is nested in its
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        // Activity checking is still off here, so the market URI is recorded even though nothing
        // handles it, and a toast asks for a review.
        assertEquals(Uri.parse("market://details?id=comments.auto.ai.generator.comment"), click(activity, R.id.RateApp).getData());
        assertEquals("Please add review in Google Play.", ShadowToast.getTextOfLatestToast());

        // From here on, an intent that no registered activity resolves cannot start. The only
        // handler registered below is a placeholder browser for https views, so the second rate
        // click ends with the store page over https.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals(Uri.parse(STORE), click(activity, R.id.RateApp).getData());
        // The more-apps link also resolves to the https browser.
        assertEquals("https", click(activity, R.id.moreappsRelative).getData().getScheme());
    }
}
