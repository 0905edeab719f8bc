/*
 * Shows in one TextView the string passed under EXTRA_NOTE, which is the formatted text
 * NotesAdapter builds from a note.
 */
package com.evvatra.cydogbrowser.ui.notepad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatra.cydogbrowser.databinding.NoteviewerBinding;

/**
 * Shows the whole text of the note tapped in the notepad's list.
 */
public class NoteViewer extends AppCompatActivity {

    static final String EXTRA_NOTE = "note";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoteviewerBinding binding = NoteviewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra yields null, which TextView shows as empty text.
        binding.textView.setText(getIntent().getStringExtra(EXTRA_NOTE));
    }
}
