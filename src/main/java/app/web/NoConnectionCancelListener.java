/*
 * Backs out of the activity it was built with when its button is pressed. The context must be an
 * Activity, and any exception from the cast or from onBackPressed is only printed.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/** The Cancel button of the home page's No-connection dialog: it leaves the page. */
public class NoConnectionCancelListener implements DialogInterface.OnClickListener {
    public Context context;

    public NoConnectionCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ((Activity) context).onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
