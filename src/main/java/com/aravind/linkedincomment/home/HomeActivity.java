/*
 * The launcher puts VideoHomeFragment straight into the window's content. Its single menu item
 * lays SettingsFragment over the home page on the back stack, so back pops Settings and the home
 * page shows again.
 */
package com.aravind.linkedincomment.home;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.web.VideoHomeFragment;
import comments.auto.ai.generator.comment.R;
import settings.SettingsFragment;

/** The launcher: the home page, and the settings screen from the action bar, back returning home. */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on restore, because the fragment manager brings the home fragment back
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VideoHomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home page is hidden, not replaced, so that back shows it again as it was.
        FragmentManager fragments = getSupportFragmentManager();
        // addToBackStack(null) makes one back press undo both the hide and the add.
        fragments.beginTransaction().hide(fragments.findFragmentById(android.R.id.content)).add(android.R.id.content, new SettingsFragment()).addToBackStack(null).commit();
        return true;
    }
}
