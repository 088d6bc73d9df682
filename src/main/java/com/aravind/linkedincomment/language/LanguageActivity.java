/*
 * Builds a list screen in code that shows R.array.language_names. On a tap, it stores the code at
 * the same position of R.array.language_codes as "languageset", which AppHelper's lang parameter
 * and SpeechInitListener read, then finishes.
 */
package com.aravind.linkedincomment.language;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import comments.auto.ai.generator.comment.R;

/** Lists the languages; a tap stores the language's code as "languageset" and closes the list. */
public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arrays must have the same length and order, because the position of a name picks
        // its code.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.language_names)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("languageset", codes[position]).apply();
                finish();
            }
        });
        setContentView(list);
    }
}
