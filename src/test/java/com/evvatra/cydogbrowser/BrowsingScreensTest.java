/*
 * Drives the app's web screens under Robolectric. Each test starts MainActivity and switches
 * screens with the bottom bar or the drawer. It then reads widgets from whichever fragment the
 * NavHostFragment reports as primary, so lookups always hit the screen shown now. Input goes
 * through submit, which sets a field, clicks a button and idles the main looper so that posted
 * navigation and loads finish before assertions. The shadow WebView loads nothing, so the tests
 * call the registered WebViewClient and WebChromeClient directly and inject hit-test results to
 * build context menus. The "MyPref" shared preferences carry blocked domains and the last page
 * between the app and the tests.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The Search, Browser and Tab screens of the bottom bar and the Home and Intensifies drawer screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingScreensTest {
    /**
     * Prefix of bundled asset URLs; each screen's start page is checked as this plus a file name.
     */
    private static final String ASSET = "file:///android_asset/";

    @Test
    public void searchBarsSearchTheWebAndTheGuideLists() {
        MainActivity main = BookmarksTest.start();
        WebView web = view(main, R.id.webView);
        assertEquals(ASSET + "index.html", web.getUrl());
        // The shadow WebView fires no page callbacks, so onPageFinished is called by hand before
        // the search bars are checked.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.VISIBLE, view(main, R.id.search1).getVisibility());
        assertEquals(View.VISIBLE, view(main, R.id.search2).getVisibility());

        // An empty query must leave the start page loaded and only raise a snackbar.
        submit(main, R.id.urlsearch, "", R.id.button);
        assertTrue(SandboxTest.snackbars(main).contains("No search query present.\uD83E\uDD16"));
        assertEquals(ASSET + "index.html", web.getUrl());

        // The engine is picked from this array, so the test cannot predict which one. It only
        // checks that the URL is some entry followed by the encoded query; for example, "red dogs"
        // must end in "red%20dogs".
        List<String> blackbox = Arrays.asList(main.getResources().getStringArray(R.array.blackbox));
        for (String query : new String[] {"cats", "red dogs", "fish & chips?"}) {
            // Leaving and returning re-creates the Search screen, so each query starts from
            // index.html; the WebView is fetched again because the fragment's view is new.
            bottomBar(main, R.id.navigation_browser);
            bottomBar(main, R.id.navigation_search);
            web = view(main, R.id.webView);
            submit(main, R.id.urlsearch, query, R.id.button);
            String url = web.getUrl();
            String encoded = Uri.encode(query);
            assertTrue(url, url.endsWith(encoded) && blackbox.contains(url.substring(0, url.length() - encoded.length())));
        }

        // In the second bar the leading letter picks a site, as typed, and the rest is the encoded
        // query. For example, "gfish & chips?" becomes "fish%20%26%20chips%3F" after the site
        // prefix. An empty entry opens guide9.html.
        String[][] quick = {{"gcats", "https://www.google.com/search?q=cats"},
                {"gfish & chips?", "https://www.google.com/search?q=fish%20%26%20chips%3F"},
                {"WDog", "https://en.wikipedia.org/wiki/Dog"}, {"", ASSET + "guide9.html"}};
        for (String[] pair : quick) {
            bottomBar(main, R.id.navigation_browser);
            bottomBar(main, R.id.navigation_search);
            web = view(main, R.id.webView);
            submit(main, R.id.urlsearch2, pair[0], R.id.button2);
            assertEquals(pair[1], web.getUrl());
        }
        // Every shortcut letter must appear in bold in the guide page, which ties the guide to the
        // letters the bar accepts.
        String guide = asset(main, "guide9.html");
        for (String letter : "g d s w b o r a f i p e y m c".split(" ")) {
            assertTrue(letter, guide.contains("<b>" + letter + "</b>"));
        }

        web.loadUrl("https://en.wikipedia.org/wiki/Dog");
        view(main, R.id.fab).performClick();
        // The fab starts a chooser; its EXTRA_INTENT holds the send intent carrying the current
        // URL.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://en.wikipedia.org/wiki/Dog", share.getStringExtra(Intent.EXTRA_TEXT));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-null response means the client answered the ad request itself; null leaves the
        // ordinary request to the WebView.
        assertNotNull(client.shouldInterceptRequest(web, request("https://ad.doubleclick.net/x.js")));
        assertNull(client.shouldInterceptRequest(web, request("https://en.wikipedia.org/w/load.php")));

        // The hit-test result decides the menu: a link gives four items, and item id 4 copies the
        // link to the clipboard.
        ContextMenu menu = longPress(main, web, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://www.eff.org/");
        assertEquals(4, menu.size());
        menu.performIdentifierAction(4, 0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.eff.org/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu = longPress(main, web, WebView.HitTestResult.IMAGE_TYPE, "https://www.eff.org/logo.png");
        // An image menu has Download as its third item, index 2.
        assertEquals(main.getString(R.string.download), menu.getItem(2).getTitle().toString());
    }

    @Test
    public void browserReloadsOnSwipeAndBlocksCookiesOfListedDomains() {
        Context context = RuntimeEnvironment.getApplication();
        // The two blocklist slots are written before start so the Browser screen sees them. commit
        // writes synchronously, so they are stored before the activity reads them.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("blocked2", "example.com").putString("blocked4", "tracker.test").commit();
        MainActivity main = BookmarksTest.start();
        bottomBar(main, R.id.navigation_browser);
        WebView web = view(main, R.id.webView);
        assertEquals(ASSET + "index2.html", web.getUrl());

        SwipeRefreshLayout swipe = view(main, R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        // A drag from y=10 to y=600 goes past the refresh trigger distance, so the layout starts
        // refreshing on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner calls the listener when its animation ends, which needs a drawn frame.
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
        // The refresh listener reloads the WebView exactly once and stops the spinner.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        WebViewClient client = shadowOf(web).getWebViewClient();
        String[][] pages = {{"https://www.example.com/news", "true"}, {"https://cdn.tracker.test/a", "true"},
                {"https://en.wikipedia.org/", "false"}};
        // Cookies go off for a listed site and come back on for the next site that is not listed.
        for (String[] page : pages) {
            web.loadUrl(page[0]);
            // onPageStarted is where the screen decides the cookie state and the fab4 badge, so it
            // is called after every load.
            client.onPageStarted(web, page[0], null);
            boolean blocked = Boolean.parseBoolean(page[1]);
            assertEquals(page[0], blocked ? View.VISIBLE : View.GONE, view(main, R.id.fab4).getVisibility());
            assertEquals(page[0], !blocked, CookieManager.getInstance().acceptCookie());
        }
    }

    @Test
    public void tabLoadsTypedAddressesOverHttpsAndOffersTheLastPage() {
        MainActivity main = BookmarksTest.start();
        bottomBar(main, R.id.navigation_about);
        WebView web = view(main, R.id.webView);
        assertEquals(ASSET + "index3.html", web.getUrl());
        EditText field = view(main, R.id.urlsearch);
        // The text watcher colours input yellow as soon as it looks risky, without any submit.
        for (String risky : new String[] {"free.tk/", "malware.wicar.org", "a.com/login-verify"}) {
            field.setText(risky);
            assertEquals(risky, Color.parseColor("#FFEF00"), field.getCurrentTextColor());
        }
        field.setText("example.com");
        assertEquals(Color.WHITE, field.getCurrentTextColor());

        // Empty input only raises a snackbar, and a bare word such as "cats" is not loaded either.
        // In both cases the page stays and the address bar stays visible.
        submit(main, R.id.urlsearch, "", R.id.button);
        assertTrue(SandboxTest.snackbars(main).contains("Please add a URL before pressing submit.\uD83E\uDD16"));
        assertEquals(ASSET + "index3.html", web.getUrl());
        submit(main, R.id.urlsearch, "cats", R.id.button);
        assertEquals(ASSET + "index3.html", web.getUrl());
        assertEquals(View.VISIBLE, field.getVisibility());
        // An http address is rewritten to https, and an address without a scheme gets https
        // prepended.
        submit(main, R.id.urlsearch, "http://www.eff.org/issues", R.id.button);
        assertEquals("https://www.eff.org/issues", web.getUrl());
        submit(main, R.id.urlsearch, "example.com", R.id.button);
        assertEquals("https://example.com", web.getUrl());
        // Finishing a page stores its URL under "state", which the reopen dialog offers later.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("https://example.com", main.getSharedPreferences("MyPref", 0).getString("state", ""));

        // Each round leaves and reopens the Tab screen to raise the dialog. The first round
        // answers No and keeps index3.html; the second answers Yes and loads the stored page.
        int[] answers = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        String[] loaded = {ASSET + "index3.html", "https://example.com"};
        for (int i = 0; i < answers.length; i++) {
            bottomBar(main, R.id.navigation_search);
            bottomBar(main, R.id.navigation_about);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Would you like to open the last page you visited?", shadowOf(dialog).getMessage().toString());
            assertEquals(main.getString(i == 0 ? R.string.dialog_no5 : R.string.dialog_yes5),
                    dialog.getButton(answers[i]).getText().toString());
            dialog.getButton(answers[i]).performClick();
            // The click's effect on the WebView is posted, so the looper is idled before reading
            // the URL.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(loaded[i], ((WebView) view(main, R.id.webView)).getUrl());
        }

        // openLink loads the given address into the current screen's WebView once the looper runs.
        main.openLink("https://en.wikipedia.org/wiki/Cat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://en.wikipedia.org/wiki/Cat", ((WebView) view(main, R.id.webView)).getUrl());
    }

    @Test
    public void homeLoadsTypedAddressesOverHttps() {
        MainActivity main = BookmarksTest.start();
        String[][] inputs = {{"HTTP://Example.org", "https://example.org"},
                {"https://www.eff.org/about", "https://eff.org/about"}, {"Example.org/Dogs?Breed=Pug", "https://example.org/Dogs?Breed=Pug"},
                {"", ASSET + "index4.html"}, {"cats", ASSET + "index4.html"}};
        for (String[] input : inputs) {
            // Reopening Home each round gives a fresh field and start page.
            drawer(main, R.id.nav_home);
            WebView web = view(main, R.id.webView);
            assertEquals(ASSET + "index4.html", web.getUrl());
            EditText field = view(main, R.id.urlsearch);
            // The suffix makes the typed text look risky, so it turns yellow. The submit below
            // replaces the text, which turns it white again.
            field.setText(input[0] + "claim-your-prize");
            assertEquals(Color.parseColor("#FFEF00"), field.getCurrentTextColor());
            submit(main, R.id.urlsearch, input[0], R.id.button);
            assertEquals(input[1], web.getUrl());
            assertEquals(Color.WHITE, field.getCurrentTextColor());
            // When nothing loads, the address bar stays up for another try.
            assertEquals(input[0], input[1].startsWith(ASSET) ? View.VISIBLE : View.GONE, field.getVisibility());
        }
        // This snackbar comes from the empty entry in the table.
        assertTrue(SandboxTest.snackbars(main).contains("Please add a URL before pressing submit.\uD83E\uDD16"));
    }

    @Test
    public void intensifiesSearchesWithARandomEngine() {
        MainActivity main = BookmarksTest.start();
        List<String> engines = Arrays.asList(main.getResources().getStringArray(R.array.intensifies));
        // The empty query checks the no-load path; the others must end in their encoded form after
        // some engine entry of the array.
        for (String query : new String[] {"cats", "", "blue whale", "fish & chips"}) {
            drawer(main, R.id.nav_intensifies);
            WebView web = view(main, R.id.webView);
            assertEquals(ASSET + "indexintensifies.html", web.getUrl());
            submit(main, R.id.urlsearch, query, R.id.button);
            String url = web.getUrl();
            if (query.isEmpty()) {
                assertEquals(ASSET + "indexintensifies.html", url);
                assertTrue(SandboxTest.snackbars(main).contains("No search query present.\uD83E\uDD16"));
                // No page loads, so the search controls must stay for the next query.
                for (int id : new int[] {R.id.urlsearch, R.id.button, R.id.imageView}) {
                    assertEquals(View.VISIBLE, view(main, id).getVisibility());
                }
            } else {
                String term = Uri.encode(query);
                assertTrue(url, url.endsWith(term) && engines.contains(url.substring(0, url.length() - term.length())));
            }
        }
        WebView web = view(main, R.id.webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Showing and then hiding a custom view must leave neither fullscreen flag set and must
        // bring the WebView back to visible.
        chrome.onShowCustomView(new View(main), null);
        chrome.onHideCustomView();
        int flags = main.getWindow().getAttributes().flags;
        assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /**
     * Selecting an item navigates; idling runs the posted fragment transaction so view() sees the
     * new screen.
     */
    private static void bottomBar(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performIdentifierAction runs the drawer item as if tapped; idling lets the navigation
     * complete.
     */
    private static void drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view2)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the screen the navigation shows now. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(MainActivity main, int id) {
        // The generic return type lets callers assign the result to any View subtype. A wrong type
        // fails with ClassCastException at the caller, and requireView throws if the fragment has
        // no view yet.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (T) shown.requireView().findViewById(id);
    }

    /**
     * The looper is idled after the click because the screens post their loads and navigation.
     */
    private static void submit(MainActivity main, int field, String text, int button) {
        ((EditText) view(main, field)).setText(text);
        view(main, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ContextMenu longPress(MainActivity main, WebView web, int type, String extra) {
        // The hit-test result must be set before the menu is built, since the WebView's
        // context-menu listener reads it.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // What a long press has the framework do: build a context menu from the view's listener.
        ContextMenu menu = new ContextMenuBuilder(main);
        web.createContextMenu(menu);
        return menu;
    }

    /**
     * Reads a private field by reflection. getDeclaredField only searches the runtime class
     * itself, not its superclasses. Any reflection failure becomes an AssertionError so the test
     * fails instead of erroring.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String asset(Context context, String name) {
        try (java.util.Scanner in = new java.util.Scanner(context.getAssets().open(name), "UTF-8")) {
            // The delimiter "\A" matches only at the start of input, so next() returns the whole
            // stream as one token.
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A minimal subresource GET with no headers, enough for the blocking check in
     * shouldInterceptRequest.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
