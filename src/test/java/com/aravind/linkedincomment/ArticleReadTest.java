/*
 * Robolectric tests that start ArticleRead with chosen extras and check what its WebView loaded,
 * the title, the speech engine, sharing, back handling and the offline dialog. open builds the
 * activity with the extras as its intent, and webView finds the page's WebView by its layout id.
 */
package com.aravind.linkedincomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.aravind.linkedincomment.article.ArticleRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

import comments.auto.ai.generator.comment.R;

/** The article page: webview.WebViewFragment in ArticleRead. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadTest {
    /**
     * setup() runs create, start, post-create, resume and visible, so the page has been handled
     * before the test looks.
     */
    static ActivityController<ArticleRead> open(Intent extras) {
        return Robolectric.buildActivity(ArticleRead.class, extras.setClass(RuntimeEnvironment.getApplication(), ArticleRead.class)).setup();
    }

    static WebView webView(ArticleRead activity) {
        return activity.findViewById(R.id.webView_main);
    }

    @Test
    public void readsTheArticleAloud() {
        ArticleRead activity = open(new Intent().putExtra("url", "https://example.com/a?x=1").putExtra("params", true).putExtra("title", "My Page")).get();
        // The page's own query "x=1" gets the shared parameters after an "&", then the title as
        // nameinapp, with its space encoded as "+".
        assertEquals("https://example.com/a?x=1&" + WebPageTest.PARAMS + "&nameinapp=My+Page", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("My Page", activity.getTitle());
        // The init callback is fired by hand, and with no language stored the engine is set to
        // "en".
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("en"), shadowOf(activity.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void shareSendsThePageAsAnImage() {
        ArticleRead activity = open(new Intent().putExtra("url", "https://example.com/a")).get();
        shadowOf(activity).clickMenuItem(0); // Robolectric lays a WebView out empty: nothing to share
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A 100 by 100 size gives the view something to draw, so the second click writes a
        // non-empty image and starts the chooser.
        webView(activity).setRight(100);
        webView(activity).setBottom(100);
        shadowOf(activity).clickMenuItem(0);
        // The test expects the image at this exact name under my_images in the external cache
        // directory.
        File image = new File(activity.getExternalCacheDir(), "my_images/Image_123.png");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a content URI for that same my_images path, not a file path.
        assertEquals(Uri.parse("content://comments.auto.ai.generator.comment.my.package.name.provider/my_images/Image_123.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void joinsParametersWithAQuestionMarkAndTitlesWithTheAppName() {
        ArticleRead activity = open(new Intent().putExtra("url", "https://example.com/a").putExtra("params", true)).get();
        String name = activity.getString(R.string.app_name);
        // With no query in the URL the parameters start with "?", and with no title extra the app
        // name serves as both nameinapp and the screen title.
        assertEquals("https://example.com/a?" + WebPageTest.PARAMS + "&nameinapp=" + name, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(name, activity.getTitle());

        ArticleRead plain = open(new Intent().putExtra("url", "https://example.com/b")).get();
        // Without "params" the URL is loaded unchanged.
        assertEquals("https://example.com/b", shadowOf(webView(plain)).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryOnlyWhenTheUrlAllowsIt() {
        // Back walks the WebView's history only when the URL carries "backstack=true". Otherwise
        // it stops the speech and finishes, whatever canGoBack says.
        ArticleRead activity = open(new Intent().putExtra("url", "https://example.com/a?backstack=true")).get();
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        ArticleRead other = open(new Intent().putExtra("url", "https://example.com/a")).get();
        shadowOf(webView(other)).setCanGoBack(true);
        other.onBackPressed();
        assertEquals(0, shadowOf(webView(other)).getGoBackInvocations());
        assertTrue(shadowOf(other.textToSpeech).isStopped());
        assertTrue(other.isFinishing());
    }

    @Test
    public void pauseAndDestroyReleaseTheSpeech() {
        ActivityController<ArticleRead> controller = open(new Intent().putExtra("url", "https://example.com/a"));
        TextToSpeech speech = controller.get().textToSpeech;
        // Pausing alone must stop the speech, and destroying afterwards, with the looper drained,
        // must not throw.
        controller.pause();
        assertTrue(shadowOf(speech).isStopped());
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineArticleAsksToRetryOrCancelUnlessTabbed() {
        // While offline, a tabbed page neither asks nor loads, while an untabbed page shows a
        // dialog that back and outside taps can't dismiss.
        Network.setOnline(false);
        ArticleRead tabbed = open(new Intent().putExtra("url", "https://example.com/t").putExtra("tabbed", true)).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(webView(tabbed)).getLastLoadedUrl());

        ArticleRead activity = open(new Intent().putExtra("url", "https://example.com/a")).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(shadowOf(dialog).isCancelable());
        Network.setOnline(true);
        // Retry, once online, loads the original URL without parameters, because "params" was not
        // set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/a", shadowOf(webView(activity)).getLastLoadedUrl());

        // Cancel on the same dialog then leaves the page and finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
