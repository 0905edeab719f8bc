/*
 * Tests Sandbox, the screen opened with a page URL as intent data: how it loads and guards a page,
 * and how its floating buttons and menu act. start builds each Sandbox and idles the looper.
 * snackbars scans the window's view tree for snackbar texts. Both reset material's global snackbar
 * queue through forgetSnackbars so one screen's messages do not disturb the next. The first test
 * calls the WebViewClient directly, using proxy requests from request; the second taps buttons and
 * menu items and checks started intents, the bookmark database and WebView settings.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxTest {

    /**
     * The extra floating buttons that fab7 shows together and fab8 hides together.
     */
    private static final int[] EXTRA_BUTTONS = {R.id.fab2, R.id.fab3, R.id.fab8, R.id.fab9};

    @Test
    public void opensPagesUpgradingHttpWithAClearedSessionAndBlocking() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CookieManager cookies = CookieManager.getInstance();
        // Two cookies are set: a session cookie and one with a far-off expiry. Only the one with
        // an expiry survives Sandbox's start.
        cookies.setCookie("https://example.org", "session=1");
        cookies.setCookie("https://example.org", "kept=2; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        // Stores a host word in MyPref under blocked5. The tracker page below is then refused
        // cookies when it starts.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("blocked5", "tracker").commit();

        // Only the page's own scheme is upgraded; the http URL inside the query string is left as
        // it was.
        Sandbox upgraded = start("http://example.org/news?from=http://example.net/");
        AppStartTest.printScreen("Sandbox on http://example.org/news", upgraded);
        WebView web = upgraded.findViewById(R.id.webView);
        assertEquals("https://example.org/news?from=http://example.net/", web.getUrl());
        assertTrue(snackbars(upgraded).contains("This link has been upgraded to HTTPSecure for your protection!"));
        assertEquals("kept=2", cookies.getCookie("https://example.org"));
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ad host is answered with an empty text/plain response, so read returns -1 at once. An
        // ordinary host gets null, which lets the WebView load the request itself.
        WebResourceResponse ad = client.shouldInterceptRequest(web, request("https://ad.doubleclick.net/ad.js"));
        assertEquals("text/plain", ad.getMimeType());
        assertEquals(-1, ad.getData().read());
        assertNull(client.shouldInterceptRequest(web, request("https://example.org/style.css")));
        // Cookies are switched on just before onPageStarted, so the check shows that starting this
        // page leaves them on.
        cookies.setAcceptCookie(true);
        client.onPageStarted(web, web.getUrl(), null);
        assertTrue(cookies.acceptCookie());
        client.onPageFinished(web, web.getUrl());
        // After a web page finishes loading, the fab share button is visible.
        assertEquals(View.VISIBLE, upgraded.findViewById(R.id.fab).getVisibility());

        // The tracker page still loads at its own URL, but starting it turns cookie acceptance off
        // because its host matches the stored entry.
        Sandbox tracked = start("https://tracker.example.net/");
        WebView trackedWeb = tracked.findViewById(R.id.webView);
        assertEquals("https://tracker.example.net/", trackedWeb.getUrl());
        cookies.setAcceptCookie(true);
        shadowOf(trackedWeb).getWebViewClient().onPageStarted(trackedWeb, trackedWeb.getUrl(), null);
        assertFalse(cookies.acceptCookie());

        // Bundled asset pages keep the fab hidden after loading. Each page must also exist in the
        // assets, since open throws otherwise.
        for (String page : new String[] {"file:///android_asset/index20.html", "file:///android_asset/indexerrorbadurl.html"}) {
            Sandbox bundled = start(page);
            WebView bundledWeb = bundled.findViewById(R.id.webView);
            assertEquals(page, bundledWeb.getUrl());
            shadowOf(bundledWeb).getWebViewClient().onPageFinished(bundledWeb, page);
            assertEquals(View.GONE, bundled.findViewById(R.id.fab).getVisibility());
            context.getAssets().open(page.substring("file:///android_asset/".length())).close();
        }
        // The http error page is only checked for being packaged.
        context.getAssets().open("indexerrorhttp.html").close();
    }

    @Test
    public void buttonsAndMenuActOnThePage() {
        Sandbox sandbox = start("https://example.com/story");
        WebView web = sandbox.findViewById(R.id.webView);

        // fab shares the current URL through a chooser that wraps a send intent.
        sandbox.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(sandbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://example.com/story",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        assertVisibility(sandbox, View.GONE, EXTRA_BUTTONS);
        sandbox.findViewById(R.id.fab7).performClick();
        assertVisibility(sandbox, View.VISIBLE, EXTRA_BUTTONS);
        // fab2 and fab3 are tapped in turn. Afterwards a snackbar reports the cleaned session, the
        // user agent carries the spoofed marker and the URL is unchanged.
        sandbox.findViewById(R.id.fab2).performClick();
        sandbox.findViewById(R.id.fab3).performClick();
        assertTrue(snackbars(sandbox).contains("Cydog has cleaned your session, restarted it, and re-spoofed your user agent.\uD83E\uDD16"));
        assertTrue(web.getSettings().getUserAgentString().contains("SamsungBrowser"));
        assertEquals("https://example.com/story", web.getUrl());
        sandbox.findViewById(R.id.fab9).performClick();
        assertEquals(com.evvatra.cydogbrowser.ui.notepad.MainActivity.class.getName(),
                shadowOf(sandbox).getNextStartedActivity().getComponent().getClassName());
        sandbox.findViewById(R.id.fab8).performClick();
        assertVisibility(sandbox, View.GONE, EXTRA_BUTTONS);

        Menu menu = BookmarksTest.menu(sandbox);
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        // The bookmark table is read directly to confirm a single row holding this URL;
        // try-with-resources closes the cursor.
        try (Cursor saved = new Database(sandbox).getAllData()) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            assertEquals("https://example.com/story", saved.getString(saved.getColumnIndexOrThrow("url")));
        }
        assertTrue(snackbars(sandbox).contains("Bookmark Added Successfully!"));
        // Each toggle reloads the page, so the two toggles give two reloads.
        menu.performIdentifierAction(R.id.action_script2, 0);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(sandbox).contains("JavaScript has been disabled in this sesson.\uD83E\uDD16"));
        menu.performIdentifierAction(R.id.action_script2, 0);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(sandbox).contains("JavaScript has been enabled in this sesson.\uD83E\uDD16"));
        assertEquals(2, shadowOf(web).getReloadInvocations());
        menu.performIdentifierAction(R.id.action_search, 0);
        assertEquals(BlackboxSearch.class.getName(), shadowOf(sandbox).getNextStartedActivity().getComponent().getClassName());
        // The home item finishes Sandbox rather than starting another screen.
        shadowOf(sandbox).clickMenuItem(android.R.id.home);
        assertTrue(sandbox.isFinishing());

        Sandbox bundled = start("file:///android_asset/index20.html");
        menu = BookmarksTest.menu(bundled);
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        // The database still holds the story bookmark, so a count that stays at one shows that
        // bookmarking a bundled page adds no row.
        try (Cursor saved = new Database(bundled).getAllData()) {
            assertEquals(1, saved.getCount());
        }
        WebView bundledWeb = bundled.findViewById(R.id.webView);
        // JavaScript is forced off. On a bundled page the toggle turns it back on and only shows
        // an explanation.
        bundledWeb.getSettings().setJavaScriptEnabled(false);
        menu.performIdentifierAction(R.id.action_script2, 0);
        assertTrue(bundledWeb.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(bundled).contains("This button disables/enables JavaScript in your session when eligible.\uD83E\uDD16"));
        // On a bundled page, fab7 leaves the extra buttons hidden.
        bundled.findViewById(R.id.fab7).performClick();
        assertEquals(View.GONE, bundled.findViewById(R.id.fab2).getVisibility());
        bundled.findViewById(R.id.fab8).performLongClick();
        assertTrue(bundled.isFinishing());
    }

    /** Starts Sandbox the way the other screens do: explicitly, with the page as the data. */
    static Sandbox start(String page) {
        // The queue is reset before building and again after idling. Snackbars already in the
        // window stay readable afterwards, which the upgrade-notice check relies on.
        forgetSnackbars();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sandbox.class).setData(Uri.parse(page));
        Sandbox sandbox = Robolectric.buildActivity(Sandbox.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        forgetSnackbars();
        return sandbox;
    }

    /** Texts of the snackbars showing in the activity's window once the queue has settled. */
    static List<String> snackbars(Activity activity) {
        // Advances the main looper by 600 ms of simulated time so pending snackbar work runs
        // before the view tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<String> texts = new ArrayList<>();
        // Walks the whole decor view, so every snackbar text attached to the window is returned,
        // in tree order.
        collect(activity.getWindow().getDecorView(), texts);
        forgetSnackbars();
        return texts;
    }

    /**
     * Gives material's snackbar queue a fresh start. The queue outlives each test, and it holds a
     * snackbar that waits behind a showing one only weakly, so the collector may take it before its
     * turn comes. Tests call this around starting a screen, after idling and after reading snackbars.
     */
    static void forgetSnackbars() {
        try {
            // Clearing the static singleton field means the next snackbar call creates a fresh
            // manager. Any reflection failure becomes an AssertionError, so the test fails rather
            // than carrying on.
            Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Only material's snackbar text id is matched, so other TextViews are ignored.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }


    private static void assertVisibility(Activity activity, int visibility, int... ids) {
        for (int id : ids) {
            // The resource entry name serves as the failure message, naming the button whose
            // visibility is wrong.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, activity.findViewById(id).getVisibility());
        }
    }

    private static WebResourceRequest request(String url) {
        // A dynamic proxy implements WebResourceRequest. getUrl returns the parsed URL and every
        // other method returns null, so the client under test must decide from the URL alone. A
        // method with a primitive result, such as isForMainFrame, would throw when unboxing that
        // null.
        return (WebResourceRequest) Proxy.newProxyInstance(SandboxTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }
}
