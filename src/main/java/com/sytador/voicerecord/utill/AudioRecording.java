/*
 * Records microphone audio to an .mp3 file through RecMicToMp3 and lets the user rename the
 * result. The constructor names the target file in the recording folder by the current time and
 * loads the stored sample rate and audio mode. startRecording and stopRecording then drive
 * RecMicToMp3 and a running flag. Afterwards, fileRename moves the file whose path RecMicToMp3
 * reports to the name typed in a dialog, inside the folder held in filePath.
 */
package com.sytador.voicerecord.utill;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytador.voicerecord.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecording {
    private static final String AUDIO_RECORDER_FOLDER = "/AudioRecorder";
    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
    private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
    private static final int RECORDER_BPP = 16;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * Static, so values loaded by one instance's constructor are seen by every instance.
     */
    private static int RECORDER_SAMPLERATE = 8000;
    private static int AUDIO_MODE = 1;
    public String SAVE_FILE_PATH="to";

    private AudioRecord recorder = null;
    private int bufferSize = 0;
    private Thread recordingThread = null;
    private boolean isRecording = false;

    private String curDate = "";
    private RecMicToMp3 mRecMicToMp3 = new RecMicToMp3(8000);
    Activity mcontext;
    String recordedFileName;

    public AudioRecording(Activity context) {
        this.mcontext = context;
        filePath = AllConstants.getRecordingDirectory();
        // filePath already ends in "/", so this gives a name like <folder>/ddMMyyyy_HHmmss.mp3;
        // two instances made in the same second get the same name.
        recordedFileName = filePath + getCurrentDate() + AUDIO_RECORDER_FILE_EXT_MP3;
        mRecMicToMp3.setFilePath(recordedFileName);

        RECORDER_SAMPLERATE = Preferences.loadInt(context, AllConstants.RECORDER_SAMPLERATE_SAVE, 8000);
        Log.e("tag", ">>>audioclassSampleRate:" + RECORDER_SAMPLERATE);

        AUDIO_MODE = Preferences.loadInt(context, AllConstants.RECORDER_AUDIO_SAMPLE, 1);
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                RECORDER_AUDIO_ENCODING);
        Log.e("tag", ">>>audioclassAudioMOde:" + AUDIO_MODE);
        Log.e("tag", ">>>audioclassbufferSize:" + bufferSize);
    }


    private String getCurrentDate() {
        long msTime = System.currentTimeMillis();
        Date curDateTime = new Date(msTime);
        // Gives two-digit day and month, four-digit year, an underscore, then 24-hour hours,
        // minutes and seconds, so names sort by time only within one day.
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
        return formatter.format(curDateTime);
    }

    private String filePath;

    /**
     * Creates the folder if needed, then refreshes curDate and recordedFileName from the clock; it
     * does not change the path held by mRecMicToMp3, which is the one fileRename renames.
     */
    public String getFilename() {

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        long msTime = System.currentTimeMillis();
        Date curDateTime = new Date(msTime);
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
        curDate = formatter.format(curDateTime);
        recordedFileName = filePath + "/" + curDate + AUDIO_RECORDER_FILE_EXT_MP3;
        return recordedFileName;


    }

    /**
     * The name is fixed, so every call returns the same raw file path in the recording folder.
     */
    public String getTempFilename() {

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return (filePath + "/" + AUDIO_RECORDER_TEMP_FILE);
    }

    /**
     * Shows a modal rename dialog prefilled with the current file name. The rename happens only on
     * the button press, and when isActivityDismiss is true the activity finishes after any attempt
     * not blocked by an existing name.
     */
    public void fileRename(final Activity context, final boolean isActivityDismiss) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        String fName = new File(mRecMicToMp3.getFilePath()).getName();
        Log.e("fileNameAfterChange", fName);
        final EditText fileName = (EditText) dialog.findViewById(R.id.et_file_directry);
        // Removes every ".mp3" in the name, not only the ending, before showing it.
        fileName.setText(fName.replace(AUDIO_RECORDER_FILE_EXT_MP3, ""));

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);

        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                File filePaths = new File(filePath);

                File from = new File(mRecMicToMp3.getFilePath());

                Log.e("dateRecord", curDate);

                // getNewName strips known extensions, so "talk.wav" becomes "talk" and is saved as
                // "talk.mp3"; an empty entry gives the name ".mp3".
                String toName = getNewName(fileName.getText().toString().trim());
                File to = new File(filePath, toName + AUDIO_RECORDER_FILE_EXT_MP3);

                Log.i("tag", ">>>path to: " + to.getAbsolutePath());
                Log.i("tag", ">>>path from: " + from.getAbsolutePath());

                // A recording already kept under that name is not overwritten: the dialog stays
                // open for another name. If the rename fails, the recording keeps its first name.
                if (to.exists() && !to.equals(from)) {
                    Toast.makeText(context, "File already exists", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!from.renameTo(to)) {
                    Toast.makeText(context, "File could not be renamed", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                if (isActivityDismiss) {
                    context.finish();
                }
            }
        });
        dialog.show();

    }

    /**
     * Each replace removes all occurrences, so "a.mp3.wav" gives "a".
     */
    private String getNewName(String s) {
        return s.replace(AUDIO_RECORDER_FILE_EXT_MP3, "").replace(".wav", "").replace(".3gp", "").replace(".mp4", "");
    }


    public String getSavePath() {
        return SAVE_FILE_PATH;
    }




    /**
     * The rate and mode passed here, not the values loaded in the constructor, go to RecMicToMp3;
     * these parameters hide the static fields of the same names.
     */
    public void startRecording(boolean append,boolean fromStart,int RECORDER_SAMPLERATE,int AUDIO_MODE) {
        isRecording=true;
        mRecMicToMp3.start(append,RECORDER_SAMPLERATE,AUDIO_MODE);
    }




    public void stopRecording(boolean b) {
        isRecording=false;
        mRecMicToMp3.stop();

    }

    /**
     * Reports only the flag set by startRecording and stopRecording.
     */
    public boolean isRunning() {
        return isRecording;
    }
}
