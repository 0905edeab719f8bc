/*
 * The list object belongs to notepad MainActivity, which refills it in place; getItemCount and
 * onBindViewHolder read it live, so the adapter holds no copy of the notes.
 */
package com.evvatra.cydogbrowser.ui.notepad;

import android.content.Context;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatra.cydogbrowser.databinding.SimpleListItem1Binding;

import java.util.List;

/**
 * Binds one simple_list_item_1 row per note. Tapping a row opens NoteViewer with the note's text.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    public List<Note> notesList;
    Context context;

    public NotesAdapter(List<Note> notesList, Context context) {
        this.notesList = notesList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The row is inflated against the parent to get its layout params but is not attached,
        // since RecyclerView adds rows itself.
        SimpleListItem1Binding binding = SimpleListItem1Binding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        final Note note = notesList.get(position);
        // For example, title Milk, description 2 litres and priority 3 give Milk, 2 litres and
        // Priority: 3 on three lines.
        final String text = note.getTitle() + "\n" + note.getDescription() + "\nPriority: " + note.getPriority();

        viewHolder.binding.text1.setText(text);

        // The listener is replaced on every bind and captures this bind's text, so a recycled row
        // opens the note it now shows.
        viewHolder.binding.text1.setOnClickListener(v -> {
            Intent viewer = new Intent(context, NoteViewer.class);
            viewer.putExtra(NoteViewer.EXTRA_NOTE, text);
            context.startActivity(viewer);
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });
    }

    @Override
    public int getItemCount() {

        return notesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleListItem1Binding binding;

        public ViewHolder(SimpleListItem1Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
