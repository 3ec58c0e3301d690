/*
 * Shows each entry of a recording directory as an expandable group whose one child is a player
 * panel with play, pause, delete and a seek bar. Group rows read each duration with a throwaway
 * MediaPlayer, while every panel shares one static MediaPlayer and one Handler that polls the
 * playback position every 100 ms into the seek bar that the view fields point at. The name of the
 * file last started is saved in Preferences under AUDIO_FILE_NAME, and binding compares it so a
 * panel whose file is still playing shows its pause button. Deleting goes through a confirmation
 * dialog, re-lists the directory, then calls back the host through ListCollapse.
 */
package com.sytador.voicerecord.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    Activity context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty array, so getGroupCount returns 0 when the directory does not exist.
     */
    File[] files = new File[0];
    ListCollapse collapse;
    private String filePath;
    /**
     * These view fields, with sekbar, point at the panel bound or clicked last; playerPause,
     * seekUpdation and the seek listener act on whatever they hold at that moment.
     */
    ImageView btnPlay;
    ImageView btnPause;
    /**
     * Static, so one player is shared by every instance of this adapter and outlives any single
     * adapter.
     */
    public static MediaPlayer player;
    SeekBar sekbar;
    Handler seekHandler = new Handler();
    /**
     * runningFileName is the name of the panel being bound or clicked; savedFileName is the name
     * last stored by a Play click.
     */
    private String runningFileName = "", savedFileName ="";

    public AudioExpandableListAdapter(Activity mcontext, String path, ListCollapse collapse) {
        context = mcontext;
        this.collapse = collapse;
        filePath = path;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        File filesDirectory = new File(path);
        // The temp file is deleted before listing, so it does not show up as a group.
        File temp_path = new File(path, "record_temp.raw");
        if (temp_path != null && temp_path.exists()) {
            temp_path.delete();
        }
        if (filesDirectory.exists()) {
            // Group order follows listFiles, which guarantees no particular order.
            files = filesDirectory.listFiles();
        } else {
            Toast.makeText(mcontext,"There is no file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getGroupCount() {
        return files.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the player panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return files[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state carries
        // over between rows.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_audio_file, null);
        // This throwaway player only reads the duration and is released straight away. A file
        // that cannot be decoded gives no player and shows a duration of zero.
        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(files[groupPosition].getAbsolutePath()));
        long duration = 0;
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }
        // Splits milliseconds into hours, leftover minutes and leftover seconds; for example
        // 3723500 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, shown as
        // "01:02:03".
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        TextView tv = (TextView) layout.findViewById(R.id.txt_audio);
        TextView tvDuration = (TextView) layout.findViewById(R.id.txt_file_size);
        tv.setText(files[groupPosition].getName());
        tvDuration.setText(hms);
        return layout;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.child_view_audio_player, null);
        // The panel keeps its file, so its buttons act on it whichever panel was bound last.
        view.setTag(files[groupPosition]);
        TextView tv = (TextView) view.findViewById(R.id.txt_text);
        tv.setText(files[groupPosition].getName());

        // Re-read on every bind, so a Play click on another panel is reflected the next time this
        // panel is bound.
        savedFileName = Preferences.loadString(context, AllConstants.AUDIO_FILE_NAME, "");
        // Each child bind overwrites this field; a click sets it again from its own panel.
        runningFileName = files[groupPosition].getName();

        btnPlay = (ImageView) view.findViewById(R.id.play_button);
        ImageView btndelete = (ImageView) view.findViewById(R.id.btn_delete);
        btnPause = (ImageView) view.findViewById(R.id.pause_button);
        sekbar = (SeekBar) view.findViewById(R.id.seek_bar);
        btnPlay.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        btnPause.setVisibility(View.INVISIBLE);
        // The shared player is released and replaced only while it is idle, so rebinding a panel
        // does not interrupt playback.
        if(player == null || !player.isPlaying()){
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(context, Uri.parse(files[groupPosition].getAbsolutePath()));
            Toast.makeText(context, "Player by running" , Toast.LENGTH_SHORT).show();
        }
        // The names are compared ignoring case.
        if(savedFileName.equalsIgnoreCase(runningFileName)){
            Toast.makeText(context, "Player is running" , Toast.LENGTH_SHORT).show();
            if(player.isPlaying()) {
                player.getCurrentPosition();
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.INVISIBLE);
                // Removing pending callbacks before posting keeps a single polling loop running
                // instead of stacking one per bind.
                seekHandler.removeCallbacks(run);
                seekHandler.post(run);
            }
        }
        // The seek bar range is the track length in milliseconds, so progress maps directly to
        // seekTo. A file that cannot be decoded leaves no player and the default range.
        if (player != null) {
            sekbar.setMax(player.getDuration());
        }
        // Puts the bar back to 0 and attaches the listener that handles reaching the end and user
        // drags.
        setSeekBar();
        btndelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The delete button captures this group's position at bind time.
                ShowDialog(groupPosition);
            }
        });
        return view;
    }

    /**
     * Asks for confirmation. On YES, a player playing this group's file is paused, stopped and
     * released, then set to null. Next, the file is deleted, the directory is re-listed and the
     * host is told to collapse the group.
     */
    private void ShowDialog(final int groupPosition){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Do you want to delete?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Playback is torn down only when it is running and the saved name matches this
                // group's file; otherwise the shared player is left alone.
                if(player != null && player.isPlaying() && files[groupPosition].getName()
                        .equalsIgnoreCase(Preferences.loadString(context, AllConstants.AUDIO_FILE_NAME, ""))){
                    playerPause();
                    player.stop();
                    player.reset();
                    player.release();
                    player = null;
                }
                File file = files[groupPosition];
                // The media scan broadcast is sent for the file's URI before the file is removed
                // from disk.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                file.delete();
                onGroupCollapsed(groupPosition);
                File filesDirectory = new File(filePath);
                // Re-listing replaces the whole array, so group positions after the deleted one
                // move down by one.
                files = filesDirectory.listFiles();
                // The host is told which position was deleted so it can collapse it.
                collapse.listCollapse(groupPosition);
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        alertDialog.show();
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Each run calls seekUpdation, which posts this same runnable again, so polling continues
     * until removeCallbacks(run) is called.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Copies the player's current position in milliseconds into the bar pointed at by sekbar, then
     * schedules the next update in 100 ms.
     */
    public void seekUpdation() {

        sekbar.setProgress(player.getCurrentPosition());
        seekHandler.postDelayed(run, 100);
    }

    @Override
    public void onClick(View v) {
        // The fields hold the panel bound last: point them at the panel that was pressed.
        View panel = (View) v.getParent();
        // The button's parent is expected to be the panel root, which holds the File set by
        // getChildView.
        File panelFile = (File) panel.getTag();
        btnPlay = (ImageView) panel.findViewById(R.id.play_button);
        btnPause = (ImageView) panel.findViewById(R.id.pause_button);
        sekbar = (SeekBar) panel.findViewById(R.id.seek_bar);
        runningFileName = panelFile.getName();
        switch (v.getId()) {
            case R.id.play_button:
            {
                // Pauses any playback, then starts this panel's file from the bar's current
                // position, so Play resumes where the bar points rather than at zero.
                playerStop();
                if (player != null) {
                    player.release();
                }
                player = MediaPlayer.create(context, Uri.parse(panelFile.getAbsolutePath()));
                if (player == null) {
                    break;
                }
                // The bar is in milliseconds, so a bar left at 15000 starts playback 15 seconds
                // in.
                int progress = sekbar.getProgress();
                resume(progress);
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.INVISIBLE);
                // Saving the name lets later binds recognise this panel as the one playing.
                Preferences.save(context, AllConstants.AUDIO_FILE_NAME, runningFileName);
                seekHandler.post(run);
                Toast.makeText(context, "playing" , Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.pause_button:
                if (player != null) {
                    btnPlay.setVisibility(View.VISIBLE);
                    btnPause.setVisibility(View.INVISIBLE);
                    player.pause();
                    Toast.makeText(context, "pause" , Toast.LENGTH_SHORT).show();
                    // Stopping the polling leaves the bar at the paused position, so the next Play
                    // resumes from there.
                    seekHandler.removeCallbacks(run);
                }
                break;
        }
    }
    private void setSeekBar(){
        sekbar.setProgress(0);
        sekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only updates from the polling loop are checked: with a duration of 60000 ms,
                // progress 59100 gives 60100 >= 60000, so the bar resets and playback pauses.
                if (!fromUser) {
                    if (progress + 1000 >= player.getDuration()) {
                        sekbar.setProgress(0);
                        playerPause();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging to the end or beyond resets the bar and pauses. Any other position
                // seeks the player there. With no player a drag does nothing.
                if (player == null) {
                    return;
                }
                if (seekBar.getProgress() >= player.getDuration()) {
                    sekbar.setProgress(0);
                    playerPause();
                } else {
                    player.seekTo(seekBar.getProgress());
                }
            }
        });
    }
    /**
     * Stops polling, shows Play instead of Pause on the panel the fields point at, then pauses the
     * shared player.
     */
    public void playerPause(){
        seekHandler.removeCallbacks(run);
        btnPause.setVisibility(View.INVISIBLE);
        btnPlay.setVisibility(View.VISIBLE);
        player.pause();
    }
    /**
     * Pauses only while playing, and any exception from the player is ignored, so calling it with
     * no player or an idle one does nothing.
     */
    public void playerStop(){
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {

        }

  }

    /**
     * Seeks before starting so playback begins at the given millisecond offset.
     */
    public void resume(int progress) {
        if (player != null) {
            player.seekTo(progress);
            player.start();
        }
    }

    /**
     * Implemented by the host to collapse the group at the given position after its file is
     * deleted.
     */
    public interface ListCollapse{
        void listCollapse(int groupPosition);
    }

}
