/*
 * Runs a single-screen web browser inside a fragment, with cookie, tracker-host and plain-http
 * controls. onCreateView finds the widgets, and an observer on the view model's text does all of
 * the WebView setup. That setup installs a chrome client for fullscreen video and a WebViewClient
 * that answers listed ad hosts with empty bodies, re-requests plain http GETs over https, and
 * saves each finished page URL to the "state" preference. It also wipes cookies on pages that
 * match user "blocked" entries and loads the start page, a passed URL or, after a prompt, the
 * saved page. The URL field, the buttons and a long-press context menu for links and images drive
 * navigation. The ad list field is written on the main thread by loadAdServers and read by request
 * interception.
 */
package com.evvatra.cydogbrowser.ui.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.BookmarkInterface;
import com.evvatra.cydogbrowser.HttpsRefetch;
import com.evvatra.cydogbrowser.R;
import com.evvatra.cydogbrowser.Sandbox;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends Fragment {
    private AboutViewModel aboutViewModel;
    /**
     * Holds the joined ad server list, or null until the first loadAdServers call. It is volatile
     * because interception reads it off the main thread while loadAdServers swaps it. With null,
     * String.valueOf gives "null", so no host matches and nothing is blocked.
     */
    volatile StringBuilder adservers;
    /**
     * The host activity, cast in onCreateView; that cast throws ClassCastException if the activity
     * does not implement BookmarkInterface.
     */
    private BookmarkInterface bookmarkInterface;
    /**
     * The activity's bottom navigation bar, looked up inside the observer; it stays null until the
     * observer first runs.
     */
    BottomNavigationView navView;
    /**
     * Item ids for the image menus run from 1 to 3 and the link ids reuse 1 to 4. A single menu
     * never mixes the two sets, so each listener can tell its items apart.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    private static final int MENU_ITEM_IMAGE_OPEN1 = 1;
    private static final int MENU_ITEM_IMAGE_SHARE = 2;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 3;
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;
    /**
     * The "url" fragment argument, or "" when there are no arguments; empty means the start page
     * or the saved page is loaded instead.
     */
    String navigationURL;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "DefaultLocale"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to this fragment. Its text LiveData only triggers the setup,
        // and the emitted value is never read.
        aboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        String url;
        if (getArguments() != null) {
            url = getArguments().getString("url");
        } else {
            url = "";
        }
        this.navigationURL = url;
        // Shares the WebView with the activity so the activity can act on the same instance.
        this.bookmarkInterface = (BookmarkInterface) getActivity();
        WebView webView = root.findViewById(R.id.webView);
        bookmarkInterface.setWebView(webView);
        FloatingActionButton fab = root.findViewById(R.id.fab);
        FloatingActionButton fab2 = root.findViewById(R.id.fab2);
        FloatingActionButton fab3 = root.findViewById(R.id.fab3);
        FloatingActionButton fab4 = root.findViewById(R.id.fab4);
        FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        // Only the bar's visibility changes in this file; page-start and page-finish callbacks
        // show and hide it.
        progressBar.setMax(100);
        Button submitButton = root.findViewById(R.id.button);
        EditText editText = root.findViewById(R.id.urlsearch);
        FloatingActionButton fab7 = root.findViewById(R.id.fab7);
        FloatingActionButton fab8 = root.findViewById(R.id.fab8);
        // fab8, fab2 and fab3 start hidden. fab7 reveals all three and fab8 hides them again.
        fab8.setVisibility(View.GONE);
        fab2.setVisibility(View.GONE);
        fab3.setVisibility(View.GONE);
        // Routes long presses on the WebView to this fragment's onCreateContextMenu.
        webView.setOnCreateContextMenuListener(this);
        // "MyPref" holds "state", the URL of the last finished page, and "blocked" to "blocked5",
        // the user's cookie-blocking substrings.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Read once here, so the restore prompt and the button check below use the value saved
        // before this view was created, not later page finishes.
        String state = prefs.getString("state", "");
        // All browser setup lives in this observer, so it runs again on every emission. Each run
        // reinstalls the clients and listeners, reloads a page and rereads the ad list.
        Observer<String> observer = new Observer<String>() {
            public void onChanged(String s) {
                // A default client goes in first; the custom client installed further down
                // replaces it.
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient() {
                    // Moves the fullscreen (usually video) view into the container, hides the
                    // page, the navigation and every control, and switches the window to
                    // fullscreen.
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);
                        editText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        fab3.setVisibility(View.GONE);
                        fab4.setVisibility(View.GONE);
                        ((AppCompatActivity) AboutFragment.this.getActivity()).getSupportActionBar().hide();
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // This removes the video view, leaves fullscreen and restores the web view,
                    // the bottom navigation and the action bar. The URL field and buttons stay
                    // hidden until a scroll or a new setup run shows them.
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        AboutFragment.this.navView.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeAllViews();
                        ((AppCompatActivity) AboutFragment.this.getActivity()).getSupportActionBar().show();
                        AboutFragment.this.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                // The bar is hidden while this screen is set up and is shown again only when a
                // fullscreen view closes.
                navView = getActivity().findViewById(R.id.nav_view);
                AboutFragment.this.navView.setVisibility(View.GONE);
                if (AboutFragment.this.navigationURL.isEmpty()) {
                    if (state.isEmpty()) {
                        webView.loadUrl("file:///android_asset/index3.html");
                    } else if (state.contains("file:///")) {
                        webView.loadUrl("file:///android_asset/index3.html");
                    } else {
                        // The saved page is started and stopped at once. The dialog's answer then
                        // decides what really loads: Yes reloads the saved URL and No loads the
                        // start page.
                        webView.loadUrl(state);
                        webView.stopLoading();
                        new AlertDialog.Builder(AboutFragment.this.getActivity(), R.style.alert).setTitle("").setMessage("Would you like to open the last page you visited?").setPositiveButton(R.string.dialog_yes5, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                webView.loadUrl(state);
                            }
                        }).setNegativeButton(R.string.dialog_no5, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                webView.loadUrl("file:///android_asset/index3.html");
                            }
                        }).show();
                    }
                } else {
                    // A passed URL is loaded as given, with no https rewrite at this point.
                    webView.loadUrl(AboutFragment.this.navigationURL);
                }
                // A fixed generic mobile user agent; the submit handler sets it again and fab3
                // swaps in a different one.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // Third-party cookies are refused for this WebView while first-party cookies stay
                // accepted. removeSessionCookies(null) runs asynchronously with no callback.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                // Passing true also deletes the disk cache. The history cleared below means Back
                // cannot return to pages from before this setup run.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // Content and file access are off, which leaves android_asset URLs loadable, so
                // the bundled start page still opens. DOM storage is off for every site.
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setDomStorageEnabled(false);
                // Pinch zoom starts off. The client installed by the submit button turns it on for
                // any page other than the start page.
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(true);
                // Opens pages at 70 percent, and wide viewport with overview mode fits wide
                // layouts to the screen.
                webView.setInitialScale(70);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // Rereads the raw list on every setup run and replaces the shared buffer.
                loadAdServers();
                // Asks the keyboard not to learn from what is typed in the URL field.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                webView.setHapticFeedbackEnabled(true);
                webView.getSettings().setDisplayZoomControls(false);
                if (webView != null) {
                    // With an empty saved state, contains("") is true, so the first branch runs
                    // and the URL field and button show. A saved site URL also matches when the
                    // restored page is showing.
                    String pageUrl = webView.getUrl();
                    if (pageUrl.contains("file:///android_asset/index3.html") || pageUrl.contains(state)) {
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        fab3.setVisibility(View.GONE);
                        fab4.setVisibility(View.GONE);
                        fab7.setVisibility(View.GONE);
                        fab8.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                    } else {
                        fab7.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        fab3.setVisibility(View.GONE);
                        editText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        fab4.setVisibility(View.GONE);
                    }
                }
                // Only a Back key-down with history goes back and consumes the key. Every other
                // key, or Back with no history, returns false and is handled by the activity.
                webView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        WebView clicked = (WebView) view;
                        if (keyCode != KeyEvent.KEYCODE_BACK || !clicked.canGoBack()) {
                            return false;
                        }
                        clicked.goBack();
                        return true;
                    }
                });
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();

                    // Reports only main-frame failures, and skips the two error texts matched
                    // below. Failed images or scripts inside a page show nothing.
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String description = error.getDescription().toString();
                        if (request.isForMainFrame() && !description.equals("net::ERR_FAILED") && !description.equals("net::ERR_FILE_NOT_FOUND")) {
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG).setAction("GO BACK", new View.OnClickListener() {
                                public void onClick(View view) {
                                    webView.goBack();
                                }
                            }).show();
                        }
                    }

                    // WebView calls this off the main thread. The ad-host check runs first, then
                    // the http-to-https refetch, then default loading.
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        InputStream inputStream = new ByteArrayInputStream("".getBytes());
                        // Hosts in the ad server list are answered with an empty response
                        if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                            // The blocked request gets an empty text/plain body instead of a
                            // network fetch. Matching is by substring: a host is blocked if
                            // ":::::" followed by its name appears anywhere in the list.
                            return new WebResourceResponse("text/plain", "utf-8", inputStream);
                        }
                        String url = request.getUrl().toString();
                        // Plain http GET requests are fetched over https instead
                        if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                            try {
                                URLConnection conn = new URL(url.replaceFirst("http://", "https://")).openConnection();
                                return HttpsRefetch.response(conn, request);
                            } catch (Exception e) {
                                // Any exception here, from building the URL or connection or from
                                // HttpsRefetch.response, is only logged, and the original http
                                // request then loads normally.
                                e.printStackTrace();
                            }
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    public void onPageFinished(WebView view, String url) {
                        progressBar.setVisibility(View.GONE);
                        String pageUrl = webView.getUrl();
                        // commit writes synchronously, so the next fragment creation reads this
                        // URL as "state" for its restore prompt.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        editor.putString("state", pageUrl);
                        editor.commit();
                        super.onPageFinished(view, url);
                    }

                    // Works from webView.getUrl() instead of the url parameter. The start page
                    // keeps its cream background and no progress bar, and every other page gets
                    // white with the bar.
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if (webView != null) {
                            if (webView.getUrl().contains("file:///android_asset/index3.html")) {
                                progressBar.setVisibility(View.GONE);
                                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Five substring slots; an empty slot matches nothing.
                        String blocked = prefs.getString("blocked", "");
                        String blocked2 = prefs.getString("blocked2", "");
                        String blocked3 = prefs.getString("blocked3", "");
                        String blocked4 = prefs.getString("blocked4", "");
                        String blocked5 = prefs.getString("blocked5", "");
                        String pageUrl = webView.getUrl();
                        if ((!pageUrl.contains(blocked) || blocked.isEmpty()) && (!pageUrl.contains(blocked2) || blocked2.isEmpty()) && (!pageUrl.contains(blocked3) || blocked3.isEmpty()) && (!pageUrl.contains(blocked4) || blocked4.isEmpty()) && (!pageUrl.contains(blocked5) || blocked5.isEmpty())) {
                            CookieManager.getInstance().setAcceptCookie(true);
                            fab4.setVisibility(View.GONE);
                        } else {
                            // Cookie acceptance is switched off globally here, and switched back
                            // on when a page that matches no entry starts.
                            CookieManager.getInstance().setAcceptCookie(false);
                            // Each cookie the page's site holds is set again as expired, so the
                            // purge below removes it.
                            String siteCookies = CookieManager.getInstance().getCookie(pageUrl);
                            if (siteCookies != null) {
                                for (String siteCookie : siteCookies.split(";")) {
                                    // Each pair is rewritten as an empty, epoch-expired cookie
                                    // under Path=/. For example, "id=42; lang=en" yields "id=;
                                    // Path=/; Expires=..." and "lang=; Path=/; Expires=...".
                                    CookieManager.getInstance().setCookie(pageUrl, siteCookie.split("=")[0].trim() + "=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                                }
                            }
                            CookieManager.getInstance().removeExpiredCookie();
                            // removeSessionCookie drops every session cookie in the app, not only
                            // this site's.
                            CookieManager.getInstance().removeSessionCookie();
                            // fab4 is visible only while the current page matched a blocked entry;
                            // no click listener is set for it here.
                            fab4.setVisibility(View.VISIBLE);
                        }
                        // Three fixed site names always get cookies off and purged. Acceptance
                        // then stays off until a later page start passes the blocked check.
                        if (pageUrl.contains("eff.org") || pageUrl.contains("amiunique.org") || pageUrl.contains("gstatic.com")) {
                            CookieManager.getInstance().setAcceptCookie(false);
                            CookieManager.getInstance().removeExpiredCookie();
                            CookieManager.getInstance().removeSessionCookie();
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                });
                // goBtn is the same view as submitButton, and this editText is the same view as
                // the outer one.
                Button goBtn = root.findViewById(R.id.button);
                EditText editText = root.findViewById(R.id.urlsearch);
                editText.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        // The text goes back to white before each change, so the yellow below
                        // shows only while the current text still matches.
                        editText.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        String val = editText.getText().toString();
                        // The three arrays are read from resources on every keystroke. Every entry
                        // is a plain substring test, so an entry matches anywhere in the text, not
                        // just at the end.
                        String[] abusivetlds = AboutFragment.this.getResources().getStringArray(R.array.abusivetlds);
                        String[] maldomains = AboutFragment.this.getResources().getStringArray(R.array.maldomains);
                        String[] maldomains2 = AboutFragment.this.getResources().getStringArray(R.array.maldomains2);
                        int abusiveTld = 0;
                        int maldomain1 = 0;
                        int maldomain2 = 0;
                        int length = abusivetlds.length;
                        int tldIndex = 0;
                        // Stops at the first entry found in the text; the same holds for the
                        // second array. The third loop checks all entries, with the same effect.
                        while (true) {
                            if (tldIndex >= length) {
                                break;
                            } else if (val.contains(abusivetlds[tldIndex])) {
                                abusiveTld = 1;
                                break;
                            } else {
                                tldIndex++;
                            }
                        }
                        int length2 = maldomains.length;
                        int domainIndex = 0;
                        while (true) {
                            if (domainIndex >= length2) {
                                break;
                            } else if (val.contains(maldomains[domainIndex])) {
                                maldomain1 = 1;
                                break;
                            } else {
                                domainIndex++;
                            }
                        }
                        for (String abuse2 : maldomains2) {
                            if (val.contains(abuse2)) {
                                maldomain2 = 1;
                            }
                        }
                        // Suspicious addresses are highlighted in yellow
                        if (abusiveTld > 0 || maldomain1 > 0 || maldomain2 > 0) {
                            editText.setTextColor(Color.parseColor("#FFEF00"));
                        }
                    }

                    public void afterTextChanged(Editable editable) {
                    }
                });
                // Reads the field, installs a fresh client, clears cache, form data and history,
                // and then loads the address made from the text.
                goBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        String finalText = editText.getText().toString();
                        // This client repeats the first one, except that onPageFinished also
                        // switches zoom on for every page but the start page.
                        webView.setWebViewClient(new WebViewClient() {
                            private final Map<String, Boolean> loadedUrls = new HashMap<>();

                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                String description = error.getDescription().toString();
                                if (request.isForMainFrame() && !description.equals("net::ERR_FAILED") && !description.equals("net::ERR_FILE_NOT_FOUND")) {
                                    Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG).setAction("GO BACK", new View.OnClickListener() {
                                        public void onClick(View view) {
                                            webView.goBack();
                                        }
                                    }).show();
                                }
                            }

                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                InputStream inputStream = new ByteArrayInputStream("".getBytes());
                                if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                                    return new WebResourceResponse("text/plain", "utf-8", inputStream);
                                }
                                String url = request.getUrl().toString();
                                if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                    try {
                                        URLConnection conn = new URL(url.replaceFirst("http://", "https://")).openConnection();
                                        return HttpsRefetch.response(conn, request);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return super.shouldInterceptRequest(view, request);
                            }

                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                                if (webView != null) {
                                    // Zoom off on the start page and on everywhere else; this is
                                    // the only place it is ever turned on.
                                    if (webView.getUrl().contains("file:///android_asset/index3.html")) {
                                        webView.getSettings().setSupportZoom(false);
                                    } else {
                                        webView.getSettings().setSupportZoom(true);
                                    }
                                }
                                String pageUrl = webView.getUrl();
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                editor.putString("state", pageUrl);
                                editor.commit();
                                super.onPageFinished(view, url);
                            }

                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                if (webView != null) {
                                    if (webView.getUrl().contains("file:///android_asset/index3.html")) {
                                        progressBar.setVisibility(View.GONE);
                                        webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                                    } else {
                                        progressBar.setVisibility(View.VISIBLE);
                                        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                                SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                String blocked = prefs.getString("blocked", "");
                                String blocked2 = prefs.getString("blocked2", "");
                                String blocked3 = prefs.getString("blocked3", "");
                                String blocked4 = prefs.getString("blocked4", "");
                                String blocked5 = prefs.getString("blocked5", "");
                                String pageUrl = webView.getUrl();
                                if ((!pageUrl.contains(blocked) || blocked.isEmpty()) && (!pageUrl.contains(blocked2) || blocked2.isEmpty()) && (!pageUrl.contains(blocked3) || blocked3.isEmpty()) && (!pageUrl.contains(blocked4) || blocked4.isEmpty()) && (!pageUrl.contains(blocked5) || blocked5.isEmpty())) {
                                    CookieManager.getInstance().setAcceptCookie(true);
                                    fab4.setVisibility(View.GONE);
                                } else {
                                    CookieManager.getInstance().setAcceptCookie(false);
                                    String siteCookies = CookieManager.getInstance().getCookie(pageUrl);
                                    if (siteCookies != null) {
                                        for (String siteCookie : siteCookies.split(";")) {
                                            CookieManager.getInstance().setCookie(pageUrl, siteCookie.split("=")[0].trim() + "=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                                        }
                                    }
                                    CookieManager.getInstance().removeExpiredCookie();
                                    CookieManager.getInstance().removeSessionCookie();
                                    fab4.setVisibility(View.VISIBLE);
                                }
                                if (pageUrl.contains("eff.org") || pageUrl.contains("amiunique.org") || pageUrl.contains("gstatic.com")) {
                                    CookieManager.getInstance().setAcceptCookie(false);
                                    CookieManager.getInstance().removeExpiredCookie();
                                    CookieManager.getInstance().removeSessionCookie();
                                }
                                super.onPageStarted(view, url, favicon);
                            }
                        });
                        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                        webView.clearCache(true);
                        webView.clearFormData();
                        webView.clearHistory();
                        // Text containing the start page path loads nothing. Since finalText stays
                        // non-empty, the field hides with no message.
                        if (!finalText.contains("file:///android_asset/index3.html")) {
                            // Any text with a dot is treated as an address and always loaded over
                            // https. Text without a dot is loaded only if it holds one of the
                            // scheme or "www" markers below; otherwise nothing is loaded and the
                            // text is handled as empty input.
                            if (finalText.contains(".")) {
                                // Only the scheme and host are lowercased, so the path and query
                                // keep their case.
                                String host = finalText.replaceFirst("(?s)^((?:[A-Za-z]+://)?[^/?#]*).*", "$1");
                                finalText = host.toLowerCase() + finalText.substring(host.length());
                                finalText = finalText.replace("http://", "").replace("Http://", "").replace("HTtp://", "").replace("HTTp://", "").replace("HTTP://", "").replace("hTtp://", "").replace("hTTp://", "").replace("hTTP://", "").replace("htTp://", "").replace("htTP://", "").replace("http://www.", "").replace("https://www.", "").replace("Http://www.", "").replace("HTtp://www.", "").replace("HTTp://www.", "").replace("HTTP://www.", "").replace("hTtp://www.", "").replace("hTTp://www.", "").replace("hTTP://www.", "").replace("htTp://www.", "").replace("htTP://www.", "").replace("Https://www.", "").replace("HTtps://www.", "").replace("HTTps://www.", "").replace("HTTPs://www.", "").replace("hTtps://www.", "").replace("hTTps://www.", "").replace("hTTPs://www.", "").replace("htTps://www.", "").replace("htTPs://www.", "").replace("HttpS://www.", "").replace("HTtpS://www.", "").replace("HTTpS://www.", "").replace("HTTPS://www.", "").replace("hTtpS://www.", "").replace("hTTpS://www.", "").replace("hTTPS://www.", "").replace("htTpS://www.", "").replace("htTPS://www.", "").replace("https://", "").replace("Https://", "").replace("HTtps://", "").replace("HTTps://", "").replace("HTTPs://", "").replace("hTtps://", "").replace("hTTps://", "").replace("hTTPs://", "").replace("htTps://", "").replace("htTPs://", "").replace("HttpS://", "").replace("HTtpS://", "").replace("HTTpS://", "").replace("HTTPS://", "").replace("hTtpS://", "").replace("hTTpS://", "").replace("hTTPS://", "").replace("htTpS://", "").replace("htTPS://", "");
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("https://")) {
                                webView.loadUrl(finalText);
                            } else if (finalText.contains("http://")) {
                                finalText = finalText.replace("http://", "");
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("www")) {
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("Http://")) {
                                finalText = finalText.replace("Http://", "");
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("HTtp://")) {
                                finalText = finalText.replace("HTtp://", "");
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("HTTp://")) {
                                finalText = finalText.replace("HTTp://", "");
                                webView.loadUrl("https://" + finalText);
                            } else if (finalText.contains("HTTP://")) {
                                finalText = finalText.replace("HTTP://", "");
                                webView.loadUrl("https://" + finalText);
                            } else {
                                finalText = "";
                            }
                        }
                        // Clears the field, then hides the keyboard, the field, the button and the
                        // navigation bar, whether or not anything loaded.
                        editText.getText().clear();
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        editText.setVisibility(View.GONE);
                        goBtn.setVisibility(View.GONE);
                        AboutFragment.this.navView.setVisibility(View.GONE);
                        // finalText was read before the field was cleared, so this still sees what
                        // was typed. On empty input, or text that is no URL, nothing was loaded,
                        // and the field and button are shown again.
                        if (finalText.isEmpty()) {
                            // The action only closes the snackbar. The field and button are shown
                            // again below so the user can retype.
                            Snackbar.make(view, "Please add a URL before pressing submit.🤖", Snackbar.LENGTH_SHORT).setAction("DISMISS", new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Tapping the action only closes the snackbar.
                                }
                            }).show();
                            editText.setVisibility(View.VISIBLE);
                            goBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Returning false leaves the long press unconsumed, so the framework also delivers
                // a click when the finger lifts, and that click submits the now empty field.
                goBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        editText.setText("");
                        Toast.makeText(requireActivity().getApplicationContext(), "Cleared URL.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
                // Looked up again after the listeners are set; it is the same activity view as
                // before.
                navView = getActivity().findViewById(R.id.nav_view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Scroll thresholds are in pixels. Above 2000 the field hides and fab and fab7
                    // show on any page. Below 500 the start page shows the field and other pages
                    // hide everything. Between 500 and 2000 other pages show fab and fab7. A
                    // scrollY of exactly 500 changes nothing.
                    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            if (scrollY > 2000) {
                                editText.setVisibility(View.GONE);
                                goBtn.setVisibility(View.GONE);
                                fab.setVisibility(View.VISIBLE);
                                fab7.setVisibility(View.VISIBLE);
                            } else if (scrollY < 500) {
                                if (webView != null) {
                                    if (webView.getUrl().contains("file:///android_asset/index3.html")) {
                                        editText.setVisibility(View.VISIBLE);
                                        goBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        editText.setVisibility(View.GONE);
                                        goBtn.setVisibility(View.GONE);
                                        fab.setVisibility(View.GONE);
                                        fab7.setVisibility(View.GONE);
                                    }
                                }
                            } else if (scrollY > 500) {
                                if (webView != null) {
                                    if (webView.getUrl().contains("file:///android_asset/index3.html")) {
                                        editText.setVisibility(View.VISIBLE);
                                        goBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        editText.setVisibility(View.GONE);
                                        goBtn.setVisibility(View.GONE);
                                        fab.setVisibility(View.VISIBLE);
                                        fab7.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
                // Any editor action, Enter or the IME action button, submits through the go button
                // and is consumed.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        goBtn.performClick();
                        return true;
                    }
                });
                // The third parameter is the content disposition. With the URL and the MIME type,
                // it gives the guessed file name, and the file is saved in the public Downloads
                // folder through the system download manager.
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String useragent, String content, String mimetype, long length) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        String filename = URLUtil.guessFileName(url, content, mimetype);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        request.setTitle(URLUtil.guessFileName(url, content, mimetype));
                        request.setDescription("Downloading file...");
                        ((DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                        Toast.makeText(AboutFragment.this.requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                    }
                });
                // Shares the current page through a chooser. The second putExtra uses the same
                // key, so the URL replaces the title and only the URL is sent.
                fab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getTitle());
                        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                        AboutFragment.this.startActivity(Intent.createChooser(sendIntent, "Sharing is caring"));
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                });
                fab2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Passing true scrolls straight to the top of the page.
                        webView.pageUp(true);
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                });
                // Drops session cookies, switches to a second fixed user agent, clears cache, form
                // data and history, and reloads the same URL.
                fab3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String pageUrl = webView.getUrl();
                        CookieManager.getInstance().removeSessionCookies(null);
                        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SAMSUNG SM-G955U Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) SamsungBrowser/5.4 Chrome/51.0.2704.106 Mobile Safari/537.36");
                        webView.clearCache(true);
                        webView.clearFormData();
                        webView.clearHistory();
                        webView.loadUrl(pageUrl);
                        Snackbar.make(view, "Cydog has cleaned your session, restarted it, and re-spoofed your user agent.🤖", Snackbar.LENGTH_SHORT).show();
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                });
                // fab7 and fab8 act as a pair: only one of them is enabled at a time, and fab7
                // shows the extra fab2 and fab3 buttons while fab8 hides them.
                fab7.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        fab8.setEnabled(true);
                        fab7.setEnabled(false);
                        fab2.setVisibility(View.VISIBLE);
                        fab3.setVisibility(View.VISIBLE);
                        fab8.setVisibility(View.VISIBLE);
                    }
                });
                fab8.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        fab7.setEnabled(true);
                        fab8.setEnabled(false);
                        fab2.setVisibility(View.GONE);
                        fab3.setVisibility(View.GONE);
                        fab8.setVisibility(View.GONE);
                    }
                });
                editText.setFilters(new InputFilter[]{new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Rejects an insert only when the whole inserted text appears inside the
                        // list string. For example, "#" or a space is rejected, "a" is accepted,
                        // and a pasted "]{" is accepted because the list has a space between them.
                        if (source == null || !"[ ] { } | \\ ” % ~ # < > € , √ π ÷ × ¶ ∆ £ ¢ ¥ ° © ® ™ ✓".contains("" + String.valueOf(source))) {
                            return null;
                        }
                        return "";
                    }
                }});
            }
        };
        // Bound to the view's lifecycle, so setup runs only while the view exists and stops
        // observing when it is destroyed.
        aboutViewModel.getText().observe(getViewLifecycleOwner(), observer);
        return root;
    }

    /**
     * Reads the raw ad server list into a new buffer, one line plus "\n" per entry, and then
     * replaces the previous buffer with it, so requests on other threads see one whole list. If a
     * read error occurs, the lines read so far are kept and the rest are dropped.
     */
    final void loadAdServers() {
        StringBuilder list = new StringBuilder();
        InputStream stream = getResources().openRawResource(R.raw.adblockserverlist);
        if (stream != null) {
            // Closing the reader also closes the stream.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                while (true) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    // The newline keeps neighbouring list lines apart in the joined text.
                    list.append(line);
                    list.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // One volatile write publishes the finished buffer, and the buffer is not changed after
        // this point.
        this.adservers = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only registered for the WebView, so the cast holds. The hit test describes the element
        // under the long press, and getExtra gives its link or image URL.
        final WebView webView = (WebView) v;
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        Context context = getContext();
        // Image and image-link hits fall through to the image menu at the end. Text links take the
        // link branch, and any other hit type shows no menu.
        if (type != WebView.HitTestResult.IMAGE_TYPE) {
            if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                if (type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return;
                }
            } else {
                final String link = result.getExtra();
                String pageUrl = webView.getUrl();
                // A link whose scheme is https gets the full four-entry menu. Other links get
                // only the sandbox and open entries.
                if (link.startsWith("https://")) {
                    final MenuItem.OnMenuItemClickListener linkListener = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int itemId = menuItem.getItemId();
                            if (itemId == MENU_ITEM_LINK_SANDBOX) {
                                // Opens the link in the Sandbox activity, passing it as the intent
                                // data.
                                Intent sandboxIntent = new Intent(AboutFragment.this.getActivity().getApplicationContext(), Sandbox.class);
                                sandboxIntent.setData(Uri.parse(link));
                                AboutFragment.this.startActivity(sandboxIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            } else if (itemId == MENU_ITEM_LINK_VIEW) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                getContext().startActivity(viewIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            } else if (itemId == MENU_ITEM_LINK_SHARE) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                AboutFragment.this.getContext().startActivity(shareIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            } else if (itemId == MENU_ITEM_LINK_COPY) {
                                ((ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", link));
                                Toast.makeText(requireActivity().getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                            return true;
                        }
                    };
                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(link);
                    // The fourth argument sets display order, which matches the id order.
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(linkListener);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(linkListener);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(linkListener);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(linkListener);
                    return;
                }
                if (!pageUrl.contains("file:///android_asset/index3.html")) {
                    final MenuItem.OnMenuItemClickListener httpLinkListener = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int itemId = menuItem.getItemId();
                            if (itemId == MENU_ITEM_LINK_SANDBOX) {
                                Intent sandboxIntent = new Intent(AboutFragment.this.getActivity().getApplicationContext(), Sandbox.class);
                                sandboxIntent.setData(Uri.parse(link));
                                AboutFragment.this.startActivity(sandboxIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            } else if (itemId == MENU_ITEM_LINK_VIEW) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                try {
                                    getContext().startActivity(viewIntent);
                                } catch (ActivityNotFoundException e) {
                                    // When no app can handle the link, a toast is shown in place
                                    // of a crash.
                                    Toast.makeText(AboutFragment.this.requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                }
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                            return true;
                        }
                    };
                    menu.setHeaderIcon(R.drawable.ic_http);
                    menu.setHeaderTitle(link);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(httpLinkListener);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3)).setOnMenuItemClickListener(httpLinkListener);
                    return;
                }
            }
        }
        final String url = result.getExtra();
        String pageUrl = webView.getUrl();
        // Image URLs with the https scheme get open, share and download entries. Others get a
        // single entry, and none on the start page.
        if (url.startsWith("https://")) {
            // Open and share use the URL captured when the menu was built, while download reads
            // the hit test again when the item is tapped.
            final MenuItem.OnMenuItemClickListener webImageDown = new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    if (itemId != MENU_ITEM_IMAGE_OPEN) {
                        if (itemId == MENU_ITEM_IMAGE_SHARE) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, url);
                            getContext().startActivity(intent);
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        } else if (itemId == MENU_ITEM_IMAGE_DOWNLOAD) {
                            String link = webView.getHitTestResult().getExtra();
                            if (URLUtil.isValidUrl(link)) {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
                                // The URL's file extension goes in as the MIME argument. A name
                                // that ends up with ".bin" has every ".bin" changed to ".jpg", so
                                // "photo.bin" becomes "photo.jpg".
                                String fileName = URLUtil.guessFileName(link, null, MimeTypeMap.getFileExtensionFromUrl(link));
                                if (fileName.endsWith(".bin")) {
                                    fileName = fileName.replace(".bin", ".jpg");
                                }
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                request.setTitle(fileName);
                                request.setDescription(fileName);
                                ((DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                                Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                            } else {
                                // Download is refused with a toast when the hit URL fails
                                // URLUtil's validity check.
                                Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent2);
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    return true;
                }
            };
            menu.setHeaderIcon(R.drawable.ic_image);
            menu.setHeaderTitle(url);
            menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(webImageDown);
            menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage)).setOnMenuItemClickListener(webImageDown);
            menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download)).setOnMenuItemClickListener(webImageDown);
        } else if (!pageUrl.contains("file:///android_asset/index3.html")) {
            final MenuItem.OnMenuItemClickListener httpOpen = new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The single entry only informs and closes the menu; returning true consumes
                    // the tap.
                    return true;
                }
            };
            menu.setHeaderIcon(R.drawable.ic_image2);
            // Images whose URL is not https, outside the start page, get this one informational
            // entry instead of actions.
            menu.setHeaderTitle("Image not secure or poorly formatted.");
            menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.http)).setOnMenuItemClickListener(httpOpen);
        }
    }
}
