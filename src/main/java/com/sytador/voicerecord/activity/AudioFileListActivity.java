/*
 * Lists the recordings found in the directory named by the "filePathUrl" extra and plays them
 * through one static MediaPlayer that outlives each instance of this screen, so a track keeps its
 * state when the screen is reopened. The preference AUDIO_FILE_NAME names the file that player
 * holds. onCreate either reattaches the seek bar to a surviving player or prepares the first row
 * without starting it. Row taps, the play and pause buttons and the seek bar all act on that
 * shared player. Meanwhile the Runnable run, posted on seekHandler, copies its position to the
 * seek bar every 100 ms until removed. The public methods taking a View read a row position from
 * the view's tag to delete, upload to Dropbox or share that file.
 */
package com.sytador.voicerecord.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.adapter.AudioFileShowAdapter;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;
import com.sytador.voicerecord.utill.UploadFile;
import com.sytador.voicerecord.utill.Utill;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class AudioFileListActivity extends DropBoxLoginActivity implements
		View.OnClickListener {
	private AudioFileShowAdapter adapter;
	private String filePath;
	private LinearLayout playerView;
	/**
	 * Static, so the same player survives leaving and recreating the activity; the paths that
	 * replace it release the old instance first.
	 */
	public static MediaPlayer player;
	SeekBar sekbar;
	ImageView btnPlay, btnPause, btndelete;
	private TextView txtAbout, txtRecord, txtsettings, txtShortcut;
	boolean isDropboxLoggedIn;
	private static final String DROPBOX_FILE_DIR = "/NoteAndRecord/";
	Handler seekHandler = new Handler();
	private PopupWindow pw;
    ListView mListView;
	private String runningFilePath = "";
	private String saveFilePath = "";
	/**
	 * Row prepared when no player survives onCreate; it stays 0, so that is the first file in the
	 * list.
	 */
	private int initialPosition = 0;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_file_list);
		// Runs after setContentView because it looks up the banner holder in the inflated layout.
		refreshAddView();

		// Must precede the player block below, which uses the seek bar and both buttons.
		initializeView();
		// The path of the last selected recording is kept in preferences. If that file is gone,
		// the shared player is released and dropped so the first list entry gets prepared further
		// down.
		runningFilePath = Preferences.loadString(this,AllConstants.AUDIO_FILE_NAME, "");
		File runningFile = new File(runningFilePath);
		if(!runningFile.exists()){
			if (player != null) {
				player.release();
			}
			player = null;
		}

		isDropboxLoggedIn = Preferences.contains(this, AllConstants.LOGEDINDROPBOX);
		// A new interstitial is requested on every creation and shown as soon as it finishes
		// loading, through onAdLoaded calling displayInterstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.ad_unit_id_inter));
		AdRequest addrequest = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}

			@SuppressWarnings("unused")
			public void onAdClosed() {
			}
		});
		interstitial.loadAd(addrequest);

		// A surviving player is reattached: setSeekBar zeroes the progress and reinstalls the
		// listener, so the current position is applied only after it.
		if (player != null) {
			int progress = player.getCurrentPosition();
			sekbar.setMax(player.getDuration());
			setSeekBar();
			sekbar.setProgress(progress);
			if (player.isPlaying()) {
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.INVISIBLE);
				// Removing before posting keeps a single update loop running if one was already
				// scheduled.
				seekHandler.removeCallbacks(run);
				seekHandler.post(run);
			}
		}
		filePath = getIntent().getStringExtra("filePathUrl");
        mListView = (ListView) findViewById(R.id.exp_list);
         adapter = new AudioFileShowAdapter(this, filePath);
        mListView.setAdapter(adapter);
        // With an empty directory the player controls are hidden.
        if (adapter.getCount() == 0) {
			playerView.setVisibility(View.GONE);
        }
         mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Pause and release the current track before switching; playerHandle then replaces
				// the static player.
				if (player != null) {
					playerStop();
					player.release();
				}
				// The chosen path is saved before playback, so ShowDialog and a later onCreate
				// recognise it as the current file.
				saveFilePath=adapter.filePosition(position).getAbsolutePath();
				Preferences.save(AudioFileListActivity.this, AllConstants.AUDIO_FILE_NAME, saveFilePath);
				playerHandle(position);
				adapter.notifyDataSetChanged();
            }
        });

		// No surviving player: the first row is prepared but not started.
		if(player == null && adapter.getCount()>0){
			playerReady(initialPosition);
		}
	}

	
	/**
	 * The menu is inflated anew on each call after any open one is dismissed; only the settings
	 * entry stays visible on this screen.
	 */
	public synchronized void showPopup(View anchor) {
		dismissPopupShowing();
		LayoutInflater inflater = LayoutInflater.from(this);

		View popupView = inflater.inflate(R.layout.popup_menu, null);
		txtAbout = (TextView) popupView
				.findViewById(R.id.menu_about);
		txtRecord = (TextView) popupView
				.findViewById(R.id.menu_audio_list);
		txtsettings = (TextView) popupView
				.findViewById(R.id.menu_audio_settings);
		txtShortcut = (TextView) popupView
				.findViewById(R.id.menu_audio_shortcut);
		txtAbout.setVisibility(View.GONE);
		txtShortcut.setVisibility(View.GONE);
		txtRecord.setVisibility(View.GONE);
		
		txtAbout.setOnClickListener(this);
		txtRecord.setOnClickListener(this);
		txtsettings.setOnClickListener(this);
		txtShortcut.setOnClickListener(this);
		pw = new PopupWindow(this);
		pw.setWidth(dp2px(150));
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.setContentView(popupView);
		pw.showAsDropDown(anchor, 0, anchor.getHeight() / 2);
	}

	public void dismissPopupShowing() {
		if (pw != null && pw.isShowing())
			pw.dismiss();
	}

	/**
	 * Adding 0.5 rounds to the nearest pixel instead of truncating, e.g. 150 dp at density 1.33
	 * gives 199.5 + 0.5 = 200 px.
	 */
	private int dp2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void initializeView() {
		btnPlay = (ImageView) findViewById(R.id.play_button);
		btndelete = (ImageView) findViewById(R.id.btn_delete);
		btnPause = (ImageView) findViewById(R.id.pause_button);
		sekbar = (SeekBar) findViewById(R.id.seek_bar);
		playerView=(LinearLayout)findViewById(R.id.audio_player);
		btnPlay.setOnClickListener(this);
		btnPause.setOnClickListener(this);
	}


	/**
	 * Creates a new player for the row and starts it from the seek bar's progress. setSeekBar has
	 * just reset that progress to 0, so playback starts at the beginning. A file that cannot be
	 * played leaves no player.
	 */
	private void playerHandle(int postion) {
		player = MediaPlayer.create(this, Uri.parse(adapter.filePosition(postion).getAbsolutePath()));
		if (player == null) {
			return;
		}
		sekbar.setMax(player.getDuration());
		setSeekBar();
		btnPause.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.INVISIBLE);
		int seekTime = sekbar.getProgress();
		resume(seekTime);
		seekHandler.post(run);
	}

	/**
	 * Prepares the file without starting it, showing the play button, and records it as the
	 * current file. A file that cannot be played leaves no player.
	 */
	private void playerReady(int postion) {
		String filePath=adapter.filePosition(postion).getAbsolutePath();
		Preferences.save(this, AllConstants.AUDIO_FILE_NAME, filePath);
		player = MediaPlayer.create(this, Uri.parse(filePath));
		if (player == null) {
			return;
		}
		sekbar.setMax(player.getDuration());
		setSeekBar();
		btnPause.setVisibility(View.INVISIBLE);
		btnPlay.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each run calls seekUpdation, which reposts this same Runnable, so the loop continues until
	 * removeCallbacks is called.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	/**
	 * With a null player the exception is thrown before postDelayed, so the loop ends instead of
	 * repeating.
	 */
	public void seekUpdation() {
		try {
			sekbar.setProgress(player.getCurrentPosition());
			seekHandler.postDelayed(run, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pauses, then seeks to the seek bar's progress and starts, so playback resumes from
		// wherever the user dragged the bar.
		case R.id.play_button:
			if (player != null) {
				playerStop();
				int seekTime = sekbar.getProgress();
				resume(seekTime);
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.INVISIBLE);
				seekHandler.post(run);
			}
			break;
		// Removing the callbacks freezes the bar at the paused position.
		case R.id.pause_button:
			if (player != null) {
				btnPlay.setVisibility(View.VISIBLE);
				btnPause.setVisibility(View.INVISIBLE);
				player.pause();
				Toast.makeText(this, "pause", Toast.LENGTH_SHORT).show();
				seekHandler.removeCallbacks(run);
			}
			break;
		case R.id.menu_about:
			dismissPopupShowing();
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", WebViewActivity.URL_ABOUT_APP);
			startActivity(intent);
			break;
		case R.id.menu_audio_settings:
			dismissPopupShowing();
			Intent settingIntent = new Intent(this, NoteSettingActivity.class);
			startActivity(settingIntent);

			break;

		default:
			break;
		}
	}

	/**
	 * Zeroes the progress and replaces the listener on each call, so only one listener is ever
	 * attached.
	 */
	private void setSeekBar() {
		sekbar.setProgress(0);
		sekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// With no player (its file deleted or unplayable) a drag does nothing.
				if (player == null) {
					return;
				}
				// A drag to the very end (progress at or beyond the duration) rewinds the bar and
				// pauses instead of seeking past the end.
				if (seekBar.getProgress() >= player.getDuration()) {
					sekbar.setProgress(0);
					playerPause();
				} else {
					player.seekTo(seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only automatic updates within the last 1000 ms trigger this: with a 5000 ms
				// track, progress 4000 gives 5000 >= 5000, so the bar rewinds to 0 and playback
				// pauses; the next play then starts from the beginning.
				if (fromUser == false && player != null) {
					if (progress + 1000 >= player.getDuration()) {
						sekbar.setProgress(0);
						playerPause();
					}
				}
			}
		});
	}

	/**
	 * Callers check player for null before calling this.
	 */
	public void playerPause() {
		seekHandler.removeCallbacks(run);
		btnPause.setVisibility(View.INVISIBLE);
		btnPlay.setVisibility(View.VISIBLE);
		player.pause();
	}

	/**
	 * Pauses only a playing player, and ignores any exception a player in an invalid state throws.
	 */
	public void playerStop() {
		try {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Seeking before start makes playback begin at pos milliseconds.
	 */
	public void resume(int pos) {
		if (player != null) {
			player.seekTo(pos);
			player.start();
		}
	}

	/**
	 * The holder becomes visible only once a banner loads, and removeAllViews keeps at most one
	 * banner in it.
	 */
	private void refreshAddView() {
		final LinearLayout addHolder;

		addHolder = (LinearLayout) findViewById(R.id.layout_addview);
		// Create the banner AdView and load a request.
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

	/**
	 * The isLoaded check avoids showing an interstitial that has not finished loading.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		

	}
	
	public void ShowDialog(View view) {
		// The tag carries the row position as a decimal string; anything else throws
		// NumberFormatException here.
		final int groupPosition = Integer.parseInt(view.getTag().toString());

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Delete");
		alertDialog.setMessage("Do you want to delete?");
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						File file = adapter.filePosition(groupPosition);
						// Stop and release the player that holds this file, playing or not,
						// before the file is removed.
						if (player != null && file.getAbsolutePath().equals(
								Preferences.loadString(AudioFileListActivity.this, AllConstants.AUDIO_FILE_NAME, ""))) {
							if (player.isPlaying()) {
								playerPause();
							}
							player.stop();
				            player.reset();
				            player.release();
				            player = null;
						}
								// The media scanner broadcast for the file is sent, then the file
								// is deleted.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
								Uri.fromFile(file)));
						file.delete();
						// The bar is zeroed and the list reloaded; if that leaves no files, the
						// player controls are hidden.
						sekbar.setProgress(0);
						adapter.refreshList();
						if(adapter.getCount()==0){
							playerView.setVisibility(View.GONE);
						}
						
					}
				});

		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.show();

	}
	
	/**
	 * isDropboxLoggedIn only records whether the Dropbox login preference exists. It is re-read in
	 * onResume.
	 */
	public void dropBoxShare(View view) {
		final int groupPosition = Integer.parseInt(view.getTag().toString());
		String recordFilePath = adapter.filePosition(groupPosition).getAbsolutePath();
		// The network is checked first, then the login flag. dropboxApi is built in
		// DropBoxLoginActivity.onResume, so it exists once this screen has resumed.
		if (Utill.isNetworkAvailable(AudioFileListActivity.this)) {
			if (isDropboxLoggedIn) {
				UploadFile uploadFile = new UploadFile(AudioFileListActivity.this, dropboxApi,
						DROPBOX_FILE_DIR, recordFilePath);
				uploadFile.execute();

			} else {
				ShowDialogDropBox();
			}
		} else {
			Toast.makeText(this, "Please connect Internet", Toast.LENGTH_SHORT)
			.show();
		}
	}
	
	public void shareRecordData(View view) {
		final int groupPosition = Integer.parseInt(view.getTag().toString());
		String recordFilePath = adapter.filePosition(groupPosition).getAbsolutePath();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Recording File");
		intent.setType("audio/*");
		ArrayList<Uri> files = new ArrayList<Uri>();
		files.add(Uri.fromFile(new File(recordFilePath)));

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		startActivity(intent);
	}
	
	/**
	 * Offers only Cancel; logging in happens on the settings screen.
	 */
	public void ShowDialogDropBox() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("DropBox Login");
		alertDialog.setMessage("Please Login DropBox from Setting Screen");
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.show();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading here lets a Dropbox login made on the settings screen take effect on return.
		isDropboxLoggedIn = Preferences.contains(this, AllConstants.LOGEDINDROPBOX);
	}

	/**
	 * The static player outlives this screen; its seek bar updates stop with it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		seekHandler.removeCallbacks(run);
	}

}
