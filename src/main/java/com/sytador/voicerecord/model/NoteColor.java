/*
 * Holds one note color theme as four color code strings, for selection, title background, edit
 * background and line, read through getters and never changed after construction, and supplies the
 * app's fixed set of themes through getColorList.
 */
package com.sytador.voicerecord.model;

import java.util.ArrayList;
import java.util.List;

public class NoteColor {
    String colorCodeSelection;
    String colorCodeTitleBg;

    String colorCodeEditBg;

    String colorCodeLine;

    public NoteColor(String colorCodeSelection, String colorCodeTitleBg, String colorCodeEditBg, String colorCodeLine) {
        this.colorCodeSelection = colorCodeSelection;
        this.colorCodeTitleBg = colorCodeTitleBg;
        this.colorCodeEditBg = colorCodeEditBg;
        this.colorCodeLine = colorCodeLine;
    }

    public String getColorCodeSelection() {
        return colorCodeSelection;
    }

    public String getColorCodeTitleBg() {
        return colorCodeTitleBg;
    }

    public String getColorCodeEditBg() {
        return colorCodeEditBg;
    }

    public String getColorCodeLine() {
        return colorCodeLine;
    }

    /**
     * Builds a new list on each call with nine themes in a fixed order, so a position in the list
     * names the same theme every time, and a caller that changes its copy does not affect later
     * calls.
     */
    public static List<NoteColor> getColorList(){
        List<NoteColor> colorList = new ArrayList<>();
        colorList.add(new NoteColor("#E54345", "#F67580", "#FFE7E9", "#F67580"));
        colorList.add(new NoteColor("#FFA200", "#FFA854", "#FFEBD7", "#FFA854"));
        // In every entry except this one, the title background and line codes are equal.
        colorList.add(new NoteColor("#FFE000", "#F5DA66", "#FFF8BB", "#ECD200"));
        colorList.add(new NoteColor("#6FC230", "#96D468", "#E6F8DB", "#96D468"));
        colorList.add(new NoteColor("#0070CF", "#84A5FF", "#E8E8FF", "#84A5FF"));
        colorList.add(new NoteColor("#7B35BD", "#B487DE", "#F0E0FF", "#B487DE"));
        colorList.add(new NoteColor("#000000", "#333333", "#CCCCCC", "#333333"));
        colorList.add(new NoteColor("#888888", "#CCCCCC", "#EEEEEE", "#CCCCCC"));
        colorList.add(new NoteColor("#FFFFFF", "#F0F0F0", "#FFFFFF", "#F0F0F0"));
        return colorList;
    }
}
