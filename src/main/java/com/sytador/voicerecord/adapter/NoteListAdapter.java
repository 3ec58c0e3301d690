/*
 * Lists the notes returned by DbUtill.getAllNoteInfo, one card per note showing its title, its
 * date and a background color. The color comes from the NoteColor list, picked by each note's
 * color index. refresh reloads the whole list from the database and redraws it.
 */
package com.sytador.voicerecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.model.NoteColor;
import com.sytador.voicerecord.model.NoteItem;
import com.sytador.voicerecord.utill.DbUtill;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {
    /**
     * Replaced as a whole on each refresh instead of being edited in place.
     */
    private ArrayList<NoteItem> mListItem;
    private Context mContext;
    private List<NoteColor> colorList = new ArrayList<>();

    public NoteListAdapter(Context context) {
        mContext = context;
        mListItem = DbUtill.getAllNoteInfo(mContext);
        // Each note's color index is used as a position in this list, so it must lie between 0 and
        // its size minus one.
        colorList = NoteColor.getColorList();
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public NoteItem getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        CardView layoutParent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NoteItem item = mListItem.get(position);
        // Rows are inflated once and keep their views in a ViewHolder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.notes_row, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text1);
            holder.tvDate = (TextView) convertView.findViewById(R.id.date_row);
            holder.layoutParent = (CardView) convertView.findViewById(R.id.layout_parent_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty title shows "No Title"; any other title is shown as stored.
        holder.tvTitle.setText(item.getTitle().length() == 0 ? "No Title" : item.getTitle());
        holder.tvDate.setText(item.getDate());
        // Uses the list color's edit background code, parsed by Color.parseColor.
        holder.layoutParent.setBackgroundColor(Color.parseColor(colorList.get(item.getColorIndex()).getColorCodeEditBg()));
        return convertView;
    }

    /**
     * Reloads from the database, then notifies the list so every row is rebound.
     */
    public void refresh(){
        mListItem = DbUtill.getAllNoteInfo(mContext);
        notifyDataSetChanged();
    }
}
