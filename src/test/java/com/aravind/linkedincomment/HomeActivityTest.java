package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.aravind.linkedincomment.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import comments.auto.ai.generator.comment.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsTheHomePage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("comments.auto.ai.generator.comment");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        WebView webView = controller.get().findViewById(R.id.newHome_webView);
        assertEquals("file:///android_asset/onboarding/newhome.html?lang=en&app_id=comments.auto.ai.generator.comment&premium=false", shadowOf(webView).getLastLoadedUrl());
    }
}
