/*
 * Persists the login flag across app restarts in a SQLite table holding one row, id 1, seeded with
 * "no" when the database is created. MainActivity reads the flag at launch and writes "yes" after
 * a successful login; each call opens and closes its own database handle.
 */
package com.product.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the login session ("yes" / "no") in a one-row table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "delivery_driver";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGIN = "login";
    private static final String KEY_ID = "id";
    private static final String KEY_SESSION = "session";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_SESSION + " TEXT)");
        ContentValues values = new ContentValues();
        values.put(KEY_ID, 1);
        values.put(KEY_SESSION, "no");
        // Seeding the row here matters because updateLoginSession only updates id 1 and never
        // inserts; without this row the update would change nothing.
        db.insert(TABLE_LOGIN, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump discards the table, so a stored session resets to "no" and the driver
        // has to log in again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    public void updateLoginSession(String session) {
        ContentValues values = new ContentValues();
        values.put(KEY_SESSION, session);
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_LOGIN, values, KEY_ID + " = ?", new String[]{"1"});
        db.close();
    }

    public String getLoginSession() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_LOGIN, new String[]{KEY_SESSION}, KEY_ID + " = ?", new String[]{"1"}, null, null, null);
        // An empty result falls back to "no", so callers can compare the value with "yes" without
        // a null check.
        String session = cursor.moveToFirst() ? cursor.getString(0) : "no";
        cursor.close();
        db.close();
        return session;
    }
}
