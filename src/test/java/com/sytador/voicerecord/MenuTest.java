/*
 * Drives the options menus of the note list and the recorder and checks where each entry leads.
 * About must start WebViewActivity on the packaged about page, and Settings must start
 * NoteSettingActivity. The shortcut entry must open a dialog whose OK sends an uninstall and then
 * an install launcher broadcast, while Cancel sends nothing.
 */
package com.sytador.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sytador.voicerecord.activity.NoteListActivity;
import com.sytador.voicerecord.activity.NoteSettingActivity;
import com.sytador.voicerecord.activity.RecordingActivity;
import com.sytador.voicerecord.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

/** The menus' About, Settings and Shortcut entries. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void aboutLoadsTheShippedPageAndSettingsOpens() throws Exception {
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        Screens.menu(notes, R.id.menu_about);
        // The intent the note list started, replayed into a real WebViewActivity to see which
        // address it loads.
        Intent about = shadowOf(notes).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/about.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream asset = page.getAssets().open("about.html")) {
            // The \A delimiter makes the whole asset a single token, so the check sees the full
            // page text.
            assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("Voice Record"));
        }

        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        Screens.menu(recorder, R.id.menu_audio_settings);
        assertEquals(NoteSettingActivity.class.getName(),
                shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutOkSendsTheLauncherBroadcastsAndCancelNone() {
        // Each row holds the screen class, the expected shortcut label and the icon drawable name.
        Object[][] screens = {{RecordingActivity.class, "Voice Record", "icon_record"},
                {NoteListActivity.class, "Note Writer", "icon_note"}};
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // Cancel is tried before OK, so any launcher broadcast counted below must come from
            // OK.
            for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                Screens.menu(activity, R.id.menu_audio_shortcut);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("ShortCut Icon !", shadowOf(dialog).getTitle().toString());
                dialog.getButton(button).performClick();
                // Runs the work the dialog posted to the main looper before the next menu press.
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> i.getAction().startsWith("com.android.launcher.action.")).collect(Collectors.toList());
            // Exactly two over both answers confirms that Cancel added none.
            assertEquals(2, sent.size());
            assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(1).getAction());
            Intent install = sent.get(1);
            assertEquals(screen[1], install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            // The shortcut must relaunch the same screen it was made from.
            Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(((Class<?>) screen[0]).getName(), target.getComponent().getClassName());
            Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            // Icon resources are named package:type/name, so the drawable must come from the app's
            // own package.
            assertEquals("com.sytador.voicerecord:drawable/" + screen[2], icon.resourceName);
            // Cleared so the next screen's broadcasts are counted from zero.
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        }
    }
}
