/*
 * Stores bookmarks as url and title rows in one SQLite table and gives the activities insert,
 * list, update, single-row delete and clear operations on it. Each operation opens the helper's
 * writable database itself, so callers only need to construct the object with a Context.
 */
package com.evvatra.cydogbrowser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CydogBookmarks.db";
    private static final String TABLE_NAME = "Bookmarks";
    private static final String COL_1 = "url";
    private static final String COL_2 = "title";

    /**
     * Version 1 is passed to the helper; when no database file exists yet, opening it here runs
     * onCreate at construction instead of on the first query.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, 1);
        File databasePath = context.getDatabasePath(DATABASE_NAME);
        if (!databasePath.exists()) {
            // force database creation
            getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // ID is the auto-incremented key that deleteItem and updateItem match on; url and title
        // have no uniqueness rule, so the same page can be stored twice.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + "(ID INTEGER PRIMARY KEY AUTOINCREMENT ," + COL_1 + " TEXT," + COL_2 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sqLiteDatabase.close();
    }

    public boolean insertData(String url, String title) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, url);
        contentValues.put(COL_2, title);
        // insert reports failure as -1, which becomes false here.
        long result = sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
        return result != -1;
    }

    /**
     * The database is left open because the returned cursor reads from it; the caller owns the
     * cursor and closes it.
     */
    public Cursor getAllData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public void truncateDatabase() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME);
    }

    boolean deleteItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // True only when a row with this ID existed and was removed; an unknown ID gives false.
        return db.delete(TABLE_NAME, "ID=" + id, null) > 0;
    }

    boolean updateItem(int id, String url, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", id);
        contentValues.put(COL_1, url);
        contentValues.put(COL_2, title);
        // Overwrites both text columns of the row with this ID, writing the same ID back, and
        // returns false when no such row exists.
        return db.update(TABLE_NAME, contentValues, "ID=" + id, null) > 0;
    }

}
