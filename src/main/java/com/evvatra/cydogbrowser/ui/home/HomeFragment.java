/*
 * Runs a browser screen built on a WebView, with an address bar, a share button, a second floating
 * button and a long-press menu for images and links. All WebView setup runs inside an observer on
 * HomeViewModel's text. That setup loads a local start page, turns cookies off, clears stored
 * data, and installs a WebViewClient. The client answers requests to listed ad hosts with an empty
 * body and refetches plain-HTTP GETs over HTTPS through HttpsRefetch. Submitting the address bar
 * installs a near-identical client, normalises the typed text into an https address and loads it.
 * Page-start, page-finish and scroll callbacks then switch between a start-page layout (bar shown)
 * and a web-page layout (bar hidden, fab2 shown).
 */
package com.evvatra.cydogbrowser.ui.home;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

import androidx.annotation.RequiresApi;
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

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The host must be an AppCompatActivity that implements BookmarkInterface and contains a view with
 * id nav_view, because onCreateView and the fullscreen callbacks cast to those types and look that
 * view up.
 */
public class HomeFragment extends Fragment {

    /**
     * Image and link menu ids overlap, for example 1 is both open-image and sandbox. Each menu
     * built by onCreateContextMenu holds items of only one group, and each handler switches only
     * on its own group's ids.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    /**
     * Same value as MENU_ITEM_IMAGE_OPEN; it is used for the single entry of the menu shown for
     * non-https images.
     */
    private static final int MENU_ITEM_IMAGE_OPEN1 = 1;
    private static final int MENU_ITEM_IMAGE_SHARE = 2;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 3;
    /**
     * Link menu ids, also used as the keys in the link handlers' switch statements.
     */
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;

    private HomeViewModel homeViewModel;

    /**
     * The host activity cast to BookmarkInterface; it is handed the WebView during onCreateView.
     */
    private BookmarkInterface bookmarkInterface;
    @SuppressLint("SetJavaScriptEnabled")

    WebView webView;
    /**
     * Filled by loadAdServers with the raw ad-server list, one entry per line.
     * shouldInterceptRequest searches it as a single string.
     */
    StringBuilder adservers;
    /**
     * The activity's bottom navigation, looked up inside the observer. It is hidden while browsing
     * and shown again when fullscreen video ends.
     */
    BottomNavigationView navView;

    /**
     * Holds the "url" argument passed to this fragment, or an empty string when the fragment was
     * created without arguments.
     */
    String navigationURL;


    /**
     * Inflates the layout and looks up the widgets as locals, so every callback created inside the
     * observer captures them. It hands the WebView to the activity and registers the observer that
     * performs the actual setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A ViewModelProvider built on this fragment scopes HomeViewModel to the fragment, so the
        // same instance survives configuration changes.
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);


        View root = inflater.inflate(R.layout.fragment_home, container, false);



        // Throws ClassCastException if the host activity does not implement BookmarkInterface.
        bookmarkInterface = (BookmarkInterface)getActivity();



        if (getArguments() != null) {
            navigationURL = getArguments().getString("url");
        }
        else
        {
            navigationURL = "";
        }

        // A local with the same name as the field; all listeners and clients below capture this
        // local.
        WebView webView = root.findViewById(R.id.webView);

        FloatingActionButton fab = root.findViewById(R.id.fab);

        // fab2 is shown on web pages and hidden on the start page by the page and scroll callbacks
        // below.
        FloatingActionButton fab2 = root.findViewById(R.id.fab2);

        // Receives the page's fullscreen view, such as a playing video, while the rest of the
        // screen is hidden.
        FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);

        ProgressBar progressBar = root.findViewById(R.id.progressBar);

        // The bar's range is set to 0–100, but the callbacks below only toggle its visibility.
        progressBar.setMax(100);

        Button searchButton = root.findViewById(R.id.button);

        EditText editText = root.findViewById(R.id.urlsearch);

        // The activity receives the WebView before any page is loaded into it.
        bookmarkInterface.setWebView(webView);

        // Makes this fragment build the long-press menu, so onCreateContextMenu runs with the
        // WebView as its view.
        webView.setOnCreateContextMenuListener(this);

        // All WebView configuration lives here, so none of it happens until the view model's text
        // LiveData delivers a value. Each later value runs the setup again, reloading the start
        // page and replacing every listener. The delivered string itself is never read.
        final Observer<String> textObserver = new Observer<String>() {


            @Override
            public void onChanged(String s) {







                // A plain client is set first; the blocking client installed further down in this
                // same call replaces it.
                webView.setWebViewClient(new WebViewClient());

                webView.setWebChromeClient(new WebChromeClient() {

                    // Moves the page's fullscreen view into customViewContainer. It hides the
                    // WebView, the navigation, the address bar, both buttons and the action bar,
                    // then switches the window to fullscreen.
                    public void onShowCustomView(View view, CustomViewCallback callback)
                    {
                        super.onShowCustomView (view, callback);
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);
                        editText.setVisibility(View.GONE);
                        searchButton.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // Restores only the WebView, the navigation, fab2 and the container. The
                    // address bar and fab keep their hidden state until a page or scroll callback
                    // changes them.
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        fab2.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeAllViews();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                        // The video view is removed and the window leaves fullscreen when the
                        // custom view closes.
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    }

                });

                // Found in the activity's layout rather than in this fragment's view, and kept
                // hidden while browsing except when onHideCustomView shows it again.
                navView = getActivity().findViewById(R.id.nav_view);

                navView.setVisibility(View.GONE);

                // The local start page. Every layout check below compares the current URL with
                // this address.
                webView.loadUrl("file:///android_asset/index4.html");

                // A fixed mobile Chrome user-agent string. The submit handler sets the same string
                // again on each submit.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");

                // Third-party cookies are refused here and all cookies a few lines below. Any
                // remaining session and expired cookies are then removed.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

                // setSafeBrowsingEnabled exists only from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    webView.getSettings().setSafeBrowsingEnabled(false);

                }

                CookieManager.getInstance().setAcceptCookie(false);

                // Passing null means no completion callback is wanted.
                CookieManager.getInstance().removeSessionCookies(null);

                CookieManager.getInstance().removeExpiredCookie();

                // The true argument also deletes disk-cached files, not only the in-memory cache.
                webView.clearCache(true);

                webView.clearFormData();

                // Empties the back/forward list that the back-key handler walks.
                webView.clearHistory();

                // fab2 stays hidden while the start page is showing.
                fab2.setVisibility(View.GONE);


                // JavaScript is turned on while file access, content access and DOM storage stay
                // off.
                webView.getSettings().setJavaScriptEnabled(true);

                // The start page gets this cream background; the page callbacks switch other pages
                // to white.
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));

                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                webView.getSettings().setAllowContentAccess(false);

                webView.getSettings().setAllowFileAccess(false);

                webView.getSettings().setLoadsImagesAutomatically(true);

                webView.getSettings().setDomStorageEnabled(false);

                webView.getSettings().setSupportZoom(true);

                webView.getSettings().setBuiltInZoomControls(true);

                // Pages start at 70 percent scale. Wide viewport and overview mode below let them
                // fit the screen width.
                webView.setInitialScale(70);

                webView.getSettings().setUseWideViewPort(true);

                webView.getSettings().setLoadWithOverviewMode(true);

                // Fills adservers before the blocking client below can read it. Without it,
                // String.valueOf would search the text "null".
                loadAdServers();

                // Keeps the keyboard from learning from typed addresses

                editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

                webView.setHapticFeedbackEnabled(true);


                // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
                webView.getSettings().setDisplayZoomControls(false);

                // fab shares the current page, so it is hidden while the start page is showing.
                if (webView != null) {
                    if (webView.getUrl().contains("file:///android_asset/index4.html")) {
                        fab.setVisibility(View.GONE);
                    } else
                    {
                        fab.setVisibility(View.VISIBLE);
                    }
                }

                // Back steps through WebView history while that is possible. Otherwise the event
                // is not consumed, so the activity handles back. Only ACTION_DOWN is examined, so
                // key-up events are never consumed.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    WebView wv = (WebView) v;
                    boolean eventConsumed = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (wv.canGoBack()) {
                                    wv.goBack();
                                    eventConsumed = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return eventConsumed;
                });


                //add block trackers to client
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {


                        String err = error.getDescription().toString();
                        // Only errors of the page itself show a snackbar, and these two codes are
                        // never shown to the user. Responses
                        // blocked or upgraded in shouldInterceptRequest carry a body, so they do
                        // not arrive here as errors.
                        if (request.isForMainFrame() && !err.equals("net::ERR_FAILED")
                                &&
                                !err.equals("net::ERR_FILE_NOT_FOUND")) {
                            // The GO BACK action steps the WebView back one page.
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                    .setAction("GO BACK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            webView.goBack();

                                        }
                                    }).show();
                        }
                    }


                    // Runs for each resource the page requests, on a WebView background thread.
                    // Returning a response replaces the network load, while the null returned by
                    // super lets WebView load the resource normally.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                        //ad servers
                        ByteArrayInputStream EMPTY =
                                new ByteArrayInputStream("".getBytes());

                        // Matches when the list text contains five colons followed immediately by
                        // the request host, so list lines must carry that prefix. For example,
                        // host ads.example.com is blocked if the list holds
                        // ":::::ads.example.com". Being a substring test, it also matches a listed
                        // entry that merely begins with the host.
                        if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {

                            // An empty plain-text body, so the blocked resource loads as nothing
                            // rather than as an error.
                            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                        }


                        //for all http GET requests
                        String requestUrl = request.getUrl().toString();
                        if(requestUrl.startsWith("http://") && request.getMethod().equals("GET")) {
                            try {
                                //change http to https
                                String httpsUrl = requestUrl.replaceFirst("http://", "https://");
                                // get a connection to url using https scheme
                                URLConnection connection = new URL(httpsUrl).openConnection();
                                // The HTTPS connection and the original request go to
                                // HttpsRefetch, and its result is served in place of the
                                // plain-HTTP load.
                                return HttpsRefetch.response(connection, request);
                            }
                            catch(Exception e){
                                // Any exception, such as a malformed URL or a failure inside
                                // HttpsRefetch, falls through to the default load of the original
                                // http URL.
                                e.printStackTrace();
                            }
                        }
                        return super.shouldInterceptRequest(view, request);
                    }


                    // For every finished page other than the start page, puts the address in the
                    // bar and copies it to the clipboard. It then applies either the start-page or
                    // the web-page layout.
                    @Override
                    public void onPageFinished(WebView view, String url) {

                        progressBar.setVisibility(View.GONE);

                        // The address is read from the WebView itself, not from the url argument.
                        String pageUrl = webView.getUrl();
                        if (!pageUrl.equals("file:///android_asset/index4.html")) {

                        editText.setText(pageUrl, TextView.BufferType.EDITABLE);

                        // The clipboard is overwritten on each finished page, replacing whatever
                        // it held.
                        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", pageUrl);
                        clipboard.setPrimaryClip(clip);

                        }
                        if (webView != null) {

                            if (webView.getUrl().contains("file:///android_asset/index4.html")) {


                                editText.setVisibility(View.VISIBLE);
                                searchButton.setVisibility(View.VISIBLE);







                                    fab2.setVisibility(View.GONE);



                            }
                            else {

                                // On web pages the address bar hides and fab2 appears; the bar
                                // comes back through the scroll listener.
                                editText.setVisibility(View.GONE);
                                searchButton.setVisibility(View.GONE);
                                fab2.setVisibility(View.VISIBLE);

                            }
                        }
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        // The layout is chosen from webView.getUrl(), not from the url argument.
                        if (webView != null) {

                            if (webView.getUrl().contains("file:///android_asset/index4.html")) {

                                progressBar.setVisibility(View.GONE);


                                fab2.setVisibility(View.GONE);
                                webView.setBackgroundColor(Color.parseColor("#f5efdf"));

                            } else {

                                // The progress bar is visible only while a non-start page loads,
                                // and onPageFinished hides it again.
                                progressBar.setVisibility(View.VISIBLE);


                                fab2.setVisibility(View.VISIBLE);
                                webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }





                });


                // Looked up again by the same ids as searchButton and editText, so these names
                // refer to the same widgets.
                Button button = root.findViewById(R.id.button);

                EditText text = root.findViewById(R.id.urlsearch);

                    // Recolours the address text on each edit: white before the change, then
                    // yellow if the text contains any entry from the three resource arrays.
                    text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Resetting to white first means that text which no longer matches loses its
                    // yellow on the next edit.
                    text.setTextColor(Color.parseColor("#FFFFFF"));

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The three arrays are read from resources on every change. Matching is by
                    // substring, so an entry x flags any address that contains x anywhere.
                    String typedText = text.getText().toString();

                    Resources resources = getResources();

                    String[] abusiveTlds = resources.getStringArray(R.array.abusivetlds);

                    String[] malDomains = resources.getStringArray(R.array.maldomains);

                    String[] malDomains2 = resources.getStringArray(R.array.maldomains2);



                    // Each flag becomes 1 on the first matching entry of its array, and that loop
                    // then stops.
                    int editTextCompareValueFirst = 0, editTextCompareValueSecond = 0, editTextCompareValueThird = 0;

                    for (String entry : abusiveTlds) {
                        if (typedText.contains(entry))
                            {
                                editTextCompareValueFirst = 1;
                                break;
                            }
                    }

                    for (String entry : malDomains) {
                        if (typedText.contains(entry))
                        {
                            editTextCompareValueSecond = 1;
                            break;
                        }
                    }

                    for (String entry : malDomains2) {
                        if (typedText.contains(entry))
                        {
                            editTextCompareValueThird = 1;
                            break;
                        }
                    }


                    // Highlight addresses matching a suspicious domain list
                    if (editTextCompareValueFirst > 0 || editTextCompareValueSecond > 0|| editTextCompareValueThird > 0) {
                        text.setTextColor(Color.parseColor("#FFEF00"));
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {
                }


            });


                // Installs a fresh client for the next load, normalises the typed text into an
                // https address and loads it. The keyboard's Done action runs this same handler.
                button.setOnClickListener(view -> {


                    // Resets the field to plain text input on every submit.
                    text.setInputType (InputType.TYPE_CLASS_TEXT);

                    // Read now because the field is cleared further down in this handler.
                    String address = text.getText().toString();


                    //add block trackers to client
                    webView.setWebViewClient(new WebViewClient() {
                        private final Map loadedUrls = new HashMap();

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                            // err stays null below API 23, where WebResourceError.getDescription
                            // is not available.
                            String err = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                err = error.getDescription().toString();
                            }

                            if (request.isForMainFrame() && !err.equals("net::ERR_FAILED")
                                    &&
                                    !err.equals("net::ERR_FILE_NOT_FOUND")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                            .setAction("GO BACK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    webView.goBack();

                                                }
                                            }).show();
                                }

                            }
                        }


                        // Same ad-host blocking and http-to-https upgrade as the client installed
                        // by the observer.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                            //ad servers
                            ByteArrayInputStream EMPTY =
                                    new ByteArrayInputStream("".getBytes());

                            if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {

                                return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                            }


                            //for all http GET requests
                            String requestUrl = request.getUrl().toString();
                            if(requestUrl.startsWith("http://") && request.getMethod().equals("GET")) {
                                try {
                                    //change http to https
                                    String httpsUrl = requestUrl.replaceFirst("http://", "https://");
                                    // get a connection to url using https scheme
                                    URLConnection connection = new URL(httpsUrl).openConnection();

                                    return HttpsRefetch.response(connection, request);
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            return super.shouldInterceptRequest(view, request);
                        }


                        // Unlike the observer's client, this one turns zoom support off on the
                        // start page and back on for web pages.
                        @Override
                        public void onPageFinished(WebView view, String url) {

                            progressBar.setVisibility(View.GONE);

                            String pageUrl = webView.getUrl();

                            if (!pageUrl.equals("file:///android_asset/index4.html")) {

                                text.setText(pageUrl, TextView.BufferType.EDITABLE);

                                ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", pageUrl);
                                clipboard.setPrimaryClip(clip);

                            }
                            if (webView != null) {

                                if (webView.getUrl().contains("file:///android_asset/index4.html")) {

                                    webView.getSettings().setSupportZoom(false);

                                    text.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);


                                        fab2.setVisibility(View.GONE);


                                } else {
                                    webView.getSettings().setSupportZoom(true);

                                    text.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);

                                    fab2.setVisibility(View.VISIBLE);



                                }
                            }
                            super.onPageFinished(view, url);
                        }

                        // Unlike the observer's client, this one also shows or hides the address
                        // bar when a page starts.
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {

                            if (webView != null) {
                                if (webView.getUrl().contains("file:///android_asset/index4.html")) {

                                    progressBar.setVisibility(View.GONE);
                                    text.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);

                                        fab2.setVisibility(View.GONE);

                                    webView.setBackgroundColor(Color.parseColor("#f5efdf"));

                                } else {
                                    progressBar.setVisibility(View.VISIBLE);

                                    text.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);


                                        fab2.setVisibility(View.VISIBLE);

                                    webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                            super.onPageStarted(view, url, favicon);
                        }




                    });

                    // Reapplied on every submit together with clearing the cache, form data and
                    // history, so each typed address starts without cached files or back history
                    // from earlier pages.
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");

                    webView.clearCache(true);

                    webView.clearFormData();

                    webView.clearHistory();



                    // Strip any typed scheme and load the address over HTTPS
                    if (!address.contains("file:///android_asset/index4.html"))
                    {
                        if (address.contains("."))
                        {
                            // Only the scheme and host are lowercased, so the path and query
                            // keep their case.
                            String host = address.replaceFirst("(?s)^((?:[A-Za-z]+://)?[^/?#]*).*", "$1");
                            address = (host.toLowerCase() + address.substring(host.length())).replace("http://","").replace("Http://","").replace("HTtp://","").replace("HTTp://","")
                                    .replace("HTTP://","").replace("hTtp://","").replace("hTTp://","").replace("hTTP://","").replace("htTp://","").replace("htTP://","")
                                    .replace("http://www.","").replace("https://www.","").replace("Http://www.","").replace("HTtp://www.","")
                                    .replace("HTTp://www.","").replace("HTTP://www.","").replace("hTtp://www.","").replace("hTTp://www.","")
                                    .replace("hTTP://www.","").replace("htTp://www.","").replace("htTP://www.","").replace("Https://www.","").replace("HTtps://www.","")
                                    .replace("HTTps://www.","").replace("HTTPs://www.","").replace("hTtps://www.","").replace("hTTps://www.","").replace("hTTPs://www.","")
                                    .replace("htTps://www.","").replace("htTPs://www.","").replace("HttpS://www.","").replace("HTtpS://www.","").replace("HTTpS://www.","")
                                    .replace("HTTPS://www.","").replace("hTtpS://www.","").replace("hTTpS://www.","").replace("hTTPS://www.","").replace("htTpS://www.","").replace("htTPS://www.","")
                                    .replace("https://","").replace("Https://","").replace("HTtps://","").replace("HTTps://","")
                                    .replace("HTTPs://","").replace("hTtps://","").replace("hTTps://","").replace("hTTPs://","")
                                    .replace("htTps://","").replace("htTPs://","").replace("HttpS://","").replace("HTtpS://","")
                                    .replace("HTTpS://","").replace("HTTPS://","").replace("hTtpS://","").replace("hTTpS://","")
                                    .replace("hTTPS://","").replace("htTpS://","").replace("htTPS://","");
                            // Every address with a dot is loaded over https, whatever scheme was
                            // typed.
                            webView.loadUrl("https://" + address);
                        }
                        else
                        {
                            if (address.contains("https://"))
                            {
                                webView.loadUrl(address);
                            }
                            else if (address.contains("http://"))
                            {
                                address = address.replace("http://","");
                                webView.loadUrl("https://" + address);
                            }
                            else if (address.contains("www"))
                            {
                                webView.loadUrl("https://" + address);
                            }
                            else if (address.contains("Http://"))
                            {
                                address = address.replace("Http://","");
                                webView.loadUrl("https://" + address);
                            }
                            else if (address.contains("HTtp://"))
                            {
                                address = address.replace("HTtp://","");
                                webView.loadUrl("https://" + address);
                            }
                            else if (address.contains("HTTp://"))
                            {
                                address = address.replace("HTTp://","");
                                webView.loadUrl("https://" + address);
                            }
                            else if (address.contains("HTTP://"))
                            {
                                address = address.replace("HTTP://","");
                                webView.loadUrl("https://" + address);
                            }
                            else
                            {
                                // Text with no dot and none of the markers above loads
                                // nothing, so it is handled as empty input below.
                                address = "";
                            }
                        }
                    }


                    // The field is emptied whatever was typed. The bar stays hidden unless
                    // nothing was loaded.
                    text.getText().clear();
                    // A haptic tick, then the keyboard is dismissed using the WebView's window
                    // token.
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    // The bar is hidden after every submit. If the text contained the start-page
                    // address, nothing is loaded and no snackbar appears.
                    text.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);

                    // On empty input, or text that is no address, nothing was loaded: a snackbar
                    // asks for a URL and the bar is shown again. Its action only closes it.
                    if (address.isEmpty()) {
                        Snackbar.make(view, "Please add a URL before pressing submit.\uD83E\uDD16", Snackbar.LENGTH_SHORT)
                                .setAction("DISMISS", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                        text.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                    }
                });

                // View.setOnScrollChangeListener needs API 23, hence the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                        // Examples: at scrollY 2500 only fab is shown. At 300 on a web page, the
                        // bar and fab hide and fab2 shows. At 1200 on a web page, the bar and both
                        // buttons show. Exactly 500 matches no branch and changes nothing.
                        if (scrollY > 2000) {

                            fab.setVisibility(View.VISIBLE);
                        } else if (scrollY < 500) {

                            if (webView != null) {
                                // On the start page the bar stays visible at any scroll position.
                                if (webView.getUrl().contains("file:///android_asset/index4.html")) {
                                    text.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);

                                        fab2.setVisibility(View.GONE);

                                } else {

                                    text.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    fab.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);


                                }
                            }
                        } else if (scrollY > 500) {

                            if (webView != null) {

                                if (webView.getUrl().contains("file:///android_asset/index4.html")) {
                                    text.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);

                                        fab2.setVisibility(View.GONE);
                                } else {

                                    // In the middle scroll range on a web page, the bar and both
                                    // buttons are shown so the user can share or type a new
                                    // address.
                                    fab.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.VISIBLE);
                                    text.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }

                // Submit on the keyboard
                text.setOnEditorActionListener((v, actionId, event) -> {
                    // Done on the keyboard takes the same path as pressing the submit button;
                    // other editor actions are left to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        button.performClick();
                        return true;
                    }
                    return false;
                });

                // Downloader
                webView.setDownloadListener ((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                    // Hands the file to the system DownloadManager. The name is guessed from the
                    // URL, Content-Disposition and MIME type; for example, a URL ending in
                    // /report.pdf gives report.pdf.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    // Lets the media scanner index the file once it is saved.
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                    // Saved in the public Downloads directory under the guessed name.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request.setDescription("Downloading file...");
                    // The request is only queued; progress and completion are reported by the
                    // system notification, not by this fragment.
                    DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                });

                // Opens a chooser to share the current page through any app that accepts
                // ACTION_SEND text.
                fab.setOnClickListener(view -> {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The page title goes as the subject and the page address as the text.
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                    share.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                    startActivity(Intent.createChooser(share, "Sharing is caring"));
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                });


                // Rejects an insertion when its whole text appears inside the symbol string, which
                // also contains spaces. So typing a single listed symbol, or a space, is dropped.
                // For example, "#" returns "" and disappears, while pasting "a#" is not a
                // substring and is kept. A deletion has an empty source, which every string
                // contains; returning "" then leaves the deletion as it was. Returning null
                // accepts the insertion unchanged.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = (source, start, end, dest, dstart, dend) -> {
                    if (source != null && "[ ] { } | \\ \u201d % ~ # < > \u20ac , \u221a \u03c0 \u00f7 \u00d7 \u00b6 \u2206 \u00a3 \u00a2 \u00a5 \u00b0 \u00a9 \u00ae \u2122 \u2713".contains("" + source)) {
                        return "";
                    }
                    return null;
                };

                text.setFilters(filters);


            }
        };



        // The observer is bound to the view's lifecycle, so it is removed when the view is
        // destroyed and a recreated view registers a fresh one.
        homeViewModel.getText().observe(getViewLifecycleOwner (), textObserver);

        return root;
    }

    // AD-SERVER OVERRIDE
    final void loadAdServers() {


        // A new builder on each call, so repeated calls replace the list rather than append to it.
        // Each line gets a trailing newline, giving one entry per line.
        adservers = new StringBuilder();
        InputStream raw = getResources().openRawResource(R.raw.adblockserverlist);

        if (raw != null) {
            // try-with-resources closes the reader and the raw stream, which is decoded with the
            // platform default charset. On an IOException the trace is printed, and the lines read
            // so far stay in adservers.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(raw))) {
                String line;
                while ((line = br.readLine()) != null) {
                    adservers.append(line);
                    adservers.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    // Context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // Builds items from the hit-test type under the long-press. Other types, such as plain
        // text or phone numbers, get no items.
        super.onCreateContextMenu(menu, v, menuInfo);

        WebView webView = (WebView) v;

        // Describes what lies under the long-press: its type and, for images and links, the URL in
        // getExtra.
        WebView.HitTestResult result = webView.getHitTestResult();

        final Context context = getContext();

        // A linked image falls through to the plain image case, so both get the image menu.
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // Hyperlinked image
            case WebView.HitTestResult.IMAGE_TYPE:
                // Image type
                final String imageUrl = result.getExtra();
                // The page address decides only whether a non-https image gets the inert menu or
                // none at all.
                String imagePageUrl = webView.getUrl();
                // The secure branch is taken when the image address has the https scheme. A
                // non-https image on the start page gets no menu at all.
                if (imageUrl.startsWith("https://")) {
                    // URL is HTTPS
                    MenuItem.OnMenuItemClickListener handler = item -> {
                        // One handler serves all three items, switching on the item id.
                        switch (item.getItemId()) {
                            case MENU_ITEM_IMAGE_OPEN:
                                // Open image
                                Intent openIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(imageUrl));
                                getContext().startActivity(openIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                                return true;
                            case MENU_ITEM_IMAGE_SHARE:
                                // Share image
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                                getContext().startActivity(shareIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                return true;
                            case MENU_ITEM_IMAGE_DOWNLOAD:
                                // Download

                                String downloadUrl = webView.getHitTestResult().getExtra();
                                // Reads the hit-test result again at click time instead of reusing
                                // imageUrl. isValidUrl decides between queueing the download and
                                // showing a toast.
                                if(URLUtil.isValidUrl(downloadUrl)) {
                                    //Handle normal image download
                                    DownloadManager.Request request = new DownloadManager.Request(
                                            Uri.parse(downloadUrl));

                                    // guessFileName falls back to a .bin ending when it cannot
                                    // tell the type; that ending is swapped for .jpg, e.g.
                                    // "downloadfile.bin" becomes "downloadfile.jpg".
                                    String filename1 = URLUtil.guessFileName(downloadUrl, null, MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
                                    if (filename1.endsWith(".bin")) {
                                        filename1 = filename1.replace(".bin", ".jpg");
                                    }

                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename1);
                                    request.setTitle(filename1);
                                    request.setDescription(filename1);

                                    DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                                    dm.enqueue(request);
                                    Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // Not a downloadable URL
                                    Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                                }
                                return true;
                        }
                        // Ids outside the switch also report the click as handled.
                        return true;
                    };

                    // The header shows the image URL. The orders 0–2 place open, share and
                    // download in that sequence.
                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(imageUrl);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.open3))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download))
                            .setOnMenuItemClickListener(handler);
                }

                else if (!imagePageUrl.contains("file:///android_asset/index4.html"))
                {
                    // URL is HTTP, the only entry does nothing
                    MenuItem.OnMenuItemClickListener handler = item -> {
                        // The single entry only closes the menu, because returning true just marks
                        // the click as handled.
                        return true;
                    };


                    menu.setHeaderIcon(R.drawable.ic_image2);
                    menu.setHeaderTitle("Image not secure or poorly formatted.");
                    menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.http))
                            .setOnMenuItemClickListener(handler);
                }
                break;


            // A plain link; the page address again decides whether a non-https link gets a menu.
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                // URL type
                final String linkUrl = result.getExtra();
                String linkPageUrl = webView.getUrl();
                // As with images, the link is treated as secure when its scheme is https. A
                // non-https link on the start page gets no menu.
                if (linkUrl.startsWith("https://")) {
                    // URL is HTTPS
                    MenuItem.OnMenuItemClickListener handler = item -> {
                        // One handler serves all four https link items, switching on the item id.
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                // Sandbox
                                Intent sandboxIntent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                sandboxIntent.setData(Uri.parse(linkUrl));
                                startActivity(sandboxIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                                return true;
                            case MENU_ITEM_LINK_VIEW:
                                // View link
                                Intent openIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(linkUrl));
                                getContext().startActivity(openIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                return true;
                            case MENU_ITEM_LINK_SHARE:
                                // Share link
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
                                getContext().startActivity(shareIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                return true;

                            // Copies the link as plain text, then falls out of the switch to the
                            // shared return true.
                            case MENU_ITEM_LINK_COPY:
                                // Copy link

                                ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", linkUrl);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(requireActivity().getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                        }
                        return true;
                    };
                    // The header shows the link. The orders 0–3 place sandbox, open, share and
                    // copy.
                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(linkUrl);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy))
                            .setOnMenuItemClickListener(handler);
                }
                else if (!linkPageUrl.contains("file:///android_asset/index4.html"))
                {
                    // URL is HTTP
                    MenuItem.OnMenuItemClickListener handler = item -> {
                        // The non-https menu offers only sandbox and open; share and copy are not
                        // added.
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                // Sandbox
                                Intent sandboxIntent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                sandboxIntent.setData(Uri.parse(linkUrl));
                                startActivity(sandboxIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                return true;

                            case MENU_ITEM_LINK_VIEW:

                                // View link
                                Intent openIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(linkUrl));
                                // If no installed app can view the link, ActivityNotFoundException
                                // is caught and a toast is shown.
                                try {
                                    getContext().startActivity(openIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                }
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                return true;
                        }
                        return true;
                    };


                    // A separate header icon marks links that are not https; only two items
                    // follow.
                    menu.setHeaderIcon(R.drawable.ic_http);
                    menu.setHeaderTitle(linkUrl);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3))
                            .setOnMenuItemClickListener(handler);
                }
                break;

        }
    }

}
