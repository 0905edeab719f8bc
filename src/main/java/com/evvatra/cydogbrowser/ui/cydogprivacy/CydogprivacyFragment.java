/*
 * Shows a bundled local HTML page in a WebView with restricted settings and cleared session data.
 * onCreateView inflates the layout, hands the WebView to the host activity and observes the
 * ViewModel's text. The observer callback does all WebView configuration and loads the page. An
 * anonymous WebViewClient then reports main-frame load errors in a snackbar with a back action,
 * and shows or hides the progress bar as pages start and finish. The back key walks the WebView's
 * history before the activity gets it.
 */
package com.evvatra.cydogbrowser.ui.cydogprivacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.BookmarkInterface;
import com.evvatra.cydogbrowser.R;

public class CydogprivacyFragment extends Fragment {


    private CydogprivacyViewModel cydogprivacyViewModel;
    BottomNavigationView navView;
    WebView webView;
    private BookmarkInterface bookmarkInterface;

    @SuppressLint({"SetJavaScriptEnabled", "DetachAndAttachSameFragment"})
    @Override

    public  View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        cydogprivacyViewModel =
                new ViewModelProvider(this).get(CydogprivacyViewModel.class);
        View root = inflater.inflate(R.layout.fragment_cydogprivacy, container, false);
        // The cast throws ClassCastException unless the host activity implements
        // BookmarkInterface.
        bookmarkInterface = (BookmarkInterface) getActivity();
        WebView webView = root.findViewById(R.id.webView);
        final ProgressBar progress = root.findViewById(R.id.progressBar);
        progress.setMax(100);
        // Gives the activity this WebView before the observer configures it or loads any page.
        bookmarkInterface.setWebView(webView);

        // The ViewModel sets an empty string at construction, so this runs once the view lifecycle
        // is started; s itself is ignored. Observing with the view lifecycle owner removes the
        // observer when the view is destroyed.
        cydogprivacyViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {

            @Override
            public void onChanged(@Nullable String s) {

                //set webview and open link
                //javascript & settings for strict mode below
                webView.setWebViewClient(new WebViewClient());
                // nav_view is in the activity's layout, not in root, so it is found through
                // getActivity().
                navView = getActivity().findViewById(R.id.nav_view);
                navView.setVisibility(View.VISIBLE);

                // Open link here:
                webView.loadUrl("file:///android_asset/indexprivacytests.html");

                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // Third-party cookies are refused for this WebView, while setAcceptCookie below
                // still allows first-party ones.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setSafeBrowsingEnabled exists only from API 26, hence the version check.
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                // The null callback means no completion notice; the removal itself runs
                // asynchronously.
                CookieManager.getInstance().removeSessionCookies(null);
                // Passing true also deletes cached files on disk, not only the in-memory cache.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setDomStorageEnabled(false);
                webView.setHapticFeedbackEnabled(false);
                // The key is consumed only on ACTION_DOWN of back when the WebView has history.
                // Every other case returns false and leaves the key to the activity, so back
                // leaves the screen from the first page.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView keyWebView = (WebView) v;
                        if(keyCode == KeyEvent.KEYCODE_BACK && keyWebView.canGoBack()){
                            keyWebView.goBack();
                            return true;
                        }
                    }
                    return false;
                });

                //banner
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {


                        String description = error.getDescription().toString();
                        // An exact match on these two descriptions, or an error of a subresource,
                        // suppresses the banner. Every other error shows a snackbar.
                        if (description.equals("net::ERR_FAILED") || description.equals("net::ERR_FILE_NOT_FOUND") || !request.isForMainFrame()) {
                            return;
                        }

                        // webView in these callbacks is the local from onCreateView, which shadows
                        // the field; the action steps back one history entry.
                        Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG).setAction("GO BACK", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                webView.goBack();
                            }
                        }).show();
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progress.setVisibility(View.GONE);
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if (webView != null) {
                            // The test reads webView.getUrl(), not the url argument. While that
                            // URL contains "index", as indexprivacytests.html does, the bar stays
                            // hidden; otherwise it shows until onPageFinished.
                            if (webView.getUrl().contains("index")) {
                                progress.setVisibility(View.GONE);
                            } else {
                                progress.setVisibility(View.VISIBLE);
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }



                });
            }
        });
        return root;
    }
    }
