/*
 * Shows a premium upsell dialog whose price line, heading and button text come from strings stored
 * in the host activity's private SharedPreferences, which are named after the package. Every
 * dismissal records "cancelPressedPremium", and that flag changes later showings: the cancel label
 * switches to the "later" string, and tapping it sends the user to HomeActivity and finishes the
 * host activity instead of only closing. The action button dismisses and passes a stored product
 * id to PurchaseHelper. Each setup step has its own try, so one failure does not stop the others.
 */
package app.premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.aravind.linkedincomment.home.HomeActivity;
import com.aravind.linkedincomment.onboarding_activity.PurchaseHelper;

import comments.auto.ai.generator.comment.R;

public final class PremiumDialog extends Dialog {
    /**
     * Host activity. All preference reads and writes go through it, and the cancel path may finish
     * it.
     */
    public Activity activity;
    /**
     * Caller-supplied width in pixels. onCreate sets the content's minimum width to this minus
     * 120, so 1080 gives 960.
     */
    public int dialogWidth;


    public PremiumDialog(@NonNull Context context, Activity activity, int dialogWidth) {
        super(context);
        this.activity = activity;
        this.dialogWidth = dialogWidth;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Sets the flag on every close, whether it comes from the action button, the cancel label or
     * any other dismiss call, so the next showing starts in the "later" state. A failed preference
     * write is only printed, and the dialog still closes.
     */
    @Override
    public void dismiss() {
        try {
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background leaves only the layout's own card shape visible
            // around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content must be set before the findViewById calls below, which return null until it
        // is.
        setContentView(R.layout.poup_premium_main);
        try {
            CardView clickItemCardOffer = findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = findViewById(R.id.mainLayoutDialog);
            mainLayoutDialog.setMinimumWidth(dialogWidth - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TextView vCancel = findViewById(R.id.tvCancel);

        try {
            // The flag is written by dismiss(), so any earlier close of this dialog changes the
            // cancel label on this showing.
            if(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("cancelPressedPremium", false)){
                vCancel.setText(activity.getResources().getString(R.string.later));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TextView vPriceMessage = findViewById(R.id.vPriceMessage);
        final TextView vMessage = findViewById(R.id.vMessage);

        try{
            String textVal = "";
            // "6month" holds prices joined by "b;b", and only the first is shown. For example,
            // "P1b;bP2" splits to ["P1", "P2"], and the message reads three_days_free + ", then P1
            // / 6 " + months + ".". A missing or empty value goes to the fallback text with the
            // fixed price.
            if(!activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month", "").equals("")){
                String mStoredPrices = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month", "");
                String mTrialPrice = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "");
                // String.split drops trailing empty pieces, so a value made only of separators,
                // such as "b;b", yields an empty array and reaches the fallback branch.
                String[] priceArr = mStoredPrices.split("b;b");
                if(priceArr.length > 0 && priceArr[0] != null){
                    String priceVal = priceArr[0];
                    textVal = activity.getResources().getString(R.string.three_days_free) + ", then " + priceVal + " / 6 "+ activity.getResources().getString(R.string.months) +".";
                    // With no stored trial price, the free-days prefix is dropped, leaving "P1 / 6
                    // " + months + ".".
                    if(mTrialPrice.equals("")){
                        textVal =  priceVal + " / 6 "+ activity.getResources().getString(R.string.months) +".";
                    }
                    Log.d("premiumcalling", "textVal : "+textVal);
                    vMessage.setText(textVal);
                }else
                {
                    textVal = activity.getResources().getString(R.string.three_days_free) + ", then " + "₹1999" + " / 6 "+ activity.getResources().getString(R.string.months) +".";
                    vMessage.setText(textVal);
                }
            }else
            {
                textVal = activity.getResources().getString(R.string.three_days_free) + ", then " + "₹1999" + " / 6 "+ activity.getResources().getString(R.string.months) +".";
                vMessage.setText(textVal);
            }
        }catch (Exception initException){
            vMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then " + "₹1999" + " / 6 "+ activity.getResources().getString(R.string.months) +".");
            Log.d("freesixer", initException.getMessage());
            initException.printStackTrace();
        }
        final Button buttonAction = findViewById(R.id.buttonAction);
        final TextView vHeading = findViewById(R.id.textView16);
        try {
            // Uses the same no-trial test as the price line. With no trial price, the button and
            // heading switch to the plain premium strings; otherwise the layout's own texts stay.
            if(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals("")){
                buttonAction.setText(activity.getResources().getString(R.string.get_premium));
                vHeading.setText(activity.getResources().getString(R.string.start_premium));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismissing first also sets "cancelPressedPremium" through dismiss(). The
                    // product id is read from "six_month_premiumId", with a fixed default, and is
                    // passed together with the "6month" tag. Any failure shows a short toast
                    // instead.
                    dismiss();
                    PurchaseHelper purchaseHelper = new PurchaseHelper(getContext(), activity);
                    purchaseHelper.launchPurchase(getContext(), activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("six_month_premiumId","6month_premium_ios4"),"6month");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The flag is read before dismiss() runs. On the first showing it is false, so
                    // the plain-close branch runs; any later showing takes the navigation branch.
                    if(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("cancelPressedPremium", false)){
                        try {
                            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("showDismissNotify", false).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            dismiss();
                            // NEW_TASK with CLEAR_TOP brings an existing HomeActivity forward and
                            // closes the activities above it. The "fromCardView" and "target"
                            // extras go with it, and then the host activity is finished.
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("fromCardView", "showRemyPage");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("target", "none");
                            activity.startActivity(intent);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        dismiss();
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
                    }
                }catch (Exception exx){
                    // If reading the flag itself throws, the handler falls back to the same
                    // navigation as the "later" branch rather than a plain close.
                    try {
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("showDismissNotify", false).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dismiss();
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.putExtra("fromCardView", "showRemyPage");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target", "none");
                        activity.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    exx.printStackTrace();
                }

            }
        });

    }
}
