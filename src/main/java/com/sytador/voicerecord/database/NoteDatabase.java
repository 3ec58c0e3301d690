/*
 * Owns the SQLite file that holds the notes table, and hands out one helper per application
 * context. Callers get the helper from getInstance, call open to obtain a writable database, and
 * then insert, query, update or delete through thin wrappers around it.
 */
package com.sytador.voicerecord.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes database: one helper per application, opened and closed around each use by DbUtill.
 */
public class NoteDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notes.db";
    private static final int DATABASE_VERSION = 1;
    private static NoteDatabase instance;
    private final Context appContext;
    private SQLiteDatabase db;

    private NoteDatabase(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    public static synchronized NoteDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, as when a new Application is created, gets a fresh
        // helper instead of one bound to the old context.
        if (instance == null || instance.appContext != appContext) {
            instance = new NoteDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, title TEXT,"
                + " body TEXT, audio TEXT, note_color INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored note before recreating it.
        db.execSQL("DROP TABLE IF EXISTS notes");
        onCreate(db);
    }

    /**
     * Must run before the data methods, since db stays null until then.
     */
    public void open() {
        db = getWritableDatabase();
    }

    public long insertData(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(table, null, values);
    }

    public Cursor selectCursor(String sql) {
        return db.rawQuery(sql, null);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }
}
