/*
 * Lists the non-empty files of a directory as rows with name, duration and three action icons,
 * each icon tagged with its row position. fileRemove builds secondaryList from the directory and
 * deletes zero-length files from disk as it goes; the constructor and refreshList both call it,
 * and refreshList also notifies the list. A row's name turns red when its absolute path equals the
 * AUDIO_FILE_NAME preference, and filePosition maps a row position back to its File.
 */
package com.sytador.voicerecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.utill.AllConstants;
import com.sytador.voicerecord.utill.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioFileShowAdapter extends BaseAdapter {

    Context mcontext;
    private ArrayList<String> filesName = new ArrayList<>();
    private LayoutInflater inflater;
    private String filePath;
    File[] files;
    /**
     * Starts empty so the list shows no rows when the directory does not exist.
     */
    List<File> secondaryList = new LinkedList<File>();
    File filesDirectory;
    /**
     * Position of the row bound last; getView compares against it to choose the animation
     * direction.
     */
    private int lastPosition = -1;

    public AudioFileShowAdapter(Context context, String path) {
        mcontext = context;
        filePath = path;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filesDirectory = new File(filePath);
        if (filesDirectory != null && filesDirectory.exists()) {
            fileRemove();
        } else {
            Toast.makeText(mcontext,"There is no file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return secondaryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the file; use filePosition to get the File.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        // New rows are inflated once and cache their views in a ViewHolder; recycled rows reuse it
        // through the tag.
        if (convertView == null) {
            vi = LayoutInflater.from(mcontext).inflate(R.layout.item_audio_file, null);
            holder = new ViewHolder();
            holder.txtAudio = (TextView) vi.findViewById(R.id.txt_audio);
            holder.tvDuration = (TextView) vi.findViewById(R.id.txt_file_size);
            holder.iv_btnDelete = (ImageView) vi.findViewById(R.id.iv_btn_delete);
            holder.iv_btnDropbox = (ImageView) vi.findViewById(R.id.iv_btn_dropbox);
            holder.iv_btnShare = (ImageView) vi.findViewById(R.id.iv_btn_share);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Tags are set again on every bind because a recycled row can come back at a different
        // position.
        holder.iv_btnDelete.setTag(position);
        holder.iv_btnDropbox.setTag(position);
        holder.iv_btnShare.setTag(position);

        String getPath = Preferences.loadString(mcontext, AllConstants.AUDIO_FILE_NAME, "");
        // Only the highlighted row is red; every other bind resets the color to black, since a
        // recycled row may still be red.
        if(getPath.equalsIgnoreCase(secondaryList.get(position) .getAbsolutePath()))
        {
            holder.txtAudio.setTextColor(Color.parseColor("#ff0000"));
        }else{
            holder.txtAudio.setTextColor(Color.parseColor("#000000"));
        }
        // Scrolling down animates up from the bottom: with lastPosition 4, position 5 uses
        // up_from_bottom and position 3 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mcontext,(position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = position;
        holder.txtAudio.setText(secondaryList.get(position).getName());
        // When the duration cannot be read, the duration text is left empty.
        try {
            // MediaPlayer.create returns null for a file it cannot open, so getDuration then
            // throws and the catch clears the text.
            MediaPlayer mp = MediaPlayer.create(mcontext, Uri.parse(secondaryList.get(position).getAbsolutePath()));
            long duration = mp.getDuration();
            mp.release();
            // Same hour, minute and second split as the expandable list; 90500 ms becomes
            // "00:01:30".
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            );
            holder.tvDuration.setText(hms);
        } catch (Exception e) {
            holder.tvDuration.setText("");
        }

        return vi;
    }
    public File filePosition(int position){
        return secondaryList.get(position);
    }
    /**
     * Re-reads the directory, drops empty files, then redraws.
     */
    public void refreshList() {
        fileRemove();
        notifyDataSetChanged();
    }
    public class ViewHolder {
        TextView txtAudio;
        TextView tvDuration;
        ImageView iv_btnDropbox;
        ImageView iv_btnShare;
        ImageView iv_btnDelete;
        RelativeLayout btn_delete;
    }

    private void fileRemove(){
        // The list is copied into a LinkedList because the list from Arrays.asList cannot shrink.
        secondaryList = new LinkedList<File>(Arrays.asList(filesDirectory.listFiles()));
        if(secondaryList!=null) {
            // Walking from the end keeps the indexes still to be visited valid after a removal.
            for (int i = secondaryList.size() - 1; i >= 0; i--) {
                if (secondaryList.get(i).length() == 0) {
                    File emptyFilePath = secondaryList.get(i);
                    secondaryList.remove(emptyFilePath);
                    // Empty files are removed from the list and deleted from disk as well.
                    emptyFilePath.delete();
                }
            }
        }
    }
}
