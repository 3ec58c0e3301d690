/*
 * Shows the saved notes through a NoteListAdapter and routes actions from them. A tap opens
 * NoteEditActivity with the note serialized into the extras for update, the add button opens it
 * empty, and a long press asks before deleting through DbUtill. Any return from the editor reloads
 * the adapter, whatever the request or result code. A popup menu leads to the about page, the
 * settings screen, a home-screen shortcut, or the audio list, which opens only when the recorder
 * folder holds at least one entry. A banner and an interstitial ad are loaded on creation.
 */
package com.sytador.voicerecord.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.adapter.NoteListAdapter;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.DbUtill;
import com.sytador.voicerecord.utill.Utill;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class NoteListActivity extends Activity implements View.OnClickListener{
	private static final int DELETE_ID = Menu.FIRST;
	private static final int ACTIVITY_EDIT=1;
	private int mNoteNumber = 1;
	private String id="";
	private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
	NoteListAdapter mAdapter;
	/**
	 * Used for both new and edited notes; onActivityResult does not tell them apart.
	 */
	private static final int   REQUEST_CODE_LAUNCH_NOTE    = 0;
	private String filePath;
	private PopupWindow pw;
	private InterstitialAd interstitial;
	
	/**
     * Called when the activity is first created. 
     */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notelist);
		// The SD directory and folder name are joined with no separator, so any separator has to
		// come from getSDDirectory's value.
		filePath= AllConstants.getSDDirectory()+AUDIO_RECORDER_FOLDER;
		refreshAddView();
		// The interstitial is shown as soon as it loads, through onAdLoaded calling
		// displayInterstitial.
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_id_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }


            public void onAdClosed() {
            }
        });
        interstitial.loadAd(adRequest);
		ListView listView=(ListView)findViewById(R.id.list);

		mAdapter=new NoteListAdapter(NoteListActivity.this);
		ImageView addnote=(ImageView)findViewById(R.id.addnotebutton);
		
		listView.setAdapter(mAdapter);
		
		addnote.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				createNote();
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NoteListActivity.this, NoteEditActivity.class);
				Bundle b = new Bundle();
				
				 // The note travels as a Serializable, and NOTE_EDIT_UPDATE set to true marks an
				 // edit; createNote sends neither, so the editor starts blank.
				 b.putSerializable(AllConstants.PASS_NOTE_MODEL_CLASS, mAdapter.getItem(position));
				 
				 intent.putExtra(AllConstants.NOTE_EDIT_UPDATE, true);
				
				 intent.putExtras(b);
				 
				 startActivityForResult(intent,
						REQUEST_CODE_LAUNCH_NOTE);
				
				
			}
			
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Returning true marks the long press as handled, so no item click follows it.
				ShowDialog(mAdapter.getItem(position).getId());
				
				return true;
			}
			
		});
		
	}
	/**
	 * Unlike the audio list screen, all four menu entries stay visible here, each handled in
	 * onClick.
	 */
	public synchronized void showPopup(View anchor) {
		dismissPopupShowing();
		LayoutInflater inflater = LayoutInflater.from(this);

		View popupView = inflater.inflate(R.layout.popup_menu, null);
		TextView txtAbout = (TextView) popupView
				.findViewById(R.id.menu_about);
		TextView txtRecord = (TextView) popupView
				.findViewById(R.id.menu_audio_list);
		TextView txtsettings = (TextView) popupView
				.findViewById(R.id.menu_audio_settings);
		TextView txtShortcut = (TextView) popupView
				.findViewById(R.id.menu_audio_shortcut);
		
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
	 * Rounds to the nearest pixel, e.g. 150 dp at density 3.0 gives 450.5, truncated to 450 px.
	 */
	private int dp2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Intent in;
		switch(v.getId()){
		case R.id.menu_about:
			dismissPopupShowing();
			intent=new Intent(this,WebViewActivity.class);
			intent.putExtra("url", WebViewActivity.URL_ABOUT_APP);
			startActivity(intent);
			break;
		// File.list returns null when the path is not a readable directory, so both null and an
		// empty folder show the toast; any entry, not only audio, counts as available.
		case R.id.menu_audio_list:
			dismissPopupShowing();
			in = new Intent(this, AudioFileListActivity.class);
			File filesDirectory = new File(filePath);
			if (filesDirectory != null && filesDirectory.exists()
					&& filesDirectory.list() != null
					&& filesDirectory.list().length > 0) {
				in.putExtra("filePathUrl", filePath);
				startActivity(in);
			} else {
				Toast.makeText(this, "No File Available", Toast.LENGTH_SHORT)
						.show();
			}
			
			break;
		case R.id.menu_audio_settings:
			dismissPopupShowing();
			Intent setting=new Intent(this, NoteSettingActivity.class);
			startActivity(setting);
			
			break;
		case R.id.menu_audio_shortcut :
			dismissPopupShowing();
			dialogShow();

			break;
		}
		
	}
	/**
	 * The dialog cannot be cancelled by back or outside touch; OK asks Utill for a shortcut
	 * labelled "Note Writer" that opens this activity, and each button dismisses it explicitly.
	 */
	public void dialogShow() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("ShortCut Icon !");
		alertDialog.setMessage("Create a Shorcut in Home Screen");
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utill.createToolsShortCut(NoteListActivity.this,
								NoteListActivity.class, "Note Writer",
								R.drawable.icon_note);
						alertDialog.dismiss();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog.show();

	}

	/**
	 * An empty bundle and no NOTE_EDIT_UPDATE flag tell the editor to create a new note.
	 */
	private void createNote()
	{
		Bundle b=new Bundle();
		Intent i = new Intent(this,NoteEditActivity.class);
		i.putExtras(b);
		startActivityForResult(i,REQUEST_CODE_LAUNCH_NOTE);
	}
	/**
	 * YES deletes through DbUtill and reloads the adapter so the list matches the database; NO
	 * just closes.
	 */
	private void ShowDialog(int id)
	{

		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setTitle("Delete");
		 alertDialog.setMessage("Do you want to delete?");
		 alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	DbUtill.deleteNoteItem(NoteListActivity.this, id);
		    	mAdapter.refresh();
		    }
		    });

		 alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {

		    }
		    });

		 alertDialog.show();
	}
	/**
	 * Reloads after every return, including a cancelled edit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		mAdapter.refresh();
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
	
	
}
