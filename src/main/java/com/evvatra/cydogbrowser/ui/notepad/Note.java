/*
 * Holds one note's title, description and priority as final values; notepad MainActivity builds
 * one per database row and NotesAdapter formats them into a row's text.
 */
package com.evvatra.cydogbrowser.ui.notepad;

public class Note {

    private final String title;
    private final String description;
    private final int priority;

    public Note(String title, String description, int priority) {
        this.title = title;
        this.description = description;
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }
}
