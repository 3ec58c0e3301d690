/*
 * Serializable holder for one note's id, title, body, date and theme index, so a whole note can
 * travel in an Intent extra to the editor.
 */
package com.sytador.voicerecord.model;

import java.io.Serializable;

/**
 * One row of the notes table. colorIndex points into NoteColor.getColorList().
 */
public class NoteItem implements Serializable {
    private int id;
    private String title;
    private String body;
    private String date;
    /**
     * Index into the NoteColor theme list; the editor uses it to pick the starting theme.
     */
    private int colorIndex;

    public NoteItem(int id, String title, String body, String date, int colorIndex) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.date = date;
        this.colorIndex = colorIndex;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public int getColorIndex() {
        return colorIndex;
    }
}
