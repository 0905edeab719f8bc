/*
 * Shows a channel browser in a WebView. When the view is created, it waits for the view model's
 * text, then in one callback it configures the WebView's privacy and zoom settings, clients,
 * buttons and listeners, and loads the local index page. The web client answers requests to hosts
 * in a list, which loadAdServers reads from a raw resource, with an empty body, and shows
 * page-level load errors in a snackbar. The chrome client swaps the page for a fullscreen custom
 * view and back, using the activity's bottom navigation, which the callback looks up before any
 * page can ask for a custom view. Long presses reach onCreateContextMenu, which builds link or
 * image menus from the WebView's hit test, while the two floating buttons load a random channel or
 * share the current page.
 */
package com.evvatra.cydogbrowser.ui.cydogchannel;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.evvatra.cydogbrowser.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CydogchannelFragment hosts the channel WebView, its context menus, the on-screen buttons
 * and a host-based ad server blocker in the web client.
 * Also, does the custom view and status bar hide shit for fullscreen functionality.
 */
public class CydogchannelFragment extends Fragment {
   // Blocked site webresponse data.
    StringBuilder adservers;
    // Bottom navigation view object.
    BottomNavigationView navView;
    // Webview item object.
    WebView webView;
    // Webview navigation string frivolous.
    String navigationURL;

    // Context menu identifiers
    private static final int MENU_ITEM_LINK_SANDBOX = Menu.FIRST;
    private static final int MENU_ITEM_LINK_VIEW = Menu.FIRST + 1;
    private static final int MENU_ITEM_LINK_SHARE = Menu.FIRST + 2;
    private static final int MENU_ITEM_LINK_COPY = Menu.FIRST + 3;
    /**
     * Link ids and image ids reuse the same values, for example MENU_ITEM_IMAGE_OPEN and
     * MENU_ITEM_LINK_SANDBOX are both Menu.FIRST. This works because each context menu gets items
     * of one kind only, and its own listener switches on just those ids.
     */
    private static final int MENU_ITEM_IMAGE_OPEN = Menu.FIRST;
    private static final int MENU_ITEM_IMAGE_SHARE = Menu.FIRST + 1;
    private static final int MENU_ITEM_IMAGE_OPEN1 = Menu.FIRST;

      // View model object
    private CydogchannelViewModel cydogchannelViewModel;
    /**
     * Builds the view, reads the navigation argument and defers all WebView setup to the view
     * model observer. LiveData calls that observer with the initial empty text once the view
     * lifecycle is started, so the root is returned before the setup runs.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Create view model
        cydogchannelViewModel = new ViewModelProvider(this).get(CydogchannelViewModel.class);
        // Inflate webview page.
        View root = inflater.inflate(R.layout.fragment_cydogchannel, container, false);
        // Initialize view items from view.
        final WebView webView = root.findViewById(R.id.webView);
        final FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);
        final FloatingActionButton fab2 = root.findViewById(R.id.fab2);
        final FloatingActionButton fab = root.findViewById(R.id.fab);

        // Register context menu events.
        webView.setOnCreateContextMenuListener(this);

        // The optional "url" argument is kept in navigationURL, and without arguments it becomes
        // the empty string.
        if (getArguments() != null) {
            navigationURL = getArguments().getString("url");
        } else {
            navigationURL = "";
        }

        // Set up the webview once the model text arrives.
        cydogchannelViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            // The value s is not read, and the callback only serves as the point where the WebView
            // is configured. A new value would rerun the whole setup and replace the clients and
            // listeners.
            @Override
            public void onChanged(@Nullable String s) {
                // Set a new web view client
                webView.setWebViewClient(new WebViewClient());
                // Also, a new web chrome client
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        // navView is assigned later in this same callback, but pages load
                        // asynchronously after loadUrl, so it is set before any custom view can be
                        // requested.
                        super.onShowCustomView(view, callback);
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // Reverses onShowCustomView. The fullscreen view is removed, and clearing
                    // FLAG_FULLSCREEN brings the status bar back.
                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        // Removing all children drops the old custom view, so the next
                        // onShowCustomView starts with an empty container.
                        customViewContainer.removeAllViews();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                // Init nav view
                navView = getActivity().findViewById(R.id.nav_view);
                navView.setVisibility(View.VISIBLE);


                // Load the local channel index page.
                webView.loadUrl("file:///android_asset/indexcydogchannel.html");

                // Set user-agent; idk.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device)" +
                        " AppleWebKit/537.36 (KHTML, like Gecko)" +
                        " Chrome/85.0.0.0 Mobile Safari/537.36");

                // Block third party cookies, and clear cache, etc.
                android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                // setSafeBrowsingEnabled exists only from API 26, so older devices skip this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Disable safe browsing.
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }
                // This one below accepts cookies.
                android.webkit.CookieManager.getInstance().setAcceptCookie(true);
                // This one below removes non-persistent session cookies.
                android.webkit.CookieManager.getInstance().removeSessionCookies(null);
                // This one below removes expired cookies.
                android.webkit.CookieManager.getInstance().removeExpiredCookie();
                // Clear the cache and data.
                webView.clearCache(true);
                // Passing true to clearCache also removes the disk cache, and together with form
                // data and history the WebView starts each setup with nothing stored.
                webView.clearFormData();
                webView.clearHistory();
                // Enable JavaScript handling.
                webView.getSettings().setJavaScriptEnabled(true);

                // Load adservers from raw file resource.
                loadAdServers();

                // Set the background color to a sand color (almost).
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));

                // Disable the overscroll effect.
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // Schemes disabled for content and files.
                webView.getSettings().setAllowContentAccess(false);
                // Hides the soft keyboard for this WebView's window, and HIDE_NOT_ALWAYS leaves it
                // open only if it was forced open.
                InputMethodManager imm = (InputMethodManager) requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                webView.getSettings().setAllowFileAccess(false);

                // Load web images automatically.
                webView.getSettings().setLoadsImagesAutomatically(true);

                // Disable local storing by software.
                webView.getSettings().setDomStorageEnabled(false);

                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                // Pages start at 70 percent scale, while wide viewport and overview mode let wider
                // page layouts fit the screen; pinch zoom stays on without the on-screen zoom
                // buttons.
                webView.setInitialScale(70);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setHapticFeedbackEnabled(false);

                // The share button is hidden while the current URL contains "index", as on the
                // local index page, and shown otherwise. The touch listener below repeats this
                // test as the user moves between pages.
                if (webView != null) {
                    if (webView.getUrl().contains("index")) {
                        fab2.setVisibility(View.GONE);
                    } else {
                        fab2.setVisibility(View.VISIBLE);
                    }
                }
                // hook the physical back button.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    // Only key-down events act. A back press goes back in the WebView's history
                    // and is consumed, and with no history it returns false, so the activity
                    // handles back as usual.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        WebView webView = (WebView) v;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                });

                // Replaces the plain client set above. The block list is filled by loadAdServers()
                // earlier in this callback, so it exists before any request is intercepted.
                webView.setWebViewClient(new WebViewClient() {
                    private final Map<String, Boolean> loadedUrls = new HashMap<>();
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String msg = error.getDescription().toString();
                        // These two descriptions are dropped without a snackbar. Every other error
                        // of the page itself, not of its images or scripts, offers a "GO BACK"
                        // action.
                        if (msg.equals("net::ERR_FAILED") || msg.equals("net::ERR_FILE_NOT_FOUND")) {
                            // Ignore these errors.
                        } else if (request.isForMainFrame()) {
                        Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG)
                                .setAction("GO BACK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        webView.goBack();
                                    }
                                })
                                .show();
                        }
                    }
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Blocked hosts get an empty response.
                        boolean ad = String.valueOf(adservers).contains(":::::" + request.getUrl().getHost());
                        // A blocked request gets a text/plain response with a zero-length body, so
                        // the page receives nothing from that host.
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream("".getBytes());
                        return ad ? new WebResourceResponse("text/plain", "utf-8", byteArrayInputStream)
                                              : super.shouldInterceptRequest(view, request);
                    }
                });

                // Set fabbed listener for refresh shuffle.
                fab.setOnClickListener(view -> {
                    // Before another channel loads, the button clears cache, form data, history
                    // and session cookies, so the new channel starts without the previous one's
                    // state.
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    android.webkit.CookieManager.getInstance().removeSessionCookies(null);

                      // Load a random channel.
                    String[] webviewurls = getResources().getStringArray(R.array.channels);
                    // Arrays.asList wraps the array itself, so shuffling the list also reorders
                    // webviewurls, and index 0 becomes a random channel; the array needs at least
                    // one entry.
                    List<String> list = Arrays.asList(webviewurls);
                    Collections.shuffle(list);
                    webView.loadUrl(webviewurls[0]);
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                });


                     // FAB 2 for intent.
                FloatingActionButton fab2 = root.findViewById(R.id.fab2);
                fab2.setOnClickListener(view -> {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("text/plain");
                    // The chooser sends the page title as subject and the page URL as text, and
                    // FLAG_ACTIVITY_NEW_DOCUMENT lets the receiving activity open as its own
                    // document task.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                    startActivity(Intent.createChooser(shareIntent, "Sharing is caring"));
                });

                // The touch listener is installed only on API 23 and up, and on older versions the
                // button keeps the visibility set during setup.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnTouchListener((v, event) -> {
                        if (webView != null) {
                            String pageUrl = webView.getUrl();
                            // The second test overrides the first, so the final state depends on
                            // "indexcydogchannel" alone: hidden on the channel index page and
                            // visible on any other page, including other URLs that contain
                            // "index".
                            if (pageUrl.contains("index")) {
                                fab2.setVisibility(View.GONE);
                            } else {
                                fab2.setVisibility(View.VISIBLE);
                            }
                            if (pageUrl.contains("indexcydogchannel")) {
                                fab2.setVisibility(View.GONE);
                            } else {
                                fab2.setVisibility(View.VISIBLE);
                            }
                        }
                        // Returning false leaves the touch to the WebView, so scrolling and taps
                        // keep working.
                        return false;
                    });
                }
            }
        });
        return root;
}

     // Shit to load adserver data from the raw resource folder.
    private void loadAdServers() {
        // Each call starts from a new builder, so earlier contents are discarded. Each line is
        // appended with a newline, so lines a and b become "a", newline, "b", newline. The reader,
        // and with it the stream, is closed by try-with-resources, and on IOException the builder
        // keeps the lines read before the failure.
        adservers = new StringBuilder();

        // InputStreamReader is given no charset here, so the list is decoded with the platform
        // default.
        InputStream is = getResources().openRawResource(R.raw.adblockserverlist);

        if (is != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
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
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Picks a menu from the WebView's hit test at the pressed point. Unknown, edit-text,
        // email, phone and geo targets add no items.
        super.onCreateContextMenu(menu, v, menuInfo);

        final WebView webView = (WebView)v;
        WebView.HitTestResult result = webView.getHitTestResult();
        final Context context = getContext();

        OnMenuItemClickListener onMenuItemClick;

        switch (result.getType()) {
            case WebView.HitTestResult.UNKNOWN_TYPE:
                break;
            case WebView.HitTestResult.EDIT_TEXT_TYPE:
                break;
            case WebView.HitTestResult.EMAIL_TYPE:
                break;
            case WebView.HitTestResult.PHONE_TYPE:
                break;
            case WebView.HitTestResult.GEO_TYPE:
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                final String url = result.getExtra();
                // fullUrl is the page the WebView shows, and it is used below to tell the local
                // index page from other pages.
                String fullUrl = webView.getUrl();

                // Any link that starts with "https://" gets the full four-item menu with the https
                // icon.
                if (url.startsWith("https://")) {

                    onMenuItemClick = new OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case MENU_ITEM_LINK_SANDBOX:
                                    // Opens the link in the app's Sandbox activity, with the URL
                                    // as the intent data.
                                    Intent intent = new Intent(getActivity().getApplicationContext(), com.evvatra.cydogbrowser.Sandbox.class);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;

                                // Hands the link to whichever app handles ACTION_VIEW for it.
                                case MENU_ITEM_LINK_VIEW:
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                    viewIntent.setData(Uri.parse(url));
                                    getContext().startActivity(viewIntent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;

                                case MENU_ITEM_LINK_SHARE:
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                                    getContext().startActivity(shareIntent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;

                                case MENU_ITEM_LINK_COPY:
                                    // Puts the URL on the clipboard as plain text and confirms
                                    // with a toast.
                                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("label", url);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(requireActivity().getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            return true;
                        }
                    };

                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(url);
                    // The order values 0 to 3 fix the item order, while the ids route clicks
                    // through the shared listener.
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(onMenuItemClick);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(onMenuItemClick);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(onMenuItemClick);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(onMenuItemClick);
                    break;

                } else {
                    // A non-https link on a page other than the local index gets a single open
                    // item. Its ActivityNotFoundException handler shows a toast when no installed
                    // app can open the link.
                    if (!fullUrl.contains("file:///android_asset/indexcydogchannel.html")) {
                        onMenuItemClick = new OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case MENU_ITEM_LINK_VIEW:
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                        viewIntent.setData(Uri.parse(url));
                                        try {
                                            getContext().startActivity(viewIntent);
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
                        menu.setHeaderTitle(url);
                        menu.add(0, MENU_ITEM_LINK_VIEW, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(onMenuItemClick);
                        break;
                    }
                    // On the index page, fall through to the image menu.
                }
            // Reached directly for image hits, or by fall-through for a non-https link on the
            // index page, where getExtra is read again as the image URL.
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                final String imageUrl = result.getExtra();
                String currentUrl = webView.getUrl();

                // Images whose URL starts with "https://" get open and share items.
                if (imageUrl.startsWith("https://")) {
                    onMenuItemClick = new OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_OPEN:
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                    viewIntent.setData(Uri.parse(imageUrl));
                                    getContext().startActivity(viewIntent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;

                                case MENU_ITEM_IMAGE_SHARE:
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                                    getContext().startActivity(shareIntent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            return true;
                        }
                    };

                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(imageUrl);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(onMenuItemClick);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage)).setOnMenuItemClickListener(onMenuItemClick);
                    break;
                } else {
                    // Off the index page, a non-https image gets a notice title and one item whose
                    // click handler does no work. On the index page, no items are added.
                    if (!currentUrl.contains("file:///android_asset/indexcydogchannel.html")) {
                        onMenuItemClick = new OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case MENU_ITEM_IMAGE_OPEN1:
                                        break;
                                }
                                return true;
                            }
                        };

                        menu.setHeaderIcon(R.drawable.ic_image2);
                        menu.setHeaderTitle("Image not secure or poorly formatted.");
                        menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.http)).setOnMenuItemClickListener(onMenuItemClick);
                        break;
                    } else {
                        break;
                    }
                }
        }
    }
}
