/*
 * Runs a Google Play Billing subscription purchase in three asynchronous steps: connect, fetch the
 * product's details, then launch the purchase flow on the activity. The result arrives in
 * onPurchasesUpdated, the listener registered on the client, which uses the plan saved by
 * launchPurchase to decide what to store. launchPurchase must therefore run before the result for
 * that plan is handled. Any failure before the flow shows ends in a toast.
 */
package com.aravind.linkedincomment.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import comments.auto.ai.generator.comment.R;

/**
 * Buys a subscription through Google Play Billing. A completed purchase of the "6month" plan sets
 * "sixMonthSubscribed"; when billing can't be had, the user is told and nothing is stored.
 */
public class PurchaseHelper implements PurchasesUpdatedListener {
    public Context context;
    public Activity activity;
    public BillingClient billingClient;
    /**
     * Holds the plan of the latest launchPurchase call, which onPurchasesUpdated reads, so a later
     * call replaces it for any result still to come.
     */
    public String plan;

    public PurchaseHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // This object is the purchase listener, so the results of every flow launched through this
        // client arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * productId names the subscription to buy, and plan (such as "6month") decides what a
     * completed purchase stores. Each call opens a new connection.
     */
    public void launchPurchase(Context context, final String productId, String plan) {
        this.plan = plan;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Any code other than OK, as in a test run with no Play store, ends in the toast
                // and no flow.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showUnavailable();
                    return;
                }
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build();
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult detailsResult, List<ProductDetails> details) {
                        // An error code and an empty list both end in the toast, and
                        // details.get(0) below relies on at least one entry.
                        if (detailsResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                            showUnavailable();
                            return;
                        }
                        ProductDetails productDetails = details.get(0);
                        // The first offer of the subscription is bought, and its token selects
                        // that offer in the flow.
                        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build();
                        // This shows Play's purchase sheet, and the outcome is not returned here
                        // but delivered to onPurchasesUpdated.
                        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void showUnavailable() {
        Toast.makeText(context, R.string.billing_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Failed or cancelled flows give another code, and purchases may be null, so neither case
        // stores anything.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Purchases that are not yet PURCHASED, such as pending ones, store nothing and are
            // not acknowledged.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Only the "6month" plan sets a flag, and putting the constant first keeps a null plan
            // from throwing.
            if ("6month".equals(plan)) {
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("sixMonthSubscribed", true).apply();
            }
            // Only purchases not yet acknowledged are sent, so the test's acknowledged purchase
            // makes no call.
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult acknowledgeResult) {
                    }
                });
            }
        }
    }
}
