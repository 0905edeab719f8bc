/*
 * Shows a bundled GIF page in a WebView and adds host blocking, downloads and a long-press menu
 * for links and images. onCreateView inflates the layout and registers an observer on
 * GifsViewModel. That LiveData already holds a value, so the observer runs once the view is
 * started and does all WebView setup: it loads the asset page, changes cookie, cache and WebView
 * settings, and reads the blocked-host list through loadAdServers. It then installs the back-key
 * listener, the local WebViewClient subclass and the download listener. Long presses reach
 * onCreateContextMenu, which builds a menu from the WebView's hit test result and handles clicks
 * in per-menu listeners.
 */
package com.evvatra.cydogbrowser.ui.gifs;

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
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.R;
import com.evvatra.cydogbrowser.Sandbox;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GifsFragment extends Fragment {

    private GifsViewModel gifsViewModel;
    WebView webView;
    /**
     * Set to the "url" argument, or to the empty string when the fragment has no arguments; the
     * observer loads the fixed asset page in either case.
     */
    String navigationURL;
    /**
     * Newline-joined text of the raw adblockserverlist resource, rebuilt by loadAdServers and
     * searched by shouldInterceptRequest for the marker ":::::" followed by a request's host.
     */
    StringBuilder adservers;

    /**
     * IDs only need to be distinct within one menu. The https link menu uses SANDBOX, VIEW, SHARE
     * and COPY (FIRST to FIRST+3), the plain link menu uses IMAGE_OPEN1 and VIEW, and the image
     * menu uses IMAGE_OPEN, SHARE and DOWNLOAD, so equal values such as IMAGE_OPEN1, LINK_SANDBOX
     * and IMAGE_OPEN never share a menu.
     */
    private static final int MENU_ITEM_IMAGE_OPEN1 = Menu.FIRST;
    private static final int MENU_ITEM_LINK_SANDBOX = Menu.FIRST;
    private static final int MENU_ITEM_LINK_SHARE = Menu.FIRST + 2;
    private static final int MENU_ITEM_LINK_VIEW = Menu.FIRST + 1;
    private static final int MENU_ITEM_LINK_COPY = Menu.FIRST + 3;
    private static final int MENU_ITEM_IMAGE_SHARE = Menu.FIRST + 1;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = Menu.FIRST + 2;
    private static final int MENU_ITEM_IMAGE_OPEN = Menu.FIRST;
    /**
     * Bottom navigation bar of the host activity, looked up and made visible each time the setup
     * observer runs.
     */
    BottomNavigationView navView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment; its LiveData holds the empty string from construction, and that
        // value is what triggers the setup observer below.
        gifsViewModel =
                new ViewModelProvider(this).get(GifsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gifs, container, false);
        ProgressBar progress = root.findViewById(R.id.progressBar);
        // Only the bar's visibility changes in this class, toggled by the client callbacks below.
        progress.setMax(100);

        // This local WebView, not the field of the same name, is the one captured by every
        // listener and client created below.
        final WebView webView = root.findViewById(R.id.webView);

        // Extract the url from the arguments
        if (getArguments() != null) {
            navigationURL = getArguments().getString("url");
        } else {
            navigationURL = "";
        }


        // Add the custom context menu listener
        webView.setOnCreateContextMenuListener(this);

        // Load WebView
        gifsViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            // Registered anew for each view, so all setup below repeats whenever the fragment's
            // view is recreated and started.
            @Override
            public void onChanged(@Nullable String s) {

                // A plain client comes first; MyWebViewClient replaces it before this callback
                // returns.
                webView.setWebViewClient(new WebViewClient());
                // The host activity must be attached and its layout must contain nav_view, or this
                // lookup and setVisibility would throw.
                navView = getActivity().findViewById(R.id.nav_view);
                navView.setVisibility(View.VISIBLE);
                // Load the URL
                webView.loadUrl("file:///android_asset/indexgifs.html");
                // Replaces the default user agent for every request this WebView makes.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // Third-party cookies are refused for this WebView only, while the next calls keep
                // cookies in general accepted app-wide.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView,false);
                // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                // CookieManager is process-wide, so session and expired cookies are cleared for
                // all WebViews on each setup; passing null skips the completion callback.
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                // true also clears the disk cache, not only memory, so each setup starts without
                // cached responses.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                // Hides the soft keyboard for this window; HIDE_NOT_ALWAYS leaves it open if the
                // user forced it to show.
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccess(false);
                // Must run before MyWebViewClient is installed, since that client's interception
                // reads adservers.
                loadAdServers();
                webView.getSettings().setLoadsImagesAutomatically(true);
                // With DOM storage off, pages cannot keep localStorage or sessionStorage data.
                webView.getSettings().setDomStorageEnabled(false);
                webView.setHapticFeedbackEnabled(false);


                // Back Button for webview
                webView.setOnKeyListener((view, keyCode, keyEvent) -> {
                    // Only the ACTION_DOWN of BACK is consumed, and only when there is history to
                    // return to; every other key or action returns false and is left to the
                    // activity's default handling.
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        WebView wv = (WebView) view;
                        if(keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
                            wv.goBack();
                            return true;
                        }
                    }
                    return false;
                });
                // Local client class that captures progress and the local webView. Its callbacks
                // block listed hosts, report page errors and toggle the progress bar.
                class MyWebViewClient extends WebViewClient {

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String errorDescription= error.getDescription().toString();

                        // These two error descriptions are dropped silently. Every other error of
                        // the page itself, not of its subresources, shows a snackbar with a GO BACK
                        // action.
                        if(request.isForMainFrame() && !errorDescription.equals("net::ERR_FAILED") && !errorDescription.equals("net::ERR_FILE_NOT_FOUND")) {
                            // The snackbar shows the error text for LENGTH_LONG, and its GO BACK
                            // action steps the captured WebView back one history entry.
                            Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                    .setAction("GO BACK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            webView.goBack();
                                        }
                                    }).show();
                        }
                    }
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();
                    @Override
                    public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
                        // A fresh stream is built per call because each WebResourceResponse reads
                        // its own data stream.
                        ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());
                        String host=request.getUrl().getHost();
                        // String.valueOf turns a null builder into the text "null", so this check
                        // does not throw if it runs before loadAdServers. For a host h, the list
                        // must hold ":::::" directly followed by h.
                        if (String.valueOf(adservers).contains(":::::"+host)) {
                            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Every finished page load hides the bar.
                        progress.setVisibility(View.GONE);
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        if(webView!=null) {

                            // The test uses the WebView's current URL, not the url parameter. A
                            // URL containing "index", such as the bundled indexgifs.html, keeps
                            // the bar hidden, and any other page shows it until onPageFinished.
                            if (webView.getUrl().contains("index")) {
                                progress.setVisibility(View.GONE);
                            } else {
                                progress.setVisibility(View.VISIBLE);
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                }

                // From here on, host blocking, error snackbars and progress handling apply to
                // every load.
                webView.setWebViewClient(new MyWebViewClient());
                // A download started by a page goes to the system DownloadManager and is saved
                // under the public Downloads directory. Its name is guessed from the URL, the
                // Content-Disposition header and the MIME type.
                webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                    DownloadManager.Request request1 = new DownloadManager.Request(Uri.parse(url));
                    String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    // Lets the media scanner index the file once it is written.
                    request1.allowScanningByMediaScanner();
                    // The notification stays visible while the file downloads and after it
                    // completes.
                    request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                    request1.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request1.setDescription("Downloading file...");
                    DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns at once while the system service runs the transfer, so the
                    // toast confirms only that the download was queued.
                    dm.enqueue(request1);
                    Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                });

            }
        });
        return root;
    }

    /**
     * Rebuilds adservers from empty on each call, so repeated setups do not pile up entries. Each
     * line is appended with a trailing "\n"; on an IOException the text read so far is kept and
     * the error is only printed.
     */
    private void loadAdServers()
    {
        adservers = new StringBuilder();
        InputStream is = getResources().openRawResource(R.raw.adblockserverlist);

        if (is != null) {
            // try-with-resources closes the reader, and with it the raw resource stream, also when
            // reading fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    adservers.append(line).append("\n");
                }
            } catch (IOException e) { e.printStackTrace(); }
        }
    }
    /**
     * Long presses reach this because onCreateView registered the fragment as the WebView's
     * context menu listener. The menu is chosen by hit test type: SRC_ANCHOR_TYPE for links,
     * IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE for images, and every other type adds no items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Handle webview long press here
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView webView = (WebView) v;
        // For link types getExtra() gives the link URL, and for image types it gives the image
        // source URL.
        final WebView.HitTestResult result = webView.getHitTestResult();

        switch (result.getType()) {

            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                String extra = result.getExtra();
                // Get the URL from the webview
                String pageUrl = webView.getUrl();
                // Any link starting with "https://" gets the four-item menu.
                if(extra.startsWith("https://")) {
                    final Context context = getContext();
                    // Dispatches by item ID; returning true marks the click as handled, so it is
                    // not passed on to onContextItemSelected.
                    MenuItem.OnMenuItemClickListener handler = item -> {

                        switch (item.getItemId()) {
                            case MENU_ITEM_LINK_SANDBOX: {
                                // Opens the link in the app's Sandbox activity, with the link as
                                // the intent's data URI.
                                Intent intent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                intent.setData(Uri.parse(extra));
                                startActivity(intent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_VIEW: {
                                // Open the link in the browser
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                                getContext().startActivity(intent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_SHARE: {
                                // Share the link
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, extra);
                                getContext().startActivity(intent);
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                            case MENU_ITEM_LINK_COPY: {
                                //Copy the link
                                ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", extra);
                                // Replaces the current clipboard content with the link as plain
                                // text.
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(requireActivity().getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                                webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                break;
                            }
                        }
                        return true;
                    };
                    // Show the context menu
                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(extra);
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(handler);
                } else {
                    // Links on the bundled index3.html page get no menu; links on any other page
                    // get the two-item menu below.
                    if(pageUrl.contains("file:///android_asset/index3.html")) {
                        // No menu for plain links on this page
                    } else {
                        final Context context = getContext();
                        // Its first item uses IMAGE_OPEN1, which equals the Sandbox ID, so this
                        // menu also opens Sandbox from its first item.
                        MenuItem.OnMenuItemClickListener handle = item -> {

                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN1: {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                    intent.setData(Uri.parse(extra));
                                    startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                                case MENU_ITEM_LINK_VIEW: {
                                    // Open the link in the browser
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                                    // A link with a non-https scheme may have no app that handles
                                    // ACTION_VIEW; the catch turns that case into a toast instead
                                    // of a crash.
                                    try {
                                        getContext().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                    }
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                            }
                            return true;
                        };
                        // Show the context menu
                        menu.setHeaderIcon(R.drawable.ic_http);
                        menu.setHeaderTitle(extra);
                        menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handle);
                        menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open3)).setOnMenuItemClickListener(handle);
                    }
                }
                break;

            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // Get the image URL
                String image = result.getExtra();
                // Get the URL from the webview
                String currentUrl = webView.getUrl();
                // Uses the same prefix test as for links. Images not starting with "https://" get
                // no menu on any page.
                if(image.startsWith("https://")) {
                    // Handles the three image items, each keyed by an ID that is distinct within
                    // this menu.
                    MenuItem.OnMenuItemClickListener handling = new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN: {
                                    // Opens the image URL in whatever app handles ACTION_VIEW for
                                    // it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(image));
                                    getContext().startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                                case MENU_ITEM_IMAGE_SHARE: {
                                    // Share the link
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, image);
                                    getContext().startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                }
                                case MENU_ITEM_IMAGE_DOWNLOAD: {
                                    // Read again from a fresh hit test when the item is clicked,
                                    // not from the image URL captured when the menu was built.
                                    final String url = webView.getHitTestResult().getExtra();
                                    // URLs that fail isValidUrl get only a toast and no download
                                    // request.
                                    if (URLUtil.isValidUrl(url)) {
                                        //Add image to download manager
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                        // getFileExtensionFromUrl gives, for example, "gif" for a
                                        // URL ending in ".gif", and that extension is passed where
                                        // guessFileName expects a MIME type.
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                                        String filename = URLUtil.guessFileName(url, null, extension);
                                        // A guessed name ending in ".bin" has every ".bin"
                                        // replaced with ".jpg", so a guess of "image.bin" is saved
                                        // as "image.jpg".
                                        if (filename.endsWith(".bin")){
                                            filename = filename.replace(".bin", ".jpg");
                                        }
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                                        // Title and description both show the final file name in
                                        // the download notification.
                                        request.setTitle(filename);
                                        request.setDescription(filename);
                                        DownloadManager dm = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                        dm.enqueue(request);
                                        Toast.makeText(requireActivity().getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(requireActivity().getApplicationContext(), "Cannot download this image", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                            }

                            return true;
                        }
                    };
                    // Show the context menu
                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(image);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, getContext().getString(R.string.open3)).setOnMenuItemClickListener(handling);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, getContext().getString(R.string.shareimage)).setOnMenuItemClickListener(handling);
                    menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, getContext().getString(R.string.download)).setOnMenuItemClickListener(handling);

                } else {
                    if(currentUrl.contains("file:///android_asset/index3.html")) {
                        // No menu for non-https images on this page
                    }
                }
                break;
            // Every other hit type, such as plain text, adds no menu items.
            default:
        }
    }

}
