/*
 * Shows one web page inside a WebView whose URL comes from the launching Intent's data. onCreate
 * rewrites that URL to https and stores it in the "MyPref" preferences. It then sets cookie, cache
 * and WebView options and loads the ad-server list. Next it installs a client that blocks listed
 * hosts, refetches plain http GET requests over https and purges cookies of sites named in
 * preferences. Floating buttons share the page, scroll up, restart the session, open the notepad
 * activity and expand or collapse the secondary buttons; their visibility also follows the page
 * URL and scroll position. Long presses on links and images build context menus that open, share,
 * copy or download them, and every listener reads the shared webView field.
 */
package com.evvatra.cydogbrowser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.ui.notepad.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class Sandbox extends AppCompatActivity {

    /**
     * Full-height dialog built in onCreate from the bookmark edit layout; showAddBookmarkDialog
     * shows it and looks up its two text fields and its button each time.
     */
    Dialog bookMarkDialog;
    public BookmarkInterface bookmarkInterface;
    private String currentFragmentLabel;
    /**
     * Bookmark store created in onCreate; both the action-bar bookmark item and
     * attemptAddingBookMark write through its insertData.
     */
    private Database sqlite;
    /**
     * The page view, found in onCreate and found again in onOptionsItemSelected; every listener
     * set up in onCreate reads this field rather than a local copy.
     */
    WebView webView;
    /**
     * Whole ad-server list from the raw resource, one line per entry joined by newlines;
     * shouldInterceptRequest searches it as one string, so loadAdServers fills it before the
     * blocking client is installed.
     */
    StringBuilder adservers;


    /**
     * Link context-menu ids count up from Menu.FIRST; the image ids below reuse the same numbers,
     * which works because each menu is built with one group of ids and its own click handler.
     */
    private static final int MENU_ITEM_LINK_SANDBOX = Menu.FIRST;
    private static final int MENU_ITEM_LINK_VIEW = Menu.FIRST + 1;
    private static final int MENU_ITEM_LINK_SHARE = Menu.FIRST + 2;
    private static final int MENU_ITEM_LINK_COPY = Menu.FIRST + 3;
    /**
     * MENU_ITEM_IMAGE_OPEN1 and MENU_ITEM_IMAGE_OPEN have the same value, so the switch case on
     * MENU_ITEM_IMAGE_OPEN handles the item added with MENU_ITEM_IMAGE_OPEN1.
     */
    private static final int MENU_ITEM_IMAGE_OPEN1 = Menu.FIRST;
    private static final int MENU_ITEM_IMAGE_OPEN = Menu.FIRST;
    private static final int MENU_ITEM_IMAGE_SHARE = Menu.FIRST + 1;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = Menu.FIRST + 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);

        return true;
    }

    /**
     * Each item is tested in its own if rather than an else chain; at most one id matches, and
     * every selection, handled or not, is still passed to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final WebView currentWebView;
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getApplicationContext(), BlackboxSearch.class);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.action_bookmark) {
            // Pages whose URL contains one of the four bundled asset pages are not bookmarked and
            // show no snackbar; any other page is saved by its URL and title.
            String url = webView.getUrl();
            String title = webView.getTitle();
            if (!url.contains("file:///android_asset/index20.html") && !url.contains("file:///android_asset/indexerrorhttp.html") && !url.contains("file:///android_asset/indexerrorbadurl.html") && !url.contains("file:///android_asset/guide9.html")) {
                sqlite.insertData(url, title);
                Snackbar.make(webView, "Bookmark Added Successfully!", Snackbar.LENGTH_SHORT).show();
            }
        }
        if (item.getItemId() == R.id.action_script2) {
            // The view is fetched from the layout again and written back to the webView field, so
            // later listeners use the same instance.
            currentWebView = findViewById(R.id.webView);
            webView = currentWebView;
            if (currentWebView != null) {
                // Any URL containing "index", which includes the bundled index20 page, always gets
                // JavaScript on and only an explanatory message; other pages flip the current
                // setting.
                if (currentWebView.getUrl().contains("index")) {
                    currentWebView.getSettings().setJavaScriptEnabled(true);
                    Snackbar.make(webView, "This button disables/enables JavaScript in your session when eligible.\uD83E\uDD16", Snackbar.LENGTH_LONG).show();
                } else if (currentWebView.getSettings().getJavaScriptEnabled()) {
                    currentWebView.getSettings().setJavaScriptEnabled(false);
                    // The reload makes the page load again under the new JavaScript setting
                    // instead of keeping the already-run state.
                    currentWebView.reload();
                    Snackbar.make(currentWebView, "JavaScript has been disabled in this sesson.\uD83E\uDD16", Snackbar.LENGTH_SHORT).show();
                } else {
                    currentWebView.getSettings().setJavaScriptEnabled(true);
                    currentWebView.reload();
                    Snackbar.make(currentWebView, "JavaScript has been enabled in this sesson.\uD83E\uDD16", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        // The up arrow, shown with the exit icon set in onCreate, closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the whole screen in a fixed order: URL upgrade and storage, loading, cookie and
     * WebView settings, the ad list, the blocking client, and finally every button listener. The
     * anonymous clients capture the local views and values declared here, so those must stay
     * effectively final.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_sandboxexit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The bookmark dialog gets its own layout here; its fields are looked up only when
        // showAddBookmarkDialog shows it.
        bookMarkDialog = new Dialog(this, R.style.FullHeightDialog);
        bookMarkDialog.setContentView(R.layout.bookmark_edit_dialog);
        bookMarkDialog.setCancelable(true);
        sqlite = new Database(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandbox);

        webView = findViewById(R.id.webView);

        ProgressBar progress = findViewById(R.id.progressBar);
        // The bar is shown in onPageStarted and hidden in onPageFinished; no progress value is set
        // in this class, so the max of 100 only fixes its scale.
        progress.setMax(100);

        final FloatingActionButton cookiesOffFab = findViewById(R.id.fab4);
        final FloatingActionButton shareFab = findViewById(R.id.fab);
        final FrameLayout customViewContainer = findViewById(R.id.customViewContainer);
        final FloatingActionButton collapseFab = findViewById(R.id.fab8);
        final FloatingActionButton moreFab = findViewById(R.id.fab7);
        final FloatingActionButton pageUpFab = findViewById(R.id.fab2);
        final FloatingActionButton newSessionFab = findViewById(R.id.fab3);
        final FloatingActionButton fab9 = findViewById(R.id.fab9);
        // The secondary buttons start hidden; moreFab shows them and collapseFab hides them again.
        pageUpFab.setVisibility(View.GONE);
        newSessionFab.setVisibility(View.GONE);
        collapseFab.setVisibility(View.GONE);
        fab9.setVisibility(View.GONE);

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setEnabled(true);
        // Pulling down reloads and clears the spinner at once, so the progress bar, not the
        // spinner, shows the reload.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        webView.reload();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Registers this activity so long presses on the page call onCreateContextMenu below.
        webView.setOnCreateContextMenuListener(this);

        // The client set after loadAdServers() replaces this one; only the later call takes effect.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            // Full-screen content such as video replaces the WebView inside customViewContainer,
            // and cookiesOffFab is hidden while it plays. Hiding removes the view and shows
            // cookiesOffFab again while cookies are off, as onCreate does.
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                webView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                cookiesOffFab.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                webView.setVisibility(View.VISIBLE);
                customViewContainer.removeAllViews();
                customViewContainer.setVisibility(View.GONE);
                cookiesOffFab.setVisibility(CookieManager.getInstance().acceptCookie() ? View.GONE : View.VISIBLE);
            }
        });

        Intent intent = getIntent();
        String upgrade = intent.getData().toString();

        if (!upgrade.contains("file:///android_asset/index20.html") && !upgrade.contains("file:///android_asset/indexerrorhttp.html") && !upgrade.contains("file:///android_asset/indexerrorbadurl.html") && !upgrade.contains("file:///android_asset/guide9.html")) {
            if (upgrade.startsWith("http://") || upgrade.startsWith("http//")) {
                upgrade = upgrade.replaceFirst("^http:?//", "https://");
                Snackbar.make(webView, "This link has been upgraded to HTTPSecure for your protection!", Snackbar.LENGTH_SHORT).show();
            } else if (upgrade.startsWith("https://") || upgrade.startsWith("https//")) {
                upgrade = upgrade.replaceFirst("^https://", "");
                upgrade = upgrade.replaceFirst("^https//", "");
                upgrade = "https://" + upgrade;
            } else {
                shareFab.setVisibility(View.VISIBLE);
            }
        } else {
            shareFab.setVisibility(View.GONE);
            // Only the index20 page offers a dismiss action that goes back and shows
            // cookiesOffFab; the cookie check further down then sets that button again.
            if (upgrade.contains("file:///android_asset/index20.html")){
                Snackbar.make(webView, "Open in another Sandbox for your saved logins.\uD83E\uDD16", Snackbar.LENGTH_SHORT)
                        .setAction("DISMISS", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.goBack();
                            }
                        }).show();

                cookiesOffFab.setVisibility(View.VISIBLE);

            }
        }

        // The editor's change is not visible to reads until commit(), so containsUpgrade is read
        // after it and holds the URL of this launch.
        SharedPreferences sharedUpgrade = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedUpgrade.edit();
        editor.putString("upgrade", upgrade);
        editor.commit();

        String containsUpgrade = sharedUpgrade.getString("upgrade", "");

        webView.loadUrl(upgrade);

        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
        // Third-party cookies are refused for this view from Lollipop on; on older versions this
        // call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

        String currentUrl = webView.getUrl();
        // Cookies stay enabled only if the current URL already has some, and then cookiesOffFab is
        // hidden. Otherwise cookies are turned off and cookiesOffFab is shown.
        if (CookieManager.getInstance().getCookie(currentUrl) != null) {
            CookieManager.getInstance().setAcceptCookie(true);
            cookiesOffFab.setVisibility(View.GONE);
        } else {
            CookieManager.getInstance().setAcceptCookie(false);
            cookiesOffFab.setVisibility(View.VISIBLE);
        }

        // Session cookies are dropped and expired ones purged at every launch, after the
        // acceptance choice above, so a new Sandbox starts without the previous session's
        // non-persistent cookies. CookieManager is shared by the whole app, so this affects all
        // sites.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().removeExpiredCookie();

        // Cache (including disk files, from the true argument), form data and history are cleared
        // at each launch.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.parseColor("#2663D1"));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Content access, file access and DOM storage are turned off. Wide viewport with overview
        // mode fits wide pages to the screen, and pinch zoom works without on-screen zoom buttons.
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Must run before the client below is set, because its shouldInterceptRequest reads
        // adservers for every request.
        loadAdServers();

        webView.setWebViewClient(new WebViewClient() {
            private final Map<String, Boolean> loadedUrls = new HashMap();

            // This overload is called for failed subresources as well as the main page; only the
            // main page's errors show a snackbar. None appears on bundled pages, on URLs
            // containing the stored upgrade value, or for ERR_FAILED and ERR_FILE_NOT_FOUND.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String pageUrl = webView.getUrl();
                if (!pageUrl.contains(containsUpgrade) && !pageUrl.contains("index")) {
                    String description = error.getDescription().toString();
                    if (request.isForMainFrame() && !description.equals("net::ERR_FAILED") && !description.equals("net::ERR_FILE_NOT_FOUND")) {
                        Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                .setAction("GO BACK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.goBack();
                                    }
                                })
                                .show();
                    }
                }
            }

            // Called for each resource the page requests. A host is blocked when the list text
            // contains ":::::" followed by that host; e.g. host ads.example.com matches a line
            // holding ":::::ads.example.com". Blocked requests get an empty text/plain body
            // instead of a network load.
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A fresh empty stream per call; it is used only when the request is blocked.
                InputStream iStream = new ByteArrayInputStream("".getBytes());
                if (String.valueOf(adservers).contains(":::::" + request.getUrl().getHost())) {
                    return new WebResourceResponse("text/plain", "utf-8", iStream);
                } else {
                    String url = request.getUrl().toString();
                    // Plain http GET requests are fetched by the app itself over https through
                    // URLConnection, with the request's headers and, while cookies are accepted,
                    // its cookies. Other methods, and a fetch that throws, fall through to the
                    // default WebView loading of the original URL.
                    if (url.startsWith("http://") && request.getMethod().equals("GET")) {
                        try {
                            String httpsUrl = url.replaceFirst("http://", "https://");
                            URLConnection connection = new URL(httpsUrl).openConnection();
                            return HttpsRefetch.response(connection, request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return super.shouldInterceptRequest(view, request);
                }
            }

            // Runs once per finished page load. Its share-button check covers all four bundled
            // pages, so it decides the final state after onPageStarted, whose check leaves out
            // guide9.
            public void onPageFinished(WebView view, String url) {

                progress.setVisibility(View.GONE);

                String webViewURL = webView.getUrl();
                if (!webViewURL.contains("file:///android_asset/index20.html") && !webViewURL.contains("file:///android_asset/indexerrorhttp.html") && !webViewURL.contains("file:///android_asset/indexerrorbadurl.html") && !webViewURL.contains("file:///android_asset/guide9.html")) {
                    shareFab.setVisibility(View.VISIBLE);
                } else {
                    shareFab.setVisibility(View.GONE);
                }
                // On Android P and later the blue background set in onCreate turns white three
                // seconds after each finished load; the new Handler posts back to the thread this
                // callback runs on.
                Handler handler = new Handler();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }, 3000);
                super.onPageFinished(view, url);
            }

            // Shows the progress bar and sets the share button, then checks the page against up to
            // five blocked-site strings stored under "blocked" to "blocked5" in MyPref. They are
            // read on every page start, so changed values apply from the next navigation.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);

                String webViewURL = webView.getUrl();
                if (!webViewURL.contains("file:///android_asset/index20.html") && !webViewURL.contains("file:///android_asset/indexerrorhttp.html") && !webViewURL.contains("file:///android_asset/indexerrorbadurl.html")) {
                    shareFab.setVisibility(View.VISIBLE);
                } else {
                    shareFab.setVisibility(View.GONE);
                }

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                String blocked = sharedPreferences.getString("blocked", "");
                String blocked2 = sharedPreferences.getString("blocked2", "");
                String blocked3 = sharedPreferences.getString("blocked3", "");
                String blocked4 = sharedPreferences.getString("blocked4", "");
                String blocked5 = sharedPreferences.getString("blocked5", "");

                String pageUrl = webView.getUrl();
                if (pageUrl.contains(blocked) && !blocked.isEmpty() || pageUrl.contains(blocked2) && !blocked2.isEmpty() || pageUrl.contains(blocked3) && !blocked3.isEmpty() || pageUrl.contains(blocked4) && !blocked4.isEmpty() || pageUrl.contains(blocked5) && !blocked5.isEmpty()) {
                    // Each cookie the page's site holds is set again as expired, so the purge below
                    // removes it. Cookie acceptance stays off for the whole app after a match.
                    CookieManager.getInstance().setAcceptCookie(false);
                    String siteCookies = CookieManager.getInstance().getCookie(pageUrl);
                    if (siteCookies != null) {
                        for (String siteCookie : siteCookies.split(";")) {
                            // Each "name=value" part is reduced to its trimmed name; for "a=1;
                            // b=2" the cookies a and b are written again with empty values and a
                            // 1970 expiry, so removeExpiredCookie then deletes them.
                            CookieManager.getInstance().setCookie(pageUrl, siteCookie.split("=")[0].trim() + "=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                        }
                    }
                    CookieManager.getInstance().removeExpiredCookie();
                    // This removes the session cookies of every site, not only the matched one.
                    CookieManager.getInstance().removeSessionCookie();
                }
                super.onPageStarted(view, url, favicon);
            }
        });

        // While the view has focus, a back key press steps back in page history and is consumed;
        // with no history it returns false, so onBackPressed closes the activity.
        webView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) view;
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if(webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        break;
                }
            }
            return false;
        });

        // Every file download from the page goes to the system DownloadManager: the name is
        // guessed from URL, Content-Disposition and MIME type, the file is saved in the public
        // Downloads folder, and a notification stays after it completes.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
            request.setDescription("Downloading file...");
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

        });


        shareFab.setOnClickListener(view -> {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, webView.getTitle());
            // Both extras use EXTRA_TEXT, so this second put replaces the title and the shared
            // text is the page URL.
            share.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
            startActivity(Intent.createChooser(share, "Sharing is caring"));
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // Scrolls up by half a page from the current position rather than to the top.
        pageUpFab.setOnClickListener(view -> {
            webView.pageUp(true);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // Restarts the current page as a fresh session. Session cookies go, and the user agent
        // switches to a different browser string from the one set in onCreate. Cache, form data
        // and history are cleared, and the same URL loads again. Persistent cookies are kept.
        newSessionFab.setOnClickListener(view -> {
            String reload = webView.getUrl();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().removeSessionCookies(null);
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SAMSUNG SM-G955U Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) SamsungBrowser/5.4 Chrome/51.0.2704.106 Mobile Safari/537.36");
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.loadUrl(reload);
            Snackbar.make(view, "Cydog has cleaned your session, restarted it, and re-spoofed your user agent.\uD83E\uDD16", Snackbar.LENGTH_SHORT).show();
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // moreFab and collapseFab swap enabled state so only one of expand and collapse is active.
        // pageUpFab stays hidden on the index20 page.
        moreFab.setOnClickListener(view -> {
            collapseFab.setEnabled(true);
            moreFab.setEnabled(false);
            if (webView.getUrl().contains("file:///android_asset/index20.html")) {
                pageUpFab.setVisibility(View.GONE);
            } else {
                pageUpFab.setVisibility(View.VISIBLE);
            }
            newSessionFab.setVisibility(View.VISIBLE);
            collapseFab.setVisibility(View.VISIBLE);
            fab9.setVisibility(View.VISIBLE);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        collapseFab.setOnClickListener(view -> {
            moreFab.setEnabled(true);
            collapseFab.setEnabled(false);
            pageUpFab.setVisibility(View.GONE);
            newSessionFab.setVisibility(View.GONE);
            collapseFab.setVisibility(View.GONE);
            fab9.setVisibility(View.GONE);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // A long press on the collapse button closes the activity directly.
        collapseFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                finish();
                return false;
            }
        });

        // Opens the notepad activity on top of this one; the Sandbox stays in the back stack.
        fab9.setOnClickListener(view -> {
            Intent notepad = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(notepad);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // setOnScrollChangeListener needs API 23. Scrolling past 2000 px shows the share button
        // and moreFab, and below 500 px hides them on web pages. From 500 to 2000 they are shown, so
        // 300 hides and 800 shows. Exactly 500 matches no branch and leaves visibility as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 2000) {
                    shareFab.setVisibility(View.VISIBLE);
                    moreFab.setVisibility(View.VISIBLE);
                } else if (scrollY < 500) {
                    if (webView != null) {
                        // On the index20 page only pageUpFab is hidden; share button and moreFab
                        // keep their state.
                        if (webView.getUrl().contains("file:///android_asset/index20.html")) {
                            pageUpFab.setVisibility(View.GONE);
                        } else {
                            shareFab.setVisibility(View.GONE);
                            moreFab.setVisibility(View.GONE);
                        }
                    }
                } else if (scrollY > 500) {
                    if (webView != null) {
                        if (webView.getUrl().contains("file:///android_asset/index20.html")) {
                            pageUpFab.setVisibility(View.GONE);
                        } else {
                            shareFab.setVisibility(View.VISIBLE);
                            moreFab.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        }
    }

    /**
     * Back closes the activity outright; page history is handled first by the WebView's key
     * listener.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads the raw ad-server list line by line into adservers, adding a newline after each line.
     * A fresh builder is made on each call, so calling it again replaces the list; on an
     * IOException the lines read so far are kept.
     */
    private void loadAdServers() {

        adservers = new StringBuilder();

        String line;

        InputStream raw = getResources().openRawResource(R.raw.adblockserverlist);

        if (raw != null) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(raw))) {
                while ((line = in.readLine()) != null) {
                    adservers.append(line);
                    adservers.append("\n");
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the editable bookmark dialog for the current page. URLs containing "index" get neither
     * dialog nor message. currentFragmentLabel must be non-null, since equals is called on it.
     * Each show sets the button handler again, replacing the earlier one.
     */
    private void showAddBookmarkDialog() {
        if (!currentFragmentLabel.equals("Bookmarks")) {
            if (webView != null) {
                String pageTitle = webView.getTitle();
                String pageUrl = webView.getUrl();

                if (!pageUrl.contains("index")) {
                    bookMarkDialog.show();

                    final EditText title = bookMarkDialog.findViewById(R.id.url_title);
                    final EditText url = bookMarkDialog.findViewById(R.id.url_url);
                    Button bookmarkNow = bookMarkDialog.findViewById(R.id.bookmarkNow);

                    // An empty title or URL is prefilled with a placeholder; the "index" URL
                    // placeholder is then rejected by attemptAddingBookMark until the user types
                    // another URL.
                    if (!pageTitle.isEmpty())
                        title.setText(pageTitle);
                    else title.setText("No Title Found");
                    if (!pageUrl.isEmpty()) url.setText(pageUrl);
                    else url.setText("index");

                    // The dialog closes only on a successful save; on failure it stays open with
                    // any field error set by attemptAddingBookMark.
                    bookmarkNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (attemptAddingBookMark(title, url)) {
                                Snackbar.make(webView, "Bookmark Added Successfully!", Snackbar.LENGTH_SHORT).show();
                                bookMarkDialog.cancel();
                            } else
                                Snackbar.make(webView, "Some error occurred!", Snackbar.LENGTH_SHORT).show();
                        }
                    });
                }
            } else Snackbar.make(webView, "Some error occurred while creating bookmark!", Snackbar.LENGTH_SHORT).show();
        } else Snackbar.make(webView, "No pages found to bookmark!", Snackbar.LENGTH_SHORT).show();
    }
    public boolean attemptAddingBookMark(EditText title, EditText url) {
        if (title.getText().toString().isEmpty()) {
            title.setError("Please Enter a title!");
            title.requestFocus();
            return false;
        }
        if (url.getText().toString().isEmpty()) {
            url.setError("Please enter a url");
            url.requestFocus();
            return false;
        }

        String bookmarkTitle = title.getText().toString();
        String bookmarkUrl = url.getText().toString();
        if (bookmarkUrl.contains("index")) {
            url.setError("Can't bookmark this URL!");
            url.requestFocus();
            return false;
        }
        return sqlite.insertData(bookmarkUrl, bookmarkTitle);
    }

    /**
     * Builds a menu for the long-pressed element from the WebView hit test. Images (plain or
     * inside links) and links get a full menu when their URL contains "https", and a reduced one
     * otherwise. On the index20 page the reduced menus add nothing, and other hit types never get
     * items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(menu, view, contextMenuInfo);

        final Context context = getApplicationContext();

        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
        int type = result.getType();

        if(type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){

            final String url = result.getExtra();
            final String pageUrl = ((WebView) view).getUrl();

            if (url.contains("https")) {
                MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case MENU_ITEM_IMAGE_OPEN: {
                                // Hands the image URL to any app that can view it.
                                final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(viewIntent);
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_IMAGE_SHARE: {
                                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                                startActivity(shareIntent);
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_IMAGE_DOWNLOAD: {
                                // The download item queries the hit test again when tapped instead
                                // of reusing url.
                                final String urlImage = ((WebView) view).getHitTestResult().getExtra();

                                if (URLUtil.isValidUrl(urlImage)) {
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlImage));

                                    String filename = URLUtil.guessFileName(urlImage, null, MimeTypeMap.getFileExtensionFromUrl(urlImage));

                                    // guessFileName falls back to a .bin name when it finds no
                                    // better extension; that is changed to .jpg, e.g. download.bin
                                    // becomes download.jpg. replace changes every ".bin" in the
                                    // name.
                                    if (filename.endsWith(".bin")) {
                                        filename = filename.replace(".bin", ".jpg");
                                    }

                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                                    request.setTitle(filename);
                                    request.setDescription(filename);

                                    DownloadManager manager1 = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    manager1.enqueue(request);
                                    Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();


                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Cannot download this image",Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        return true;
                    }
                };
                menu.setHeaderIcon(R.drawable.ic_image);
                menu.setHeaderTitle(url);
                menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage)).setOnMenuItemClickListener(handler);
                menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download)).setOnMenuItemClickListener(handler);
            }
            else {
                // Non-https images get a warning header and one item whose handler does nothing
                // but close the menu.
                if (!pageUrl.contains("file:///android_asset/index20.html")) {

                    menu.setHeaderIcon(R.drawable.ic_image2);
                    menu.setHeaderTitle("Image not secure or poorly formatted.");
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN1: {
                                    break;
                                }
                            }
                            return true;
                        }
                    };

                    menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.http)).setOnMenuItemClickListener(handler);
                }
            }

        }
        else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {

            // SRC_ANCHOR_TYPE is a plain link; its target URL comes from getExtra.
            final String url = result.getExtra();
            String pageUrl = ((WebView) view).getUrl();

            if (url.contains("https")) {
                MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Opens the link in a new Sandbox, passing the URL as Intent data that
                            // onCreate upgrades and loads.
                            case MENU_ITEM_LINK_SANDBOX: {
                                Intent sandbox = new Intent(getApplicationContext(), Sandbox.class);
                                sandbox.setData(Uri.parse(url));
                                startActivity(sandbox);
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_VIEW: {
                                final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(viewIntent);
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_SHARE: {
                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                                startActivity(sharingIntent);
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_COPY: {
                                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", url);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                        }
                        return true;
                    }
                };
                menu.setHeaderIcon(R.drawable.ic_https);
                menu.setHeaderTitle(url);
                // The order arguments 0 to 3 set the on-screen order apart from the ids.
                menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handler);
                menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handler);
                menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(handler);
            }
            else {
                // Non-https links on pages other than index20 get only the sandbox and
                // external-view items; the latter is labelled with the open3 string also used for
                // images.
                if (!pageUrl.contains("file:///android_asset/index20.html")) {
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_LINK_SANDBOX: {
                                    Intent insandbox = new Intent(getApplicationContext(), Sandbox.class);
                                    insandbox.setData(Uri.parse(url));
                                    startActivity(insandbox);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                                case MENU_ITEM_LINK_VIEW: {
                                    final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(viewIntent);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                            }
                            return true;
                        }
                    };
                    menu.setHeaderIcon(R.drawable.ic_http);
                    menu.setHeaderTitle(url);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                }
            }

        }
    }

}
