/*
 * Stores bookmarks through an anonymous SQLiteOpenHelper that creates the table on first open.
 * Each method opens the writable database itself, so callers may call open() first or skip it.
 * Titles act as the key for lookup and deletion, although the schema does not enforce uniqueness.
 * getAllFavourites maps columns to the same key names FM_Circle uses, so the results can be copied
 * into it directly.
 */
package com.obrevio.obrevio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Favourite FM stations in SQLite, one row per bookmark (image URL, stream URL, title).
 */
public class DatabaseAdapter {
    private static final String TABLE = "favourites";
    private final SQLiteOpenHelper helper;

    public DatabaseAdapter(Context context) {
        // Version 1 of favourites.db. onCreate runs only when the file does not exist yet.
        helper = new SQLiteOpenHelper(context, "favourites.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT never reuses ids, so ordering by id gives insertion order even
                // after deletes.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT, stream TEXT, title TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Forces the database to be created now, so a schema error shows up here and not on the first
     * query. It returns this so calls can be chained.
     */
    public DatabaseAdapter open() {
        helper.getWritableDatabase();
        return this;
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Titles are not checked, so saving the
     * same station twice gives two rows.
     */
    public long insert(String image, String stream, String title) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        values.put("stream", stream);
        values.put("title", title);
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public int delete(String title) {
        // Removes every row with this title and returns how many were removed, for example 2 if a
        // station was bookmarked twice.
        return helper.getWritableDatabase().delete(TABLE, "title = ?", new String[]{title});
    }

    /**
     * Number of favourites saved under this title (0: not a favourite).
     */
    public int fav_total_idbased(String title) {
        // The title is bound as a parameter, so quotes in station names need no escaping.
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE title = ?", new String[]{title});
        try {
            // COUNT(*) always yields exactly one row. The 0 fallback only applies if the cursor is
            // somehow empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * All favourites, oldest first, in the shape of Constant.FM_Circle entries.
     */
    public ArrayList<HashMap<String, String>> getAllFavourites() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // The column order here fixes the getString indexes below.
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT id, image, stream, title FROM " + TABLE + " ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", cursor.getString(0));
                map.put("image", cursor.getString(1));
                // The stream column goes under "video" to match FM_Circle's key for the stream
                // URL.
                map.put("video", cursor.getString(2));
                map.put("name", cursor.getString(3));
                list.add(map);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
