/*
 * Reads and writes rows of the notes table. Each method gets the shared NoteDatabase instance,
 * opens it, runs one insert, query, update or delete, and closes it at the end.
 */
package com.sytador.voicerecord.utill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytador.voicerecord.database.NoteDatabase;
import com.sytador.voicerecord.model.NoteItem;

import java.util.ArrayList;

public class DbUtill {
    /**
     * Stores the file path in the audio column, which getAllNoteInfo does not read back.
     */
    public static void insertNote(final Context context, String title, String body, String date, String filePAth, int themeNoteIndex) {
        NoteDatabase mNoteDb = NoteDatabase.getInstance(context);
        mNoteDb.open();
        final ContentValues cv1 = new ContentValues();
        cv1.put("date", date);
        cv1.put("title", title);
        cv1.put("body", body);
        cv1.put("audio", filePAth);
        cv1.put("note_color", themeNoteIndex);
        mNoteDb.insertData("notes", cv1);
        mNoteDb.close();
    }

    /**
     * Returns one NoteItem per row in cursor order. The list is empty when the cursor is null or
     * has no rows, and a row whose read throws is left out while the loop goes on.
     */
    public static ArrayList<NoteItem> getAllNoteInfo(Context context) {
        ArrayList<NoteItem> noteList = new ArrayList<NoteItem>();
        NoteDatabase mNoteDb = NoteDatabase.getInstance(context);
        mNoteDb.open();
        String START_INFO = "select *  from notes";
        Cursor cr = mNoteDb.selectCursor(START_INFO);
        if (cr != null) {
            if (cr.moveToFirst()) {
                do {
                    try {

                        int id = cr.getInt(cr
                                .getColumnIndex("_id"));
                        String title = cr.getString(cr
                                .getColumnIndex("title"));
                        String body = cr.getString(cr
                                .getColumnIndex("body"));
                        String date = cr.getString(cr
                                .getColumnIndex("date"));

                        int colorIndex = cr.getInt(cr
                                .getColumnIndex("note_color"));

                        NoteItem editNote = new NoteItem(id, title, body, date, colorIndex);
                        noteList.add(editNote);
                    } catch (Exception e) {
                    }
                } while (cr.moveToNext());
            }
            cr.close();
        }
        if (mNoteDb != null)
            mNoteDb.close();
        return noteList;
    }

    /**
     * Updates body, date, title and note_color of the row whose _id equals id, through a clause
     * such as "_id=5"; the audio column keeps its value.
     */
    public static void updateNoteItem(Context context,int id, String title, String body, String date, int themeNoteIndex) {
        NoteDatabase mNoteDb = NoteDatabase.getInstance(context);
        mNoteDb.open();
        ContentValues cv1 = new ContentValues();
        cv1.put("body", body);
        cv1.put("date", date);
        cv1.put("title", title);
        cv1.put("note_color", themeNoteIndex);
        mNoteDb.update("notes", cv1, "_id"
                + "=" + id, null);
        mNoteDb.close();
    }

    public static void deleteNoteItem(Context context, int id){
        NoteDatabase mNoteDb = NoteDatabase.getInstance(context);
        mNoteDb.open();
        // Removes only rows whose _id equals id. Nothing happens when none match.
        mNoteDb.delete("notes", "_id"
                + "=" + id, null);
        mNoteDb.close();
    }
}
