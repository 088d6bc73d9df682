/*
 * Hosts a WebView that shows a bundled HTML home page. When the view is created, it logs an
 * analytics event, then either loads the page or, with no network, shows a non-cancelable dialog
 * whose retry checks again and either loads or shows a fresh dialog. loadWebView builds the URL
 * from the asset path, the AppHelper query params and an optional dark-mode marker. It enables
 * JavaScript and DOM storage and attaches a HomeWebViewClient that shares the package preferences
 * and the same AppHelper.
 */
package app.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.premium.AppHelper;
import comments.auto.ai.generator.comment.R;

public class VideoHomeFragment extends Fragment {

    public WebView webView;
    public HomeWebViewClient webClient;
    /**
     * Base asset page. Parameters are appended to a local copy on each load and never stored back
     * here.
     */
    public String homeUrl = "file:///android_asset/onboarding/newhome.html";
    /**
     * Stays null until loadWebView runs.
     */
    public SharedPreferences prefs = null;
    public AppHelper appHelper;

    public VideoHomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_home, container , false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            Bundle params = new Bundle();
            // The event carries the stored "languageset" value, or "en" when it is unset, plus the
            // package name as "app_id".
            params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            params.putString("app_id", getActivity().getPackageName());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("VideoHomeopened", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Context context = getContext();
        try {
            boolean isNetworkAvailable = isNetworkAvailable(context);
            if (isNetworkAvailable){
                loadWebView(view);
            } else{
                AlertDialog dialog = createNoConnectionDialog(context,view);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so other fragments reuse it. It reports connected only when an active network exists
     * and is connected. If the lookup throws, it reports true, so the page still tries to load.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            isNetwork = true;
        }
        return isNetwork;
    }

    /**
     * Returns null if building fails, and callers call show() inside a try, so that case is only
     * printed. Each failed retry builds and shows a new dialog, because tapping an AlertDialog
     * button closes the current one.
     */
    public AlertDialog createNoConnectionDialog(final Context context, final View view) {
        AlertDialog mAlertDialog = null;
        try {
            mAlertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {
                    try {
                        boolean isNetworkAvailable = isNetworkAvailable(context);
                        if (isNetworkAvailable) {
                            loadWebView(view);
                        } else{
                            AlertDialog dialog = createNoConnectionDialog(context,view);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new NoConnectionCancelListener(context)).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAlertDialog;
    }

    public void loadWebView(View view) {
        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                // The helper is created once and reused when a retry calls this method again.
                if(appHelper == null){
                    appHelper = new AppHelper(getActivity());
                }
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity());
            }
            String url = homeUrl + appHelper.getQueryParams();
            try {
                final int nightModeFlags =
                        this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // Only UI_MODE_NIGHT_YES adds the marker. Day and undefined modes leave the URL
                // unchanged.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url + "&dark";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            webClient = new HomeWebViewClient(getActivity(),getActivity(), prefs, appHelper);
            WebSettings webSettings = webView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If setting the default cache mode throws, the cache-first mode is used instead.
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("newhomeopen","url: "+url);
            webSettings.setAllowContentAccess(true);

            webView.loadUrl(url);
            webView.setWebViewClient(webClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
