/*
 * Shows one color swatch per NoteColor in a RecyclerView, with a marker visible only on the item
 * whose index equals selection. A tap on an item passes its position to the ClickItemListener
 * given at construction. The adapter never changes selection itself, so the marker moves only if a
 * new adapter is built with another index.
 */
package com.sytador.voicerecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytador.voicerecord.R;
import com.sytador.voicerecord.model.NoteColor;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionAdapter.ViewHolder> {

    private Context mContext;
    private List<NoteColor> list = new ArrayList<>();
    private ClickItemListener onClickItemListener;
    /**
     * Index of the item showing the marker; a value outside the list marks no item.
     */
    int selection;
    public ColorSelectionAdapter(Context mContext, List<NoteColor> list, int selection, ClickItemListener onClickItemListener){
        this.mContext = mContext;
        this.list = list;
        this.onClickItemListener = onClickItemListener;
        this.selection = selection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false lets the item use the RecyclerView's
        // layout params without being added twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.note_color_selection_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NoteColor item = list.get(position);
        // The color code must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws.
        holder.colorView.setBackgroundColor(Color.parseColor(item.getColorCodeSelection()));
        holder.selectionView.setVisibility(position == selection ?  View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this item was bound.
                onClickItemListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * This field hides RecyclerView.ViewHolder's itemView, so holder.itemView in
         * onBindViewHolder is the parent_layout view and not the item root.
         */
        private RelativeLayout itemView;
        private View selectionView;
        private View colorView;

        public ViewHolder(View view)
        {
            super(view);
            itemView = (RelativeLayout)view.findViewById(R.id.parent_layout);
            selectionView = view.findViewById(R.id.view_selected);
            colorView = view.findViewById(R.id.view_color);
        }

        @Override
        public void onClick(View v) {


        }
    }

    /**
     * Implemented by the caller to react to the tapped position.
     */
    public interface ClickItemListener{
        void onClick(int position);
    }
}
