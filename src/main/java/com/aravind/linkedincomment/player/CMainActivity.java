/*
 * HomeWebViewClient starts this activity for any web link not marked as an article. The fields are
 * assigned in onCreate after setContentView, so they are null before then, and textToSpeech is
 * left for other classes to set.
 */
package com.aravind.linkedincomment.player;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.premium.AppHelper;
import app.web.WebViewFragment;
import comments.auto.ai.generator.comment.R;

/**
 * Shows one web page, app.web.WebViewFragment, whose arguments are the intent's extras ("url",
 * "params", "title", "video", "tabbed", "feedback", "referal"), under a toolbar that is the action bar.
 */
public class CMainActivity extends AppCompatActivity {
    public AppHelper appHelper;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public FloatingActionButton floatingActionButton;
    public TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructing AppHelper reloads its static userKey and referralKey from preferences.
        appHelper = new AppHelper(this);
        setContentView(R.layout.activity_cmain);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        // The fragment is added only on first creation, because after a restore the fragment
        // manager brings it back with its arguments, and replacing it would reload the page.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
