/*
 * Collects a title, description and priority from the layout's fields and writes them as one row
 * through NotesDatabase. The database helper is made in onCreate and used only when the save menu
 * item fires.
 */
package com.evvatra.cydogbrowser.ui.notepad;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatra.cydogbrowser.R;
import com.evvatra.cydogbrowser.databinding.ActivityAddNoteBinding;

/**
 * Saves a new note from the "Save" item of the options menu and returns to the notepad.
 */
public class AddNoteActivity extends AppCompatActivity {

    ActivityAddNoteBinding binding;
    NotesDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddNoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The picker bounds priorities to 1 through 10; NotesDatabase sorts by this value, so a
        // priority of 10 lists first in the notepad.
        binding.priorityNumberPicker.setMinValue(1);
        binding.priorityNumberPicker.setMaxValue(10);

        database = new NotesDatabase(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_note) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveNote() {
        String title = binding.addTitle.getText().toString();
        // Only an empty title is refused; a title of spaces has a length above zero and is stored.
        // On refusal the error shows on the field and nothing is written.
        if (title.isEmpty()) {
            binding.addTitle.setError("Please Enter a title!");
            binding.addTitle.requestFocus();
            return;
        }
        String description = binding.addDescription.getText().toString();
        int priority = binding.priorityNumberPicker.getValue();

        database.insertData(title, description, priority);
        // Closing returns to the notepad activity, whose onResume reloads the list and so shows
        // the new note.
        finish();
    }
}
