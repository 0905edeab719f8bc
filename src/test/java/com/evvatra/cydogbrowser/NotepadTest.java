/*
 * Exercises the notepad screens as a user would: opening them from Sandbox, adding notes through
 * the add screen, listing them and viewing one. addNote follows a full leave-and-return cycle on
 * MainActivity around the add screen, and rows are read only after MainActivity is restarted and
 * resumed. save invokes the add screen's save menu item, and assertRows compares the recycler's
 * rows in display order. Each row, and the viewer, shows title, description and priority on
 * separate lines.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatra.cydogbrowser.ui.notepad.AddNoteActivity;
import com.evvatra.cydogbrowser.ui.notepad.MainActivity;
import com.evvatra.cydogbrowser.ui.notepad.NoteViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The notepad that Sandbox's fab9 opens: its list, add screen and viewer. */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

    @Test
    public void sandboxFab9OpensTheNotepad() {
        // Sandbox needs a page to start, so a view intent carries one. Idling the looper lets
        // start-up work finish before any button is tapped.
        Sandbox sandbox = Robolectric.buildActivity(Sandbox.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // fab9 only becomes visible once fab7 has expanded the extra buttons.
        sandbox.findViewById(R.id.fab7).performClick();
        View fab9 = sandbox.findViewById(R.id.fab9);
        assertEquals(View.VISIBLE, fab9.getVisibility());
        fab9.performClick();

        Intent started = shadowOf(sandbox).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is replayed into a real
        // MainActivity to check what it shows.
        MainActivity notepad = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppStartTest.printScreen("Notepad", notepad);
        assertEquals("Notepad", ((Toolbar) notepad.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, notepad.findViewById(R.id.button_add_note).getVisibility());
    }

    @Test
    public void notesAddedThroughTheAddScreenShowByPriorityAndPersist() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        addNote(controller, "Low", "later", 2);
        addNote(controller, "High", "first", 9);
        AppStartTest.printScreen("Two notes", controller.get());
        // The low-priority note was added first, yet the priority-9 row comes first, so rows are
        // ordered by priority, highest first, not by when they were added.
        assertRows(controller.get(), "High\nfirst\nPriority: 9", "Low\nlater\nPriority: 2");

        // A brand-new MainActivity must read the same two notes back, which shows they are stored
        // beyond the first instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(again, "High\nfirst\nPriority: 9", "Low\nlater\nPriority: 2");
    }

    @Test
    public void anEmptyTitleIsRefused() {
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_description)).setText("no title");
        save(add);
        AppStartTest.printScreen("Add note, empty title", add);
        // With no title, saving sets this error on the title field and leaves the screen open. The
        // following line confirms the list stays empty.
        assertEquals("Please Enter a title!", ((EditText) add.findViewById(R.id.add_title)).getError().toString());
        assertFalse(add.isFinishing());
        // Called with no expected rows, assertRows checks that the list has zero children.
        assertRows(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void tappingANoteShowsItsWholeText() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String description = "line one\nline two\nline three\nline four";
        addNote(controller, "Long", description, 5);
        MainActivity notepad = controller.get();
        // Tapping the first row opens NoteViewer. The viewer text is compared whole, so every line
        // of the multi-line description must appear.
        rows(notepad).getChildAt(0).performClick();

        Intent started = shadowOf(notepad).getNextStartedActivity();
        assertEquals(NoteViewer.class.getName(), started.getComponent().getClassName());
        NoteViewer viewer = Robolectric.buildActivity(NoteViewer.class, started).setup().get();
        AppStartTest.printScreen("Note", viewer);
        assertEquals("Long\n" + description + "\nPriority: 5",
                ((TextView) viewer.findViewById(R.id.textView)).getText().toString());
    }

    /** Taps button_add_note, fills the add screen that it starts, saves from its menu and returns. */
    private static void addNote(ActivityController<MainActivity> controller, String title, String description, int priority) {
        controller.get().findViewById(R.id.button_add_note).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping MainActivity mirrors it going behind the add screen. The restart
        // and resume below bring it back, so any list refresh tied to those callbacks runs before
        // the rows are read.
        controller.pause().stop();
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.add_title)).setText(title);
        ((EditText) add.findViewById(R.id.add_description)).setText(description);
        ((NumberPicker) add.findViewById(R.id.priority_number_picker)).setValue(priority);
        save(add);
        // A successful save finishes the add screen; if the screen is not finishing, the note was
        // refused.
        assertTrue(add.isFinishing());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(AddNoteActivity add) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) add.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.save_note, 0);
    }

    private static RecyclerView rows(MainActivity notepad) {
        return notepad.findViewById(R.id.recycler_view);
    }

    private static void assertRows(MainActivity notepad, String... expected) {
        RecyclerView list = rows(notepad);
        // getChildCount counts only the rows the RecyclerView has laid out, so it compares visible
        // rows, not every stored note.
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
    }
}
