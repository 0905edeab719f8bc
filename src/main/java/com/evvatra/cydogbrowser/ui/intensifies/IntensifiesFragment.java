package com.evvatra.cydogbrowser.ui.intensifies;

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
import android.text.InputType;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Map;

/**
 * The host activity must implement BookmarkInterface, because onCreateView casts getActivity() to
 * it and hands it the WebView.
 */
public class IntensifiesFragment extends Fragment {
    private IntensifiesViewModel intensifiesViewModel;
    /**
     * Ids for the image menu (open, share, download) and the link menu (sandbox, view, share,
     * copy). Values repeat across the two groups, for example image download and link share are
     * both 3. This works because each menu is built from one group's ids and gets its own handler.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    private static final int MENU_ITEM_IMAGE_SHARE = 2;
    /**
     * Same value as MENU_ITEM_IMAGE_OPEN. The image menus add their first entry under this id,
     * while the click handler compares against MENU_ITEM_IMAGE_OPEN, so the two must stay equal.
     */
    private static final int MENU_ITEM_IMAGE_OPEN1 = 1;
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;
    /**
     * Applied once during setup and again on each search press, so pages see this fixed string
     * rather than the WebView default.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36";
    /**
     * The whole host list as one newline-joined string. It is rebuilt by loadAdServers and read by
     * both shouldInterceptRequest overrides, and it is null until the first load.
     */
    StringBuilder adservers;
    private BookmarkInterface bookmarkInterface;
    /**
     * Taken from the "url" fragment argument, or the empty string when the fragment was created
     * without arguments.
     */
    String navigationURL;
    /**
     * The activity's bottom navigation bar, looked up inside the observer. The fullscreen
     * callbacks and the search button hide and show it, so they depend on that lookup having run.
     */
    BottomNavigationView navView;
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The model is scoped to this fragment. All WebView setup waits until its text LiveData
        // delivers a value to the observer below.
        intensifiesViewModel = new ViewModelProvider(this).get(IntensifiesViewModel.class);
        View root = inflater.inflate(R.layout.fragment_intensifies, container, false);
        // Throws ClassCastException if the host activity does not implement BookmarkInterface.
        bookmarkInterface = (BookmarkInterface) getActivity();
        final WebView webView = root.findViewById(R.id.webView);
        final FloatingActionButton fab = root.findViewById(R.id.fab);
        final FloatingActionButton fab2 = root.findViewById(R.id.fab2);
        final FloatingActionButton fab3 = root.findViewById(R.id.fab3);
        final FrameLayout customViewContainer =  root.findViewById(R.id.customViewContainer);
        final ProgressBar progress = root.findViewById(R.id.progressBar);
        progress.setMax(100);
        if (getArguments() != null) {
            navigationURL = getArguments().getString("url");
        } else {
            navigationURL = "";
        }
        // The activity receives the WebView before any settings are applied in the observer.
        bookmarkInterface.setWebView(webView);
        // Registers this fragment as the menu creator, so a long press in the WebView calls
        // onCreateContextMenu below.
        webView.setOnCreateContextMenuListener(this);
        // Bound to the view lifecycle. Each delivered value repeats the whole setup, whatever the
        // string is: the start page is reloaded, and the clients and listeners are replaced.
        intensifiesViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onChanged(@Nullable String s) {
                // This plain client is replaced later in this method by the blocking client.
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                        fab3.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        fab3.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeAllViews();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                        // This is the only place in this class that clears the fullscreen flag.
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                // Looked up on the activity rather than the fragment root, because the bar belongs
                // to the activity layout.
                navView = getActivity().findViewById(R.id.nav_view);
                navView.setVisibility(View.VISIBLE);
                // The bundled start page. Its URL is the marker that every visibility check in
                // this class compares against.
                webView.loadUrl("file:///android_asset/indexintensifies.html");
                webView.getSettings().setUserAgentString(USER_AGENT);
                // CookieManager is a process-wide singleton, so turning off cookies and removing
                // session cookies here also affects any other WebView in the app.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setSafeBrowsingEnabled exists only from API 26, hence the guard. On those
                    // versions Safe Browsing is turned off.
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                CookieManager.getInstance().setAcceptCookie(false);
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                // Clearing history here leaves the back key nothing to go back to right after
                // setup.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                fab3.setVisibility(View.GONE);
                // JavaScript must stay on for the element-removing javascript: URLs that the
                // page-finished callbacks load.
                webView.getSettings().setJavaScriptEnabled(true);
                // Builds the host list before the blocking client is installed, so that client's
                // first intercepted request already sees the list.
                loadAdServers();
                // The same blue is set again whenever the start page starts loading, and other
                // pages get white.
                webView.setBackgroundColor(Color.parseColor("#2663D1"));
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // With DOM storage off, pages cannot keep localStorage or sessionStorage data.
                webView.getSettings().setDomStorageEnabled(false);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                InputMethodManager inputMethodManager = (InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The initial scale is given in percent, here 70.
                webView.setInitialScale(70);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setHapticFeedbackEnabled(true);
                webView.getSettings().setDisplayZoomControls(false);
                // Hides the share and home buttons when the current URL is the start page and
                // shows them otherwise.
                if(webView != null) {
                    if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                        fab.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                    } else {
                        fab.setVisibility(View.VISIBLE);
                        fab2.setVisibility(View.VISIBLE);
                    }
                }
                // Only key-down is handled. Back with history available goes back and consumes the
                // event. Otherwise false is returned, so the activity handles back as usual.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        WebView webView = (WebView) v;
                        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                            webView.goBack();
                            return true;
                        }
                    }
                    return false;
                });
                // The client in use until the search button is first pressed. It blocks listed
                // hosts, upgrades http GETs, and adjusts the buttons and background around each
                // page load.
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String msg = error.getDescription().toString();
                        // ERR_FAILED and ERR_FILE_NOT_FOUND are shown without a snackbar. Every
                        // other error of the page itself, not of its images or scripts, offers a
                        // "GO BACK" action.
                        if((msg.equals("net::ERR_FAILED") || msg.equals("net::ERR_FILE_NOT_FOUND"))) {
                        }
                        else if (request.isForMainFrame()) {
                            // GO BACK calls goBack on the WebView, which does nothing when there
                            // is no history.
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                    .setAction("GO BACK", v -> webView.goBack()).show();
                        }
                    }
                    // Blocks hosts on the ad server list and retries plain http requests over https.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                        // A blocked request is answered with zero bytes of text/plain instead of
                        // reaching the network.
                        ByteArrayInputStream emptyInputStream = new ByteArrayInputStream("".getBytes());
                        // The ad list is one string with each line followed by "\n", and this is a
                        // plain substring test. A host is blocked only if the text ":::::"
                        // directly followed by that host appears somewhere in it. Before
                        // loadAdServers() has run, String.valueOf gives "null", so nothing matches.
                        if(String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())){
                            // For example, if the list holds ":::::ads.example.com", any request
                            // whose host is ads.example.com takes this branch.
                            return new WebResourceResponse("text/plain", "utf-8", emptyInputStream);
                        } else {
                            String url = request.getUrl().toString();
                            // Plain http GET requests are fetched again over https through
                            // URLConnection, with their headers and, while cookies are accepted,
                            // their cookies. Only the mime type, charset and body stream are passed
                            // back to the WebView. Other methods, and a fetch that throws, fall
                            // through to the default handling below and load over http.
                            if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                try {
                                    String httpsUrl = url.replaceFirst("http://", "https://");
                                    URL secureUrl = new URL(httpsUrl);
                                    URLConnection connection = secureUrl.openConnection();
                                    // Any exception from opening the connection or from
                                    // HttpsRefetch is caught below.
                                    return HttpsRefetch.response(connection, request);
                                } catch (Exception e) {
                                    // The exception is only printed, and the request then goes to
                                    // the default path over http.
                                    e.printStackTrace();
                                }
                            }
                            return super.shouldInterceptRequest(view, request);

                        }
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The progress bar is hidden for every finished page, the start page
                        // included.
                        progress.setVisibility(View.GONE);
                        if(webView != null) {
                            // Zoom is off on the start page and on elsewhere. Off the start page
                            // this client shows only fab3, and leaves fab and fab2 to the touch
                            // listener.
                            if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                                webView.getSettings().setSupportZoom(false);
                                fab3.setVisibility(View.GONE);
                                fab.setVisibility(View.GONE);
                                fab2.setVisibility(View.GONE);
                            } else {
                                webView.getSettings().setSupportZoom(true);
                                fab3.setVisibility(View.VISIBLE);
                            }
                        }
                        // Site checks use the WebView's current URL rather than the url parameter,
                        // and they match by substring, so any URL containing the domain text runs
                        // the scripts.
                        String currentURL = webView.getUrl();
                        if(currentURL.contains("startpage.com")) {
                            // Each javascript: URL runs in the loaded page and removes one element
                            // by id. If that id is absent, remove() is called on null, and the
                            // script throws inside the page without reaching the app.
                            String JS_ADBLOCKER = "javascript: document.getElementById(\"adBlock\").remove();";
                            String JS_EL = "javascript: document.getElementById(\"el\").remove();";
                            view.loadUrl(JS_ADBLOCKER);
                            view.loadUrl(JS_EL);
                        }
                        if(currentURL.contains("duckduckgo.com")) {
                            String JS_ADBLOCKER = "javascript: document.getElementById(\"ads\").remove();";
                            view.loadUrl(JS_ADBLOCKER);
                        }
                        // Ecosia pages get four removals, one per id listed.
                        if(currentURL.contains("ecosia.org")) {
                            String JS_ADBLOCKER = "javascript: document.getElementById(\"ad-text-result\").remove();";
                            String JS_ADBLOCKER1 = "javascript: document.getElementById(\"ad-result-hint-0\").remove();";
                            String JS_ADBLOCKER2 = "javascript: document.getElementById(\"ad-result-hint-1\").remove();";
                            String JS_ADBLOCKER3 = "javascript: document.getElementById(\"ad-result-hint-2\").remove();";
                            view.loadUrl(JS_ADBLOCKER);
                            view.loadUrl(JS_ADBLOCKER1);
                            view.loadUrl(JS_ADBLOCKER2);
                            view.loadUrl(JS_ADBLOCKER3);
                        }
                        super.onPageFinished(view,url);
                    }
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if(webView != null) {
                            if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                                progress.setVisibility(View.GONE);
                                fab.setVisibility(View.GONE);
                                fab2.setVisibility(View.GONE);
                                fab3.setVisibility(View.GONE);
                                webView.setBackgroundColor(Color.parseColor("#2663D1"));
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                fab3.setVisibility(View.VISIBLE);
                                webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                });
                // The search field, its button and the image are found on the fragment root, and
                // the second client toggles all three.
                Button button = root.findViewById(R.id.button);
                EditText mEdit = root.findViewById(R.id.urlsearch);
                // Asks the keyboard not to learn from what is typed in the search field.
                mEdit.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                ImageView mImageView = root.findViewById(R.id.imageView);
                // The client swap, user agent reset and clearing of cache, form data and history
                // all run before the query is checked, so they happen even when the query is
                // empty.
                button.setOnClickListener(v -> {
                    mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    final String query = mEdit.getText().toString();
                    // The client in use from the first press on. It repeats the blocking and https
                    // retry of the first client, and it shows the search controls only on the
                    // start page. Its page-finished handler covers Qwant but not Ecosia, and calls
                    // stopLoading after injecting scripts on a search site.
                    webView.setWebViewClient(new WebViewClient() {
                        private final Map<String, Boolean> loadedUrls = new HashMap<>();

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            String msg = error.getDescription().toString();
                            if((msg.equals("net::ERR_FAILED") || msg.equals("net::ERR_FILE_NOT_FOUND"))) {
                            }
                            else if (request.isForMainFrame()) {
                                Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                        .setAction("GO BACK", v -> webView.goBack()).show();
                            }
                        }
                        @Override public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                            ByteArrayInputStream emptyInputStream = new ByteArrayInputStream("".getBytes());
                            // Same substring test on the shared host list as in the first client.
                            if(String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())){
                                return new WebResourceResponse("text/plain", "utf-8", emptyInputStream);
                            } else {
                                String url = request.getUrl().toString();
                                // Same https retry as the first client: a throw falls through to
                                // the default http load.
                                if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                                    try {
                                        String httpsUrl = url.replaceFirst("http://", "https://");
                                        URL secureUrl = new URL(httpsUrl);
                                        URLConnection connection = secureUrl.openConnection();
                                        return HttpsRefetch.response(connection, request);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return super.shouldInterceptRequest(view, request);
                            }
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // On the start page, the field, button and image come back and fab2
                            // and fab3 are hidden. Other pages get the reverse.
                            progress.setVisibility(View.GONE);
                            if(webView != null) {
                                if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                                    webView.getSettings().setSupportZoom(false);
                                    mEdit.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                    fab3.setVisibility(View.GONE);
                                } else {
                                    webView.getSettings().setSupportZoom(true);
                                    mEdit.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    mImageView.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                    fab3.setVisibility(View.VISIBLE);
                                }
                            }
                            final String currentURL = webView.getUrl();
                            if(currentURL.contains("startpage.com")) {
                                String JS_ADBLOCKER = "javascript: document.getElementById(\"adBlock\").remove();";
                                String JS_EL = "javascript: document.getElementById(\"el\").remove();";
                                view.loadUrl(JS_ADBLOCKER);
                                view.loadUrl(JS_EL);
                                // stopLoading follows the injected scripts and halts any loading
                                // still in progress for the page.
                                webView.stopLoading();
                            }
                            if(currentURL.contains("duckduckgo.com")) {
                                String JS_ADBLOCKER = "javascript: document.getElementById(\"ads\").remove();";
                                view.loadUrl(JS_ADBLOCKER);
                                webView.stopLoading();
                            }
                            // Qwant pages are handled only by this client.
                            if(currentURL.contains("qwant.com")) {
                                String JS_ADBLOCKER = "javascript: document.getElementById(\"adResult\").remove();";
                                String JS_EL = "javascript: document.getElementById(\"adSiteLink\").remove();";
                                view.loadUrl(JS_ADBLOCKER);
                                view.loadUrl(JS_EL);
                                webView.stopLoading();
                            }
                            super.onPageFinished(view, url);
                        }
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // Applies the same toggling as page-finished at the start of each
                            // load, and adds the progress bar and the blue or white background.
                            if(webView != null) {
                                if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                                    progress.setVisibility(View.GONE);
                                    mEdit.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    fab2.setVisibility(View.GONE);
                                    fab3.setVisibility(View.GONE);
                                    webView.setBackgroundColor(Color.parseColor("#2663D1"));
                                } else {
                                    progress.setVisibility(View.VISIBLE);
                                    mEdit.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    mImageView.setVisibility(View.GONE);
                                    fab2.setVisibility(View.VISIBLE);
                                    fab3.setVisibility(View.VISIBLE);
                                    webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                            super.onPageStarted(view, url, favicon);
                        }
                    });
                    webView.getSettings().setUserAgentString(USER_AGENT);
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    // A search starts only from the start page. On any other page the press skips
                    // loading and goes straight to hiding the controls.
                    if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                        Resources res = getResources();
                        // Each entry of this array is a search URL prefix that the encoded query
                        // is appended to.
                        final String[] searchPrefixes = res.getStringArray(R.array.intensifies);
                        // Picks a random search engine prefix for the query.
                        Collections.shuffle(Arrays.asList(searchPrefixes));
                        // Arrays.asList is backed by the array itself, so shuffling the list
                        // reorders searchPrefixes, and index 0 is a random entry. With a one-entry
                        // array it is always that entry.
                        String searchPrefix = searchPrefixes[0];
                        // An empty query only shows a snackbar and loads nothing, so the controls
                        // stay shown for a new query and the window keeps its state.
                        if (query.isEmpty()) {
                            Snackbar.make(v, "No search query present.🤖", Snackbar.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The query is appended encoded. Each array entry must therefore end
                            // where a query can be added directly, e.g. a prefix ending in "?q="
                            // plus "fish%20%26%20chips".
                            webView.loadUrl(searchPrefix + Uri.encode(query));
                        }
                    }
                    // After a search, or a click off the start page, the field is cleared and
                    // hidden, the keyboard and nav bar are hidden, and the window goes fullscreen.
                    mEdit.getText().clear();
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    mEdit.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    // Dismisses the keyboard through the manager obtained during setup and the
                    // WebView's window token.
                    inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    navView.setVisibility(View.GONE);
                    // The flag stays set until onHideCustomView clears it.
                    requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                });
                // Clears the field and shows a toast. Returning false leaves the press unconsumed,
                // so the framework may still deliver the click on release, and that click then
                // sees an empty field.
                button.setOnLongClickListener(v -> {
                    mEdit.setText("");
                    Toast.makeText(requireActivity().getApplicationContext(), "Cleared.", Toast.LENGTH_SHORT).show();
                    return false;
                });
            fab.setOnClickListener(v -> {
                // On the start page the press does nothing, not even haptic feedback.
                if(!webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                Intent shareintent= new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareintent.setAction(Intent.ACTION_SEND);
                // The title goes as the subject and the URL as the text.
                shareintent.putExtra(Intent.EXTRA_SUBJECT,(webView.getTitle()));
                shareintent.putExtra(Intent.EXTRA_TEXT,(webView.getUrl()));
                // The chooser is always shown with this title, so no default share target is
                // picked silently.
                startActivity(Intent.createChooser(shareintent,"Sharing is caring"));
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            });
            // Returns to the start page, whose page callbacks then reset the controls.
            fab2.setOnClickListener(v -> webView.loadUrl("file:///android_asset/indexintensifies.html"));
            // The touch listener is installed only on API 23 and above. Below that, the buttons
            // change only through the page callbacks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Each touch resets all three buttons from the current URL: hidden on the start
                // page, shown elsewhere. Returning false lets the WebView still scroll, zoom and
                // handle taps.
                webView.setOnTouchListener((v, event) -> {
                    if(webView != null) {
                        if (webView.getUrl().contains("file:///android_asset/indexintensifies.html")) {
                            fab.setVisibility(View.GONE);
                            fab2.setVisibility(View.GONE);
                            fab3.setVisibility(View.GONE);
                        } else {
                            fab.setVisibility(View.VISIBLE);
                            fab2.setVisibility(View.VISIBLE);
                            fab3.setVisibility(View.VISIBLE);
                        }
                    }
                    return false;
                });
            }
            }
        });
        return root;
    }

    // Loads the ad server block list, one entry per line.
    final void loadAdServers() {
        // A fresh builder on each call means repeated setup replaces the list rather than
        // appending a second copy. Each line is stored with a trailing newline, so lines a and b
        // give "a\nb\n".
        adservers = new StringBuilder();
        final InputStream libraryStream = getResources().openRawResource(R.raw.adblockserverlist);
        String line;
        if (libraryStream != null) {
            // try-with-resources closes the reader, and with it the raw resource stream, also when
            // a read throws. If reading fails partway, the lines read so far stay in use.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(libraryStream))) {
                while ((line = reader.readLine()) != null) {
                    adservers.append(line);
                    adservers.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView webView = (WebView) v;
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        // Used for the item labels. The click handlers call getContext() and requireActivity()
        // again when an item is clicked.
        final Context context = getContext();
        switch (webViewHitTestResult.getType()) {
            case WebView.HitTestResult.IMAGE_TYPE:
            // A linked image is treated like a plain image; its extra is the image source URL.
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
            {
                final String imageUrl = webViewHitTestResult.getExtra();
                final String pageUrl = webView.getUrl();
                // The full image menu is used when the hit test extra starts with "https://".
                if (imageUrl.startsWith("https://")) {
                    // One listener serves all three image entries and dispatches on the item id.
                    // It returns true, marking each click as handled.
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == MENU_ITEM_IMAGE_DOWNLOAD) {
                                // Download reads the hit test result again at click time instead
                                // of using imageUrl.
                                String DownloadImageURL = webView.getHitTestResult().getExtra();
                                // Anything URLUtil does not accept as a URL gets a toast instead
                                // of a download.
                                if (URLUtil.isValidUrl(DownloadImageURL)) {
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DownloadImageURL));
                                    // The name is guessed from the URL, with the URL's extension
                                    // passed where a MIME type is expected.
                                    String fileName = URLUtil.guessFileName(DownloadImageURL, null, MimeTypeMap.getFileExtensionFromUrl(DownloadImageURL));
                                    // A guessed name can end in .bin when the URL has no
                                    // recognisable extension, and such a file is saved as .jpg, so
                                    // photo.bin becomes photo.jpg.
                                    if (fileName.endsWith(".bin")) {
                                        fileName = fileName.replace(".bin", ".jpg");
                                    }
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    // Saved under the public Downloads directory. The file name
                                    // also serves as the notification title and description.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                    request.setTitle(fileName);
                                    request.setDescription(fileName);
                                    ((DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                                    Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                                }
                            } else if (item.getItemId() == MENU_ITEM_IMAGE_OPEN) {
                                // Hands the image URL to another app through an ACTION_VIEW
                                // intent.
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
                                getContext().startActivity(viewIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            } else if (item.getItemId() == MENU_ITEM_IMAGE_SHARE) {
                                // Shares the image URL as text rather than the image bytes, and
                                // without a chooser.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                                getContext().startActivity(shareIntent);
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                            return true;
                        }
                    };
                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(imageUrl);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download)).setOnMenuItemClickListener(handler);
                } else {
                    // Non-https images get a menu only off the start page; on the start page
                    // nothing is added.
                    if (!pageUrl.contains("file:///android_asset/indexintensifies.html")) {
                        // Insecure images only get an informational entry.
                        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                            // The single entry only informs, so a click on it just reports the
                            // event as handled.
                            public boolean onMenuItemClick(MenuItem item) {
                                return true;
                            }
                        };
                        menu.setHeaderIcon(R.drawable.ic_image2);
                        menu.setHeaderTitle("Image not secure or poorly formatted.");
                        menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.http)).setOnMenuItemClickListener(handler);
                    }
                }
                break;
            }
            // A plain link's extra is its target URL.
            case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                final String url = webViewHitTestResult.getExtra();
                final String pageUrl = webView.getUrl();
                // https links get four entries. Any other URL gets only sandbox and view, and
                // nothing at all on the start page.
                if (url.startsWith("https://")) {
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_LINK_VIEW:
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    getContext().startActivity(viewIntent);
                                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_SHARE:
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                                    getContext().startActivity(shareIntent);
                                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_COPY: {
                                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Only the URL is copied, under the fixed clip label "label".
                                    ClipData clip = ClipData.newPlainText("label", url);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(requireActivity().getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                                case MENU_ITEM_LINK_SANDBOX:
                                    // Opens the link in the app's Sandbox activity, passing the
                                    // URL as the intent data instead of loading it in this
                                    // WebView.
                                    Intent sandboxIntent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                    sandboxIntent.setData(Uri.parse(url));
                                    startActivity(sandboxIntent);
                                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    };
                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(url);
                    // The order arguments 0 to 3 put the entries in the order sandbox, view,
                    // share, copy.
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(handler);
                } else {
                    if (!pageUrl.contains("file:///android_asset/indexintensifies.html")) {
                        // Here the view intent is wrapped in a catch, so a link that no installed
                        // app can open shows a toast.
                        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case MENU_ITEM_LINK_VIEW:
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        try {
                                            getContext().startActivity(viewIntent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                        }
                                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                        break;
                                    case MENU_ITEM_LINK_SANDBOX:
                                        Intent sandboxIntent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                        sandboxIntent.setData(Uri.parse(url));
                                        startActivity(sandboxIntent);
                                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        };
                        menu.setHeaderIcon(R.drawable.ic_http);
                        menu.setHeaderTitle(url);
                        menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                        // The view entry for non-https links uses the open3 label.
                        menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                    }
                }
                break;
            }
        }
    }
}
