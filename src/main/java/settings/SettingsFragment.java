/*
 * Builds the settings screen: it inflates the layout, reads purchase flags from a private
 * SharedPreferences file named after the package, sets an asset font on the labels, logs an
 * analytics event, and gives each settings card a click action that opens an activity or an
 * external intent. The premium state is worked out once per onCreateView from three boolean keys,
 * and it decides whether the remove-ads card is shown. Several cards open the onboarding activity
 * and differ only in the extra they pass, so the extra's key and value tell that activity why it
 * was opened. Most steps sit in their own try/catch that prints the stack trace, so a failing step
 * drops only that feature and the screen still appears. The result callback registered in the
 * constructor reads rootView, which is set only in onCreateView.
 */
package settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.aravind.linkedincomment.language.LanguageActivity;
import com.aravind.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.aravind.linkedincomment.onboarding_activity.PrivacyAndTerms;
import com.google.firebase.analytics.FirebaseAnalytics;

import comments.auto.ai.generator.comment.R;

import java.util.Locale;

public class SettingsFragment extends Fragment {

    /**
     * Inflated layout for this fragment, set on each onCreateView and also returned from it; the
     * activity-result callback looks views up through it.
     */
    public View rootView;
    /**
     * Private preferences file whose name is the package name; the remove-ads click handler also
     * writes to it after onCreateView has finished.
     */
    public SharedPreferences prefs;
    /**
     * True when any one of the three purchase keys is true; recomputed each time the view is
     * created, so a purchase made elsewhere shows up once the view is rebuilt.
     */
    public boolean isPremium = false;

    public SettingsFragment() {
        // the result launcher has to be registered before the fragment is created
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK is handled, so a cancelled result or any other code is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // The returned Intent's extras are expected to carry a String under the key
                    // "result".
                    String string=intent.getExtras().getString("result");
                    Log.e("sajfkhldf", intent.getExtras().getString("result") + ""); //this will give you result from call.
                    TextView loginText = rootView.findViewById(R.id.loginText);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);

        // The file name comes from the package name, so it is the same file that is reopened
        // through the activity's package name further down.
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        // Each key defaults to false, so a fresh install with none of them saved counts as not
        // premium; for example, with only sixMonthSubscribed true, isPremium is true and the
        // remove-ads card is hidden below.
        isPremium = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||
                prefs.getBoolean("sixMonthSubscribed", false);

        Log.d("thelangis", "lanugage settings : " + Locale.getDefault().getLanguage());


        boolean boolNotification = prefs.getBoolean("notification", true);
        boolean boolNotificationTurnOnOff = prefs.getBoolean("WaterNotification", true);


        CardView login = rootView.findViewById(R.id.cardlogin);
        CardView changePrefs =  rootView.findViewById(R.id.changePrefs);

        CardView shoppinglist = rootView.findViewById(R.id.shoppinglist);
        try {
            CardView highquality =  rootView.findViewById(R.id.highquality);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CardView tellfriend =  rootView.findViewById(R.id.tellFriendRelative);
        CardView privacypolicy =  rootView.findViewById(R.id.privacyPolicy);

        CardView termsofuse =  rootView.findViewById(R.id.TermsOfUse);

        CardView instagramrelative =  rootView.findViewById(R.id.InstagramRelative);
        CardView rateapp =  rootView.findViewById(R.id.RateApp);

        CardView helprelative = rootView.findViewById(R.id.NeedHelpRelative);
        CardView moreapps =  rootView.findViewById(R.id.moreappsRelative);

        CardView fbshare =  rootView.findViewById(R.id.fbShare);
        CardView removeads =  rootView.findViewById(R.id.RemoveAds);

        CardView mCardViewAutoMay = rootView.findViewById(R.id.autoMay);

        CardView mCardViewchangelanguage = rootView.findViewById(R.id.changelanguage);

        CardView favs = rootView.findViewById(R.id.favs);

        CardView myPlan = rootView.findViewById(R.id.myPlan);

        // The label reads "Version " followed by the package's versionName; if the package lookup
        // fails, the TextView keeps the text from the layout.
        String versionName = "";
        try {
            versionName = "Version " + getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
            TextView version = rootView.findViewById(R.id.version);
            version.setText(versionName);
            version.setTypeface(loadRobotoTypeface(getContext()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //analytics
        try {
            // Sends a settingsLoaded event with the device language code and the package id each
            // time the view is built; any failure here is caught so it cannot stop the screen from
            // loading.
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());
            bundle.putString("app_id",getActivity().getPackageName());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsLoaded", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //font typeface added
        try {
            // The lookups run one after another inside one try, so if any of them throws, the
            // labels after it keep the layout font and the remove-ads text choice at the end of
            // this block is skipped. Each call to loadRobotoTypeface creates a new Typeface from
            // the asset.
            TextView privacypolicytv =  rootView.findViewById(R.id.privacyPolicyText1);
            privacypolicytv.setTypeface(loadRobotoTypeface(getContext()));

            TextView changelanguageText =  rootView.findViewById(R.id.changelanguageText);
            changelanguageText.setTypeface(loadRobotoTypeface(getContext()));

            TextView termsofusetv =  rootView.findViewById(R.id.TermsOfUseText1);
            termsofusetv.setTypeface(loadRobotoTypeface(getContext()));

            TextView highQualityTV = rootView.findViewById(R.id.text1);
            highQualityTV.setTypeface(loadRobotoTypeface(getContext()));

            TextView tellAfriendTV = rootView.findViewById(R.id.fbSharetext1);
            tellAfriendTV.setTypeface(loadRobotoTypeface(getContext()));

            TextView premiumTagTV = rootView.findViewById(R.id.textTag);
            premiumTagTV.setTypeface(loadRobotoTypeface(getContext()));

            TextView changePlanText = rootView.findViewById(R.id.changePlanText);
            changePlanText.setTypeface(loadRobotoTypeface(getContext()));

            TextView favortieText = rootView.findViewById(R.id.text5);
            favortieText.setTypeface(loadRobotoTypeface(getContext()));

            TextView shoppingText = rootView.findViewById(R.id.text3);
            shoppingText.setTypeface(loadRobotoTypeface(getContext()));

            TextView reminderText = rootView.findViewById(R.id.text4);
            reminderText.setTypeface(loadRobotoTypeface(getContext()));

            TextView removeadsText = rootView.findViewById(R.id.RemoveAdsText);
            removeadsText.setTypeface(loadRobotoTypeface(getContext()));

            TextView autoMayText = rootView.findViewById(R.id.autoMayText);
            autoMayText.setTypeface(loadRobotoTypeface(getContext()));

            TextView favoritesText = rootView.findViewById(R.id.favsText);
            favoritesText.setTypeface(loadRobotoTypeface(getContext()));

            TextView shoppinglistText = rootView.findViewById(R.id.shoppinglistText);
            shoppinglistText.setTypeface(loadRobotoTypeface(getContext()));

            TextView preferencesText = rootView.findViewById(R.id.changePrefsText);
            preferencesText.setTypeface(loadRobotoTypeface(getContext()));

            TextView autoMayNotifiText = rootView.findViewById(R.id.autoMayarrow);
            autoMayNotifiText.setTypeface(loadRobotoTypeface(getContext()));

            SharedPreferences preferences = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            // An absent key reads as an empty string, which selects the buyPremium text; any
            // non-empty stored value selects premium_title_new instead.
            String month6FreeTrial = preferences.getString("6month_trial", "");

            if (month6FreeTrial.equals("")) {
                removeadsText.setText(getActivity().getResources().getString(R.string.buyPremium));
            } else {
                removeadsText.setText(getActivity().getResources().getString(R.string.premium_title_new));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the visibility changes; the click listener below is still attached to the hidden
        // card.
        if (isPremium) {
            removeads.setVisibility(View.GONE);
        }

        removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets premiumFromSettings to false before the onboarding activity starts, so that
                // activity reads the new value if it checks the key.
                prefs.edit().putBoolean("premiumFromSettings", false).apply();
                try {
                    Intent premium = new Intent(getContext(), OnBoardingMainActivity.class);
                    premium.putExtra("fromCardView", "fromCardView");

                    getContext().startActivity(premium);
                    Log.d("clickedcard", "ads");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same target activity as the remove-ads card, but with the extra key changePrefs; the
        // myPlan card uses this same key with the value myplan, so the receiving side must tell
        // them apart by the value.
        changePrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent premium = new Intent(getContext(), OnBoardingMainActivity.class);
                    premium.putExtra("changePrefs", "changePrefs");
                    getContext().startActivity(premium);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Hidden on every load, whatever the premium state; its listener is still set up in case
        // the card is shown.
        myPlan.setVisibility(View.GONE);

        myPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent premium = new Intent(getContext(), OnBoardingMainActivity.class);
                    premium.putExtra("changePrefs", "myplan");
                    getContext().startActivity(premium);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Shown first and then hidden by the langOnlyEnglish check below. That check comes
            // second, so it wins when the flag is true; the flag defaults to false.
            mCardViewchangelanguage.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (prefs.getBoolean("langOnlyEnglish",false)){
            mCardViewchangelanguage.setVisibility(View.GONE);
        }

        mCardViewchangelanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // CLEAR_TOP together with NEW_TASK starts the language screen in a task of its
                    // own and clears any activities above an existing instance of it.
                    Intent premium = new Intent(getActivity(), LanguageActivity.class);
                    premium.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(premium);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Privacy and terms open the same activity; here the extra's key is privacy,
                    // and the terms card uses the key termsofuse, so the key itself marks which
                    // page was asked for.
                    Intent premium = new Intent(getContext(), PrivacyAndTerms.class);
                    premium.putExtra("privacy", "privacy");
                    startActivity(premium);
                    Log.d("clickedcard", "pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        termsofuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent premium = new Intent(getContext(), PrivacyAndTerms.class);
                    premium.putExtra("termsofuse", "termsofuse");
                    startActivity(premium);
                    Log.d("clickedcard", "terms of use");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        tellfriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Log.d("clickedcard", "tell friends");
                    // Shares plain text through a system chooser. The body is the store listing
                    // address built from this app's package name, so no link is hard-coded per
                    // build.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                            getActivity().getPackageName());
                    startActivity(Intent.createChooser(share, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "rate app");
                    // The toast shows before the store opens. The market scheme needs a store app
                    // to handle it; if none does, ActivityNotFoundException falls back to the web
                    // listing page, and any other failure is caught by the outer try.
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it as a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        moreapps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                   // Opens the publisher's store page in whichever app handles the link; the log
                   // call after the try runs even when starting it fails.
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("clickedcard", "more apps");
            }
        });

        try {
            Log.d("rippleadding", "inside");
            // Sets a ripple foreground on ten cards in order; the first exception stops the rest,
            // so the cards after it get no ripple. changePrefs, myPlan, the language card and
            // shoppinglist are not in this list.
            privacypolicy.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            termsofuse.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellfriend.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            instagramrelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            helprelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreapps.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            rateapp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            fbshare.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeads.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            favs.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
        } catch (Exception e) {
            Log.d("rippleadding", "error");
            e.printStackTrace();
        }

        // Returns the same view stored in rootView, so the result callback and the click handlers
        // work on the visible hierarchy.
        return rootView;
    }

    /**
     * Static so it needs only a Context for its assets; every call decodes the font file from the
     * asset path again rather than reusing a cached Typeface.
     */
    public static Typeface loadRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");
    }

}
