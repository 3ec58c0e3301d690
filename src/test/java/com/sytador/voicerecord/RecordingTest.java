/*
 * Exercises recording end to end with Robolectric's AudioRecord fed a synthetic sine wave, so real
 * MP3 files are written to the recording directory. The tests start, pause, resume and stop from
 * the recorder screen and answer the rename dialog. They then parse every MP3 frame header to
 * check the sample rate, while the set of audio sources opened shows which input was used.
 * Settings chosen in one NoteSettingActivity must be preselected by the next one and applied by
 * the recorder.
 */
package com.sytador.voicerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sytador.voicerecord.activity.NoteSettingActivity;
import com.sytador.voicerecord.activity.RecordingActivity;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.AudioRecording;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Recording on the Voice Record screen, with the rate and source chosen in Settings. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * A concurrent set, since AudioRecord objects may be built off the test thread, as RecMicToMp3
     * builds its own on the recording thread.
     */
    private final Set<Integer> sources = ConcurrentHashMap.newKeySet();
    private final File dir = new File(AllConstants.getRecordingDirectory());

    @Before
    public void feedTheMicrophone() {
        ShadowAudioRecord.setSourceProvider(audioRecord -> {
            sources.add(audioRecord.getAudioSource());
            return new ShadowAudioRecord.AudioRecordSource() {
                // Sample counter kept across reads so the wave continues from one buffer into the
                // next.
                int t;

                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    for (int i = 0; i < size; i++) {
                        // An amplitude of 8000 stays well inside the 16-bit range of ±32767, and
                        // 0.3 radians per sample makes a steady tone.
                        data[offset + i] = (short) (8000 * Math.sin(0.3 * t++));
                    }
                    // Every read fills the whole request, so the recorder never sees a short or
                    // empty read.
                    return size;
                }
            };
        });
    }

    @After
    public void clearSource() {
        // Removes the provider so it doesn't feed later tests.
        ShadowAudioRecord.clearSource();
    }

    private RecordingActivity open() {
        return Robolectric.buildActivity(RecordingActivity.class).setup().get();
    }

    /**
     * Joins the eight digit views, two each for hours, minutes, seconds and hundredths, so 3250 ms
     * reads 00000325.
     */
    private static String timer(RecordingActivity a) {
        StringBuilder digits = new StringBuilder();
        for (int id : new int[] {R.id.hour_0, R.id.hour_1, R.id.min_0, R.id.min_1, R.id.sec_0, R.id.sec_1,
                R.id.mils_0, R.id.mils_1}) {
            digits.append(((TextView) a.findViewById(id)).getText());
        }
        return digits.toString();
    }

    /** Types the name into the rename dialog (or keeps the proposed one) and returns the proposal. */
    private static String rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_file_directry);
        String proposed = field.getText().toString();
        // null leaves the proposed name in the field.
        if (name != null) {
            field.setText(name);
        }
        dialog.findViewById(R.id.btn_dialog).performClick();
        return proposed;
    }

    /** Walks the MP3 frames from the first byte to the last and checks each one's sample rate. */
    static void assertMp3(File file, int sampleRate) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        int[] mpeg1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] mpeg2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int pos = 0, frames = 0;
        while (pos < b.length) {
            // The 11 sync bits: all eight of the first byte and the top three of the second,
            // shifted together to give 0xFFE.
            assertEquals("frame sync at " + pos, 0xFFE, ((b[pos] & 0xFF) << 4) | ((b[pos + 1] & 0xE0) >> 4));
            // Version bits: 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5, which halve and quarter
            // the base rates.
            int version = (b[pos + 1] >> 3) & 3;
            // For example, rate index 2 with version 0 gives 32000 >> 2 = 8000 Hz.
            int rate = new int[] {44100, 48000, 32000}[(b[pos + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            assertEquals(sampleRate, rate);
            int kbps = (version == 3 ? mpeg1 : mpeg2)[(b[pos + 2] >> 4) & 15];
            // Layer III frame length is 144 × bitrate / rate for MPEG-1 and 72 × bitrate / rate
            // otherwise, plus the padding bit; for example, 64 kbps at 8000 Hz gives 72 × 64000 /
            // 8000 = 576 bytes.
            pos += (version == 3 ? 144 : 72) * kbps * 1000 / rate + ((b[pos + 2] >> 1) & 1);
            frames++;
        }
        // The frames must end exactly at the end of the file, with no trailing bytes.
        assertEquals(b.length, pos);
        assertTrue(frames > 0);
    }

    @Test
    public void startCountsAndStopRenamesTheMp3() throws Exception {
        RecordingActivity activity = open();
        activity.findViewById(R.id.btnStart).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(3250));
        // Runs up to five main-looper tasks until the timer shows the advanced clock.
        for (int i = 0; i < 5 && timer(activity).equals("00000000"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("00000325", timer(activity));
        File recording = Screens.recording(dir);

        activity.findViewById(R.id.btnStop).performClick();
        // Stop zeroes the display before the rename dialog appears.
        assertEquals("00000000", timer(activity));
        String proposed = rename("memo");
        // The proposal is a timestamp of eight digits, an underscore and six digits, and is the
        // name the file was recorded under.
        assertTrue(proposed, proposed.matches("\\d{8}_\\d{6}"));
        assertEquals(proposed + ".mp3", recording.getName());
        // The file is renamed, not copied: only memo.mp3 is left.
        assertArrayEquals(new String[] {"memo.mp3"}, dir.list());
        assertMp3(new File(dir, "memo.mp3"), 8000);
        assertTrue(activity.isFinishing());
        // With no settings saved in this test, recording runs at 8000 Hz from the MIC source.
        assertEquals(Collections.singleton(MediaRecorder.AudioSource.MIC), sources);
    }

    @Test
    public void resumeAppendsToTheSameFileAndBackStops() throws Exception {
        RecordingActivity activity = open();
        activity.findViewById(R.id.btnStart).performClick();
        File file = Screens.recording(dir);
        activity.findViewById(R.id.btnpause).performClick();
        // Size at pause; after resume the same file must grow past it.
        long paused = file.length();
        activity.findViewById(R.id.btnresume).performClick();
        Screens.growsPast(file, paused);

        activity.onBackPressed();
        rename("both");
        File both = new File(dir, "both.mp3");
        assertArrayEquals(new String[] {"both.mp3"}, dir.list());
        // Longer than the paused part yet still one valid stream, so the resumed audio was
        // appended to the file.
        assertTrue(both.length() > paused);
        assertMp3(both, 8000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondRecordingKeptUnderItsOwnNameLeavesTheFirst() throws Exception {
        RecordingActivity activity = open();
        activity.findViewById(R.id.btnStart).performClick();
        Screens.recording(dir);
        // The menu's list entry while recording stops, asks for the name, then opens the list.
        Screens.menu(activity, R.id.menu_audio_list);
        String first = rename(null);
        // Unlike Stop, this entry keeps the recorder screen open and starts the file list.
        assertFalse(activity.isFinishing());
        assertEquals("AudioFileListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replace(".activity.", ""));
        long firstLength = new File(dir, first + ".mp3").length();

        Thread.sleep(1000); // the names are stamped to the second of the wall clock
        activity.findViewById(R.id.btnStart).performClick();
        Screens.recording(dir, first + ".mp3");
        activity.findViewById(R.id.btnStop).performClick();
        String second = rename(first);
        // The first file's name is refused with a toast, so the next answer keeps the second
        // file's own proposal.
        assertEquals("File already exists", ShadowToast.getTextOfLatestToast());
        rename(second);

        assertFalse(first.equals(second));
        assertEquals(2, dir.list().length);
        // The first recording is left unchanged by the second.
        assertEquals(firstLength, new File(dir, first + ".mp3").length());
    }

    @Test
    public void settingsChoicesAreStoredPreselectedAndRecordedWith() throws Exception {
        ActivityController<NoteSettingActivity> settings = Robolectric.buildActivity(NoteSettingActivity.class).setup();
        Screens.click(settings.get().getWindow().getDecorView(), "Audio quality");
        // Item 3 of the quality list, which the recording below shows to be 44100 Hz.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Screens.click(settings.get().getWindow().getDecorView(), "Audio input source");
        // Item 0 of the source list, recorded as AudioSource.DEFAULT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first settings screen is destroyed so the next one must read the choices back from
        // storage.
        settings.pause().stop().destroy();

        NoteSettingActivity again = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        Screens.click(again.getWindow().getDecorView(), "Audio quality");
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, quality.getListView().getCheckedItemPosition());
        // Dismissed so that getLatestAlertDialog next returns the source dialog.
        quality.dismiss();
        Screens.click(again.getWindow().getDecorView(), "Audio input source");
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

        RecordingActivity activity = open();
        activity.findViewById(R.id.btnStart).performClick();
        Screens.recording(dir);
        activity.findViewById(R.id.btnStop).performClick();
        rename("hifi");
        assertMp3(new File(dir, "hifi.mp3"), 44100);
        assertEquals(Collections.singleton(MediaRecorder.AudioSource.DEFAULT), sources);
    }

    @Test
    public void theRecordingHelperRecordsAndRenames() throws Exception {
        RecordingActivity host = open();
        AudioRecording recording = new AudioRecording(host);
        recording.startRecording(false, true, 16000, MediaRecorder.AudioSource.MIC);
        assertTrue(recording.isRunning());
        Screens.recording(dir);
        recording.stopRecording(true);
        recording.fileRename(host, false);
        // A one-byte file that already holds the name taken.
        Files.write(new File(dir, "taken.mp3").toPath(), new byte[] {1});
        rename("taken");
        // Still one byte, so the refused rename left the existing file alone.
        assertEquals(1, new File(dir, "taken.mp3").length());
        rename("helper");
        assertMp3(new File(dir, "helper.mp3"), 16000);
    }
}
