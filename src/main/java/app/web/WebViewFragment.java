/*
 * Configures and loads a WebView page and adjusts a CMainActivity host's toolbar, tabs, app bar
 * and floating button. onCreateView reads the URL and options from the arguments, then appends
 * AppHelper params or a referral key, or swaps in a feedback address. It reads flags such as
 * "saveinstance=true" and "hidetoolbar=true" from the URL text, attaches the URL and media
 * clients, and loads the page when online. onResume applies those flags to the host's chrome, and
 * onDestroy releases the WebView and stops the host's speech. Setup failures go back through
 * onBackPressed.
 */
package app.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.aravind.linkedincomment.player.CMainActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.premium.AppHelper;
import comments.auto.ai.generator.comment.R;

/**
 * Generic WebView page driven by the arguments ("url", "params", "title", "video", "tabbed",
 * "feedback", "referal") and by flags found in the URL itself.
 */
public class WebViewFragment extends Fragment {

    public WebView webView;
    public View rootView;
    public String url;
    public ProgressWheel progressWheel;
    public String title;
    /**
     * Boxed flags from the "video" and "tabbed" arguments. Both stay false when the key is absent.
     */
    public Boolean isVideo = false;
    public Boolean isTabbed = false;
    /**
     * Set from the URL. When true, a later onCreateView returns the existing rootView instead of
     * rebuilding it.
     */
    public boolean saveInstance = false;
    public boolean hideToolbar = false;
    public AppHelper appHelper;

    public WebViewFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call always builds the view, because rootView is null. Later calls reuse it
        // only when the URL carried "saveinstance=true", which keeps the loaded page across view
        // recreation.
        if (rootView == null || !saveInstance) {
            // Inflate the layout for this fragment

            rootView = inflater.inflate(R.layout.webview_fragment, container, false);
            try {
                // Shares the host's AppHelper when the host is CMainActivity. Otherwise, or if
                // reading it throws, a new helper is made.
                if(getActivity()  instanceof CMainActivity)
                    appHelper = ((CMainActivity) getActivity()).appHelper;
                else
                    appHelper = new AppHelper(getActivity());
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity());
            }
            try {
                url = getArguments().getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getArguments().getBoolean("cookingmode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(getArguments().getBoolean("params")){
                    if(url.contains("?"))
                        url = url + appHelper.getAmpersandParams();
                    else
                        url = url + appHelper.getQueryParams();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("urlItem", url);
            webView = rootView.findViewById(R.id.webView_main);
            progressWheel = rootView.findViewById(R.id.progress_wheel);
            try {
                if (url.contains("requestofflinecats=true")) {
                    CookieManager.getInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.getSettings().setJavaScriptEnabled(true);
                // A WebView holds one chrome client at a time, so the MediaChromeClient set
                // further down replaces this one.
                webView.setWebChromeClient(new DefaultChromeClient());
                try {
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
                // Falls back to the app name when no "title" argument is given.
                title = getArguments().containsKey("title") ? getArguments().getString("title") : getString(R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(getArguments().containsKey("video")){
                    isVideo = getArguments().getBoolean("video");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(getArguments().containsKey("tabbed")){
                    isTabbed = getArguments().getBoolean("tabbed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                try {
                    // Flags are read from the URL as built so far, from the argument plus params,
                    // before any feedback or referral rewrite. A plain substring match anywhere in
                    // the text sets the flag.
                    boolean isSaveInstance = url.contains("saveinstance=true");
                    if (isSaveInstance)
                        saveInstance = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    boolean isToolbarHide = url.contains("hidetoolbar=true");
                    if (isToolbarHide)
                        hideToolbar = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    url.contains("backstack=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    url.contains("bannerad=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    url.contains("enableappcache=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (getArguments().getBoolean("feedback")) {
                        // Replaces the whole URL with a fixed Base64-encoded prefix decoded at
                        // runtime, followed by AppHelper.userKey and the ampersand params. The
                        // flags read above still come from the earlier URL.
                        url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT)) + AppHelper.userKey + appHelper.getAmpersandParams();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A missing "referal" argument reads as false and leaves the URL unchanged.
                    boolean isReferral = getArguments().getBoolean("referal");
                    if (isReferral && AppHelper.referralKey.isEmpty()) {
                    }

                    // Joins with "&" after an existing query, and otherwise starts one. The refKey
                    // may be empty, and "social" is always sent empty.
                    if (isReferral) {
                        url = url + (url.contains("?") ? "&" : "?") + "refKey=" + AppHelper.referralKey;
                        url = url + "&social=";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The client receives the final URL, after any feedback or referral rewrite.
                webView.setWebViewClient(new UrlWebViewClient(getActivity(), url, webView, progressWheel));

                try {
                    webView.setWebChromeClient(new MediaChromeClient());
                    // Lets page media start playing without a user tap.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offline in a tabbed page, only the spinner shows and no dialog appears. Offline
                // otherwise, the spinner hides and the retry dialog opens. Online, the spinner and
                // the WebView both become visible before loading.
                if(!VideoHomeFragment.isNetworkAvailable(getActivity())){
                    if(isTabbed){
                        progressWheel.setVisibility(View.VISIBLE);
                    }else{
                        progressWheel.setVisibility(View.INVISIBLE);
                        AlertDialog alertDialog = createErrorDialog(getString(R.string.no_internet));
                        alertDialog.show();
                    }

                }else{
                    progressWheel.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                // Setup failed: leave the page
                try {
                    getActivity().onBackPressed();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        try {
            // Resumes the WebView that onPause paused. Failures, such as a view already released,
            // are only printed.
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Video pages leave the toolbar and tabs as they are. Other pages show the toolbar unless
        // the URL asked to hide it, and they hide the tab strip. Casting a non-CMainActivity host
        // throws and is caught, so those steps are skipped for such hosts.
        if(!isVideo){
            try {
                if (!hideToolbar) {
                    ((CMainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
                } else {
                    ((CMainActivity)getActivity()).toolbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((CMainActivity)getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((CMainActivity)getActivity()).floatingActionButton.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!isVideo){
            try {
                getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // Cleared after destroy so the field no longer refers to the released view.
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stops any speech the host's TextToSpeech is playing when this page goes away. For a
            // non-CMainActivity host, the cast throws and the step is skipped.
            CMainActivity mActivity = (CMainActivity) getActivity();
            try {
                TextToSpeech speech = mActivity.textToSpeech;
                if (speech != null) {
                    speech.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Non-cancelable, so only the buttons close it. Retry either loads the stored url or shows a
     * fresh dialog, and cancel calls onBackPressed on getActivity().
     */
    public AlertDialog createErrorDialog(final String error) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(error).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                try {
                    // Each failed retry shows a new dialog, because the tapped one has already
                    // closed, as AlertDialog buttons do.
                    if (!VideoHomeFragment.isNetworkAvailable(getActivity())) {
                        AlertDialog alertDialog = createErrorDialog(getString(R.string.no_internet));
                        alertDialog.show();
                    } else {
                        progressWheel.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
    }
}
