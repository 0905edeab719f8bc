/*
 * Tests the drawer screens one by one. open() starts MainActivity, runs the drawer item, idles the
 * looper and passes the item's title to AppStartTest.printScreen. The tests then use findViewById
 * on the activity. The two random-page screens share a helper that clicks until two different
 * array entries have loaded, then checks the share chooser. Snackbar text is found by walking the
 * decor view for snackbar_text views. The Exit test installs a SecurityManager that turns
 * System.exit into an exception.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The drawer screens from Happy cydoggy to Exit, each opened from the drawer (nav_view2). */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Prefix of bundled asset URLs; assertPage appends the expected file name.
     */
    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void happyCydoggyLoadsRandomHappyPagesAndSharesThem() {
        // Happy cydoggy uses fab2 for random pages and fab for sharing; the channel screen below
        // swaps the two.
        assertRandomPagesAndSharing(R.id.nav_happycydoggy, "indexhappycydog.html", R.id.fab2, R.id.fab, R.array.happy);
    }

    @Test
    public void cydogChannelLoadsRandomChannelsAndSharesThem() {
        assertRandomPagesAndSharing(R.id.nav_cydogchannel, "indexcydogchannel.html", R.id.fab, R.id.fab2, R.array.channels);
    }

    /** Opens the screen, loads random pages of the array with one button and shares the page with the other. */
    private static void assertRandomPagesAndSharing(int item, String page, int randomButton, int shareButton, int pages) {
        MainActivity main = open(item);
        WebView web = main.findViewById(R.id.webView);
        assertPage(web, page);
        View share = main.findViewById(shareButton);
        // The share button stays hidden until the user touches the page.
        assertEquals(View.GONE, share.getVisibility());

        String url = clickUntilTwoPages(main.findViewById(randomButton), web, pages);
        // A single touch on the WebView is what reveals the share button.
        touch(web);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertShared(main, url);
    }

    @Test
    public void gifsHandsDownloadsToTheDownloadManager() {
        MainActivity main = open(R.id.nav_gifs);
        WebView web = main.findViewById(R.id.webView);
        assertPage(web, "indexgifs.html");

        String[] files = {"https://media.example.com/cat.gif", "https://media.example.com/dog.gif"};
        // The first file reaches the download listener directly. The second goes through the image
        // context menu's third entry, so both paths must end in the DownloadManager.
        shadowOf(web).getDownloadListener().onDownloadStart(files[0], "agent", "", "image/gif", 100);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, files[1]));
        assertTrue(web.showContextMenu());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        for (int i = 0; i < files.length; i++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(i);
            assertEquals(files[i], shadowOf(request).getUri().toString());
            // The destination must end with the URL's last path segment, for example "/cat.gif"
            // for the first file.
            assertTrue(shadowOf(request).getDestination().toString().endsWith(files[i].substring(files[i].lastIndexOf('/'))));
        }
    }

    @Test
    public void privacyTestsShowTheirPageAndTheSpinnerOnlyOffIt() {
        MainActivity main = open(R.id.nav_tfwp);
        WebView web = main.findViewById(R.id.webView);
        assertPage(web, "indexprivacytests.html");
        View progress = main.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The spinner stays hidden while the bundled start page loads. It shows for an outside URL
        // and hides again once that page finishes.
        client.onPageStarted(web, web.getUrl(), null);
        assertEquals(View.GONE, progress.getVisibility());
        web.loadUrl("https://coveryourtracks.eff.org/");
        client.onPageStarted(web, web.getUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void securityLooksUpCookiesKeepsABlocklistAndChecksLinks() {
        MainActivity main = open(R.id.nav_cydogsecurity);
        // The cookie is set before the lookup, so the lookup has a value to report.
        CookieManager.getInstance().setCookie("https://example.com", "session=42");
        TextView cookies = main.findViewById(R.id.textView);
        String before = cookies.getText().toString();
        // Empty input changes nothing and raises no snackbar, while a word without a dot is
        // refused with a snackbar.
        submit(main, R.id.urlsearch, R.id.button, "");
        assertEquals(before, cookies.getText().toString());
        assertNull(snackbar(main));
        submit(main, R.id.urlsearch, R.id.button, "example");
        assertEquals("Please add an appropriate URL before pressing submit.\uD83E\uDD16", snackbar(main));
        submit(main, R.id.urlsearch, R.id.button, "http://www.example.com");
        assertEquals("Cookie values are as follows: session=42", cookies.getText().toString());

        SharedPreferences prefs = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        TextView blocked = main.findViewById(R.id.textView2);
        submit(main, R.id.urlsearch2, R.id.button2, "");
        assertEquals("", prefs.getString("blocked", ""));
        String[] domains = {"https://www.Ads.example.com", "b.example", "c.example", "d.example", "e.example"};
        for (String domain : domains) {
            submit(main, R.id.urlsearch2, R.id.button2, domain);
        }
        assertEquals("ads.example.com", prefs.getString("blocked", ""));
        assertEquals("e.example", prefs.getString("blocked5", ""));
        assertEquals("ads.example.com b.example c.example d.example e.example", blocked.getText().toString());
        submit(main, R.id.urlsearch2, R.id.button2, "f.example");
        assertEquals("Your domain blocklist is currently full.\uD83E\uDD16", snackbar(main));
        assertEquals("ads.example.com b.example c.example d.example e.example", blocked.getText().toString());
        // A long click clears the list. The check expects MyPref to be completely empty
        // afterwards, not just the blocked keys.
        main.findViewById(R.id.button2).performLongClick();
        assertEquals("All blocked domains cleared.", blocked.getText().toString());
        assertTrue(prefs.getAll().isEmpty());

        TextView check = main.findViewById(R.id.textView3);
        // Suspicious links give yellow text, a passing link gives green, and empty or dot-less
        // input gets the format message.
        for (String link : new String[] {"https://free-gift-card.example.com/", "Malware.wicar.org"}) {
            submit(main, R.id.urlsearch3, R.id.button3, link);
            assertTrue(link, check.getText().toString().startsWith("Web link seems suspicious"));
            assertEquals(Color.parseColor("#FFEF00"), check.getCurrentTextColor());
        }
        submit(main, R.id.urlsearch3, R.id.button3, "https://example.org/");
        assertTrue(check.getText().toString().startsWith("Web link has passed our tests"));
        assertEquals(Color.parseColor("#00ff00"), check.getCurrentTextColor());
        for (String bad : new String[] {"", "example"}) {
            submit(main, R.id.urlsearch3, R.id.button3, bad);
            assertEquals("Web link not formatted properly.", check.getText().toString());
        }
    }

    @Test
    public void whatsNewCopiesTheSearchTemplate() {
        MainActivity main = open(R.id.nav_whatsnew);
        main.findViewById(R.id.text).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the text copies a search template and confirms with a toast.
        assertEquals("https://search.example/find?q=%s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** Turns System.exit into this exception, so the test JVM lives on. */
    private static final class ExitCalled extends SecurityException {
        /**
         * Exit status passed to System.exit; the test expects 0.
         */
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitEndsTheProcess() {
        // Both checkPermission overrides allow everything, so the manager blocks nothing but exit.
        // checkExit throws ExitCalled with the status instead.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            open(R.id.nav_exit);
            fail("Exit did not end the process");
        } catch (RuntimeException thrown) {
            Throwable cause = thrown;
            while (cause != null && !(cause instanceof ExitCalled)) {
                cause = cause.getCause();
            }
            // Any other failure is rethrown unchanged.
            if (cause == null) {
                throw thrown;
            }
            assertEquals(0, ((ExitCalled) cause).status);
        } finally {
            // The previous manager is restored even on failure, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
    }

    /** Starts MainActivity past the consent panel and opens a screen from the drawer menu. */
    private static MainActivity open(int item) {
        MainActivity main = BookmarksTest.start();
        NavigationView drawer = main.findViewById(R.id.nav_view2);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AppStartTest.printScreen(drawer.getMenu().findItem(item).getTitle().toString(), main);
        return main;
    }

    /**
     * Checks both the loaded URL and that the asset file really exists in the APK's assets.
     */
    private static void assertPage(WebView web, String asset) {
        assertEquals(ASSETS + asset, web.getUrl());
        try {
            web.getContext().getAssets().open(asset).close();
        } catch (java.io.IOException missing) {
            fail(asset + " is missing");
        }
    }

    /** Clicks the button until two different pages of the array loaded; returns the last one. */
    private static String clickUntilTwoPages(View button, WebView web, int array) {
        List<String> pages = Arrays.asList(web.getResources().getStringArray(array));
        Set<String> seen = new HashSet<>();
        // The cap of 50 clicks bounds the random search. The final check fails if the array has
        // fewer than two entries or if 50 clicks never hit two different pages.
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            button.performClick();
            assertTrue(web.getUrl(), pages.contains(web.getUrl()));
            seen.add(web.getUrl());
        }
        assertEquals(2, seen.size());
        return web.getUrl();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, which is enough for the page's touch listener here.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * The started activity must be a chooser wrapping an ACTION_SEND intent whose text is the
     * shared URL.
     */
    private static void assertShared(MainActivity main, String url) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Unlike the other test classes, this helper takes the button before the text.
     */
    private static void submit(MainActivity main, int field, int button, String text) {
        ((EditText) main.findViewById(field)).setText(text);
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest snackbar in the window, or null. */
    private static String snackbar(MainActivity main) {
        // Snackbar texts are collected depth-first, so the last one found is returned as the
        // newest.
        List<View> bars = new java.util.ArrayList<>();
        collect(main.getWindow().getDecorView(), bars);
        SandboxTest.forgetSnackbars();
        return bars.isEmpty() ? null : ((TextView) bars.get(bars.size() - 1)).getText().toString();
    }

    private static void collect(View view, List<View> bars) {
        // Recursion stops at a snackbar_text view; other groups are searched child by child.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            bars.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }
}
