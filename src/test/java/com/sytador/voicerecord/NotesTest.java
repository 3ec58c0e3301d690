/*
 * Runs the note list and the editor together under Robolectric: the editor is started from the
 * list's intent, saved, and its RESULT_OK is passed back so the list reloads. The tests cover a
 * new note saved in a chosen theme, an existing note opened filled in and updated in place, and
 * deletion after a long press that is refused once and then confirmed. Each one checks both the
 * list rows and the notes stored through DbUtill.
 */
package com.sytador.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytador.voicerecord.activity.NoteEditActivity;
import com.sytador.voicerecord.activity.NoteListActivity;
import com.sytador.voicerecord.utill.DbUtill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notes list, the editor and the notes database. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Valid only for views painted with setBackgroundColor, which leaves a ColorDrawable as the
     * background.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static View card(NoteListActivity notes, int position) {
        // Lets pending main-looper work run so the ListView has laid out its current rows;
        // position counts visible children.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) notes.findViewById(R.id.list)).getChildAt(position);
    }

    /** Starts the editor that the list asked for, then hands its result back to the list. */
    private static NoteEditActivity editor(NoteListActivity notes) {
        Intent intent = shadowOf(notes).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();
    }

    private static void save(NoteListActivity notes, NoteEditActivity editor) {
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric doesn't pass the result between the two separately built activities, so the
        // test hands it to the list itself.
        shadowOf(notes).receiveResult(new Intent(notes, NoteEditActivity.class), Activity.RESULT_OK, null);
    }

    @Test
    public void aNewNoteIsSavedInItsColourAndListed() {
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        notes.findViewById(R.id.addnotebutton).performClick();
        NoteEditActivity editor = editor(notes);
        ((EditText) editor.findViewById(R.id.et_title)).setText("Shopping");
        ((EditText) editor.findViewById(R.id.et_body)).setText("milk, bread");

        RecyclerView colours = editor.findViewById(R.id.recycler_color);
        // Nine swatches, one per theme.
        assertEquals(9, colours.getAdapter().getItemCount());
        colours.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Idled so the rebuilt adapter binds before the markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, colours.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.view_selected).getVisibility());
        // Only the tapped swatch shows its marker; the default at position 0 loses it.
        assertEquals(View.INVISIBLE, colours.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.view_selected).getVisibility());
        assertEquals(Color.parseColor("#84A5FF"), color(editor.findViewById(R.id.layout_title)));
        assertEquals(Color.parseColor("#E8E8FF"), color(editor.findViewById(R.id.et_body)));
        assertEquals(Color.parseColor("#84A5FF"), color(editor.findViewById(R.id.view_line)));
        save(notes, editor);

        View card = card(notes, 0);
        assertEquals("Shopping", ((TextView) card.findViewById(R.id.text1)).getText().toString());
        assertFalse(((TextView) card.findViewById(R.id.date_row)).getText().toString().isEmpty());
        // The card is painted with the same colour as the editor's body, here that of theme 4.
        assertEquals(Color.parseColor("#E8E8FF"), color(card.findViewById(R.id.layout_parent_row)));
        assertEquals("milk, bread", DbUtill.getAllNoteInfo(notes).get(0).getBody());
    }

    @Test
    public void aTappedNoteOpensFilledInAndIsUpdated() {
        // Inserted straight into the database with theme 6 before the list starts, so the list
        // reads it at launch.
        DbUtill.insertNote(RuntimeEnvironment.getApplication(), "Plan", "walk", "01 Jan 2026", "", 6);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.list);
        list.performItemClick(card(notes, 0), 0, 0);
        NoteEditActivity editor = editor(notes);
        assertEquals("Plan", ((EditText) editor.findViewById(R.id.et_title)).getText().toString());
        assertEquals("walk", ((EditText) editor.findViewById(R.id.et_body)).getText().toString());
        assertEquals(Color.parseColor("#333333"), color(editor.findViewById(R.id.layout_title)));

        ((EditText) editor.findViewById(R.id.et_title)).setText("");
        save(notes, editor);
        // Still a single row, so saving in update mode rewrote the note rather than adding one.
        assertEquals(1, list.getCount());
        // The title is saved empty, and the list shows such a note as No Title.
        assertEquals("No Title", ((TextView) card(notes, 0).findViewById(R.id.text1)).getText().toString());
        assertEquals(Color.parseColor("#CCCCCC"), color(card(notes, 0).findViewById(R.id.layout_parent_row)));
    }

    @Test
    public void aLongPressedNoteIsDeletedAfterYes() {
        DbUtill.insertNote(RuntimeEnvironment.getApplication(), "keep", "", "01 Jan 2026", "", 0);
        DbUtill.insertNote(RuntimeEnvironment.getApplication(), "drop", "", "02 Jan 2026", "", 1);
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.list);
        // NO is answered first and must keep both rows; YES must then remove the long-pressed one.
        for (String answer : new String[] {"NO", "YES"}) {
            // Position 1 holds the second note inserted, drop, which is the one deleted.
            list.getOnItemLongClickListener().onItemLongClick(list, card(notes, 1), 1, 0);
            Screens.answer(answer);
            assertEquals(answer.equals("YES") ? 1 : 2, list.getCount());
        }
        assertEquals("keep", ((TextView) card(notes, 0).findViewById(R.id.text1)).getText().toString());
        // The row is gone from the database too, not just from the list.
        assertEquals(1, DbUtill.getAllNoteInfo(notes).size());
    }
}
