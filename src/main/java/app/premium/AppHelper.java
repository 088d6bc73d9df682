/*
 * Builds the query parameters that the app's pages are loaded with, from the package's private
 * preferences file, and copies two stored keys into static fields. The constructor loads the keys.
 * getAmpersandParams reads the preferences again on every call, so it always reflects the current
 * values, and getQueryParams reuses its result.
 */
package app.premium;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's query parameters for its pages, and the keys it stores for the user, all read from the
 * preferences file named after the package.
 */
public class AppHelper {
    /**
     * This is static, so every new AppHelper overwrites it for all readers, and the instance built
     * last wins.
     */
    public static String userKey = "";
    public static String referralKey = "";

    public Context context;

    public AppHelper(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        userKey = prefs.getString("userKey", "");
        referralKey = prefs.getString("referralKey", "");
    }

    /**
     * The language ("languageset", default "en"), the package name and whether any premium flag is
     * set, each after an "&", so they can follow an existing query.
     */
    public String getAmpersandParams() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The user counts as premium if any one of the three flags is true, and absent flags count
        // as false.
        boolean isPremium = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||
                prefs.getBoolean("sixMonthSubscribed", false);
        return "&lang=" + prefs.getString("languageset", "en") + "&app_id=" + context.getPackageName() + "&premium=" + isPremium;
    }

    /** The same parameters, starting a new query. */
    public String getQueryParams() {
        // This drops the leading "&", so "&lang=en&app_id=p&premium=false" becomes
        // "?lang=en&app_id=p&premium=false".
        return "?" + getAmpersandParams().substring(1);
    }
}
