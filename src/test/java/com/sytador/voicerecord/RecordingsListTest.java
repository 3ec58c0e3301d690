/*
 * Robolectric tests drive the recordings list as a user would. Each test writes recordings into
 * the shared recording directory, and most open the list through another screen's menu. They then
 * tap rows, player buttons and dialogs through Screens and check files, views, toasts and the
 * static player fields. setUp gives every media file a five-second length, runs async work inline
 * and routes uploads into a per-test temporary folder; tearDown removes that routing.
 * AudioFileListActivity.player and AudioExpandableListAdapter.player are static, so tests read
 * them directly to see which player is alive or released.
 */
package com.sytador.voicerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytador.voicerecord.activity.AudioFileListActivity;
import com.sytador.voicerecord.activity.NoteListActivity;
import com.sytador.voicerecord.activity.NoteSettingActivity;
import com.sytador.voicerecord.activity.RecordingActivity;
import com.sytador.voicerecord.adapter.AudioExpandableListAdapter;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The recordings list with its player, delete, share and Dropbox upload. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {
    /**
     * Fresh per test, so one test's upload can never satisfy another test's check on the folder.
     */
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();
    private final File dir = new File(AllConstants.getRecordingDirectory());

    @Before
    public void setUp() {
        // The host's part: a device would decode the file; here each one lasts five seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // AsyncTask work then runs on the calling thread, so an upload has finished by the time
        // the looper is idled and the toast is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // DropboxAPI.putFile takes its root folder from this property; without it, files would go
        // under java.io.tmpdir and the folder assertions would fail.
        System.setProperty("dropbox.stub.dir", dropbox.getRoot().getPath());
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        // Clearing it keeps the folder of a finished test from reaching later tests in the same
        // JVM.
        System.clearProperty("dropbox.stub.dir");
    }

    /**
     * Writes a zero-filled file of the given length; a length of 0 gives an empty file, which the
     * list is expected to drop and delete.
     */
    private File recording(String name, int length) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[length]);
        return file;
    }

    /**
     * The launcher is fully set up, its menu entry is picked, and the list is built from the
     * intent the launcher started, so the list gets the extras that screen passes.
     */
    private AudioFileListActivity openList(Class<? extends android.app.Activity> launcher) {
        android.app.Activity screen = Robolectric.buildActivity(launcher).setup().get();
        Screens.menu(screen, R.id.menu_audio_list);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(AudioFileListActivity.class, intent).setup().get();
    }

    /**
     * Idling first lets pending list layout finish. Only attached children are searched, by exact
     * match on the txt_audio text, so a row with no child view fails with an AssertionError.
     */
    private static View row(AudioFileListActivity list, String name) {
        ListView rows = list.findViewById(R.id.exp_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.txt_audio)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(AudioFileListActivity list, String name) {
        ListView rows = list.findViewById(R.id.exp_list);
        View row = row(list, name);
        // The row's child index is passed as its position, and 0 as its id.
        rows.performItemClick(row, rows.indexOfChild(row), 0);
    }

    private static void delete(AudioFileListActivity list, String name) {
        row(list, name).findViewById(R.id.iv_btn_delete).performClick();
        // YES maps to the dialog's positive button; answer also idles the looper so the deletion
        // completes.
        Screens.answer("YES");
    }

    @Test
    public void listsTheRecordingsAndPlaysTheTappedOne() throws Exception {
        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        Screens.menu(recorder, R.id.menu_audio_list);
        // With no recordings yet, the menu shows this toast instead of opening the list.
        assertEquals("No File Available", ShadowToast.getTextOfLatestToast());

        recording("a.mp3", 4000);
        recording("b.mp3", 4000);
        recording("empty.mp3", 0);
        AudioFileListActivity list = openList(NoteListActivity.class);
        // Three files were written but only two rows show: the zero-length file is left out and,
        // as the next line checks, deleted from disk.
        assertEquals(2, ((ListView) list.findViewById(R.id.exp_list)).getCount());
        assertFalse(new File(dir, "empty.mp3").exists());
        View b = row(list, "b.mp3");
        // The 5000 ms from the media info provider appears as 00:00:05.
        assertEquals("00:00:05", ((TextView) b.findViewById(R.id.txt_file_size)).getText().toString());

        ListView rows = list.findViewById(R.id.exp_list);
        rows.performItemClick(b, rows.indexOfChild(b), 0);
        assertTrue(AudioFileListActivity.player.isPlaying());
        assertEquals(Color.RED, ((TextView) row(list, "b.mp3").findViewById(R.id.txt_audio)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(list, "a.mp3").findViewById(R.id.txt_audio)).getCurrentTextColor());
        // Advancing the clock 1500 ms lets the scheduled seek-bar updates run. The check asks only
        // for at least 1000 so it does not depend on the update interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        SeekBar seekBar = list.findViewById(R.id.seek_bar);
        assertEquals(5000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 1000);

        list.findViewById(R.id.pause_button).performClick();
        assertFalse(AudioFileListActivity.player.isPlaying());
        assertEquals(View.VISIBLE, list.findViewById(R.id.play_button).getVisibility());
        list.findViewById(R.id.play_button).performClick();
        assertTrue(AudioFileListActivity.player.isPlaying());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndHidesThePlayer() throws Exception {
        File a = recording("a.mp3", 4000);
        AudioFileListActivity list = openList(RecordingActivity.class);
        ListView rows = list.findViewById(R.id.exp_list);
        // Position 0 is right here because a.mp3 is the only row.
        rows.performItemClick(row(list, "a.mp3"), 0, 0);

        row(list, "a.mp3").findViewById(R.id.iv_btn_delete).performClick();
        Screens.answer("NO");
        assertTrue(a.exists());
        row(list, "a.mp3").findViewById(R.id.iv_btn_delete).performClick();
        Screens.answer("YES");
        assertFalse(a.exists());
        // Deleting the row that is playing releases the player, sets the field to null, empties
        // the list and hides the player panel.
        assertNull(AudioFileListActivity.player);
        assertEquals(0, rows.getCount());
        assertEquals(View.GONE, list.findViewById(R.id.audio_player).getVisibility());
    }

    @Test
    public void switchingAndDeletingRowsReleaseOnlyTheirOwnPlayer() throws Exception {
        recording("a.mp3", 4000);
        recording("b.mp3", 4000);
        recording("c.mp3", 4000);
        AudioFileListActivity list = openList(RecordingActivity.class);
        tap(list, "a.mp3");
        MediaPlayer first = AudioFileListActivity.player;
        tap(list, "b.mp3");
        // END is the state the shadow player enters on release, so tapping b.mp3 released the
        // player made for a.mp3.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        delete(list, "a.mp3");
        // Deleting a row that is not playing leaves the current player running.
        assertTrue(AudioFileListActivity.player.isPlaying());

        delete(list, "b.mp3");
        assertNull(AudioFileListActivity.player);
        SeekBar seekBar = list.findViewById(R.id.seek_bar);
        // The listener is called with no player; the test passes only if this does not throw.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        tap(list, "c.mp3");
        list.findViewById(R.id.pause_button).performClick();
        // Deleting the playing row while it is paused still releases the player.
        delete(list, "c.mp3");
        assertNull(AudioFileListActivity.player);
    }

    @Test
    public void anUnplayableOrMissingRecordingLeavesTheListOpen() throws Exception {
        // With no media info for the source, preparing the player fails, so tapping the row leaves
        // no player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        recording("bad.mp3", 4000);
        AudioFileListActivity list = openList(RecordingActivity.class);
        tap(list, "bad.mp3");
        assertNull(AudioFileListActivity.player);

        // A filePathUrl naming a path that does not exist still opens the screen, with the player
        // panel hidden.
        AudioFileListActivity none = Robolectric.buildActivity(AudioFileListActivity.class,
                new Intent().putExtra("filePathUrl", new File(dir, "gone").getPath())).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.audio_player).getVisibility());
    }

    @Test
    public void theEarlierPanelListPlaysThePanelPressed() throws Exception {
        File a = recording("a.mp3", 4000);
        recording("b.mp3", 4000);
        File bad = recording("bad.mp3", 4000);
        // Only bad.mp3 gets no media info; toDataSource builds the same key the shadow player uses
        // for that path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(bad.getPath()))
                ? null : new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecordingActivity host = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // The adapter is built directly on the recording directory with a group callback that does
        // nothing. The name-to-group map avoids assuming any listing order.
        AudioExpandableListAdapter adapter = new AudioExpandableListAdapter(host, dir.getPath(), group -> { });
        Map<String, Integer> groups = new HashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            groups.put(((File) adapter.getGroup(g)).getName(), g);
        }
        View badRow = adapter.getGroupView(groups.get("bad.mp3"), false, null, null);
        // A file that cannot be prepared shows a zero duration.
        assertEquals("00:00:00", ((TextView) badRow.findViewById(R.id.txt_file_size)).getText().toString());

        // Each child panel made here gets its own player, and making the next panel releases the
        // previous one.
        View panelA = adapter.getChildView(groups.get("a.mp3"), 0, true, null, null);
        MediaPlayer first = AudioExpandableListAdapter.player;
        View panelB = adapter.getChildView(groups.get("b.mp3"), 0, true, null, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Play on panel A, although B's panel was made later, swaps the player's source to a.mp3
        // and saves that name under AUDIO_FILE_NAME.
        panelA.findViewById(R.id.play_button).performClick();
        assertEquals(View.VISIBLE, panelA.findViewById(R.id.pause_button).getVisibility());
        assertEquals(View.VISIBLE, panelB.findViewById(R.id.play_button).getVisibility());
        assertEquals(DataSource.toDataSource(a.getPath()), shadowOf(AudioExpandableListAdapter.player).getDataSource());
        assertEquals("a.mp3", Preferences.loadString(host, AllConstants.AUDIO_FILE_NAME, ""));

        panelA.findViewById(R.id.pause_button).performClick();
        // The delete button in the unplayable file's panel still asks, then removes the file on
        // YES.
        adapter.getChildView(groups.get("bad.mp3"), 0, true, null, null).findViewById(R.id.btn_delete).performClick();
        Screens.answer("YES");
        assertFalse(bad.exists());
    }

    @Test
    public void shareSendsTheFilesUri() throws Exception {
        File a = recording("a.mp3", 4000);
        AudioFileListActivity list = openList(RecordingActivity.class);
        row(list, "a.mp3").findViewById(R.id.iv_btn_share).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        // Even a single file is sent as SEND_MULTIPLE, with a one-element list of file Uris in
        // EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.singletonList(Uri.fromFile(a)), uris);
    }

    @Test
    public void signedInInSettingsTheRowUploadsToDropbox() throws Exception {
        ActivityController<NoteSettingActivity> settings = Robolectric.buildActivity(NoteSettingActivity.class).setup();
        // AndroidAuthSession.startAuthentication marks sign-in as approved at once. After the
        // pause and resume, the login flag is expected in preferences.
        Screens.click(settings.get().getWindow().getDecorView(), "Dropbox Login");
        settings.pause().resume();
        assertTrue(Preferences.contains(settings.get(), AllConstants.LOGEDINDROPBOX));

        byte[] audio = new byte[3000];
        // Seeded random bytes are fixed and non-zero, so the byte-for-byte check catches both
        // truncated and wrongly filled uploads, which all-zero data could hide.
        new java.util.Random(7).nextBytes(audio);
        Files.write(new File(dir, "talk.mp3").toPath(), audio);
        AudioFileListActivity list = openList(RecordingActivity.class);
        row(list, "talk.mp3").findViewById(R.id.iv_btn_dropbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File has been successfully uploaded!", ShadowToast.getTextOfLatestToast());
        // putFile resolves the path under the temporary folder, giving NoteAndRecord/talk.mp3.
        assertArrayEquals(audio, Files.readAllBytes(new File(dropbox.getRoot(), "NoteAndRecord/talk.mp3").toPath()));
    }

    @Test
    public void dropboxAsksForLoginNetworkAndAToken() throws Exception {
        recording("a.mp3", 4000);
        // Built directly with the directory as filePathUrl, so no launcher screen or settings
        // sign-in is involved.
        ActivityController<AudioFileListActivity> controller = Robolectric.buildActivity(AudioFileListActivity.class,
                new Intent().putExtra("filePathUrl", dir.getPath())).setup();
        row(controller.get(), "a.mp3").findViewById(R.id.iv_btn_dropbox).performClick();
        // With no saved login, the Dropbox button opens the login dialog instead of uploading.
        assertEquals("DropBox Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Marked as signed in, but no token pair was stored: the upload is refused.
        Preferences.save(controller.get(), AllConstants.LOGEDINDROPBOX, true);
        controller.pause().resume();
        row(controller.get(), "a.mp3").findViewById(R.id.iv_btn_dropbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // putFile throws DropboxException when the session has no access token pair, which here
        // yields the error toast and no uploaded file.
        assertEquals("An error occured while processing the upload request.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dropbox.getRoot(), "NoteAndRecord/a.mp3").exists());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The toast appears without idling the looper, so
        // this check runs before any upload work is started.
        shadowOf(network).setActiveNetworkInfo(null);
        row(controller.get(), "a.mp3").findViewById(R.id.iv_btn_dropbox).performClick();
        assertEquals("Please connect Internet", ShadowToast.getTextOfLatestToast());
    }
}
