/*
 * Records microphone audio to an MP3 file through a RecMicToMp3 instance. The screen offers start,
 * pause, resume and stop buttons, an elapsed-time display driven by a Handler loop, and a dialog
 * that renames the finished file. onClick is the single dispatcher for both the record buttons and
 * the popup menu entries. The stop button, the back key while recording, and the list menu entry
 * while recording all run the same stop, reset and rename sequence. The timer fields are shared
 * between the click handlers and updateTimerMethod, and resetAll clears them after each stop.
 * onResume reloads the sample rate and audio mode used by the next start, and ads are loaded in
 * onCreate and shown from onDestroy.
 */
package com.sytador.voicerecord.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;
import com.sytador.voicerecord.utill.RecMicToMp3;
import com.sytador.voicerecord.utill.Utill;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordingActivity extends Activity implements View.OnClickListener
{

    private static final int RECORDER_BPP = 16;
    private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
    /**
     * These two settings are used only with the current sample rate to compute bufferSize in
     * onResume.
     */
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord recorder = null;
    private int bufferSize = 0;


    private Thread recordingThread = null;
    /**
     * Set when a new recording starts and cleared only by the rename dialog's button, so it stays
     * true while paused; back and the list menu entry read it to decide whether to stop and rename
     * first.
     */
    private boolean isRecording = false;
    private String curDate = "";
    private String[] filesName;
    Button audio_btn;
    Button start_record;
    Button pause_rec;
    Button resume_rec;
    Button stop_rec;
    Button play_rec;
    ComponentName cn;
    File to;

    private String filePath;
    String recordedFileName;

    private Button startButton, resetButton;
    boolean isAdLoaded = false;
    private InterstitialAd interstitial;

    /**
     * Static, so the value loaded in onResume is shared by every instance; it starts at 8000 until
     * preferences are read.
     */
    private static int RECORDER_SAMPLERATE = 8000;
    /**
     * Loaded from preferences in onResume with a default of 1 and passed unchanged to
     * mRecMicToMp3.start.
     */
    private static int AUDIO_MODE = 1;
    /**
     * Holds the latest popup so dismissPopupShowing can close it; showPopup replaces it on each
     * call.
     */
    private PopupWindow pw;
    private TextView txtRecord, txtAbout, txtsettings, txtShortcut;
    private LinearLayout pause_stop;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recording);

        filePath = AllConstants.getRecordingDirectory();

        refreshAddView();
        loadAd();

        // The directory is created up front so the recorder's output path and the later directory
        // listing can find it.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // This default path lets getFilePath return a value before the first start; the start
        // button replaces it with a fresh name from getFilename.
        recordedFileName = filePath + getCurrentDate() +AUDIO_RECORDER_FILE_EXT_MP3;
        mRecMicToMp3.setFilePath(recordedFileName);

        pause_stop=(LinearLayout)findViewById(R.id.layout_pause_stop);
        start_record = (Button) findViewById(R.id.btnStart);
        pause_rec = (Button) findViewById(R.id.btnpause);
        resume_rec=(Button)findViewById(R.id.btnresume);
        stop_rec = (Button) findViewById(R.id.btnStop);

        // Initially only the start button is usable; the pause, stop and resume controls are
        // hidden or disabled until a recording begins.
        pause_stop.setVisibility(View.GONE);
        pause_rec.setEnabled(false);
        stop_rec.setEnabled(false);
        resume_rec.setEnabled(false);

        start_record.setOnClickListener(this);
        pause_rec.setOnClickListener(this);
        stop_rec.setOnClickListener(this);
        resume_rec.setOnClickListener(this);
    }

    /**
     * Dismisses any open popup first so that only one menu is on screen, then inflates a fresh
     * menu whose entries all route to onClick and drops it below the anchor, offset by half the
     * anchor's height.
     */
    public synchronized void showPopup(View v)
    {
        dismissPopupShowing();

        // inflate the layout of the popup window
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_menu, null);

        txtAbout = (TextView) popupView.findViewById(R.id.menu_about);
        txtRecord = (TextView) popupView.findViewById(R.id.menu_audio_list);
        txtsettings = (TextView) popupView.findViewById(R.id.menu_audio_settings);
        txtShortcut = (TextView) popupView.findViewById(R.id.menu_audio_shortcut);

        txtAbout.setOnClickListener(this);
        txtRecord.setOnClickListener(this);
        txtsettings.setOnClickListener(this);
        txtShortcut.setOnClickListener(this);

        pw = new PopupWindow(this);
        pw.setWidth(dp2px(150));
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.setContentView(popupView);
        pw.showAsDropDown(v,0,v.getHeight()/2);
    }

    public void dismissPopupShowing()
    {
        if(pw!=null)
        {
            if(pw.isShowing())
            {
                pw.dismiss();
            }
        }
    }

    /**
     * Rounds to the nearest pixel: at a density of 1.75, 150 dp gives 262.5 + 0.5 = 263 after
     * truncation.
     */
    private int dp2px(float dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * Field initializers run before onCreate, so this instance already exists when onCreate sets
     * its path; the 8000 given here is not what start receives, because start is passed the rate
     * from preferences.
     */
    private RecMicToMp3 mRecMicToMp3 = new RecMicToMp3(8000);

    /**
     * Besides returning the new path, this creates the directory if needed and updates curDate and
     * recordedFileName. The name has one-second resolution, so two starts within the same second
     * produce the same path.
     */
    private String getFilename()
    {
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
     * Uses the same pattern as getFilename but does not touch any fields.
     */
    private String getCurrentDate()
    {
        long msTime = System.currentTimeMillis();
        Date curDateTime = new Date(msTime);
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
        return formatter.format(curDateTime);
    }

    /**
     * Shows a non-cancelable dialog prefilled with the current recording's base name. Its button
     * renames the file inside filePath and asks the media scanner to index it. It then either
     * finishes the activity (true, from stop and back) or opens the file list (false, from the
     * list menu entry).
     */
    public void fileRename(final boolean isActivityDismiss)
    {
        final Dialog dialog = new Dialog(RecordingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        final WindowManager.LayoutParams lp = new  WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        String fName = new File(mRecMicToMp3.getFilePath()).getName();
        Log.e("fileNameAfterChange", fName);

        final EditText fileName = (EditText) dialog.findViewById(R.id.et_file_directry);
        // Only the .mp3 extension is hidden for editing; it is added back when the new File is
        // built.
        fileName.setText(fName.replace(AUDIO_RECORDER_FILE_EXT_MP3, ""));

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared only here, so the back key and the list entry keep treating the session
                // as active until a name is confirmed.
                isRecording = false;
                File filesDirectory = new File(filePath);
                File from = new File(mRecMicToMp3.getFilePath());
                Log.e("dateRecord", curDate);
                // getNewName strips known extensions so that typing "memo.mp3" yields memo.mp3
                // rather than memo.mp3.mp3.
                String toName = getNewName(fileName.getText().toString().trim());
                File to = new File(filePath, toName + AUDIO_RECORDER_FILE_EXT_MP3);
                Log.i("tag", ">>>path to: " + to.getAbsolutePath());
                Log.i("tag", ">>>path from: " + from.getAbsolutePath());
                // A recording already kept under that name is not overwritten: the dialog stays
                // open for another name.
                if (to.exists() && !to.equals(from)) {
                    Toast.makeText(RecordingActivity.this, "File already exists", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the rename fails, the recording keeps its first name.
                if (!from.renameTo(to)) {
                    Toast.makeText(RecordingActivity.this, "File could not be renamed", Toast.LENGTH_SHORT).show();
                    // Pointing to back at the source makes the scan and the following steps use
                    // the name the file actually has.
                    to = from;
                }
                // The scan broadcast makes the new or renamed file visible to other apps that read
                // the media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                dialog.dismiss();

                if(isActivityDismiss)
                {
                    finish();
                }else
                {
                    dismissPopupShowing();
                    Intent in = new Intent(RecordingActivity.this, AudioFileListActivity.class);
                    File files = new File(filePath);
                    // File.list returns null when the path is not a readable directory, so the
                    // list screen opens only for an existing directory with at least one entry.
                    if (files != null && files.exists() && files.list() != null && files.list().length > 0)
                    {
                        in.putExtra("filePathUrl", filePath);
                        startActivity(in);
                    } else
                    {
                        Toast.makeText(RecordingActivity.this, "No File Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * String.replace removes every occurrence anywhere in the name, not only a suffix: "talk.wav"
     * becomes "talk", and "a.mp3b" becomes "ab".
     */
    private String getNewName(String fileName)
    {
        return fileName.replace(AUDIO_RECORDER_FILE_EXT_MP3, "")
                .replace(".wav", "")
                .replace(".3gp", "")
                .replace(".mp4", "");
    }

    /**
     * The append flag is true on resume, so audio is added to the current file, and false on a
     * fresh start; only append, the rate and the mode reach the recorder.
     */
    private void startRecording(boolean append, boolean fromStart, int RECORDER_SAMPLERATE, int AUDIO_MODE)
    {
        mRecMicToMp3.start(append,RECORDER_SAMPLERATE,AUDIO_MODE);
    }

    /**
     * Pause and stop both call mRecMicToMp3.stop(); the difference between them is carried by the
     * append flag on the next start.
     */
    private void stopRecording(boolean b)
    {
        mRecMicToMp3.stop();
    }

    @Override
    public void onClick(View v)
    {
        if (v == start_record) {

            // A fresh start always gets a new timestamped file and does not append, and the timer
            // counts from timeSwap, which is zero after resetAll.
            mRecMicToMp3.setFilePath(getFilename());
            startRecording(false,true, RECORDER_SAMPLERATE, AUDIO_MODE);
            start_record.setVisibility(View.GONE);
            pause_rec.setEnabled(true);
            stop_rec.setEnabled(true);
            pause_stop.setVisibility(View.VISIBLE);
            resume_rec.setVisibility(View.GONE);
            pause_rec.setVisibility(View.VISIBLE);
            startTime = SystemClock.uptimeMillis();
            // A zero delay starts the self-reposting display loop at once.
            myHandler.postDelayed(updateTimerMethod, 0);

            isRecording = true;
        }
        else if (v == stop_rec)
        {

            // Stopping order: the recorder stops, the controls return to the start layout, the
            // display and counters reset, the loop is removed, and then the rename dialog opens,
            // finishing the activity once a name is confirmed.
            stopRecording(true);
            start_record.setEnabled(true);
            stop_rec.setEnabled(false);
            pause_rec.setEnabled(false);

            pause_stop.setVisibility(View.GONE);
            start_record.setVisibility(View.VISIBLE);
            resetAll();
            myHandler.removeCallbacks(updateTimerMethod);

            fileRename(true);
        }
        else if (v==pause_rec)
        {

            stopRecording(false);
            pause_rec.setEnabled(false);
            resume_rec.setEnabled(true);
            resume_rec.setVisibility(View.VISIBLE);
            pause_rec.setVisibility(View.GONE);
            // Banks the time recorded so far. For example, 4,200 ms before a pause makes timeSwap
            // 4200, and 1,300 ms after resuming shows 5,500 ms.
            timeSwap += timeInMillies;
            myHandler.removeCallbacks(updateTimerMethod);
            state=STATE_STOP;

        }
        else if(v==play_rec){
            Toast.makeText(this,"Now Playing...", Toast.LENGTH_LONG).show();
        }
        else if (v == resume_rec) {
            resume_rec.setVisibility(View.GONE);
            pause_rec.setVisibility(View.VISIBLE);

            // getFilename is not called here, so resuming appends to the same file that was
            // paused.
            startRecording(true,false, RECORDER_SAMPLERATE, AUDIO_MODE);
            start_record.setEnabled(false);
            pause_rec.setEnabled(true);
            stop_rec.setEnabled(true);
            // startTime restarts so that timeInMillies counts only the time since the resume, on
            // top of the banked timeSwap.
            startTime = SystemClock.uptimeMillis();
            myHandler.postDelayed(updateTimerMethod, 0);
            state = STATE_RUNNING;
        }
        else if (v == audio_btn)
        {
            Toast.makeText(this,"Now Playing...", Toast.LENGTH_LONG).show();
        }

        else if(v==txtRecord)
        {
            // While a session is active, including when paused, the list entry first stops it and
            // asks for a name, and the list opens from the dialog afterwards.
            if(isRecording)
            {
                stopRecording(true);
                start_record.setVisibility(View.VISIBLE);
                pause_stop.setVisibility(View.GONE);
                start_record.setEnabled(true);
                stop_rec.setEnabled(false);
                pause_rec.setEnabled(false);
                resetAll();
                myHandler.removeCallbacks(updateTimerMethod);
                fileRename(false);
            }else {
                // With no active session, the list opens directly if the directory has files.
                dismissPopupShowing();
                Intent in = new Intent(RecordingActivity.this, AudioFileListActivity.class);
                File files = new File(filePath);
                if (files != null && files.exists() && files.list() != null && files.list().length > 0) {
                    in.putExtra("filePathUrl", filePath);
                    startActivity(in);
                } else {
                    Toast.makeText(RecordingActivity.this, "No File Available", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(v==txtAbout){
            dismissPopupShowing();
            Intent intent = new Intent(RecordingActivity.this, WebViewActivity.class);
            intent.putExtra("url",WebViewActivity.URL_ABOUT_APP);
            startActivity(intent);
        }else if(v==txtsettings){
            dismissPopupShowing();
            Intent intent=new Intent(RecordingActivity.this,NoteSettingActivity.class);
            startActivity(intent);
        }else if(v==txtShortcut){

            dismissPopupShowing();
            dialogShow();
        }
    }

    /**
     * Asks for confirmation before Utill creates a home-screen shortcut that launches this
     * activity.
     */
    public void dialogShow() {

        final AlertDialog alertDialog = new AlertDialog.Builder(RecordingActivity.this).create();
        alertDialog.setTitle("ShortCut Icon !");
        alertDialog.setMessage("Create a Shorcut in Home Screen");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Utill.createToolsShortCut(RecordingActivity.this, RecordingActivity.class, "Voice Record", R.drawable.icon_record);
                alertDialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // While a session is active, back does not leave at once; it stops the recording and opens
        // the rename dialog, which finishes the activity.
        if(isRecording)
        {
            stopRecording(true);
            start_record.setVisibility(View.VISIBLE);
            pause_stop.setVisibility(View.GONE);
            start_record.setEnabled(true);
            stop_rec.setEnabled(false);
            pause_rec.setEnabled(false);
            resetAll();
            myHandler.removeCallbacks(updateTimerMethod);
            fileRename(true);
        }else
        {
            super.onBackPressed();
        }
    }

    //    Define
    private final String START_BUTTON = "start_button";
    private final String RESET_BUTTON = "reset_button";
    private long startTime = 0L;
    //    Handler
    private Handler myHandler = new Handler();
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;
    long previousTime = 0L;




    /**
     * Shows two digits as tens and units; a value of 100 or more puts more than one digit in the
     * first field, so 123 shows "12" and "3".
     */
    private void setHour(int hour)
    {
        ((TextView) findViewById(R.id.hour_0)).setText(hour / 10 + "");
        ((TextView) findViewById(R.id.hour_1)).setText(hour % 10 + "");
    }

    private void setMinute(int min) {
        ((TextView) findViewById(R.id.min_0)).setText(min / 10 + "");
        ((TextView) findViewById(R.id.min_1)).setText(min % 10 + "");
    }

    private void setSecond(int sec) {
        ((TextView) findViewById(R.id.sec_0)).setText(sec / 10 + "");
        ((TextView) findViewById(R.id.sec_1)).setText(sec % 10 + "");
    }

    /**
     * Shows only the hundreds and tens digits of the milliseconds, so 487 shows "4" and "8" and
     * the units digit is dropped.
     */
    private void setMilisecond(int mils) {
        ((TextView) findViewById(R.id.mils_0)).setText(mils / 100 + "");
        ((TextView) findViewById(R.id.mils_1)).setText((mils % 100) / 10 + "");
    }

    /**
     * startTime is not cleared because every start and resume sets it before the loop runs.
     */
    private void resetAll() {
        state = STATE_NORMAL;

//        reset flag
        timeInMillies = 0L;
        timeSwap = 0L;
        finalTime = 0L;
        previousTime = 0L;

//        reset UI
        setHour(0);
        setMinute(0);
        setSecond(0);
        setMilisecond(0);
    }

    /**
     * Splits elapsed milliseconds into display fields. For example, 3,725,487 gives secs 3725, min
     * 62, sec 5, hour 1, min 2 and mils 487, shown as 01:02:05 with "4" and "8".
     */
    private void setCalculatedValue(long time) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        int mils = 0;

        int secs = (int) (time / 1000);
        min = secs / 60;
        sec = secs % 60;
        hour = min / 60;
        min = min % 60;
        mils = (int) (time % 1000);

        setHour(hour);
        setMinute(min);
        setSecond(sec);
        setMilisecond(mils);
    }

    /**
     * Reposts itself with no delay, so it runs on every main-loop turn until removeCallbacks. It
     * measures time with uptimeMillis, which does not advance during deep sleep.
     */
    private Runnable updateTimerMethod = new Runnable() {

        @Override
        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;
            setCalculatedValue(finalTime);
            myHandler.postDelayed(this, 0);
        }
    };

    //    Define state
    private int state = 0;
    /**
     * These are the values stored in state by resetAll, pause and resume.
     */
    private final int STATE_NORMAL = 0;
    private final int STATE_RUNNING = 1;
    private final int STATE_STOP = 2;

    @Override
    protected void onResume() {
        // Preferences are read on every resume, so a rate or mode changed in the settings screen
        // applies to the next start.
        RECORDER_SAMPLERATE = Preferences.loadInt(RecordingActivity.this, AllConstants.RECORDER_SAMPLERATE_SAVE,8000);
        // getMinBufferSize returns a negative error code when the rate and format combination is
        // unsupported; here the result is only logged.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS,
                RECORDER_AUDIO_ENCODING);

        AUDIO_MODE = Preferences.loadInt(RecordingActivity.this, AllConstants.RECORDER_AUDIO_ITEM,1);
        Log.e("tag", ">>>getaudioSample:" + AUDIO_MODE);
        Log.e("tag", ">>>audioclassbufferSize:" + bufferSize);
        super.onResume();
    }

    /**
     * The holder becomes visible only when the banner loads; removeAllViews ensures that only this
     * banner stays in it.
     */
    private void refreshAddView()
    {
        final LinearLayout addHolder = (LinearLayout) findViewById(R.id.layout_addview);
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                addHolder.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        addHolder.removeAllViews();
        addHolder.addView(adView);
    }

    /**
     * isAdLoaded is set from the load callback and read in onDestroy; nothing is shown when the ad
     * closes.
     */
    private void loadAd()
    {
        // load advertisement
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_id_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Remember when the ad has loaded so it can be shown on destroy
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is shown as the screen goes away, and the recorder is then stopped so
        // that a session still running when the activity is destroyed is ended.
        if (isAdLoaded) {
            displayInterstitial();
        }
        mRecMicToMp3.stop();
    }

    /**
     * Checks the ad's own loaded state again before showing it.
     */
    public void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
