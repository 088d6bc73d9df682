/*
 * Builds a text page in code, and the title and the body both follow one choice made from the
 * launching intent.
 */
package com.aravind.linkedincomment.onboarding_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import comments.auto.ai.generator.comment.R;

/** Shows the privacy policy when started with the extra "privacy", else the terms of use. */
public class PrivacyAndTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the extra counts, not its value, so "privacy" set to false still
        // shows the policy.
        boolean privacy = getIntent().hasExtra("privacy");
        setTitle(privacy ? R.string.privacy_title : R.string.terms_title);
        TextView text = new TextView(this);
        // This is 16 dp in pixels, so at density 2.0 it is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(privacy ? R.string.privacy_text : R.string.terms_text);
        setContentView(text);
    }
}
