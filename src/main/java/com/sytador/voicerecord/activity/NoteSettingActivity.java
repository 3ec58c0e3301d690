/*
 * Runs the recorder's settings screen. It lets the user pick a sample rate and an audio input
 * source from single-choice dialogs and connects a Dropbox account. Each choice is saved through
 * Preferences twice: once as the value and once as its row index, which preselects the row next
 * time. Tapping the Dropbox button starts authentication, which leaves the screen; onResume
 * finishes it on return and stores the token pair and a login flag. A banner ad is placed on
 * create, and an interstitial is requested and shown as soon as it loads.
 */
package com.sytador.voicerecord.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.TokenPair;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class NoteSettingActivity extends DropBoxLoginActivity {
    private Button accountChange;

    private static final String AUDIO_RECORDER_FOLDER = "/AudioRecorder";
    private AudioRecord recorder = null;

    private CheckBox cloudSyncBox;
    private Button radioDropBoxButton;
    private PopupWindow pw;
    private int sampleRateItem = 0;
    /**
     * Row index into audio_mode and record_mode; the default of 1 preselects the MIC entry of
     * record_mode.
     */
    private int initialMode = 1;
    /**
     * Changes only when a row is tapped in the sample-rate dialog; it is not read back from
     * Preferences on create.
     */
    private int selectedSampleRate = 8000;
    /**
     * Holds a MediaRecorder.AudioSource constant, not a row index.
     */
    private int initialAudio = 1;
    String sampleRateNames[], audio_mode[];
    /**
     * Indexed by the row tapped in the sample-rate dialog, so the order must match the
     * distance_name string array; for example, row 3 gives 44100.
     */
    public static int sampleRates[] = new int[]{8000, 16000, 32000, 44100};
    /**
     * Row 0 maps to AudioSource.DEFAULT and row 1 to AudioSource.MIC, so audio_name must list
     * exactly these two entries in this order.
     */
    public static int record_mode[] = new int[]{MediaRecorder.AudioSource.DEFAULT, MediaRecorder.AudioSource.MIC};
    private String filePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + AUDIO_RECORDER_FOLDER;
    private InterstitialAd interstitial;
    boolean isAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        refreshAddView();
        boolean isDropboxLoggedIn = Preferences.contains(this, AllConstants.LOGEDINDROPBOX);
        sampleRateNames = getResources().getStringArray(R.array.distance_name);
        audio_mode = getResources().getStringArray(R.array.audio_name);
        // The defaults 0 and 1 apply when nothing is saved yet and must be valid rows of the
        // arrays loaded above.
        sampleRateItem = Preferences.loadInt(this, AllConstants.RECORDER_SAMPLERATE_ITEM, 0);
        initialMode = Preferences.loadInt(this, AllConstants.RECORDER_AUDIO_ITEM, 1);
        radioDropBoxButton = (Button) findViewById(R.id.radioDropBox);

        // When this check passes the button is disabled and no listener is attached, so unlinking
        // cannot be reached from this screen.
        if (isDropboxLoggedIn) {
            radioDropBoxButton.setEnabled(false);
            radioDropBoxButton.setText("Already LoggedIn");
        } else {
            radioDropBoxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isUserLoggedIn and dropboxApi come from DropBoxLoginActivity.
                    // startAuthentication leaves this activity, and the result is picked up in
                    // onResume.
                    if (isUserLoggedIn) {
                        dropboxApi.getSession().unlink();
                        loggedIn(false);
                    } else {
                        // Start the remote authentication
                        dropboxApi.getSession().startAuthentication(NoteSettingActivity.this);
                    }
                }
            });
        }
        loadAd();
    }

    /**
     * The View parameter is unused; the signature only fits a click handler.
     */
    public void sampleRate(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Audio quality");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        // sampleRateItem is the checked row; it must be a valid index into sampleRateNames.
        builder.setSingleChoiceItems(sampleRateNames, sampleRateItem, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // Both the rate and its row are saved. For example, tapping row 1 stores 16000
                // under SAMPLERATE_SAVE and 1 under SAMPLERATE_ITEM, which onCreate reloads as the
                // checked row.
                sampleRateItem = item;
                selectedSampleRate = sampleRates[item];
                Preferences.save(NoteSettingActivity.this, AllConstants.RECORDER_SAMPLERATE_SAVE, selectedSampleRate);
                Preferences.save(NoteSettingActivity.this, AllConstants.RECORDER_SAMPLERATE_ITEM, sampleRateItem);
                Log.e("tag", ">>>sampleRate:" + selectedSampleRate);
                dialog.dismiss();// dismiss the alertbox after chose option

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    public void audioInput(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Audio input source");

        builder.setNegativeButton("Cancel",  new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.setSingleChoiceItems(audio_mode, initialMode, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                initialMode = item;
                // For example, tapping row 0 stores AudioSource.DEFAULT under AUDIO_SAMPLE and 0
                // under AUDIO_ITEM.
                initialAudio = record_mode[item];
                Preferences.save(NoteSettingActivity.this, AllConstants.RECORDER_AUDIO_SAMPLE, initialAudio);
                Preferences.save(NoteSettingActivity.this, AllConstants.RECORDER_AUDIO_ITEM, initialMode);
                Log.e("tag", ">>>sampleAudioRate:" + initialAudio);
                dialog.dismiss();// dismiss the alertbox after chose option

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Builds a fresh smart banner on each call. removeAllViews keeps only one banner in the
     * holder, and the holder is made visible only once an ad has loaded.
     */
    private void refreshAddView() {
        final LinearLayout addHolder = (LinearLayout) findViewById(R.id.layout_addview);
        AdView adView = new AdView(this);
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

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on first start and on every return, but the block below acts only
        // when an authentication flow has just succeeded.
        AndroidAuthSession session = dropboxApi.getSession();

        // The next part must be inserted in the onResume() method of the
        // activity from which session.startAuthentication() was called, so
        // that Dropbox authentication completes properly.
        if (session.authenticationSuccessful()) {
            try {
                // Mandatory call to complete the auth
                session.finishAuthentication();
                Log.e("tag",">>>logedIn:Sucess");
                // Store it locally in our app for later use
                TokenPair tokens = session.getAccessTokenPair();
                // The token pair is kept in its own preferences file, under the names that
                // DropBoxLoginActivity.onResume reads it back with.
                SharedPreferences prefs = getSharedPreferences(DROPBOX_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(ACCESS_KEY, tokens.key);
                editor.putString(ACCESS_SECRET, tokens.secret);
                editor.commit();

                // The flag is saved after loggedIn updates isUserLoggedIn, so the next onCreate
                // disables the Dropbox button.
                loggedIn(true);
                Preferences.save(NoteSettingActivity.this, AllConstants.LOGEDINDROPBOX, isUserLoggedIn);

            } catch (IllegalStateException e) {
                // Reached when finishing authentication fails, so no tokens or login flag are
                // stored.
                Toast.makeText(this, "Error during Dropbox authentication",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads a new interstitial each time onCreate runs; the listener shows it the moment it loads.
     */
    private void loadAd() {
        // Create an ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_id_inter));
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Show the interstitial as soon as it has loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
                displayInterstitial();
            }

            @Override
            public void onAdClosed() {
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * The isLoaded check keeps show from being called before an ad is ready, so an early call does
     * nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
