/*
 * Hosts the article page through a NavHostFragment. On first creation, R.xml.article_graph is set
 * with the launching intent's extras as the arguments of its start destination. The Share menu
 * item reaches the page shown through the host's primary navigation fragment. SpeechInitListener
 * reads and configures textToSpeech through this activity, so both use one engine.
 */
package com.aravind.linkedincomment.article;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.premium.AppHelper;
import comments.auto.ai.generator.comment.R;
import webview.WebViewFragment;

/**
 * Reads an article: webview.WebViewFragment, the start of its navigation graph, gets the intent's
 * extras ("url", "params", "title", "video", "tabbed") as arguments and drives this activity's
 * speech engine. The action bar's Share item shares the page as an image.
 */
public class ArticleRead extends AppCompatActivity {
    public TextToSpeech textToSpeech;
    public AppHelper utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new AppHelper(this);
        setContentView(R.layout.activity_article_read);
        // The graph is set only on first creation, because after a restore the NavController
        // brings back its own graph and back stack, and setting the graph again would restart at
        // the start destination.
        if (savedInstanceState == null) {
            navHostFragment().getNavController().setGraph(R.xml.article_graph, getIntent().getExtras());
        }
    }

    public NavHostFragment navHostFragment() {
        return (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
    }

    /** Stops the speech, if any, so that it does not outlive the page. */
    public void releaseResources() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.share);
        return true;
    }

    /**
     * The only menu item is Share, so any item shares. The cast requires the shown destination to
     * be a webview.WebViewFragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((WebViewFragment) navHostFragment().getChildFragmentManager().getPrimaryNavigationFragment()).shareImage();
        return true;
    }
}
