/*
 * Holds one bookmark as plain values: its id, title and URL. They are set only through the
 * constructor and read back through getters, since the class has no setters.
 */
package com.evvatra.cydogbrowser;

public class BooksmarksModel {

    private int bookmarkId;
    private String bookmarkTitle;
    private String bookmarkURL;

    public BooksmarksModel(int bookmarkId, String bookmarkTitle, String bookmarkURL) {
        this.bookmarkId = bookmarkId;
        this.bookmarkTitle = bookmarkTitle;
        this.bookmarkURL = bookmarkURL;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public String getBookmarkTitle() {
        return bookmarkTitle;
    }

    public String getBookmarkURL() {
        return bookmarkURL;
    }
}
