/*
 * Builds the browser screen. onCreateView inflates the layout and picks the first page, either a
 * URL from the "url" argument or the bundled start page. All WebView setup waits for an observer
 * on BrowserViewModel's text. That setup installs a chrome client for fullscreen video and a view
 * client that blocks listed ad hosts, refetches http GETs over https, removes page elements on
 * some sites and turns cookies off for sites the user listed. It also adds download, back-key,
 * share and scroll handlers. A long press builds a context menu whose items depend on the link or
 * image scheme and on whether the start page is showing.
 */
package com.evvatra.cydogbrowser.ui.browser;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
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
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class BrowserFragment extends Fragment {
    /**
     * Created per fragment through ViewModelProvider; only its text LiveData is used, as the
     * trigger for the WebView setup.
     */
    private BrowserViewModel browserViewModel;
    private BookmarkInterface bookmarkInterface;
    /**
     * Bottom navigation of the host activity, looked up inside the setup observer and hidden while
     * fullscreen video plays.
     */
    BottomNavigationView navView;
    /**
     * URL to open first, taken from the "url" argument; an empty value means the bundled start
     * page.
     */
    String navigationURL;
    /**
     * Whole ad host list as one text, one raw-resource line per entry, each ended by a newline;
     * filled by loadAdServers and searched by shouldInterceptRequest.
     */
    StringBuilder adservers;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        browserViewModel =
                new ViewModelProvider(this).get(BrowserViewModel.class);
        View root = inflater.inflate(R.layout.fragment_browser, viewGroup, false);

        // Without arguments the fragment opens the bundled start page; the isEmpty test in the
        // observer makes that choice.
        if (getArguments() != null) {
            navigationURL = getArguments().getString("url");
        } else {
            navigationURL = "";
        }
        // The host activity must implement BookmarkInterface or this cast throws
        // ClassCastException; the activity is handed the WebView a few lines below.
        bookmarkInterface = (BookmarkInterface) getActivity();
        WebView webView = root.findViewById(R.id.webView);
        FloatingActionButton fab = root.findViewById(R.id.fab);
        FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);
        ProgressBar progress = root.findViewById(R.id.progressBar);
        FloatingActionButton fab4 = root.findViewById(R.id.fab4);
        progress.setMax(100);
        final SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setEnabled(true);
        bookmarkInterface.setWebView(webView);
        // Registers this fragment as the context-menu creator, so a long press on the page reaches
        // onCreateContextMenu below with the WebView as v.
        webView.setOnCreateContextMenuListener(this);
        // The view model stores an empty string when it is built, so this observer fires once the
        // view lifecycle starts; the delivered value is never read. Every WebView setting, client
        // and listener is installed inside it.
        browserViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            @SuppressLint({"SetJavaScriptEnabled", "HardwareIds"})
            public void onChanged(@Nullable String s) {
                // A plain client is set first; the full client installed further down replaces it.
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient() {
                    // For full-screen video, hide the page, the bottom navigation and the action
                    // bar, and show the player view in customViewContainer. onHideCustomView
                    // reverses the visibility changes, removes the player view and leaves
                    // fullscreen.
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        activity.getSupportActionBar().hide();
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeAllViews();
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        activity.getSupportActionBar().show();
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                // The fullscreen callbacks above read navView, so it is looked up here, before any
                // page can start video.
                navView = getActivity().findViewById(R.id.nav_view);
                // An empty argument loads the bundled start page asset; anything else is loaded as
                // given.
                if (navigationURL.isEmpty()) {
                    webView.loadUrl("file:///android_asset/index2.html");
                } else {
                    webView.loadUrl(navigationURL);

                }
                //OVERRIDE USER-AGENT - CHROME 85 on Android 9;
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                //BLOCK THIRD PARTY COOKIES & SESSION COOKIES
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                // Cookies are accepted by default here; onPageStarted later switches acceptance
                // off while a user-listed site loads.
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                // Clears the disk and memory cache, stored form data and back history for this
                // WebView each time the setup runs.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                // JavaScript has to stay on for the javascript: element removals in onPageFinished
                // to run.
                webView.getSettings().setJavaScriptEnabled(true);
                //SET BACKGROUND & SCROLL MODE
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                //RESTRICT CONTENT, FILE & DOM STORAGE ACCESS
                webView.getSettings().setAllowContentAccess(false);
                // Asset URLs stay loadable with file access off, so the start page under
                // android_asset still opens.
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setDomStorageEnabled(false);

                webView.getSettings().setSupportZoom(true);
                //HIDE KEYBOARD
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //PULL-TO-REFRESH
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        webView.reload();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                //Haptic Feedback
                webView.setHapticFeedbackEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                //FORCE Scale Content
                webView.setInitialScale(70);
                //Run Ad Block File
                loadAdServers();
                //FORCE WIDEVIEW
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // Pinch zoom stays available while the on-screen zoom buttons are hidden.
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                if (webView != null) {
                    // On the start page both buttons are hidden. On other pages the share button
                    // shows, and fab4 stays hidden until onPageStarted finds a cookie-blocked
                    // site.
                    if (webView.getUrl().contains("file:///android_asset/index2.html")) {
                        fab.setVisibility(View.GONE);
                        fab4.setVisibility(View.GONE);
                    } else {
                        fab.setVisibility(View.VISIBLE);
                        fab4.setVisibility(View.GONE);
                    }

                }
                // On key-down of Back, step back in page history when there is one and consume the
                // key; otherwise return false so the activity handles Back itself.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        WebView wv = (WebView) v;

                        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
                            wv.goBack();
                            return true;
                        }
                    }
                    return false;
                });
                // Replaces the plain client above. This one reports page errors, blocks ad hosts,
                // refetches http GETs over https, removes page elements and handles cookies per
                // site.
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();

                    @Override
                    public void onReceivedError(
                            WebView view,
                            WebResourceRequest request,
                            WebResourceError error) {
                        String errDescription = (error.getDescription()).toString();
                        // These two error descriptions are ignored. Any other error of the page
                        // itself, not of a subresource, shows a snackbar offering to go back.
                        if (errDescription.equals("net::ERR_FAILED") || errDescription.equals("net::ERR_FILE_NOT_FOUND")) {
                        } else if (request.isForMainFrame()) {
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG).setAction("GO BACK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The snackbar action steps back one entry in this WebView's
                                    // history.
                                    webView.goBack();

                                }
                            }).show();
                        }
                    }

                    //AD-BLOCKER
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView wview, WebResourceRequest req) {
                        // Returned as the body of blocked requests, so the page gets an empty
                        // text/plain response instead of the ad server's content.
                        ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());

                        // The whole list text is searched for ':::::' followed by the request's
                        // host. Because this is a substring test, an entry that merely begins with
                        // that host matches too.
                        if (String.valueOf(adservers).contains(":::::" + req.getUrl().getHost())) {
                            //Serve an empty response for listed ad servers
                            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                        }
                        //Method used to FORCE HTTPS
                        String requestUrl = req.getUrl().toString();
                        if (requestUrl.startsWith("http://") && req.getMethod().equals("GET")) {
                            try {
                                requestUrl = requestUrl.replaceFirst("http://", "https://");
                                final URL url = new URL(requestUrl);
                                final URLConnection conn = url.openConnection();
                                return HttpsRefetch.response(conn, req);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return super.shouldInterceptRequest(wview, req);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Loading has ended, so the progress bar hides.
                        progress.setVisibility(View.GONE);
                        // Sites are matched by a substring test on the WebView's current URL, so a
                        // host string also matches any URL that contains it elsewhere.
                        String PageUrl = webView.getUrl();
                        // Each removal is its own javascript: load, so an id missing from the page
                        // throws only inside its own script and the other removals still run.
                        if (PageUrl.contains("startpage.com")) {
                            view.loadUrl("javascript: document.getElementById(\"adBlock\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"el\").remove();");

                        }
                        if (PageUrl.contains("duckduckgo.com")) {
                            view.loadUrl("javascript: document.getElementById(\"ads\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"footer-homepage\").remove();");
                        }
                        if (PageUrl.contains("google.com")) {
                            view.loadUrl("javascript: document.getElementById(\"gb\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"emdozc\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"footer\").remove();");

                        }
                        if (PageUrl.contains("paypal.com")) {
                            view.loadUrl("javascript: document.getElementById(\"antiClickjack\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"signup-button\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"A2\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"news-banner\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"ccpaCookieBanner\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"ccpaCookieContent_wrapper\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"manageCookiesLink\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"acceptAllButton\").remove();");
                            view.loadUrl("javascript: document.getElementById(\"hc-contextual-help-app\").remove();");
                        }
                        super.onPageFinished(view, url);
                    }


                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // The start page keeps the tinted background and no progress bar; any
                        // other page shows progress on a white background.
                        if (webView != null) {
                            if (webView.getUrl().contains("file:///android_asset/index2.html")) {
                                progress.setVisibility(View.GONE);
                                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            // Up to five user-set site fragments are read from the "MyPref"
                            // preferences; a missing key reads as an empty string.
                            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            String blocked = prefs.getString("blocked", "");
                            String blocked2 = prefs.getString("blocked2", "");
                            String blocked3 = prefs.getString("blocked3", "");
                            String blocked4 = prefs.getString("blocked4", "");
                            String blocked5 = prefs.getString("blocked5", "");
                            String PageUrl = webView.getUrl();
                            if (PageUrl.contains(blocked) && !blocked.isEmpty() ||
                                    PageUrl.contains(blocked2) && !blocked2.isEmpty() ||
                                    PageUrl.contains(blocked3) && !blocked3.isEmpty() ||
                                    PageUrl.contains(blocked4) && !blocked4.isEmpty() ||
                                    PageUrl.contains(blocked5) && !blocked5.isEmpty()
                            ) {
                                // Cookie acceptance is app-wide, so it is off only while a
                                // matching page loads and back on for the next other page. Each
                                // cookie the page's site holds is set again as expired, so the
                                // purge below removes it.
                                CookieManager.getInstance().setAcceptCookie(false);
                                String siteCookies = CookieManager.getInstance().getCookie(PageUrl);
                                if (siteCookies != null) {
                                    // Cookie text is name=value pairs joined by ';', so each name
                                    // is the part before '=', trimmed. Example: "a=1; b=2"
                                    // rewrites cookies a and b.
                                    for (String siteCookie : siteCookies.split(";")) {
                                        CookieManager.getInstance().setCookie(PageUrl, siteCookie.split("=")[0].trim() + "=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                                    }
                                }
                                CookieManager.getInstance().removeExpiredCookie();
                                CookieManager.getInstance().removeSessionCookie();
                                // fab4 shows while a cookie-blocked site is loaded and hides for
                                // every other page.
                                fab4.setVisibility(View.VISIBLE);
                            } else {
                                // Any other page turns app-wide cookie acceptance back on, undoing
                                // the switch-off made for an earlier blocked site.
                                CookieManager.getInstance().setAcceptCookie(true);
                                fab4.setVisibility(View.GONE);
                            }
                            // These three hosts also get cookies switched off. The check runs
                            // after the user-list test, so it overrides the re-enable just above
                            // for them.
                            if (PageUrl.contains("eff.org") || PageUrl.contains("amiunique.org") || PageUrl.contains("gstatic.com")) {
                                CookieManager.getInstance().setAcceptCookie(false);
                                CookieManager.getInstance().removeExpiredCookie();
                                CookieManager.getInstance().removeSessionCookie();
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                });
                // Downloads the page starts go to the public Downloads folder through
                // DownloadManager. The file is named from the URL, the Content-Disposition header
                // and the MIME type, and a notification shows on completion.
                webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.setDescription("Downloading file...");
                    DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                });


                // The share button sends the current page through the system chooser.
                fab.setOnClickListener(view -> {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The page title goes as the subject and the page URL as the text.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                    startActivity(Intent.createChooser(sendIntent, "Sharing is caring"));
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                });
                // setOnScrollChangeListener exists from API 23; below that the share button keeps
                // the visibility set earlier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        // Scrolled past 500 px, the share button shows except on the start page;
                        // below 500 px it hides. At exactly 500 px nothing changes.
                        if (scrollY > 500) {
                            if (webView != null) {
                                if (webView.getUrl().contains("file:///android_asset/index2.html")) {
                                    fab.setVisibility(View.GONE);
                                } else {
                                    fab.setVisibility(View.VISIBLE);
                                }

                            }
                        } else if (scrollY < 500) {
                            fab.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        return root;
    }

    //Method to implement ADBlocker
    private void loadAdServers() {

        // Reads the raw ad server list line by line into a fresh builder, each line followed by a
        // newline. The try-with-resources closes the reader and the raw stream. After an
        // IOException the lines read so far remain.
        adservers = new StringBuilder();
        InputStream inputStream = getResources().openRawResource(R.raw.adblockserverlist);
        if (inputStream != null) {
            String receiveString;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                while ((receiveString = bufferedReader.readLine()) != null) {
                    adservers.append(receiveString);
                    adservers.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Item ids for the link menus. The image menus reuse the same small numbers, which works
     * because each menu has its own handler, so ids only need to differ within one menu.
     */
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;
    private static final int MENU_ITEM_LINK_VIEW = 2;
    /**
     * MENU_ITEM_IMAGE_OPEN1 is used by the https image menu and MENU_ITEM_IMAGE_OPEN by the other
     * image menu; both equal 1.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    private static final int MENU_ITEM_IMAGE_OPEN1 = 1;

    private static final int MENU_ITEM_IMAGE_SHARE = 2;

    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 3;

    /**
     * Builds the long-press menu from the WebView's hit test. https links get four actions and
     * other links off the start page get two. https images get three, other images off the start
     * page get a one-item notice, and everything else gets no items.
     */
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Get the web view
        WebView webView = (WebView) v;
        // Get the hit test result
        WebView.HitTestResult result = webView.getHitTestResult();
        // Assigned only in the link case; the image case reads its own src.
        final String extra;
        switch (result.getType()) {
            case WebView.HitTestResult.UNKNOWN_TYPE:
                // We can't inspect into the object
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                extra = result.getExtra();
                String PageUrl = webView.getUrl();
                // Only a link whose scheme is https selects the secure menu. A non-https link on
                // the start page builds no menu: it falls through the image case to default.
                if (extra.startsWith("https://")) {
                    // SRC anchor type with HTTPS
                    final Context context = this.getContext();
                    // Each item acts on the link: it opens the link in this app's Sandbox activity
                    // or any external viewer, sends it to the share sheet, or copies it to the
                    // clipboard with a toast.
                    final MenuItem.OnMenuItemClickListener handler = item -> {
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                Intent intent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                intent.setData(Uri.parse(extra));
                                startActivity(intent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_VIEW:
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                                getContext().startActivity(viewIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_SHARE:
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, extra);
                                getContext().startActivity(sendIntent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_COPY:
                                ClipboardManager clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", extra);
                                clipboardManager.setPrimaryClip(clip);
                                Toast.makeText(requireActivity().getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                        }

                        return true;
                    };
                    // Build the menu for a secure link
                    menu.setHeaderIcon(R.drawable.ic_https);
                    // The header shows the full link, and the order values 0 to 3 fix the item
                    // order.
                    menu.setHeaderTitle(extra);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy))
                            .setOnMenuItemClickListener(handler);
                    break;
                } else if (!PageUrl.contains("file:///android_asset/index2.html")) {
                    // SRC anchor type with HTTP
                    final Context context = this.getContext();
                    // The insecure-link menu offers only the sandbox and an external view. The
                    // view action catches ActivityNotFoundException and shows a toast when no app
                    // can handle the link.
                    final MenuItem.OnMenuItemClickListener handler = item -> {
                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX:
                                Intent intent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                intent.setData(Uri.parse(extra));
                                startActivity(intent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            case MENU_ITEM_LINK_VIEW:
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                                try {
                                    getContext().startActivity(viewIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                }
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                        }

                        return true;
                    };
                    // Build the menu for an insecure link
                    menu.setHeaderIcon(R.drawable.ic_http);
                    menu.setHeaderTitle(extra);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3))
                            .setOnMenuItemClickListener(handler);
                    break;
                }
            }
            // A link on the start page falls through to the image menu
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                // Get the image link
                final String src = result.getExtra();
                String PageUrl = webView.getUrl();
                if (src.startsWith("https://")) {
                    // Image with link HTTPS
                    // Build and set the click handler
                    final MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN1:
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(src));
                                    getContext().startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_IMAGE_DOWNLOAD:
                                    // The URL is read again from the hit test when the item is
                                    // clicked. It must pass isValidUrl before a request is queued;
                                    // otherwise a toast reports that the image can't be
                                    // downloaded.
                                    String url = webView.getHitTestResult().getExtra();
                                    if (URLUtil.isValidUrl(url)) {
                                        DownloadManager.Request request = new DownloadManager.Request(
                                                Uri.parse(url));
                                        String fileName = URLUtil.guessFileName(url, null,
                                                MimeTypeMap.getFileExtensionFromUrl(url));
                                        // A guessed name ending in .bin has every '.bin' in it
                                        // replaced by '.jpg', so photo.bin becomes photo.jpg.
                                        if (fileName.endsWith(".bin")) {
                                            fileName = fileName.replace(".bin", ".jpg");
                                        }
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                        request.setTitle(fileName);
                                        request.setDescription(fileName);

                                        DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                        dm.enqueue(request);
                                        Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case MENU_ITEM_IMAGE_SHARE:
                                    // Sharing sends the image URL as text, not the image data.
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, src);
                                    getContext().startActivity(sendIntent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }

                            return true;
                        }
                    };

                    // Build the menu
                    Context context = getContext();
                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(src);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.open3))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage))
                            .setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.download))
                            .setOnMenuItemClickListener(handler);
                    break;

                } else if (!PageUrl.contains("file:///android_asset/index2.html")) {
                    // Image with no security
                    // Build and set the click handler

                    final MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        // The single item's handler returns true without doing anything else, so
                        // choosing it only closes the menu.
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN:
                                    break;
                            }

                            return true;
                        }
                    };

                    // Build the menu
                    Context context = this.getContext();
                    menu.setHeaderIcon(R.drawable.ic_image2);
                    // The header is a fixed notice instead of the source URL.
                    menu.setHeaderTitle("Image not secure or poorly formatted.");
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.http))
                            .setOnMenuItemClickListener(handler);
                    break;
                }
            }
            // Unknown and unhandled hit types, and non-https links or images on the start page,
            // end here with no menu items.
            default:
                break;
        }
    }

}
