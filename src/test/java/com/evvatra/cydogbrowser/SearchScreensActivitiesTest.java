/*
 * Robolectric tests for three search screens. Each test types a query into editText and clicks a
 * button, then checks either the Intent started toward Sandbox or the URL the screen's WebView
 * loaded. launch opens a screen through its launcher intent, checks the manifest label and clears
 * the snackbar record kept by SandboxTest before setup. Clearing it first means snackbars from an
 * earlier screen cannot satisfy a later contains check. search fills the field, clicks, and takes
 * the next started activity from the shadow.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensActivitiesTest {

    @Test
    public void blackboxSearchOpensSandboxOnARandomEngine() {
        Context context = RuntimeEnvironment.getApplication();
        // The blackbox array holds the engine URL prefixes; each result must be one of these
        // prefixes followed by the encoded term.
        List<String> engines = Arrays.asList(context.getResources().getStringArray(R.array.blackbox));
        // Started as Sandbox's action_search starts it.
        BlackboxSearch search = Robolectric.buildActivity(BlackboxSearch.class, new Intent(context, BlackboxSearch.class)).setup().get();
        AppStartTest.printScreen("Blackbox search", search);
        Set<String> used = new HashSet<>();
        // Twenty searches alternate two queries, so a random engine choice has many chances to
        // vary.
        for (int i = 0; i < 20; i++) {
            String query = i % 2 == 0 ? "cats" : "red+pandas";
            // The plus sign must come out percent-encoded, so "red+pandas" is expected as
            // "red%2Bpandas". The prefix is then the page minus that suffix: a page ending in
            // "red%2Bpandas" loses its last 12 characters.
            String term = i % 2 == 0 ? "cats" : "red%2Bpandas";
            String page = search(search, R.id.button, query).getData().toString();
            assertTrue(page, page.endsWith(term) && engines.contains(page.substring(0, page.length() - term.length())));
            used.add(page.substring(0, page.length() - term.length()));
        }
        // At least two distinct prefixes must appear across the twenty results, which is how the
        // random pick is observed.
        assertTrue(used.size() > 1);
        search.findViewById(R.id.button2).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchOptionsPicksTheSiteByTheFirstLetter() {
        SearchOptionsSearch options = launch(SearchOptionsSearch.class, "Search options");
        AppStartTest.printScreen("Search options", options);
        // The first character picks the site and the rest is the query: "gc++ & go" goes to Google
        // with + as %2B, space as %20 and & as %26. An empty query opens the bundled guide page.
        String[][] cases = {
                {"gcats", "https://www.google.com/search?q=cats"},
                {"gc++ & go", "https://www.google.com/search?q=c%2B%2B%20%26%20go"},
                {"Wpuppy", "https://en.wikipedia.org/wiki/puppy"},
                {"ymusic", "https://www.youtube.com/results?search_query=music"},
                {"MAAPL", "https://www.marketwatch.com/investing/stock/AAPL"},
                {"", "file:///android_asset/guide9.html"},
        };
        for (String[] c : cases) {
            Intent sandbox = search(options, R.id.button, c[0]);
            assertEquals(Sandbox.class.getName(), sandbox.getComponent().getClassName());
            assertEquals(c[1], sandbox.getData().toString());
        }
        options.findViewById(R.id.button2).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void cyLighterSearchLoadsResultsAndSendsLinksToSandbox() {
        CyLighterSearch empty = launch(CyLighterSearch.class, "CyLighter search");
        AppStartTest.printScreen("CyLighter search", empty);
        // An empty query starts no activity; the screen shows a snackbar instead and leaves the
        // WebView hidden.
        assertNull(search(empty, R.id.duckduckgo, ""));
        assertTrue(SandboxTest.snackbars(empty).contains("No query present"));
        assertEquals(View.GONE, empty.findViewById(R.id.webView).getVisibility());
        // No app store is installed here, so the promo text cannot open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, an intent that nothing resolves fails to start, and the
        // screen is expected to report it by snackbar.
        empty.findViewById(R.id.lightersearch).performClick();
        assertTrue(SandboxTest.snackbars(empty).contains("Google Play is not installed"));

        String[][] cases = {
                {"cats & dogs", "https://html.duckduckgo.com/html/?q=cats%20%26%20dogs"},
                {"privacy", "https://www.startpage.com/do/dsearch?query=privacy"},
        };
        for (String[] c : cases) {
            // Each case gets a fresh screen, since a search hides both input layouts.
            CyLighterSearch lighter = launch(CyLighterSearch.class, "CyLighter search");
            // The button is chosen from the expected URL's host.
            search(lighter, c[1].contains("duckduckgo") ? R.id.duckduckgo : R.id.startpage, c[0]);
            WebView web = lighter.findViewById(R.id.webView);
            assertEquals(c[1], web.getUrl());
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, lighter.findViewById(R.id.linearLayout).getVisibility());
            assertEquals(View.GONE, lighter.findViewById(R.id.linearLayout2).getVisibility());
            // Returning true means the WebView keeps its page and the link goes to Sandbox
            // instead, which the last check confirms.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/result"));
            Intent sandbox = shadowOf(lighter).getNextStartedActivity();
            assertEquals(Sandbox.class.getName(), sandbox.getComponent().getClassName());
            assertEquals("https://example.org/result", sandbox.getData().toString());
            assertEquals(c[1], web.getUrl());
        }
    }

    /** Starts the activity from its own launcher entry, checking the entry's label. */
    static <T extends Activity> T launch(Class<T> type, String label) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, type.getName());
        // The label comes from the manifest entry that the launcher intent resolves to.
        ActivityInfo entry = intent.resolveActivityInfo(context.getPackageManager(), 0);
        assertEquals(label, entry.loadLabel(context.getPackageManager()).toString());
        SandboxTest.forgetSnackbars();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the query, taps the button and returns the activity it started, if any. */
    private static Intent search(Activity screen, int button, String query) {
        ((EditText) screen.findViewById(R.id.editText)).setText(query);
        screen.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started.
        return shadowOf(screen).getNextStartedActivity();
    }
}
