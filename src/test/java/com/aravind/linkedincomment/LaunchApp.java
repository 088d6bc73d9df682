/*
 * Asks the package manager for the launch intent of the app's own package, builds whichever
 * activity it names through setup, and prints the title and the last URL loaded by its
 * newHome_webView. Nothing is asserted, so the run passes unless a step throws.
 */
package com.aravind.linkedincomment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import comments.auto.ai.generator.comment.R;

/**
 * Starts the app in Robolectric from the manifest's MAIN/LAUNCHER intent and prints what its
 * screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is read from the intent, so this follows the manifest if the launcher changes,
        // and asSubclass throws if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        WebView home = activity.findViewById(R.id.newHome_webView);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Home page: " + shadowOf(home).getLastLoadedUrl());
    }
}
