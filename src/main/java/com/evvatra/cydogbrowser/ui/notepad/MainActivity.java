/*
 * Lists the notes from NotesDatabase in a RecyclerView and opens AddNoteActivity from a button.
 * The list object is shared with NotesAdapter, so onResume refills it in place and then tells the
 * adapter to redraw.
 */
package com.evvatra.cydogbrowser.ui.notepad;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvatra.cydogbrowser.databinding.ActivityMainnoteBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The notepad that Sandbox's fab9 opens: the saved notes, highest priority first.
 */
public class MainActivity extends AppCompatActivity {

    ActivityMainnoteBinding binding;
    NotesDatabase database;
    /**
     * NotesAdapter keeps this very list, so it must be cleared and refilled, never replaced, for
     * the rows to follow the database.
     */
    List<Note> notesList = new ArrayList<>();
    NotesAdapter notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainnoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        database = new NotesDatabase(this);
        notesAdapter = new NotesAdapter(notesList, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(notesAdapter);

        binding.buttonAddNote.setOnClickListener(view -> {
            Intent addNote = new Intent(this, AddNoteActivity.class);
            startActivity(addNote);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });
    }

    /**
     * Reloads the list on every return, so a note saved by AddNoteActivity shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        notesList.clear();
        Cursor res = database.getAllData();
        while (res.moveToNext()) {
            // Index 0 is the ID column, so 1, 2 and 3 read title, description and priority in the
            // order NotesDatabase creates them.
            notesList.add(new Note(res.getString(1), res.getString(2), res.getInt(3)));
        }
        res.close();
        // Rows are redrawn only here; without this call the RecyclerView keeps the item count from
        // before the refill.
        notesAdapter.notifyDataSetChanged();
    }
}
