/*
 * Drives one WebView screen: a local start page with two quick search bars, a fixed browsing
 * setup, blocking of listed hosts, and long-press menus for links and images. When the view
 * model's text is delivered, the observer built in onCreateView configures the WebView and wires
 * every button and bar. That setup covers settings, cookies, cache, and a client that blocks
 * listed hosts and refetches plain GET requests over HTTPS. Clicks on the two bars reach the
 * observer's handleFirstClick and handleSecondClick. Each of these installs its own client and
 * turns the typed text into a page load, either by a leading site letter or through a random entry
 * from a string array. The fields adservers and navView are filled during that observer's run and
 * read later by the clients, handlers and full-screen callbacks, so the observer must run before
 * any of them.
 */
package com.evvatra.cydogbrowser.ui.search;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the browser screen. Long presses on the WebView reach onCreateContextMenu because
 * onCreateView registers the view for a context menu. All other behaviour is set up only once the
 * view model's text is observed, not when the view is inflated.
 */
public class SearchFragment extends Fragment  {

    /**
     * Holds the whole block list from the raw resource, with a newline after each line. Every
     * intercepted request turns it into a String and searches it, so loadAdServers() must fill it
     * before pages load.
     */
    StringBuilder adservers;
    /**
     * Created per fragment in onCreateView. Only its text LiveData is used, and only as the
     * trigger that runs the WebView setup; the delivered value itself is ignored.
     */
    private SearchViewModel searchViewModel;
    /**
     * Inside onCreateView and the TextObserver methods, a local variable or parameter with the
     * same name hides this field, so the code shown there works on those instead of on this field.
     */
    WebView webView;
    /**
     * The activity's bottom navigation bar, looked up in the observer's onChanged. The full-screen
     * callbacks and both quick search handlers hide or show it, so they depend on that lookup
     * having run first.
     */
    BottomNavigationView navView;
    /**
     * The hosting activity cast to BookmarkInterface in onCreateView. The cast throws
     * ClassCastException there if the activity does not implement that interface, so any host
     * activity must.
     */
    private BookmarkInterface bookmarkInterface;

    //Contextual menu item IDs for https
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    /**
     * Item IDs for the two link menus. The link click handlers switch on item IDs, so these values
     * must stay distinct from one another within a menu.
     */
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;

    //Contextual menu item IDs for image
    private static final int MENU_ITEM_IMAGE_OPEN1= 1;
    /**
     * The image IDs reuse the values 1 to 3 of the link IDs. This does not clash, because a menu
     * built by onCreateContextMenu gets either link items or image items, never both.
     * MENU_ITEM_IMAGE_OPEN1 has the same value as this constant, so an item added with OPEN1 is
     * handled by the OPEN case.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    private static final int MENU_ITEM_IMAGE_SHARE = 2;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 3;

    /**
     * Inflates the layout, hands the WebView to the activity through BookmarkInterface, and
     * registers the WebView for long-press menus. All further WebView setup waits for an observer
     * on the view model text. Each delivery of that text reruns the whole setup, so settings,
     * clients, listeners and the block list are rebuilt, and the start page is loaded again.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint({"SetJavaScriptEnabled", "ResourceAsColor", "ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        searchViewModel =
                new ViewModelProvider(this).get(SearchViewModel.class);
        View root = inflater.inflate(R.layout.fragment_search, container, false);

        //Get access to the bookmark class to get bookmark data
        bookmarkInterface = (BookmarkInterface) getActivity();

        // Each view found here is captured by the observer's callbacks below. findViewById returns
        // null for an ID that is not in fragment_search, so each of these IDs must exist in that
        // layout, or the first use of the view throws.
        WebView webView = root.findViewById(R.id.webView);
        FloatingActionButton fab = root.findViewById(R.id.fab);
        FloatingActionButton fab2 = root.findViewById(R.id.fab2);
        FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        // urlsearch and urlsearch2 are looked up again later as search_bar_go and search_bar_go2,
        // so both pairs of names refer to the same two EditText views.
        EditText quick_bar = root.findViewById(R.id.urlsearch);
        EditText quick_bar1 = root.findViewById(R.id.urlsearch2);
        LinearLayout search1 = root.findViewById(R.id.search1);
        LinearLayout search2 = root.findViewById(R.id.search2);
        progressBar.setMax(100);

        //Pass the web view to the bookmark interface
        bookmarkInterface.setWebView(webView);

        //Register contextual menu
        registerForContextMenu(webView);

        //Configures the web view whenever the view model text is observed
        searchViewModel.getText().observe(getViewLifecycleOwner(), new TextObserver() {
            // The delivered string s is not read; the call only marks the moment to configure the
            // screen. Because the observer is tied to getViewLifecycleOwner, it stops receiving
            // values when the fragment's view is destroyed.
            @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
            @Override
            public void onChanged(@Nullable String s) {
                // A plain client is installed first. The intercepting client built further down in
                // this same call replaces it, so only that later client stays on the WebView after
                // onChanged returns.
                webView.setWebViewClient(new WebViewClient());
                // Handles page-requested full screen, such as video: the page's custom view is
                // moved into customViewContainer, and the browser chrome is hidden until the page
                // leaves full screen.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        // The WebView is hidden rather than removed, so its page and state are
                        // kept, and the page is there again when onHideCustomView makes it
                        // visible.
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        // The container gets one child per call. onHideCustomView removes all
                        // children, so each show must be followed by a hide before the next show,
                        // or the views stack up.
                        customViewContainer.addView(view);
                        // Requires the host to be an AppCompatActivity that has a support action
                        // bar. If getSupportActionBar returned null, the hide call on the next
                        // line would throw a NullPointerException.
                        AppCompatActivity mainActivity = (AppCompatActivity) getActivity();
                        {
                            mainActivity.getSupportActionBar().hide();
                        }
                        // FLAG_FULLSCREEN hides the status bar while the custom view covers the
                        // screen.
                        requireActivity().getWindow()
                                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // Undoes onShowCustomView step by step. fab2 is shown here whatever page is
                    // loaded; the next onPageStarted or onPageFinished sets it again from the
                    // current URL.
                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        fab2.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeAllViews();
                        AppCompatActivity mainActivity = (AppCompatActivity) getActivity();
                        mainActivity.getSupportActionBar().show();
                        // Clearing FLAG_FULLSCREEN brings the status bar back, and a later search
                        // can set it again.
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });

                // Taken from the activity rather than from root, because the bottom navigation bar
                // is part of the activity layout. This assignment comes before any listener that
                // uses navView is attached, so those listeners always find it set.
                navView = getActivity().findViewById(R.id.nav_view);

                //Keyboard disappears when you switch to search
                final InputMethodManager inputMethodManager = (InputMethodManager)
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes a keyboard that may still be open when the screen is set up again.
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Each delivery resets the WebView to the local start page. The clients decide
                // bar, button and background visibility by checking whether the URL contains this
                // start page path.
                webView.loadUrl("file:///android_asset/index.html");
                // A fixed mobile browser user agent, so sites receive the same string on every
                // device. Both click handlers set the identical string again before they load a
                // search.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // Third-party cookies are refused for this WebView. The calls below also switch
                // off cookies in general; CookieManager is a single instance shared by every
                // WebView in the app process.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

                //Disables safe browsing
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }

                //Disables cookies
                CookieManager.getInstance().setAcceptCookie(false);
                // With a null callback, the session cookie removal runs without reporting back.
                // Expired cookies are dropped as well on the next line.
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                // Passing true also deletes the disk cache, not only the memory cache. Form data
                // and the back/forward list are cleared too, so each setup starts without data
                // left from earlier browsing.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                // Hidden on the start page. onPageStarted and onPageFinished show it again for any
                // other page.
                fab2.setVisibility(View.GONE);

                // JavaScript must stay on for the page scripts and for the javascript: URLs that
                // the clients load in onPageFinished to remove ad elements.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.parseColor("#2663D1"));
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                webView.getSettings().setAllowContentAccess(false); // disable content:// URLs
                webView.getSettings().setAllowFileAccess(false); // disable file:// URLs
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // With DOM storage off, pages get no localStorage or sessionStorage that persists
                // between loads.
                webView.getSettings().setDomStorageEnabled(false);
                // Zoom starts off for the start page, and onPageFinished turns it on for other
                // pages. Built-in zoom together with setDisplayZoomControls(false) below gives
                // pinch zoom without the on-screen buttons.
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(true);
                // The argument is a percentage, so pages open at 70 percent of their normal scale.
                webView.setInitialScale(70);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // Rebuilds adservers from the raw list on each delivery. The intercepting client
                // reads that list on every request, so the list must be loaded before pages
                // request resources.
                loadAdServers();

                //Keyboard should not learn from what is typed
                quick_bar.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                quick_bar1.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

                //Add haptic feedback
                webView.setHapticFeedbackEnabled(true);

                //Turn off onscreen-zoom but maintain pinch to zoom
                webView.getSettings().setDisplayZoomControls(false);

                //Turn off share button for index.html
                if (webView != null) {
                    // The share button is hidden while the URL contains the start page path and
                    // shown otherwise; the scroll listener below changes it again as the user
                    // scrolls.
                    String CurrentURL = webView.getUrl();
                    if (CurrentURL.contains("file:///android_asset/index.html")) {
                        fab.setVisibility(View.GONE);
                    } else {
                        fab.setVisibility(View.VISIBLE);
                    }
                }

                // Key-up events return false at once, so only a key-down acts. Back steps one page
                // back and consumes the key when the WebView has history. Otherwise, false lets
                // the activity handle Back as usual.
                webView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

                    WebView keyWebView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (keyWebView.canGoBack()) {
                                keyWebView.goBack();
                                return true;
                            }
                            break;
                    }
                    return false;
                });

                //Don't load anything not over https by attempting to redirect to https first
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request,
                                                WebResourceError error) {
                        String s = error.getDescription().toString();
                        // These two descriptions never raise a snackbar. Every other load error of
                        // the page itself offers a GO BACK action that steps the WebView back one
                        // page.
                        if (request.isForMainFrame() && !s.equals("net::ERR_FAILED") && !s.equals("net::ERR_FILE_NOT_FOUND")) {
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                    .setAction("GO BACK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            webView.goBack();
                                        }
                                    }).show();
                        }
                    }

                    // Called for each resource request, subresources included, off the main
                    // thread, which is why an HTTPS connection can be opened directly here. Listed
                    // hosts get an empty reply, plain http GET URLs are fetched again over HTTPS,
                    // and anything else returns super's result so the WebView loads it itself.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                            request) {
                        //AD BLOCKER
                        ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());

                        // Looks for ":::::" followed by the host anywhere in the list text, so a
                        // list line takes effect only if it carries that prefix. The test works on
                        // substrings: host ads.example is also caught by a line
                        // ":::::ads.example.net". If adservers is null, String.valueOf yields the
                        // text "null", so no host matches.
                        if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                            // An empty plain-text response is returned in place of the real
                            // resource, so no network request goes out for that host.
                            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                        }

                        //Upgrade http GET requests to https
                        String url = request.getUrl().toString();
                        try {
                            if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                String httpsUrl = url.replaceFirst("http://", "https://");
                                URLConnection connection = new URL(httpsUrl).openConnection();
                                // The response built by HttpsRefetch from the HTTPS connection
                                // goes to the WebView as returned. If opening the URL or
                                // HttpsRefetch throws, the catch logs the exception and the
                                // request falls through to super, so the WebView then loads the
                                // original http URL itself.
                                return HttpsRefetch.response(connection, request);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return super.shouldInterceptRequest(view, request);
                    }

                    //Description: Switches between search/back/share button if search or not
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hides the spinner, then sets the search rows, zoom and fab2 from the URL
                        // that the WebView now reports, not from the url argument. The start page
                        // shows both quick search rows and disables zoom; any other page hides
                        // them, enables zoom and shows fab2.
                        progressBar.setVisibility(View.GONE);
                        // The views are looked up again from root on each call. They are the same
                        // views that onCreateView already holds as quick_bar and quick_bar1.
                        Button search_button_go = root.findViewById(R.id.button);
                        EditText search_bar_go = root.findViewById(R.id.urlsearch);
                        Button search_button_go2 = root.findViewById(R.id.button2);
                        EditText search_bar_go2 = root.findViewById(R.id.urlsearch2);

                        if (webView != null) {
                            String currenturl = webView.getUrl();

                            if (currenturl.contains("file:///android_asset/index.html")) {
                                webView.getSettings().setSupportZoom(false);
                                search_bar_go.setVisibility(View.VISIBLE);
                                search_button_go.setVisibility(View.VISIBLE);
                                search_bar_go2.setVisibility(View.VISIBLE);
                                search_button_go2.setVisibility(View.VISIBLE);
                                search1.setVisibility(View.VISIBLE);
                                search2.setVisibility(View.VISIBLE);
                                fab2.setVisibility(View.GONE);
                            } else {
                                webView.getSettings().setSupportZoom(true);
                                search_bar_go.setVisibility(View.GONE);
                                search_button_go.setVisibility(View.GONE);
                                search_bar_go2.setVisibility(View.GONE);
                                search_button_go2.setVisibility(View.GONE);
                                search1.setVisibility(View.GONE);
                                search2.setVisibility(View.GONE);
                                fab2.setVisibility(View.VISIBLE);
                            }
                        }

                        //Remove ads on specific sites
                        String finalUrl = webView.getUrl();
                        // Each javascript: URL runs one statement in the loaded page. When an
                        // element with that id is absent, getElementById returns null and the
                        // statement throws inside the page only, leaving the app unaffected.
                        if (finalUrl.contains("startpage.com")) {
                            view.loadUrl("javascript: document.getElementById(\"adBlock\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"el\").remove();");
                        }
                        if (finalUrl.contains("duckduckgo.com")) {
                            view.loadUrl("javascript: document.getElementById(\"ads\").remove();");
                        }
                        super.onPageFinished(view, url);
                    }

                    //Description: The background is blue on index and white elsewhere
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        // Mirrors onPageFinished, but also sets the page background colour and
                        // shows the spinner for ordinary pages; onPageFinished hides the spinner
                        // again when loading ends.
                        if (webView != null) {
                            String currentUrl = webView.getUrl();

                            Button search_button_go = root.findViewById(R.id.button);
                            EditText search_bar_go = root.findViewById(R.id.urlsearch);
                            Button search_button_go2 = root.findViewById(R.id.button2);
                            EditText search_bar_go2 = root.findViewById(R.id.urlsearch2);
                            if (currentUrl.contains("file:///android_asset/index.html")) {
                                progressBar.setVisibility(View.GONE);
                                fab2.setVisibility(View.GONE);
                                search_bar_go.setVisibility(View.VISIBLE);
                                search_button_go.setVisibility(View.VISIBLE);
                                search_bar_go2.setVisibility(View.VISIBLE);
                                search_button_go2.setVisibility(View.VISIBLE);
                                search1.setVisibility(View.VISIBLE);
                                search2.setVisibility(View.VISIBLE);
                                webView.setBackgroundColor(Color.parseColor("#2663D1"));
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                fab2.setVisibility(View.VISIBLE);
                                search_bar_go.setVisibility(View.GONE);
                                search_button_go.setVisibility(View.GONE);
                                search_bar_go2.setVisibility(View.GONE);
                                search_button_go2.setVisibility(View.GONE);
                                search1.setVisibility(View.GONE);
                                search2.setVisibility(View.GONE);
                                webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }

                        }
                        super.onPageStarted(view, url, favicon);
                    }
                });

                //DOWNLOAD
                webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    // Called when a link leads to content the WebView hands off for download
                    // instead of displaying it. DownloadManager fetches the file in the system
                    // service, so the download continues if this screen closes. The file goes to
                    // the public Downloads folder under a name guessed from the URL, the
                    // Content-Disposition and the MIME type.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    String filename = URLUtil.guessFileName(url,
                            contentDisposition, mimetype);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            filename);
                    // The title uses the same guess as the file name, so the notification and the
                    // saved file show the same name.
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.setDescription("Downloading file...");
                    DownloadManager dm = (DownloadManager) requireActivity()
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(requireActivity().getApplicationContext(),
                            "Downloading...", Toast.LENGTH_SHORT).show();
                });

                //Share button
                fab.setOnClickListener(view -> {
                    //Configure intent to share
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The page title and URL are read when the button is tapped, so the share text
                    // describes the page shown at that moment. FLAG_ACTIVITY_NEW_DOCUMENT lets the
                    // share target open as its own task in recents.
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                    startActivity(Intent.createChooser(intent, "Sharing is caring"));
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                });

                Button search_button_go = root.findViewById(R.id.button);
                EditText search_bar_go = root.findViewById(R.id.urlsearch);
                // The "this" passed here is the anonymous TextObserver, not the fragment, so the
                // listener reaches handleSecondClick through that observer.
                search_button_go.setOnClickListener(new SearchClickListenerTwo(this, search_bar_go, webView, progressBar, search_button_go, fab2, search1, inputMethodManager, root, search2));

                //Clears out quick bar text
                search_button_go.setOnLongClickListener(view -> {
                    search_bar_go.setText("");
                    Toast.makeText(requireActivity().getApplicationContext(),
                            "Cleared.", Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long press unconsumed, so when the finger lifts
                    // the click listener can still run, now on the bar just emptied.
                    return false;
                });

                Button search_button_go2 = root.findViewById(R.id.button2);
                EditText search_bar_go2 = root.findViewById(R.id.urlsearch2);
                // Bar two's listener also gets bar one's views, because handleFirstClick shows or
                // hides both rows.
                search_button_go2.setOnClickListener(new SearchClickListenerOne(this, search_bar_go2, webView, progressBar, search_button_go2, search_bar_go, search_button_go, search1, search2, fab2, inputMethodManager));

                // A tap on bar one hides bar two's row, so only one quick search is on screen at a
                // time.
                search_bar_go.setOnClickListener(view -> {
                    search_bar_go2.setVisibility(View.GONE);
                    search_button_go2.setVisibility(View.GONE);
                    search2.setVisibility(View.GONE);
                });

                //Make sure other search is not present when one appears
                search_bar_go.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // hasFocus is not checked, so bar two's row is hidden both when bar one
                        // gains focus and when it loses focus.
                        search_bar_go2.setVisibility(View.GONE);
                        search_button_go2.setVisibility(View.GONE);
                        search2.setVisibility(View.GONE);
                    }
                });

                search_bar_go2.setOnClickListener(view -> {
                    search_bar_go.setVisibility(View.GONE);
                    search_button_go.setVisibility(View.GONE);
                    search1.setVisibility(View.GONE);
                });

                //Make sure other search is not present when one appears
                search_bar_go2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // As with bar one, hasFocus is ignored, so bar one's row is hidden on both
                        // gaining and losing focus.
                        search_bar_go.setVisibility(View.GONE);
                        search_button_go.setVisibility(View.GONE);
                        search1.setVisibility(View.GONE);
                    }
                });

                //Hide floating action button depending on amount they scrolled down
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Works on the vertical scroll offset in pixels. Above 500, the share button
                    // shows unless the URL is the start page or contains guide9; below 500, it
                    // hides. At exactly 500 neither branch runs, so the button keeps its state:
                    // scrolling from 600 to 500 leaves it visible.
                    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                                   int oldScrollY) {
                            if (scrollY > 500) {
                                if (webView != null) {
                                    String currentURL = webView.getUrl();
                                    if (currentURL.contains("file:///android_asset/index.html")) {
                                        fab.setVisibility(View.GONE);
                                    } else if (currentURL.contains("guide9")) {
                                        fab.setVisibility(View.GONE);
                                    } else {
                                        fab.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (scrollY < 500) {
                                fab.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                //Filters out certain symbols
                quick_bar.setFilters(new InputFilter[]{
                        (source, start, end, dest, dstart, dend) -> {
                            // Called for each edit of bar one. source is the whole inserted text,
                            // and the test asks whether that text occurs inside this set. A typed
                            // "#" is therefore dropped by returning an empty string, while a
                            // pasted "a#" is not a substring of the set and is kept. A deletion
                            // has an empty source, which every string contains, and the empty
                            // result still deletes as intended.
                            String blockCharacterSet = "[]{}|\\\u201d%~#<>\u20ac,\u221a\u03c0\u00f7\u00d7\u00b6\u2206\u00a3\u00a2\u00a5\u00b0\u00a9\u00ae\u2122\u2713";
                            if (source != null && blockCharacterSet.contains(("" + source))) {
                                return "";
                            }
                            return null;
                        }
                });
            }
        });

        // root is returned before the observer has run. The setup in onChanged happens once the
        // LiveData delivers its value to the started view lifecycle.
        return root;
    }

    /**
     * The type of the observer that onCreateView registers. Its two methods are the quick search
     * button handlers that SearchClickListenerOne and SearchClickListenerTwo pass clicks to.
     */
    abstract class TextObserver implements Observer<String> {

        // Quick search two (button2)
        void handleFirstClick(EditText search_bar_go2, WebView webView, ProgressBar progressBar, Button search_button_go2, EditText search_bar_go, Button search_button_go, LinearLayout search1, LinearLayout search2, FloatingActionButton fab2, InputMethodManager inputMethodManager, View view) {
                    // Runs the search typed in bar two: a leading letter, in either case, chooses
                    // the site, and the rest of the text becomes the encoded query or path. Text
                    // starting with any other character loads nothing.
                    search_bar_go2.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The text is read before the bar is cleared at the end of this method. No
                    // trimming is done, so a leading space matches no letter branch and nothing
                    // loads.
                    String query = search_bar_go2.getText().toString();

                    //AD BLOCKER
                    webView.setWebViewClient(new WebViewClient() {
                        private final Map<String, Boolean> loadedUrls = new HashMap<>();
                        //Makes prompt every time page doesn't load correctly
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request,
                                                    WebResourceError error) {
                            String s = error.getDescription().toString();
                            if (request.isForMainFrame() && !s.equals("net::ERR_FAILED") && !s.equals("net::ERR_FILE_NOT_FOUND")) {
                                Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                        .setAction("GO BACK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                webView.goBack();
                                            }
                                        }).show();
                            }
                        }

                        // @RequiresApi LOLLIPOP marks the WebResourceRequest overload, which
                        // exists from API 21. Blocking and the HTTPS refetch follow the same rules
                        // as the client built in onChanged.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        //AD BLOCKER
                        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                          WebResourceRequest request) {
                            ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());

                            // Same ":::::host" substring lookup as the client built in onChanged,
                            // reading the list that onChanged loaded into adservers.
                            if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                                return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                            }

                            //Supposed to not load content from http websites if avoidable
                            String url = request.getUrl().toString();
                            try {
                                if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                    String httpsUrl = url.replaceFirst("http://", "https://");
                                    URLConnection connection = new URL(httpsUrl).openConnection();
                                    return HttpsRefetch.response(connection, request);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return super.shouldInterceptRequest(view, request);
                        }

                        // Uses three states instead of two. The guide page hides both rows and
                        // fab2 and leaves zoom as it was. The start page shows both rows. Any
                        // other page hides the rows, shows fab2 and enables zoom.
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            progressBar.setVisibility(View.GONE);
                            if (webView != null) {
                                String currentUrl = webView.getUrl();
                                if (currentUrl.contains("file:///android_asset/index.html")) {
                                    webView.getSettings().setSupportZoom(false);
                                    search_bar_go2.setVisibility(View.VISIBLE);
                                    search_button_go2.setVisibility(View.VISIBLE);
                                    search_bar_go.setVisibility(View.VISIBLE);
                                    search_button_go.setVisibility(View.VISIBLE);
                                    search1.setVisibility(View.VISIBLE);
                                    search2.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                } else if (currentUrl.contains("file:///android_asset/guide9.html")) {
                                    fab2.setVisibility(View.GONE);
                                    search_bar_go2.setVisibility(View.GONE);
                                    search_button_go2.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    search2.setVisibility(View.GONE);
                                } else {
                                    webView.getSettings().setSupportZoom(true);
                                    search_bar_go2.setVisibility(View.GONE);
                                    search_button_go2.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    search2.setVisibility(View.GONE);
                                }
                            }

                            //Removes ads on specific sites only
                            String finalUrl = webView.getUrl();
                            if (finalUrl.contains("startpage.com")) {
                                view.loadUrl("javascript: document.getElementById(\"adBlock\")" +
                                        ".remove();");
                                view.loadUrl("javascript: document.getElementById(\"el\")" +
                                        ".remove();");
                            }
                            if (finalUrl.contains("duckduckgo.com")) {
                                view.loadUrl("javascript: document.getElementById(\"ads\")" +
                                        ".remove();");
                            }

                            // This client also removes two elements on qwant.com pages, which the
                            // client installed in onChanged does not do.
                            if (finalUrl.contains("qwant.com")) {
                                view.loadUrl("javascript: document.getElementById(\"adResult\")" +
                                        ".remove();");
                                view.loadUrl("javascript: document.getElementById(\"adSiteLink\")" +
                                        ".remove();");
                            }
                            super.onPageFinished(view, url);
                        }

                        //Runs when page starts loading
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // The guide page gets its own background colour and leaves the spinner
                            // in whatever state it already had.
                            if (webView != null) {
                                String currentUrl = webView.getUrl();
                                if (currentUrl.contains("file:///android_asset/index.html")) {
                                    progressBar.setVisibility(View.GONE);
                                    search_bar_go2.setVisibility(View.VISIBLE);
                                    search_button_go2.setVisibility(View.VISIBLE);
                                    search_bar_go.setVisibility(View.VISIBLE);
                                    search_button_go.setVisibility(View.VISIBLE);
                                    search1.setVisibility(View.VISIBLE);
                                    search2.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                    webView.setBackgroundColor(Color.parseColor("#2663D1"));
                                } else if (currentUrl.contains("file:///android_asset/guide9.html")) {
                                    fab2.setVisibility(View.GONE);
                                    search_bar_go2.setVisibility(View.GONE);
                                    search_button_go2.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    search2.setVisibility(View.GONE);
                                    webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    search_bar_go2.setVisibility(View.GONE);
                                    search_button_go2.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    search2.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                    webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                            super.onPageStarted(view, url, favicon);
                        }
                    });

                    //Sets user agent
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; " +
                            "Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/85.0.0.0 Mobile Safari/537.36");
                    // Cache, form data and history are cleared before each search load, in the
                    // same way as in onChanged.
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();

                    //The first letter of the query picks the site to search
                    if (query.startsWith("g")) {
                        // replaceFirst drops the first "g", which is the leading one because
                        // startsWith just matched it. For example, "gred fox" searches for "red
                        // fox", encoded as red%20fox. replaceFirst takes a regular expression, but
                        // a single letter matches only itself.
                        webView.loadUrl("https://www.google.com/search?q="
                                + Uri.encode(query.replaceFirst("g", "")));
                    } else if (query.startsWith("G")) {
                        webView.loadUrl("https://www.google.com/search?q="
                                + Uri.encode(query.replaceFirst("G", "")));
                    } else if (query.isEmpty()) {
                        // An empty string starts with no letter, so its place in this chain does
                        // not change the result. Empty input opens the local guide page instead of
                        // a search.
                        webView.loadUrl("file:///android_asset/guide9.html");
                    } else if (query.startsWith("d")) {
                        webView.loadUrl("https://duckduckgo.com/?q="
                                + Uri.encode(query.replaceFirst("d", "")));
                    } else if (query.startsWith("D")) {
                        webView.loadUrl("https://duckduckgo.com/?q="
                                + Uri.encode(query.replaceFirst("D", "")));
                    } else if (query.startsWith("s")) {
                        webView.loadUrl("https://www.startpage.com/do/dsearch?query="
                                + Uri.encode(query.replaceFirst("s", "")));
                    } else if (query.startsWith("S")) {
                        webView.loadUrl("https://www.startpage.com/do/dsearch?query="
                                + Uri.encode(query.replaceFirst("S", "")));
                    } else if (query.startsWith("w")) {
                        // Here the rest of the text becomes a page path rather than a query:
                        // "wBlue whale" gives the path Blue%20whale.
                        webView.loadUrl("https://en.wikipedia.org/wiki/"
                                + Uri.encode(query.replaceFirst("w", "")));
                    } else if (query.startsWith("W")) {
                        webView.loadUrl("https://en.wikipedia.org/wiki/"
                                + Uri.encode(query.replaceFirst("W", "")));
                    } else if (query.startsWith("b")) {
                        webView.loadUrl("https://www.bing.com/search?q="
                                + Uri.encode(query.replaceFirst("b", "")));
                    } else if (query.startsWith("B")) {
                        webView.loadUrl("https://www.bing.com/search?q="
                                + Uri.encode(query.replaceFirst("B", "")));
                    } else if (query.startsWith("o")) {
                        webView.loadUrl("https://www.onesearch.com/?q="
                                + Uri.encode(query.replaceFirst("o", "")));
                    } else if (query.startsWith("O")) {
                        webView.loadUrl("https://www.onesearch.com/?q="
                                + Uri.encode(query.replaceFirst("O", "")));
                    } else if (query.startsWith("r")) {
                        webView.loadUrl("https://www.reddit.com/search/?q="
                                + Uri.encode(query.replaceFirst("r", "")));
                    } else if (query.startsWith("R")) {
                        webView.loadUrl("https://www.reddit.com/search/?q="
                                + Uri.encode(query.replaceFirst("R", "")));
                    } else if (query.startsWith("a")) {
                        webView.loadUrl("https://www.amazon.com/s?k="
                                + Uri.encode(query.replaceFirst("a", "")));
                    } else if (query.startsWith("A")) {
                        webView.loadUrl("https://www.amazon.com/s?k="
                                + Uri.encode(query.replaceFirst("A", "")));
                    } else if (query.startsWith("f")) {
                        webView.loadUrl("https://www.fandango.com/search-results?q="
                                + Uri.encode(query.replaceFirst("f", "")));
                    } else if (query.startsWith("F")) {
                        webView.loadUrl("https://www.fandango.com/search-results?q="
                                + Uri.encode(query.replaceFirst("F", "")));
                    } else if (query.startsWith("i")) {
                        webView.loadUrl("https://m.imdb.com/find?q="
                                + Uri.encode(query.replaceFirst("i", "")));
                    } else if (query.startsWith("I")) {
                        webView.loadUrl("https://m.imdb.com/find?q="
                                + Uri.encode(query.replaceFirst("I", "")));
                    } else if (query.startsWith("p")) {
                        // Also a path: the rest of the text, for example "AB123" from "pAB123", is
                        // appended to the flight page path.
                        webView.loadUrl("https://flightaware.com/live/flight/"
                                + Uri.encode(query.replaceFirst("p", "")));
                    } else if (query.startsWith("P")) {
                        webView.loadUrl("https://flightaware.com/live/flight/"
                                + Uri.encode(query.replaceFirst("P", "")));
                    } else if (query.startsWith("e")) {
                        webView.loadUrl("https://www.etsy.com/search?q="
                                + Uri.encode(query.replaceFirst("e", "")));
                    } else if (query.startsWith("E")) {
                        webView.loadUrl("https://www.etsy.com/search?q="
                                + Uri.encode(query.replaceFirst("E", "")));
                    } else if (query.startsWith("y")) {
                        webView.loadUrl("https://www.youtube.com/results?search_query="
                                + Uri.encode(query.replaceFirst("y", "")));
                    } else if (query.startsWith("Y")) {
                        webView.loadUrl("https://www.youtube.com/results?search_query="
                                + Uri.encode(query.replaceFirst("Y", "")));
                    } else if (query.startsWith("m")) {
                        webView.loadUrl("https://www.marketwatch.com/investing/stock/"
                                + Uri.encode(query.replaceFirst("m", "")));
                    } else if (query.startsWith("M")) {
                        webView.loadUrl("https://www.marketwatch.com/investing/stock/"
                                + Uri.encode(query.replaceFirst("M", "")));
                    } else if (query.startsWith("c")) {
                        webView.loadUrl("https://app-site.example/query?q="
                                + Uri.encode(query.replaceFirst("c", "")));
                    } else if (query.startsWith("C")) {
                        webView.loadUrl("https://app-site.example/query?q="
                                + Uri.encode(query.replaceFirst("C", "")));
                    }

                    // A first letter not listed above, such as "x", matches no branch and loads
                    // nothing, but the bar is still cleared and hidden below.
                    search_bar_go2.getText().clear();

                    //Configure setup to return to menu setup
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                    //Keyboard disappears when you search
                    inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Only bar two's row is hidden here. When the new page is not the start page,
                    // onPageStarted of the client above hides bar one as well.
                    search_bar_go2.setVisibility(View.GONE);
                    search2.setVisibility(View.GONE);
                    search_button_go2.setVisibility(View.GONE);

                    //Show a hint about the guide unless the guide is open
                    if (webView != null) {
                        // The hint is skipped only when the URL contains guide9; the start page
                        // and every other page show the same snackbar.
                        String currentUrl = webView.getUrl();
                        if (currentUrl.contains("file:///android_asset/index.html")) {
                            Snackbar mySnackbar = Snackbar.make(view,
                                    "Press submit when bar empty for guide.\uD83E\uDD16",
                                    Snackbar.LENGTH_SHORT);
                            mySnackbar.show();
                        } else if (currentUrl.contains("guide9")) {
                            //Let Snack bar not be present because we are in guide
                        } else {
                            Snackbar mySnackbar = Snackbar.make(view,
                                    "Press submit when bar empty for guide.\uD83E\uDD16",
                                    Snackbar.LENGTH_SHORT);
                            mySnackbar.show();
                        }
                    }

                    // navView was set in onChanged before the click listeners were attached, so it
                    // is already assigned when this handler runs.
                    navView.setVisibility(View.GONE);

                    //Goes fullscreen
                    requireActivity().getWindow()
                            .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Quick search one (button); root is the fragment view
        void handleSecondClick(EditText search_bar_go, WebView webView, ProgressBar progressBar, Button search_button_go, FloatingActionButton fab2, LinearLayout search1, InputMethodManager inputMethodManager, View root, LinearLayout search2, View view) {
                    // Runs the search typed in bar one. It reads no site letter: the whole text
                    // goes to a site picked at random from the blackbox array, and only while the
                    // start page is showing.
                    search_bar_go.setInputType(InputType.TYPE_CLASS_TEXT);
                    String query = search_bar_go.getText().toString();

                    //AD BLOCKER
                    webView.setWebViewClient(new WebViewClient() {
                        private final Map loadedUrls = new HashMap<>();
                        //Makes prompt every time page doesn't load correctly
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request,
                                                    WebResourceError error) {
                            String s = error.getDescription().toString();
                            if (request.isForMainFrame() && !s.equals("net::ERR_FAILED") && !s.equals("net::ERR_FILE_NOT_FOUND")) {
                                Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                        .setAction("GO BACK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                webView.goBack();
                                            }
                                        }).show();
                            }
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        //AD BLOCKER
                        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                          WebResourceRequest request) {
                            ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());

                            if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                                return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                            }

                            //Supposed to not load content from http websites if avoidable
                            String url = request.getUrl().toString();
                            try {
                                if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                    String httpsUrl = url.replaceFirst("http://", "https://");
                                    URLConnection connection = new URL(httpsUrl).openConnection();
                                    return HttpsRefetch.response(connection, request);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return super.shouldInterceptRequest(view, request);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // This client manages only bar one's row and fab2, and leaves bar
                            // two's row as other code set it.
                            progressBar.setVisibility(View.GONE);
                            if (webView != null) {
                                String currentUrl = webView.getUrl();
                                if (currentUrl.contains("file:///android_asset/index.html")) {

                                    webView.getSettings().setSupportZoom(false);
                                    search_bar_go.setVisibility(View.VISIBLE);
                                    search_button_go.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                    search1.setVisibility(View.VISIBLE);
                                } else if (currentUrl.contains("file:///android_asset/guide9.html")) {
                                    fab2.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                } else {
                                    webView.getSettings().setSupportZoom(true);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                }
                            }

                            //Removes ads on specific sites only
                            String finalUrl = webView.getUrl();
                            if (finalUrl.contains("startpage.com")) {
                                view.loadUrl("javascript: document.getElementById(\"adBlock\")" +
                                        ".remove();");
                                view.loadUrl("javascript: document.getElementById(\"el\")" +
                                        ".remove();");
                            }
                            if (finalUrl.contains("duckduckgo.com")) {
                                view.loadUrl("javascript: document.getElementById(\"ads\")" +
                                        ".remove();");
                            }

                            if (finalUrl.contains("qwant.com")) {
                                view.loadUrl("javascript: document.getElementById(\"adResult\")" +
                                        ".remove();");
                                view.loadUrl("javascript: document.getElementById(\"adSiteLink\")" +
                                        ".remove();");
                            }
                            super.onPageFinished(view, url);
                        }

                        //Runs when page starts loading
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // As in onPageFinished, only bar one's row is handled; the guide page
                            // gets its own background colour and leaves the spinner untouched.
                            if (webView != null) {
                                String currentUrl = webView.getUrl();
                                if (currentUrl.contains("file:///android_asset/index.html")) {
                                    progressBar.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.VISIBLE);
                                    search_button_go.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                    search1.setVisibility(View.VISIBLE);
                                    webView.setBackgroundColor(Color.parseColor("#2663D1"));
                                } else if (currentUrl.contains("file:///android_asset/guide9.html")) {
                                    fab2.setVisibility(View.GONE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    search_bar_go.setVisibility(View.GONE);
                                    search_button_go.setVisibility(View.GONE);
                                    search1.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                    webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                            super.onPageStarted(view, url, favicon);
                        }
                    });


                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; " +
                            "Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/85.0.0.0 Mobile Safari/537.36");
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();

                    //Searches with a randomly chosen engine from the blackbox list
                    if (webView.getUrl().contains("file:///android_asset/index.html")) {
                        // Arrays.asList returns a list backed by the array, so shuffling the list
                        // reorders blackbox itself, and blackbox[0] is a random entry. An empty
                        // array would make that index throw, so R.array.blackbox needs at least
                        // one entry. Outside the start page nothing loads here, and the bar is
                        // only cleared below.
                        String[] blackbox = getResources().getStringArray(R.array.blackbox);
                        final List<String> list = Arrays.asList(blackbox);
                        Collections.shuffle(list);
                        String engineUrl = blackbox[0];
                        // An empty bar loads nothing and only shows the snackbar, whereas an empty
                        // bar two opens the guide page.
                        if (query.isEmpty()) {
                            Snackbar mySnackbar = Snackbar.make(view,
                                    "No search query present.\uD83E\uDD16", Snackbar.LENGTH_SHORT);
                            mySnackbar.show();
                        } else {
                            // The encoded query is appended to the chosen entry. Each blackbox
                            // entry must therefore already end where the search terms begin, for
                            // example with the engine's query parameter and its equals sign.
                            webView.loadUrl(engineUrl + Uri.encode(query));
                        }
                    }

                    //Configure setup to return to menu setup
                    search_bar_go.getText().clear();
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                    //Keyboard disappears when you search
                    inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    //Make quick search bars invisible after searching
                    search_bar_go.setVisibility(View.GONE);
                    search_button_go.setVisibility(View.GONE);
                    search1.setVisibility(View.GONE);
                    // Bar two's views are not parameters of this method, so they are found again
                    // through root to hide that row as well.
                    Button search_button_go2 = root.findViewById(R.id.button2);
                    EditText search_bar_go2 = root.findViewById(R.id.urlsearch2);
                    search_bar_go2.setVisibility(View.GONE);
                    search_button_go2.setVisibility(View.GONE);
                    search2.setVisibility(View.GONE);
                    // navView was assigned in onChanged before this listener existed, so it is set
                    // here.
                    navView.setVisibility(View.GONE);

                    // Full screen stays on after a search. In this class only onHideCustomView
                    // clears the fullscreen flag.
                    requireActivity()
                            .getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    //Creates ad block list from the raw resource
    final void loadAdServers() {

        // A new builder on each call, so repeated calls replace the list instead of adding to it.
        // Each line is kept as read, followed by a newline, and the clients then search this text
        // for ":::::host".
        adservers = new StringBuilder();

        InputStream inputStream = getResources().openRawResource(R.raw.adblockserverlist);

        if (inputStream != null) {
            // try-with-resources closes the reader, and with it the raw stream, after the last
            // line or on an error. An IOException partway through leaves the lines read so far in
            // adservers, so blocking then covers only that part of the list.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    adservers.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        WebView webView = (WebView) v;
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        int type = webViewHitTestResult.getType();

        Context context = this.getContext();

        // Only image, image-link and link hits continue. A long press on anything else opens no
        // menu, because no items are added.
        if (type != WebView.HitTestResult.IMAGE_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                && type != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            return;
        }

        //LINK
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            // For SRC_ANCHOR_TYPE, getExtra holds the link target. The link and the page URL are
            // captured by the handlers, so each item acts on the link that was pressed.
            String link = webViewHitTestResult.getExtra();
            String currentUrl = webView.getUrl();
            // Links with the https scheme get all four actions.
            if (link.startsWith("https://")) {
                MenuItem.OnMenuItemClickListener linkHandler = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                // An explicit intent to this app's Sandbox activity, with the link
                                // as its data URI.
                                Intent sandbox = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                sandbox.setData(Uri.parse(link));
                                startActivity(sandbox);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_VIEW:
                                // ACTION_VIEW hands the link to whichever installed app handles
                                // it, possibly another browser.
                                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                getContext().startActivity(browser);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_SHARE:
                                Intent sharing = new Intent(Intent.ACTION_SEND);
                                sharing.setType("text/plain");
                                sharing.putExtra(Intent.EXTRA_TEXT, link);
                                // Unlike the page share button, this sends the link directly
                                // without wrapping it in a chooser.
                                getContext().startActivity(sharing);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_COPY:
                                ClipboardManager clipboard = (ClipboardManager) requireActivity()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                // "label" is only the clip's description; pasting inserts the link
                                // text.
                                clipboard.setPrimaryClip(ClipData.newPlainText("label", link));
                                Toast.makeText(requireActivity().getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                        }
                        // Returning true marks the click as handled, so the menu runs no default
                        // action for the item.
                        return true;
                    }
                };

                menu.setHeaderIcon(R.drawable.ic_https);
                menu.setHeaderTitle(link);

                // The third argument sets the display order, so the items appear in the order 0 to
                // 3.
                menu.add(Menu.NONE, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                        .setOnMenuItemClickListener(linkHandler);
                menu.add(Menu.NONE, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open))
                        .setOnMenuItemClickListener(linkHandler);
                menu.add(Menu.NONE, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share))
                        .setOnMenuItemClickListener(linkHandler);
                menu.add(Menu.NONE, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy))
                        .setOnMenuItemClickListener(linkHandler);
                return;
            }
            //Http link menu, not shown on index menu or help page
            if (!currentUrl.contains("file:///android_asset/index.html")
                    && !currentUrl.contains("file:///android_asset/guide9.html")) {
                MenuItem.OnMenuItemClickListener httpLinkHandler = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                Intent sandbox = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                sandbox.setData(Uri.parse(link));
                                startActivity(sandbox);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_VIEW:
                                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                // This view action catches ActivityNotFoundException for links
                                // that no installed app can open, and reports that with a toast.
                                try {
                                    getContext().startActivity(browser);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                }
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                        }
                        return true;
                    }
                };

                menu.setHeaderIcon(R.drawable.ic_http);
                menu.setHeaderTitle(link);

                menu.add(Menu.NONE, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                        .setOnMenuItemClickListener(httpLinkHandler);
                menu.add(Menu.NONE, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3))
                        .setOnMenuItemClickListener(httpLinkHandler);
                return;
            }
        }

        //IMAGE
        String url = webViewHitTestResult.getExtra();
        // Reached for image hits, where getExtra gives the image URL. It is also reached when a
        // non-https link is pressed on the start page or the guide, which falls through from
        // above; that case lands in the empty start-page branch, so no menu appears.
        String currentURL = webView.getUrl();
        if (url.startsWith("https://")) {
            MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case MENU_ITEM_IMAGE_OPEN:
                            Intent image = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getContext().startActivity(image);
                            webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            break;
                        case MENU_ITEM_IMAGE_SHARE:
                            Intent sharing = new Intent(Intent.ACTION_SEND);
                            sharing.setType("text/plain");
                            sharing.putExtra(Intent.EXTRA_TEXT, url);
                            getContext().startActivity(sharing);

                            webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            break;

                        case MENU_ITEM_IMAGE_DOWNLOAD:
                            // The URL is read again from the WebView's hit test when the item is
                            // tapped, instead of using the url captured when the menu was built.
                            String DownloadUrl = webView.getHitTestResult().getExtra();
                            //Check if URL is any form of invalid URL
                            if (URLUtil.isValidUrl(DownloadUrl)) {
                                DownloadManager.Request Imagerequest = new DownloadManager.Request(Uri.parse(DownloadUrl));
                                String filename = URLUtil.guessFileName(DownloadUrl, null, MimeTypeMap.getFileExtensionFromUrl(DownloadUrl));
                                // When the guessed name ends in .bin, that extension becomes .jpg,
                                // so "photo.bin" is saved as "photo.jpg". replace changes every
                                // ".bin" in the name, not only the final one.
                                if (filename.endsWith(".bin")) {
                                    filename = filename.replace(".bin", ".jpg");
                                }
                                //Configure download manage
                                Imagerequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // Saved to the public Downloads folder; the title and the
                                // description both show the file name in the notification.
                                Imagerequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                                Imagerequest.setTitle(filename);
                                Imagerequest.setDescription(filename);

                                DownloadManager manager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.enqueue(Imagerequest);

                                Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                            } else {
                                // A URL that URLUtil.isValidUrl rejects only gets a toast, and
                                // nothing is queued.
                                Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    return true;
                }
            };

            menu.setHeaderIcon(R.drawable.ic_image);
            menu.setHeaderTitle(url);

            // OPEN1 holds the value of MENU_ITEM_IMAGE_OPEN, so this item reaches that case.
            // Menu.NONE as the order places it first.
            menu.add(Menu.NONE, MENU_ITEM_IMAGE_OPEN1, Menu.NONE, context.getString(R.string.open3))
                    .setOnMenuItemClickListener(handler);
            menu.add(Menu.NONE, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage))
                    .setOnMenuItemClickListener(handler);
            menu.add(Menu.NONE, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download))
                    .setOnMenuItemClickListener(handler);

            //Image URL from extra HTTP website
        } else if (currentURL.contains("file:///android_asset/index.html") || currentURL.contains("file:///android_asset/guide9.html")) {
            //Dont show these when on index menu or help page
        } else {
            // The switch has no cases and the handler returns true, so tapping the only item just
            // closes the menu; the header title carries the message.
            final MenuItem.OnMenuItemClickListener handler1 = new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                    }
                    return true;
                }
            };

            menu.setHeaderIcon(R.drawable.ic_image2);
            menu.setHeaderTitle("Image not secure or poorly formatted.");

            //Menu for http image
            menu.add(Menu.NONE, MENU_ITEM_IMAGE_OPEN1, Menu.NONE, context.getString(R.string.http))
                    .setOnMenuItemClickListener(handler1);
        }
    }
}
