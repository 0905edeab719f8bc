/*
 * Keeps notes in one SQLite table, Notes, with an autoincrement ID, title, description and
 * priority. insertData opens, writes and closes the database on each call; getAllData returns an
 * open cursor that the caller must close.
 */
package com.evvatra.cydogbrowser.ui.notepad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CydogNotes.db";
    private static final String TABLE_NAME = "Notes";
    private static final String COL_1 = "title";
    private static final String COL_2 = "description";
    private static final String COL_3 = "priority";

    public NotesDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and every stored
        // note.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + "(ID INTEGER PRIMARY KEY AUTOINCREMENT ," + COL_1 + " TEXT," + COL_2 + " TEXT," + COL_3 + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean insertData(String title, String description, int priority) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, title);
        contentValues.put(COL_2, description);
        contentValues.put(COL_3, priority);
        long result = sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
        // SQLiteDatabase.insert returns -1 when the row could not be written, so false means
        // nothing was stored.
        return result != -1;
    }

    /**
     * Columns ID, title, description, priority; highest priority first.
     */
    public Cursor getAllData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // ID is not used as a tie-break, so notes of equal priority come back in an order SQLite
        // picks.
        return sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL_3 + " DESC", null);
    }

}
