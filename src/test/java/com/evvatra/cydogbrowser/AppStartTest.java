/*
 * Launches MainActivity under Robolectric with a launcher intent and checks two starts. On the
 * first, the consent layout shows with the action bar hidden and the drawer locked; tapping the
 * consent button stores a preference, finishes the activity and relaunches it into the search
 * page. printScreen and print write each screen's visible view tree to standard output, and other
 * tests call printScreen to dump their own screens.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way the launcher does and prints what each screen shows. The README's start
 * command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunAsksForConsentThenOpensTheSearchScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, MainActivity.class.getName());
        // Resolving the explicit launcher intent fails unless the manifest declares MainActivity,
        // so a missing entry shows up here first.
        assertNotNull(launch.resolveActivityInfo(context.getPackageManager(), 0));

        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the tasks posted to the main thread during setup, so the screen reflects any
        // deferred work before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        printScreen("First start", first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearlayout2).getVisibility());
        assertFalse(first.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) first.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
        assertEquals(View.GONE, first.findViewById(R.id.nav_view).getVisibility());

        // button9 is the consent button. The assertions after it show that it writes ended under
        // cydogbrowser in MyPref2, finishes this activity and starts MainActivity again.
        first.findViewById(R.id.button9).performClick();
        assertEquals("ended", context.getSharedPreferences("MyPref2", Context.MODE_PRIVATE).getString("cydogbrowser", ""));
        assertTrue(first.isFinishing());
        Intent again = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());

        // The relaunch is built from the intent the first activity started, so the same component
        // and extras carry over.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        printScreen("After Agree", second);
        assertEquals(View.GONE, second.findViewById(R.id.linearlayout2).getVisibility());
        assertTrue(second.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) second.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
        assertEquals(View.VISIBLE, second.findViewById(R.id.nav_view).getVisibility());
        WebView search = second.findViewById(R.id.webView);
        // After consent the WebView holds the bundled index page, which is the search screen.
        assertEquals("file:///android_asset/index.html", search.getUrl());
    }

    /** Prints each visible view with its id and text, indented by depth. */
    static void printScreen(String title, Activity activity) {
        // The header reads, for instance, == First start: MainActivity followed by the activity
        // title in quotes.
        StringBuilder out = new StringBuilder("== ").append(title).append(": ")
                .append(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append("\"\n");
        print(activity.getWindow().getDecorView(), 0, out);
        System.out.print(out);
    }

    private static void print(View view, int depth, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, since its subtree is
        // not on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        // Only positive ids are looked up. An id without a resource entry makes
        // getResourceEntryName throw Resources.NotFoundException, a RuntimeException that is
        // caught below.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                // ids made at run time have no name
            }
        }
        if (view instanceof EditText && ((EditText) view).getHint() != null) {
            out.append(" hint=\"").append(((EditText) view).getHint()).append('"');
        }
        // An EditText is also a TextView, so an edit field prints both its hint and any typed
        // text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            out.append(" url=").append(((WebView) view).getUrl());
        }
        if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        // Children print one level deeper, two spaces per level, in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
