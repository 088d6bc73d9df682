/*
 * Shows a web page in a WebView inside a fragment whose host activity is expected to be an
 * ArticleRead, with behaviour taken from fragment arguments and from flags inside the URL.
 * onViewCreated reads the arguments, creates the activity's TextToSpeech, may append query
 * parameters, configures the WebView and its clients, then either loads the URL or shows a retry
 * dialog when the network check fails. The back callback registered in onCreate routes every back
 * press to handleBackPress, which steps back through WebView history when allowed and otherwise
 * stops speech and finishes the activity. onPause and onDestroy release activity resources and
 * post a PageReloadTask; onDestroy then destroys the WebView and clears the field.
 */
package webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.premium.AppHelper;
import app.web.DefaultChromeClient;
import app.web.MediaChromeClient;
import app.web.UrlWebViewClient;
import app.web.VideoHomeFragment;

import com.aravind.linkedincomment.article.ArticleRead;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;

public class WebViewFragment extends Fragment {
    /**
     * Comes from the "title" argument or falls back to the app name; it is reapplied as the
     * activity title on each resume and URL-encoded into the nameinapp parameter.
     */
    public String title;
    public AppHelper utils;

    public String url;
    public Boolean video = false;
    /**
     * When true and the network check fails, nothing is shown: the progress bar is not hidden and
     * no dialog appears.
     */
    public Boolean tabbed = false;
    /**
     * Set only when the URL contains backstack=true; it lets a back press walk WebView history
     * before the activity is finished.
     */
    public boolean backStackEnabled = false;

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Constructed enabled, and added with this fragment as lifecycle owner, so it
            // intercepts back presses while the fragment is started.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public final void handleOnBackPressed() {
                    try {
                        handleBackPress(WebViewFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleBackPress(final WebViewFragment fragment) {
        try {
            Log.e("webviewbackpress", "backpress start");
            try {
                // b stays true unless the WebView went back, and only then does the method return
                // early.
                boolean b = true;
                // All four checks must pass: with backstackenabled, a visible WebView and a
                // previous page in history, one back press shows that page and the activity stays
                // open.
                if (fragment.backStackEnabled && fragment.webView != null && fragment.webView.isShown() && fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                    b = false;
                }
                if (!b) {
                    return;
                }
            } catch (Exception e3) {
                // An exception in the history check falls through to the finishing path below.
                e3.printStackTrace();
            }
            Log.e("webviewbackpress", "backpress 1");

            try {
                NavHostFragment navHostFragment = (NavHostFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(comments.auto.ai.generator.comment.R.id.main_content_fragment2);

                // The cast fails for any host other than ArticleRead; that is caught here so
                // finish still runs.
                try {
                    ((ArticleRead) fragment.getActivity()).textToSpeech.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.getActivity().finish();
            } catch (Exception ex) {
                // If the fragment lookup or cast throws, the activity is still finished here.
                ex.printStackTrace();
                fragment.getActivity().finish();
            }
        } catch (Exception err) {
            Log.e("webviewbackpress", "error is : " + err.getMessage());
            err.printStackTrace();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(comments.auto.ai.generator.comment.R.layout.ckbook_webview_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        try {
            ((ArticleRead) getActivity()).releaseResources();
            try {
                webView.post(new PageReloadTask(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Clearing the field lets handleBackPress's null check skip the history step once the
            // WebView is gone.
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        try {
            // Throws if the view was never created; the catch lets the rest of the pause run.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((ArticleRead) getActivity()).releaseResources();
            try {
                webView.post(new PageReloadTask(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reapplied on every resume so the activity title matches this page again after
            // another screen has changed it.
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((video) && false) {
        }
        super.onResume();
        try {
            Log.e("onResume", "webviewfragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            try {
                ArticleRead articleRead = (ArticleRead) getActivity();
                // Built with the application context so the engine is not bound to the activity
                // context; SpeechInitListener receives the init callback. Pitch 1.17 and rate 0.86
                // are relative to 1.0 normal, so speech is slightly higher and slower.
                articleRead.textToSpeech = new TextToSpeech(articleRead.getApplicationContext(), new SpeechInitListener(articleRead, this));
                articleRead.textToSpeech.setPitch(1.17f);
                articleRead.textToSpeech.setSpeechRate(0.86f);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            // Reuses the activity's AppHelper when the host is ArticleRead, otherwise, or on any
            // exception, builds a new one.
            utils = getActivity() instanceof ArticleRead ? ((ArticleRead) getActivity()).utils : new AppHelper(getActivity());
        } catch (Exception e) {
            utils = new AppHelper(getActivity());
        }

        try {
            url = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean cookingMode = getArguments().getBoolean("cookingmode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean addParamsToUrl = getArguments().getBoolean("params");
            // The existing query decides the joiner: "page?id=5" gets getAmpersandParams, "page"
            // gets getQueryParams. Packages whose name contains thaiRecipesNew never get params.
            if (!requireContext().getPackageName().contains("thaiRecipesNew") && addParamsToUrl) {
                if (url.contains("?")) {
                    url = url + utils.getAmpersandParams();
                } else {
                    url = url + utils.getQueryParams();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = view.findViewById(comments.auto.ai.generator.comment.R.id.webView_main);
        try {
            int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Hours 19 to 23 and 0 to 5 count as night: hour 18 keeps the default background, hour
            // 5 gets night_webview_bg. It is set before any page loads.
            if (timeOfDay >= 19 || timeOfDay < 6) {
                webView.setBackgroundColor(getResources().getColor(comments.auto.ai.generator.comment.R.color.night_webview_bg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressBar = view.findViewById(comments.auto.ai.generator.comment.R.id.progress_wheel);
        try {
            SharedPreferences pref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Enable JavaScript and the other web settings the pages rely on
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new DefaultChromeClient());
            try {
                // A failure in these four setters is swallowed, leaving JavaScript and the default
                // chrome client in place.
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setAllowContentAccess(true);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With no arguments containsKey throws, leaving title null; that later makes
            // URLEncoder.encode throw, and nameinapp is not added.
            title = getArguments().containsKey("title") ? getArguments().getString("title") : getString(comments.auto.ai.generator.comment.R.string.app_name);
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        try {
            if (getArguments().containsKey("video")) {
                video = getArguments().getBoolean("video");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getArguments().containsKey("tabbed")) {
                tabbed = getArguments().getBoolean("tabbed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean aBoolean = url.contains("saveinstance=true");
            if (aBoolean) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            try {
                boolean hidetoolbar = url.contains("hidetoolbar=true");
                if (hidetoolbar) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // URL flags are plain substring tests, so backstack=true anywhere in the URL, even
                // inside another parameter's value, turns the flag on.
                if (url.contains("backstack=true")) {
                    backStackEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                boolean bannerad = url.contains("bannerad=true");
                if (bannerad) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The client receives the URL as it stands now, before nameinapp is appended below.
            webView.setWebViewClient(new UrlWebViewClient(getActivity(), url, webView, progressBar));

            try {
                // A WebView holds one chrome client, so this replaces the DefaultChromeClient set
                // earlier.
                webView.setWebChromeClient(new MediaChromeClient());
                // Lets media start without a user tap.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // encode(String) uses the platform default charset; a title "My Page" gives
                // "&nameinapp=My+Page". It is added only when the URL already holds an "&", so
                // "page?id=5" is left unchanged.
                String nameinapp = "&nameinapp=" + URLEncoder.encode(title);
                if (url.contains("&")) {
                    url = url + nameinapp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Offline, the page is not loaded; the dialog's retry button repeats this check and
            // the load.
            if (!VideoHomeFragment.isNetworkAvailable(getActivity())) {
                if (!tabbed) {
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                    AlertDialog dialog = createNoInternetDialog(getString(comments.auto.ai.generator.comment.R.string.no_internet));
                    dialog.show();
                }
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } catch (Exception err) {
            try {
                // Any failure in setup is treated as a back press, which reaches this fragment's
                // callback and so handleBackPress.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            err.printStackTrace();
        }
    }

    @SuppressLint("SetWorldReadable")
    public final void shareImage() {

        WebView shareWebView;

        shareWebView = webView;
        // This first capture only tests that the drawing cache yields a bitmap; nothing is shared
        // when it is null.
        shareWebView.setDrawingCacheEnabled(true);
        shareWebView.buildDrawingCache(true);
        Bitmap b = shareWebView.getDrawingCache();
        shareWebView.setDrawingCacheEnabled(false);


        if (b != null) {
            try {

                shareWebView = webView;
                shareWebView.setDrawingCacheEnabled(true);
                shareWebView.buildDrawingCache(true);
                // createBitmap copies the cached image into a new Bitmap before the cache is
                // disabled on the next line.
                Bitmap bitmap = Bitmap.createBitmap(shareWebView.getDrawingCache());
                shareWebView.setDrawingCacheEnabled(false);


                File imagePath = new File(requireContext().getExternalCacheDir(), "my_images/");
                imagePath.mkdirs();
                // A fixed file name, so each share overwrites the image from the previous one.
                File newFile = new File(imagePath, "Image_123.png");
                FileOutputStream fileOutputStream = new FileOutputStream(newFile);

                if (bitmap != null) {
                    // PNG is lossless, so the quality value 90 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                }
                fileOutputStream.flush();
                fileOutputStream.close();

                newFile.setReadable(true, false);
                // The authority is the package name plus this suffix and must match a FileProvider
                // declared for the app, or getUriForFile throws and the catch logs it.
                Uri contentUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".my.package.name.provider", newFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser hands the content URI to another app, which needs this grant to read
                // the file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temporary read permission for the receiving app
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            } catch (Exception e) {
                Log.d("aewfca", "errorshare : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public final AlertDialog createNoInternetDialog(String message) {
        // Not cancelable, so the user must choose retry or cancel. Clicking either button
        // dismisses the dialog; retry rechecks the network and, still offline, builds and shows a
        // fresh dialog, repeating until online or cancelled.
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(comments.auto.ai.generator.comment.R.string.no_connection)).setMessage(message).setPositiveButton(getString(comments.auto.ai.generator.comment.R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                try {
                    if (!VideoHomeFragment.isNetworkAvailable(getActivity())) {
                        createNoInternetDialog(getString(comments.auto.ai.generator.comment.R.string.no_internet)).show();
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(getString(comments.auto.ai.generator.comment.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                try {
                    // Goes through the back dispatcher, so handleBackPress runs and normally
                    // finishes the activity.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
    }
}
