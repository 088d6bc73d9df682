/*
 * Robolectric tests of the premium offer. open starts OnBoardingMainActivity, which shows
 * PremiumDialog, and the tests read the dialog's texts by view id, press its buttons and check the
 * preferences that SettingsTest.prefs() returns. The last test calls PurchaseHelper directly so
 * that it can reach the purchase result without a Play store.
 */
package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.aravind.linkedincomment.home.HomeActivity;
import com.aravind.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.aravind.linkedincomment.onboarding_activity.PurchaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import comments.auto.ai.generator.comment.R;

/** The six-month premium offer, shown by OnBoardingMainActivity, and its purchase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumOfferTest {

    static OnBoardingMainActivity open() {
        return Robolectric.buildActivity(OnBoardingMainActivity.class).setup().get();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void offersSixMonthsAtTheFixedPriceWhenNoneIsStored() {
        OnBoardingMainActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no plan stored, the message falls back to a price written in the app and keeps the
        // three-day trial.
        assertEquals("3 days free, then ₹1999 / 6 months.", text(dialog, R.id.vMessage));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.tvCancel));
    }

    @Test
    public void priceComesFromTheStoredPlanWithOrWithoutTrial() {
        // A stored "6month" value replaces that price, and a non-empty "6month_trial" keeps the
        // trial wording.
        SettingsTest.prefs().edit().putString("6month", "₹499b;b4990000").putString("6month_trial", "P3D").commit();
        open();
        assertEquals("3 days free, then ₹499 / 6 months.", text(ShadowDialog.getLatestDialog(), R.id.vMessage));

        // An empty trial value drops the trial from the message and switches the button and the
        // heading to the no-trial wording.
        SettingsTest.prefs().edit().putString("6month_trial", "").commit();
        OnBoardingMainActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("₹499 / 6 months.", text(dialog, R.id.vMessage));
        assertEquals(activity.getString(R.string.get_premium), text(dialog, R.id.buttonAction));
        assertEquals(activity.getString(R.string.start_premium), text(dialog, R.id.textView16));
    }

    @Test
    public void firstCancelDismissesAndALaterOneGoesHome() {
        OnBoardingMainActivity first = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first Cancel only dismisses the dialog and records "cancelPressedPremium", leaving
        // the activity open.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SettingsTest.prefs().getBoolean("cancelPressedPremium", false));
        assertFalse(first.isFinishing());

        OnBoardingMainActivity later = open();
        Dialog again = ShadowDialog.getLatestDialog();
        // Once that flag is set, the same button shows R.string.later. Pressing it stores
        // showDismissNotify as false, opens HomeActivity with the fromCardView and target extras,
        // and finishes.
        assertEquals(later.getString(R.string.later), text(again, R.id.tvCancel));
        again.findViewById(R.id.tvCancel).performClick();
        assertFalse(SettingsTest.prefs().getBoolean("showDismissNotify", true));
        Intent home = shadowOf(later).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("showRemyPage", home.getStringExtra("fromCardView"));
        assertEquals("none", home.getStringExtra("target"));
        assertTrue(later.isFinishing());
    }

    @Test
    public void buyingEndsUnpaidWithoutAStore() {
        OnBoardingMainActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buying without a Play store closes the dialog, shows the billing_unavailable toast and
        // stores no subscription.
        dialog.findViewById(R.id.buttonAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsTest.prefs().getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void aCompletedSixMonthPurchaseIsRecorded() throws Exception {
        OnBoardingMainActivity activity = open();
        PurchaseHelper helper = new PurchaseHelper(activity, activity);
        // launchPurchase records the plan, and with no store the flow never opens, so nothing is
        // stored yet.
        helper.launchPurchase(activity, "6month_premium_ios4", "6month");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsTest.prefs().getBoolean("sixMonthSubscribed", false));

        // A result is then handed straight to the listener. An OK code with a purchased, already
        // acknowledged purchase under plan "6month" must set sixMonthSubscribed.
        Purchase purchase = new Purchase("{\"productId\":\"6month_premium_ios4\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
        helper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        assertTrue(SettingsTest.prefs().getBoolean("sixMonthSubscribed", false));
    }
}
