package com.evvatra.cydogbrowser.ui.happycydoggy;

import android.annotation.SuppressLint;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.evvatra.cydogbrowser.R;
import com.evvatra.cydogbrowser.Sandbox;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HappycydoggyFragment extends Fragment {
    /**
     * Each menu's click handler reads these IDs through item.getItemId(). Link items use 1 to 4
     * and image items use 1 and 2, so an ID only has meaning inside the menu that added it.
     */
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_IMAGE_SHARE = 2;
    private static final int MENU_ITEM_IMAGE_OPEN1 = 1;
    private static final int MENU_ITEM_LINK_SANDBOX = 1;
    private static final int MENU_ITEM_LINK_SHARE = 3;
    private static final int MENU_ITEM_LINK_COPY = 4;
    private static final int MENU_ITEM_IMAGE_OPEN = 1;
    /**
     * Supplies the LiveData whose observer runs the WebView setup below.
     */
    private HappycydoggyViewModel happycydoggyViewModel;
    private BookmarkInterface bookmarkInterface;
    /**
     * The activity's bottom navigation, assigned inside the observer. It is hidden while a
     * full-screen custom view is shown.
     */
    BottomNavigationView navView;
    /**
     * Holds the "url" argument, or the empty string when the fragment has no arguments.
     */
    String navigationURL;
    /**
     * The whole ad server list as one string, one line per entry and each followed by "\n".
     * loadAdServers fills it and shouldInterceptRequest searches it.
     */
    StringBuilder adservers;
    WebView webView;

    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment, so it lives as long as
        // the fragment.
        happycydoggyViewModel =
                new ViewModelProvider(this).get(HappycydoggyViewModel.class);
        View root = inflater.inflate(R.layout.fragment_happycydoggy, container, false);
        // The cast throws ClassCastException if the host activity does not implement
        // BookmarkInterface.
        bookmarkInterface = ( BookmarkInterface ) getActivity();
        WebView webView = root.findViewById ( R.id.webView );
        FloatingActionButton fab = root.findViewById(R.id.fab);
        FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);

        // Registers this fragment, so a long press on the WebView calls onCreateContextMenu below.
        webView.setOnCreateContextMenuListener(this);

        if (getArguments() != null) {
            // Bundle.getString returns null when the key is missing, so navigationURL can be null
            // even when arguments exist.
            navigationURL = getArguments().getString("url");
        } else {
            navigationURL = "";
        }

        // send current webview back to the host activity
        bookmarkInterface.setWebView ( webView );

        // The view model seeds the LiveData with "", so this observer fires when the view
        // lifecycle reaches the started state.
        happycydoggyViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onChanged(String s) {

                // The intercepting client set further down in this callback replaces this one;
                // only the last setWebViewClient call takes effect.
                webView.setWebViewClient(new WebViewClient());

                // WebView calls onShowCustomView when page content, such as a video, goes full
                // screen. It calls onHideCustomView when that content leaves full screen.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);

                        // Hides the page and the bottom navigation so the custom view has the
                        // screen to itself.
                        webView.setVisibility(View.GONE);
                        navView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.addView(view);

                        //remove the status bar and hide the action bar
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        // FLAG_FULLSCREEN hides the status bar, and onHideCustomView clears the
                        // same flag.
                        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();

                        webView.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                        customViewContainer.setVisibility(View.GONE);
                        // Removing the old custom view means the next onShowCustomView adds to an
                        // empty container.
                        customViewContainer.removeAllViews();

                        // show the action bar and restore the status bar
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                // The bottom navigation belongs to the activity layout, not this fragment's, so it
                // is looked up through getActivity().
                navView = getActivity().findViewById(R.id.nav_view);
                navView.setVisibility(View.VISIBLE);


                // The context menus test for this exact path, and the button visibility checks
                // test for "index" and "happy", which this path contains.
                webView.loadUrl("file:///android_asset/indexhappycydog.html");

                // A fixed user agent, so sites see the same mobile Chrome browser on Android 9
                // whatever the device.
                webView.getSettings().setUserAgentString ( "Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36" );
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
                // setSafeBrowsingEnabled exists only from API 26 (O), hence the version guard.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                    webView.getSettings().setSafeBrowsingEnabled(false);
                }

                CookieManager.getInstance().setAcceptCookie(true);
                // Together with the cache, form data and history clears below, this means each
                // observer run starts without session cookies or earlier browsing data.
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeExpiredCookie();
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.parseColor("#f5efdf"));
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                InputMethodManager imm = (InputMethodManager) requireActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
                // Closes any open soft keyboard so it does not cover the page.
                imm.hideSoftInputFromWindow ( webView.getWindowToken (), InputMethodManager.HIDE_NOT_ALWAYS );
                // With DOM storage off, pages cannot use localStorage or sessionStorage.
                webView.getSettings ().setDomStorageEnabled ( false );
                webView.getSettings ().setSupportZoom ( true );
                webView.getSettings().setBuiltInZoomControls ( true );
                // 70 means pages open at 70 percent scale.
                webView.setInitialScale(70);
                // Rebuilds the ad server list from the raw resource before the intercepting client
                // below starts reading it.
                loadAdServers();
                // Pages lay out at their own viewport width, and overview mode zooms out so that
                // width fits the screen.
                webView.getSettings().setUseWideViewPort ( true );
                webView.getSettings().setLoadWithOverviewMode ( true );
                webView.setHapticFeedbackEnabled ( false );
                webView.getSettings ().setDisplayZoomControls(false);
                if (webView != null) {
                    String url = webView.getUrl ();
                    // Hides the share button while the URL contains "index", as the bundled start
                    // page does.
                    if(url.contains ( "index" )){
                        fab.setVisibility(View.GONE);
                    }else {
                        fab.setVisibility(View.VISIBLE);
                    }}

                // back navigation for webview
                webView.setOnKeyListener ( (v, keyCode, event) -> {
                    // MotionEvent.ACTION_DOWN and KeyEvent.ACTION_DOWN both equal 0, so this
                    // matches the key press and not its release, and each press goes back once.
                    if ( event.getAction () == MotionEvent.ACTION_DOWN ) {
                        WebView webView = (WebView) v;

                        switch ( keyCode ) {
                            case KeyEvent.KEYCODE_BACK:
                                if ( webView.canGoBack () ) {
                                    webView.goBack ();
                                    // Returning true consumes Back. When there is no history,
                                    // false lets the activity handle Back.
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                } );

                webView.setWebViewClient ( new WebViewClient () {
                    private final Map< String, Boolean > loadedUrls = new HashMap<> ();

                    @Override
                    public void onReceivedError(WebView view, @NonNull WebResourceRequest request, WebResourceError error) {

                        String errorString = error.getDescription().toString();
                        // ERR_FAILED and ERR_FILE_NOT_FOUND are ignored silently. Any other load
                        // error of the page itself, not of its images or scripts, shows a snackbar
                        // that offers to go back.
                        if (request.isForMainFrame() && !errorString.equals("net::ERR_FAILED")) {
                            if (!errorString.equals("net::ERR_FILE_NOT_FOUND")) {
                                // Custom error message, you can use strings.xml to store the error message
                                Snackbar.make(view, error.getDescription(), Snackbar.LENGTH_LONG).setAction("GO BACK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Moves the WebView back one entry from the page that
                                        // failed.
                                        webView.goBack();
                                    }
                                }).show();
                            }
                        }
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest ( WebView view, WebResourceRequest request ) {
                        // A zero-byte stream, built fresh for each request.
                        ByteArrayInputStream EMPTY = new ByteArrayInputStream ( "".getBytes () );
                        // The host matches if ":::::" followed by the host appears anywhere in the
                        // list. For example, host "ads.example.com" matches a line containing
                        // ":::::ads.example.com", and because the test is a substring test,
                        // "ads.example.co" matches that line too.
                        if ( String.valueOf ( adservers ).contains ( ":::::" + request.getUrl ().getHost () ) )
                            return new WebResourceResponse ( "text/plain", "utf-8", EMPTY );

                        // The default returns null, which lets the WebView load the resource
                        // normally.
                        return super.shouldInterceptRequest ( view, request );
                    }
                } );
                FloatingActionButton fab2 = root.findViewById ( R.id.fab2 );
                fab2.setOnClickListener ( view -> {
                    // Clears cached data, form data, history and session cookies before each
                    // random page, so the new page starts without earlier state.
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    CookieManager.getInstance().removeSessionCookies(null);
                    String happyUrls[] = getResources ().getStringArray(R.array.happy);
                    // Arrays.asList writes through to the array, so shuffling it makes happyUrls[0]
                    // a random entry.
                    Collections.shuffle ( Arrays.asList ( happyUrls ) );
                    // After the shuffle, index 0 is a random entry. The array needs at least one
                    // entry, or this throws ArrayIndexOutOfBoundsException.
                    webView.loadUrl ( happyUrls[ 0 ] );
                    view.performHapticFeedback ( HapticFeedbackConstants.VIRTUAL_KEY );
                } );

                // Looks up the same button as the fab found at the start of onCreateView; within
                // this callback this local shadows that one.
                FloatingActionButton fab = root.findViewById ( R.id.fab );
                fab.setOnClickListener ( view -> {
                    Intent shareIntent = new Intent ( Intent.ACTION_SEND );
                    shareIntent.setType ( "text/plain" );
                    shareIntent.addFlags ( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
                    shareIntent.setAction ( Intent.ACTION_SEND );
                    // The title goes as the subject and the URL as the text.
                    shareIntent.putExtra ( Intent.EXTRA_SUBJECT, webView.getTitle () );
                    shareIntent.putExtra ( Intent.EXTRA_TEXT, webView.getUrl () );
                    // The chooser makes the user pick a target app every time, with the given
                    // title.
                    startActivity ( Intent.createChooser ( shareIntent, "Sharing is caring" ) );
                } );

                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    webView.setOnTouchListener ( (v, event) -> {
                        if ( webView != null ) {
                            String url = webView.getUrl ();
                            if(url.contains ( "index" )){
                                fab.setVisibility(View.GONE);
                            }else {
                                fab.setVisibility(View.VISIBLE);
                            }
                            if(url.contains ( "happy" )){
                                fab.setVisibility(View.GONE);
                            }else {
                                fab.setVisibility(View.VISIBLE);
                            }
                        }
                        // Returning false lets the touch through to the WebView for scrolling and
                        // clicks.
                        return false;
                    } );
                }
            }
        });

        return root;
    }

    /**
     * Reads the raw ad server resource line by line into a new builder. On IOException it prints
     * the stack trace and keeps the lines already read.
     */
    private void loadAdServers() {
        adservers = new StringBuilder();
        InputStream adblock = getResources ().openRawResource ( R.raw.adblockserverlist );
        if ( adblock != null ) {
            try ( BufferedReader reader = new BufferedReader ( new InputStreamReader ( adblock ) ) ) {
                for ( String line; (line = reader.readLine () ) != null; ) {
                    // readLine strips line endings, so "\n" is added back to keep entries apart.
                    adservers.append ( line ).append ( "\n" );
                }
            } catch ( IOException e ) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * Builds the menu from the hit test result of the element under the long press; types without
     * a case here add no items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        WebView webView = (WebView) view;
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        final Context context = getContext();

        switch (type) {
            case WebView.HitTestResult.UNKNOWN_TYPE:
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:

                // For SRC_ANCHOR_TYPE, getExtra returns the link's target URL.
                final String url = result.getExtra();
                final String pageUrl = webView.getUrl();
                // Any link that starts with "https://" gets the full menu. Other links get only an
                // open option, and none at all on the bundled start page.
                boolean isHttpsLink = url.startsWith("https://");
                if (isHttpsLink) {

                    // create a click listener for the menu option
                    // link menu sheet
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_LINK_COPY:
                                    // Puts the link URL on the clipboard as plain text and
                                    // confirms with a toast.
                                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("label", url);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(requireActivity().getApplicationContext(), "Copied.",Toast.LENGTH_SHORT).show();
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_SANDBOX:
                                    // Opens the link in the Sandbox activity, passing the URL as
                                    // the intent data.
                                    Intent sandboxIntent = new Intent(getActivity().getApplicationContext(), Sandbox.class);
                                    Uri linkUri = Uri.parse(url);
                                    sandboxIntent.setData(linkUri);
                                    startActivity(sandboxIntent);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_SHARE:
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.putExtra(Intent.EXTRA_TEXT, url);
                                    // Without a chooser or try/catch, startActivity throws
                                    // ActivityNotFoundException when no app handles the intent,
                                    // unlike the non-https branch below.
                                    getContext().startActivity(share);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_VIEW:
                                    Intent openin = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    getContext().startActivity(openin);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            // Returning true marks the click as handled, so the menu does no
                            // further dispatch for it.
                            return true;
                        }
                    };

                    // menu  options
                    menu.setHeaderIcon(R.drawable.ic_https);
                    menu.setHeaderTitle(url);
                    // The fourth argument sets display order (sandbox, open, share, copy), and the
                    // second is the ID the handler switches on.
                    menu.add(0, MENU_ITEM_LINK_SANDBOX, 0, context.getString(R.string.open2)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_COPY, 3, context.getString(R.string.copy)).setOnMenuItemClickListener(handler);

                } else if (!pageUrl.contains("file:///android_asset/indexhappycydog.html")) {
                    // create a click listener for the menu option
                    // http menu sheet
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_LINK_VIEW:
                                    Intent openin = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        // An app may not exist for the link's scheme, so a failed
                                        // start shows a toast instead of crashing.
                                        getContext().startActivity(openin);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(requireActivity().getApplicationContext(), "Cannot open this link", Toast.LENGTH_SHORT).show();
                                    }
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            return true;
                        }
                    };

                    // menu options
                    menu.setHeaderIcon(R.drawable.ic_http);
                    menu.setHeaderTitle(url);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                }
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // For both image types, getExtra returns the image source URL.
                final String imageurl = result.getExtra();
                final String currentUrl = webView.getUrl();
                // Images follow the same split as links: an "https://" prefix gets open and share,
                // others get a notice item except on the start page.
                boolean isHttps = imageurl.startsWith("https://");
                if (isHttps) {
                    // create a click listener for the menu option
                    // https menu
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // In this image menu, ID 1 opens the image URL in another app and
                                // ID 2 shares it as text.
                                case MENU_ITEM_IMAGE_OPEN:
                                    Intent openin = new Intent(Intent.ACTION_VIEW, Uri.parse(imageurl));
                                    getContext().startActivity(openin);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_IMAGE_SHARE:
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.putExtra(Intent.EXTRA_TEXT, imageurl);
                                    getContext().startActivity(share);
                                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            return true;
                        }
                    };

                    // menu
                    menu.setHeaderIcon(R.drawable.ic_image);
                    menu.setHeaderTitle(imageurl);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 0, context.getString(R.string.open3)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 1, context.getString(R.string.shareimage)).setOnMenuItemClickListener(handler);

                } else if (!currentUrl.contains("file:///android_asset/indexhappycydog.html")) {
                    // create a click listener for the menu option
                    // http menu
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // The single item is a notice. Clicking it does nothing more than
                                // return true, which closes the menu.
                                case MENU_ITEM_IMAGE_OPEN1:
                                    break;
                            }
                            return true;
                        }
                    };

                    // menu
                    menu.setHeaderIcon(R.drawable.ic_image2);
                    // The title is a fixed warning instead of the image URL.
                    menu.setHeaderTitle("Image not secure or poorly formatted.");
                    menu.add(0, MENU_ITEM_IMAGE_OPEN1, 0, context.getString(R.string.http)).setOnMenuItemClickListener(handler);
                }
                break;
            // Email, geo and phone targets add no items.
            case WebView.HitTestResult.EMAIL_TYPE:
                break;
            case WebView.HitTestResult.GEO_TYPE:
                break;
            case WebView.HitTestResult.PHONE_TYPE:
                break;
            default:
        }
    }
}
