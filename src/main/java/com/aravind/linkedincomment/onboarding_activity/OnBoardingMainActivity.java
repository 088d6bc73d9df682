/*
 * The screen's whole content is PremiumDialog, given this activity as both context and activity
 * plus the width in pixels. Whatever happens next, buying or leaving, comes from the dialog's
 * buttons.
 */
package com.aravind.linkedincomment.onboarding_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.premium.PremiumDialog;

/** Shows the premium offer, sized to the display's width. */
public class OnBoardingMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PremiumDialog(this, this, getResources().getDisplayMetrics().widthPixels).show();
    }
}
