/*
 * Serves as a TextToSpeech init listener. onInit configures articleRead.textToSpeech, so that
 * field must already hold the engine when the callback arrives.
 */
package webview;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.aravind.linkedincomment.article.ArticleRead;

import java.util.Locale;

/** Sets the article's speech engine to the stored language ("languageset", default "en") once it is ready. */
public class SpeechInitListener implements TextToSpeech.OnInitListener {
    public ArticleRead articleRead;

    public SpeechInitListener(ArticleRead articleRead, WebViewFragment fragment) {
        this.articleRead = articleRead;
    }

    @Override
    public void onInit(int status) {
        // A failed start is only logged, and no language is set.
        if (status != TextToSpeech.SUCCESS) {
            Log.e("textToSpeech", "init failed: " + status);
            return;
        }
        String language = articleRead.getSharedPreferences(articleRead.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
        // The stored code, for example "en", becomes a language-only Locale with no country.
        articleRead.textToSpeech.setLanguage(new Locale(language));
    }
}
