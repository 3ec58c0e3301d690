package com.sytador.voicerecord;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Clicks as a user makes them, and waits for the recorder's thread. */
final class Screens {
    private Screens() {
    }

    /** Clicks the first view that shows this text or has it as its description. */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse("no view shows " + text, found.isEmpty());
        assertTrue(found.get(0).performClick());
    }

    /** Opens the screen's menu control and clicks one of its entries. */
    static void menu(Activity activity, int entry) {
        click(activity.getWindow().getDecorView(), "Menu");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
    }

    /** Answers the latest alert dialog with its YES (positive) or NO (negative) button. */
    static void answer(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button.equals("YES") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the recorder has written more than the given length to the file. */
    static long growsPast(File file, long length) throws InterruptedException {
        for (int i = 0; i < 200 && file.length() <= length; i++) {
            Thread.sleep(25);
        }
        assertTrue(file + " did not grow", file.length() > length);
        return file.length();
    }

    /** Waits until the recorder has written to a file of the folder not named in others. */
    static File recording(File dir, String... others) throws InterruptedException {
        List<String> old = Arrays.asList(others);
        for (int i = 0; i < 200; i++) {
            for (File file : dir.listFiles()) {
                if (!old.contains(file.getName()) && file.length() > 0) {
                    return file;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("nothing recorded in " + dir);
    }
}
