/*
 * Drives MainActivity under Robolectric through each bookmark path: the toolbar item that saves
 * the open page, the Bookmarks screen's add dialog, search, reverse, shred-all and each row's
 * buttons. start writes the consent preference so the app opens straight on the search screen;
 * idle drains the main looper; layout forces a fixed-size pass so the RecyclerView has row views
 * to read. Expected data is checked twice: stored reads the table through Database, and rows reads
 * the screen. A change that updates only one of them therefore fails.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Bookmarks: MainActivity's "bookmark this page" item and the Bookmarks screen of the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void bookmarkThisPageStoresTheOpenPage() {
        MainActivity main = start();
        Menu menu = menu(main);
        // With the bundled index page open the item shows no dialog, so none exists yet.
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        idle();
        assertNull("index page: no dialog", ShadowDialog.getLatestDialog());

        WebView web = main.findViewById(R.id.webView);
        // Robolectric's WebView keeps the URL it was asked to load without fetching it, and that
        // URL is what the dialog's URL field receives.
        web.loadUrl("https://example.org/");
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText title = dialog.findViewById(R.id.url_title);
        EditText url = dialog.findViewById(R.id.url_url);
        Button now = dialog.findViewById(R.id.bookmarkNow);
        assertEquals(web.getTitle(), title.getText().toString());
        assertEquals("https://example.org/", url.getText().toString());
        assertFieldsShow(dialog);

        // One field is checked per click: the title first, then an empty URL, then a URL the
        // screen will not store. Each refusal writes nothing to the table.
        title.setText("");
        now.performClick();
        assertEquals("Please Enter a title!", String.valueOf(title.getError()));
        title.setText("Example");
        url.setText("");
        now.performClick();
        assertEquals("Please enter a url", String.valueOf(url.getError()));
        url.setText("https://example.org/index.html");
        now.performClick();
        assertEquals("Can't bookmark this URL!", String.valueOf(url.getError()));
        assertTrue(stored(main).isEmpty());

        url.setText("https://example.org/");
        now.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(SandboxTest.snackbars(main).contains("Bookmark Added Successfully!"));

        // Saved without edits, the second bookmark keeps its URL as its title, and stored lists
        // both rows in the order they were added.
        web.loadUrl("https://en.wikipedia.org/wiki/Dog");
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        idle();
        now.performClick();
        idle();
        assertEquals(Arrays.asList("Example|https://example.org/",
                "https://en.wikipedia.org/wiki/Dog|https://en.wikipedia.org/wiki/Dog"), stored(main));

        openBookmarks(main);
        // On the Bookmarks screen the item opens no dialog and adds no row.
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        idle();
        assertFalse("does nothing on the Bookmarks screen", dialog.isShowing());
        assertEquals(2, stored(main).size());
    }

    @Test
    public void bookmarksScreenListsRowsNewestFirstOrSaysThereAreNone() {
        MainActivity main = start();
        RecyclerView list = openBookmarks(main);
        // With an empty table the empty_bookmarks view shows and the list has no rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_bookmarks).getVisibility());
        assertTrue(rows(list).isEmpty());

        // Leaving for the search screen before inserting means the Bookmarks screen reads the new
        // rows when it is opened again.
        navigate(main, R.id.navigation_search);
        insert(main, "https://example.org/", "Example", "https://en.wikipedia.org/", "Wikipedia");
        list = openBookmarks(main);
        AppStartTest.printScreen("Bookmarks", main);
        assertEquals(View.GONE, main.findViewById(R.id.empty_bookmarks).getVisibility());
        // The screen lists newest first, the reverse of insertion order.
        assertEquals(Arrays.asList("Wikipedia|https://en.wikipedia.org/", "Example|https://example.org/"), rows(list));

        // The table is emptied while the screen waits on the back stack; coming back shows none.
        openHere(main, list, 0);
        new Database(main).truncateDatabase();
        main.onBackPressed();
        idle();
        // The RecyclerView is looked up again, since returning from the back stack can give the
        // screen a new view.
        list = main.findViewById(R.id.recyclerview);
        assertTrue(rows(list).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_bookmarks).getVisibility());
    }

    @Test
    public void addBookmarkChecksTheFieldsThenStoresAndRefreshes() {
        MainActivity main = start();
        RecyclerView list = openBookmarks(main);
        // add_bookmark opens a blank dialog. The checks below run in the same order as the toolbar
        // item's, but with a longer URL message.
        main.findViewById(R.id.add_bookmark).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.url_title);
        EditText url = dialog.findViewById(R.id.url_url);
        Button now = dialog.findViewById(R.id.bookmarkNow);
        assertFieldsShow(dialog);

        now.performClick();
        assertEquals("Please Enter a title!", String.valueOf(title.getError()));
        title.setText("Example");
        now.performClick();
        assertEquals("Please enter a url", String.valueOf(url.getError()));
        String rule = "Can't bookmark this URL or you need to add https:// infront of it!";
        url.setText("http://example.org/");
        now.performClick();
        assertEquals(rule, String.valueOf(url.getError()));
        // Clearing the error first proves that the next refusal sets it again; the message is the
        // same, so a stale error would otherwise pass.
        url.setError(null);
        url.setText("https://example.org/index.html");
        now.performClick();
        assertEquals(rule, String.valueOf(url.getError()));
        assertTrue(stored(main).isEmpty());

        url.setText("https://example.org/");
        now.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(SandboxTest.snackbars(main).contains("Added! Your bookmark list will update shortly."));
        // The old field and button references are used again, so this step passes only while the
        // screen reuses the same dialog.
        main.findViewById(R.id.add_bookmark).performClick();
        title.setText("Wikipedia");
        url.setText("https://en.wikipedia.org/");
        now.performClick();
        // The list refreshes after a delay, so the main looper clock is advanced two seconds; idle
        // alone runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("Wikipedia|https://en.wikipedia.org/", "Example|https://example.org/"), rows(list));
        assertEquals(View.GONE, main.findViewById(R.id.empty_bookmarks).getVisibility());
    }

    @Test
    public void searchReverseAndShredAll() {
        MainActivity main = start();
        insert(main, "https://example.org/", "Example", "https://en.wikipedia.org/wiki/Dog", "Wikipedia dogs",
                "https://news.ycombinator.com/", "Hacker News");
        RecyclerView list = openBookmarks(main);
        EditText search = main.findViewById(R.id.search);
        // Filtering follows each text change; clearing the field brings back all three rows,
        // newest first.
        search.setText("wiki");
        assertEquals(Arrays.asList("Wikipedia dogs|https://en.wikipedia.org/wiki/Dog"), rows(list));
        search.setText("");
        assertEquals(3, rows(list).size());
        assertEquals("Hacker News|https://news.ycombinator.com/", rows(list).get(0));

        View reverse = main.findViewById(R.id.reverse);
        // Reverse flips the list into insertion order and then hides its own button.
        reverse.performClick();
        assertEquals(Arrays.asList("Example|https://example.org/", "Wikipedia dogs|https://en.wikipedia.org/wiki/Dog",
                "Hacker News|https://news.ycombinator.com/"), rows(list));
        assertEquals(View.GONE, reverse.getVisibility());

        // Shred asks first in an AlertDialog; only its positive button empties the table and the
        // list and shows the empty view.
        main.findViewById(R.id.shredall).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Shred Menu", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(stored(main).isEmpty());
        assertTrue(SandboxTest.snackbars(main).contains("All bookmarks shredded!"));
        assertTrue(rows(list).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_bookmarks).getVisibility());
    }

    @Test
    public void rowActionsCheckShareDeleteEditAndOpen() {
        MainActivity main = start();
        insert(main, "https://example.org/", "Example", "https://free-gift-card.example.com/", "Prize");
        RecyclerView list = openBookmarks(main);
        assertEquals(Arrays.asList("Prize|https://free-gift-card.example.com/", "Example|https://example.org/"), rows(list));

        // Tapping a card runs the link check and reports the result in a snackbar; the two rows
        // get different verdicts.
        row(list, 0, R.id.bookmarkcard).performClick();
        idle();
        assertTrue(SandboxTest.snackbars(main).contains("Web link seems suspicious when checked against common malicious domains"));
        row(list, 1, R.id.bookmarkcard).performClick();
        idle();
        assertTrue(SandboxTest.snackbars(main).contains("Web link has passed our tests but may not be completely safe"));

        row(list, 1, R.id.bookmark_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the URL, a blank line, then the share_text string.
        assertEquals("https://example.org/\n\n" + main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        row(list, 1, R.id.bookmark_open_browser).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());

        // Delete only asks through a snackbar; the row goes once the snackbar's action is tapped,
        // as the count of two before that shows.
        row(list, 0, R.id.bookmark_delete).performClick();
        idle();
        assertTrue(SandboxTest.snackbars(main).contains("Are you sure?"));
        assertEquals(2, stored(main).size());
        lastSnackbarAction(main).performClick();
        idle();
        assertEquals(Arrays.asList("Example|https://example.org/"), stored(main));
        assertEquals(Arrays.asList("Example|https://example.org/"), rows(list));

        row(list, 0, R.id.bookmark_edit).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        Button update = edit.findViewById(R.id.bookmarkNow);
        EditText title = edit.findViewById(R.id.url_title);
        EditText url = edit.findViewById(R.id.url_url);
        // Edit reuses the bookmark dialog with the title prefilled and an Update Bookmark button;
        // its error texts differ in wording and case from the add dialog's.
        assertEquals("Update Bookmark", update.getText().toString());
        assertFieldsShow(edit);
        assertEquals("Example", title.getText().toString());
        title.setText("");
        update.performClick();
        assertEquals("Please enter a title", String.valueOf(title.getError()));
        title.setText("Example net");
        url.setText("");
        update.performClick();
        assertEquals("Please enter a URL", String.valueOf(url.getError()));
        url.setText("https://example.net/");
        update.performClick();
        idle();
        assertFalse(edit.isShowing());
        assertEquals(Arrays.asList("Example net|https://example.net/"), stored(main));
        assertEquals(Arrays.asList("Example net|https://example.net/"), rows(list));

        // Open here sends the edited URL to the About tab.
        assertEquals("https://example.net/", openHere(main, list, 0));
    }

    @Test
    public void openHereUpgradesHttpAndBothOpenersCompleteBareHosts() {
        MainActivity main = start();
        // Newest first puts Bare at row 0 and Plain at row 1.
        insert(main, "http://example.net/", "Plain", "example.com", "Bare");
        assertEquals("https://example.com", openHere(main, openBookmarks(main), 0));
        assertEquals("https://example.net/", openHere(main, openBookmarks(main), 1));

        // Only intents that some installed app handles start; a browser takes https pages.
        shadowOf(main.getApplication()).checkActivities(true);
        // A browser is registered only for the completed https URL, so the start succeeds only if
        // open in browser also completes the bare host.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(page, browser);
        row(openBookmarks(main), 0, R.id.bookmark_open_browser).performClick();
        assertEquals("https://example.com", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Taps a row's "open here" and returns the page that the About tab it navigates to loads. */
    private static String openHere(MainActivity main, RecyclerView list, int index) {
        // The host is read before the tap; afterwards the current destination and its fragment
        // come from this same NavController.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        row(list, index, R.id.bookmark_open_here).performClick();
        idle();
        NavBackStackEntry entry = host.getNavController().getCurrentBackStackEntry();
        assertEquals(R.id.navigation_about, entry.getDestination().getId());
        // The primary navigation fragment is the one the NavHostFragment now shows; requireView
        // throws if it has no view yet.
        WebView tab = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.webView);
        return tab.getUrl();
    }

    /** The bookmark dialogs lay out their title and URL fields at a usable width. */
    private static void assertFieldsShow(Dialog dialog) {
        // Draining the looper lets the dialog measure and lay out; without it both widths read
        // zero.
        idle();
        assertTrue(dialog.findViewById(R.id.url_title).getWidth() > 0);
        assertTrue(dialog.findViewById(R.id.url_url).getWidth() > 0);
    }

    static MainActivity start() {
        SandboxTest.forgetSnackbars();
        Context context = RuntimeEnvironment.getApplication();
        // ended under cydogbrowser in MyPref2 is what the consent button stores, so the activity
        // skips the consent layout. commit writes the value before the activity reads it.
        context.getSharedPreferences("MyPref2", Context.MODE_PRIVATE).edit().putString("cydogbrowser", "ended").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        SandboxTest.forgetSnackbars();
    }

    static Menu menu(Activity main) {
        // The support action bar's Toolbar carries the options menu, so menu actions are triggered
        // by id on it.
        return ((androidx.appcompat.widget.Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Selects a destination by id through nav_view2's menu, then drains the looper so the new
     * screen is in place.
     */
    private static void navigate(MainActivity main, int destination) {
        ((NavigationView) main.findViewById(R.id.nav_view2)).getMenu().performIdentifierAction(destination, 0);
        idle();
    }

    private static RecyclerView openBookmarks(MainActivity main) {
        navigate(main, R.id.nav_bookmarks);
        return main.findViewById(R.id.recyclerview);
    }

    /** Inserts url, title pairs in order. */
    private static void insert(Context context, String... urlTitle) {
        Database database = new Database(context);
        // Arguments pair up by twos, URL then title; an odd count throws
        // ArrayIndexOutOfBoundsException on the last URL.
        for (int i = 0; i < urlTitle.length; i += 2) {
            database.insertData(urlTitle[i], urlTitle[i + 1]);
        }
    }

    /** The table's rows in cursor order as "title|url". */
    private static List<String> stored(Context context) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = new Database(context).getAllData()) {
            while (cursor.moveToNext()) {
                // Column 1 holds the URL and column 2 the title, so each row is written back to
                // front as title|url.
                rows.add(cursor.getString(2) + "|" + cursor.getString(1));
            }
        }
        return rows;
    }

    /** The list's rows as shown, "title|url", top first. */
    private static List<String> rows(RecyclerView list) {
        // Only rows laid out in the 1920-pixel-high list are read, so a list longer than fits
        // would be cut short.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.bookmark_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.bookmark_url)).getText());
        }
        return rows;
    }

    private static View row(RecyclerView list, int index, int id) {
        layout(list);
        // The index counts laid-out children from the top, which matches the adapter position only
        // while the list is not scrolled.
        return list.getChildAt(index).findViewById(id);
    }

    private static void layout(RecyclerView list) {
        idle();
        // An exact 1080 by 1920 pass makes the RecyclerView bind rows; idle runs first so any
        // pending adapter changes are applied.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static View lastSnackbarAction(MainActivity main) {
        List<View> views = new ArrayList<>();
        // Every snackbar action in the window is collected depth first and the last one is taken;
        // if none is found, get throws IndexOutOfBoundsException.
        find(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action, views);
        return views.get(views.size() - 1);
    }

    private static void find(View view, int id, List<View> found) {
        // The starting view itself counts, then every descendant in child order.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
