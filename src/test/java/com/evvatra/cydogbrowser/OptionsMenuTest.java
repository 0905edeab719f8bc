/*
 * Walks MainActivity's options menu item by item, then checks its timed rating notification.
 * Helpers from BookmarksTest start the activity, fetch its menu and idle the looper. SandboxTest's
 * snackbars reads the messages each action shows. Idling after an action lets queued dialogs,
 * snackbars and reloads happen before they are checked. The notification test advances the main
 * looper's clock in two steps to pin down the ten-minute delay.
 */
package com.evvatra.cydogbrowser;

import static com.evvatra.cydogbrowser.BookmarksTest.idle;
import static com.evvatra.cydogbrowser.BookmarksTest.menu;
import static com.evvatra.cydogbrowser.SandboxTest.snackbars;
import static com.evvatra.cydogbrowser.BookmarksTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's options-menu items other than About, Privacy policy and bookmarking, and its delayed notification. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void cookiesBottomBarJavaScriptRateUsAndTheCreator() {
        MainActivity main = start();
        Menu menu = menu(main);

        // A cookie is planted first so clearing can be shown to remove something. The menu item
        // only opens a dialog; cookies go only after its positive button is pressed.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        cookies.setCookie("https://example.org/", "session=1");
        assertTrue(cookies.hasCookies());
        menu.performIdentifierAction(R.id.action_clear_cookies, 0);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log-out Menu", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cookies.hasCookies());

        View bottomBar = main.findViewById(R.id.nav_view);
        // The bottom-bar item toggles: one tap sets the navigation view to GONE, and a second tap
        // makes it visible again.
        menu.performIdentifierAction(R.id.action_bottombar, 0);
        assertEquals(View.GONE, bottomBar.getVisibility());
        menu.performIdentifierAction(R.id.action_bottombar, 0);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        WebView web = main.findViewById(R.id.webView);
        // JavaScript is switched off by hand first. On the start-up page the item still leaves it
        // on and shows an explanation instead of a toggle message.
        web.getSettings().setJavaScriptEnabled(false);
        menu.performIdentifierAction(R.id.action_script2, 0);
        idle();
        assertTrue("index page: JavaScript stays on", web.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(main).contains("This button disables/enables JavaScript in your session when eligible.\uD83E\uDD16"));
        // Once a web page is loaded, the item really toggles. Each toggle reloads the page, which
        // gives the reload count of two below.
        web.loadUrl("https://example.org/");
        menu.performIdentifierAction(R.id.action_script2, 0);
        idle();
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(main).contains("JavaScript has been disabled in this session.\uD83E\uDD16"));
        menu.performIdentifierAction(R.id.action_script2, 0);
        idle();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(snackbars(main).contains("JavaScript has been enabled in this session.\uD83E\uDD16"));
        assertEquals(2, shadowOf(web).getReloadInvocations());

        // Both store items open a view intent pinned to the store app's package: one for the app's
        // details page and one for the developer page.
        menu.performIdentifierAction(R.id.action_rateus, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals("Thank you! \uD83D\uDC99", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.action_thecreator, 0);
        Intent creator = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, creator.getAction());
        assertEquals("com.android.vending", creator.getPackage());
        assertTrue(creator.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // Without an app store both items say so instead of crashing.
        shadowOf(main.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.action_rateus, 0);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
        // The second item's toast text is not fixed here; only the fact that one more toast
        // appeared is checked.
        int toasts = ShadowToast.shownToastCount();
        menu.performIdentifierAction(R.id.action_thecreator, 0);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void rateUsNotificationTenMinutesAfterStart() {
        MainActivity main = start();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nine idle minutes must not produce the notification, and the tenth must. This brackets
        // the delay between nine and ten minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Notification", notification.getChannelId());
        assertEquals("Quick request", shadowOf(notification).getContentTitle().toString());
        assertEquals("Will you please rate us?", shadowOf(notification).getContentText().toString());
        // The notification's pending intent must open the store details page, just like the menu's
        // rate item.
        Intent store = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }
}
