/*
 * Shows an editor for a note's title and body with a horizontal strip of colour themes, and saves
 * the note to the database when Save is tapped. When the intent's update flag is set, the NoteItem
 * from the extras fills the fields and sets the starting theme; otherwise theme 0 is used. Each
 * theme tap repaints the screen and rebuilds the strip's adapter with the new selection.
 * colorIndex carries that choice to saveNote, which updates the existing row or inserts a new one,
 * then reports RESULT_OK and finishes.
 */
package com.sytador.voicerecord.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.adapter.ColorSelectionAdapter;
import com.sytador.voicerecord.model.NoteColor;
import com.sytador.voicerecord.model.NoteItem;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.DbUtill;
import com.sytador.voicerecord.utill.Utill;

import java.util.List;

/**
 * Writes a new note, or edits the NoteItem passed with "note_update", in one of the NoteColor
 * themes.
 */
public class NoteEditActivity extends Activity {
    private EditText etTitle, etBody;
    private LinearLayout layoutTitle;
    private View viewLine;
    private RecyclerView recyclerColor;
    private List<NoteColor> colorList = NoteColor.getColorList();
    /**
     * Position in colorList of the current theme; only setNoteColor changes it afterwards, and it
     * is stored with the note.
     */
    private int colorIndex = 0;
    private boolean isUpdate;
    /**
     * Set only in update mode; its id picks the row that saveNote rewrites.
     */
    private NoteItem noteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_note_edit);
        etTitle = (EditText) findViewById(R.id.et_title);
        etBody = (EditText) findViewById(R.id.et_body);
        layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        viewLine = findViewById(R.id.view_line);
        recyclerColor = (RecyclerView) findViewById(R.id.recycler_color);
        recyclerColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        isUpdate = getIntent().getBooleanExtra(AllConstants.NOTE_EDIT_UPDATE, false);
        if (isUpdate) {
            noteItem = (NoteItem) getIntent().getSerializableExtra(AllConstants.PASS_NOTE_MODEL_CLASS);
            etTitle.setText(noteItem.getTitle());
            etBody.setText(noteItem.getBody());
            colorIndex = noteItem.getColorIndex();
        }
        // Runs for new notes too, so the default theme is painted and marked before any tap.
        setNoteColor(colorIndex);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
    }

    /**
     * Paints the title bar, body and line in the theme, and marks it in a new colour list.
     */
    private void setNoteColor(int index) {
        colorIndex = index;
        NoteColor noteColor = colorList.get(index);
        layoutTitle.setBackgroundColor(Color.parseColor(noteColor.getColorCodeTitleBg()));
        etBody.setBackgroundColor(Color.parseColor(noteColor.getColorCodeEditBg()));
        viewLine.setBackgroundColor(Color.parseColor(noteColor.getColorCodeLine()));
        // A fresh adapter is built on every change and carries the selected index, so the marker
        // moves to the tapped swatch.
        recyclerColor.setAdapter(new ColorSelectionAdapter(this, colorList, index,
                new ColorSelectionAdapter.ClickItemListener() {
                    @Override
                    public void onClick(int position) {
                        setNoteColor(position);
                    }
                }));
    }

    private void saveNote() {
        String title = etTitle.getText().toString();
        String body = etBody.getText().toString();
        // Stamped at save time with a 12-hour clock and AM/PM marker, so an edit replaces the
        // note's earlier date.
        String date = Utill.getDateStr(System.currentTimeMillis(), "dd MMM yyyy, hh:mm a");
        if (isUpdate) {
            DbUtill.updateNoteItem(this, noteItem.getId(), title, body, date, colorIndex);
        } else {
            DbUtill.insertNote(this, title, body, date, "", colorIndex);
        }
        setResult(RESULT_OK);
        finish();
    }
}
