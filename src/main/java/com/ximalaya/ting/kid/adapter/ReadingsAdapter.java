/*
 * Lists FollowTrack readings with a one-based index, a title and the reading text. One debounced
 * click listener is shared by all rows; it gets each row's track from the itemView tag set during
 * bind and passes it to the optional OnItemClickListener. setData copies the given list into a new
 * one and refreshes the whole list.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import java.util.ArrayList;
import java.util.List;

public class ReadingsAdapter extends RecyclerView.Adapter<ReadingsAdapter.ReadingViewHolder> {

    public Context context;
    public List<FollowTrack> tracks;
    public OnItemClickListener itemClickListener;

    public ReadingsAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<>();
    }

    @NonNull
    @Override
    public ReadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pep_reading, parent, false);
        ReadingViewHolder viewHolder = new ReadingViewHolder(view);
        // The listener is attached once per holder, and the track it reports comes from the tag,
        // so it follows whatever the holder is later bound to.
        viewHolder.itemView.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadingViewHolder holder, int position) {
        FollowTrack track = tracks.get(position);
        // The tag must be set here because clickListener reads the track from it.
        holder.itemView.setTag(track);

        // The shown index is position plus one, so the first row reads 1.
        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(track.getReadTitle());
        holder.bodyText.setText(track.getReadText());

    }

    public void setData(List<FollowTrack> tracks) {
        // A new list replaces the old one, so the caller's list is not kept.
        this.tracks = new ArrayList<>();
        this.tracks.addAll(tracks);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tracks == null? 0: tracks.size();
    }

    /**
     * Shared by all rows; the cast expects the FollowTrack tag set in onBindViewHolder, and with
     * no item listener the click is ignored.
     */
    public View.OnClickListener clickListener = new ClickDebounceListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick((FollowTrack) v.getTag());
        }
    };

    public static class ReadingViewHolder extends RecyclerView.ViewHolder {

        public TextView indexText;
        public TextView titleText;
        public TextView bodyText;

        public ReadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup group = (ViewGroup) itemView;
            indexText = group.findViewById(R.id.tv_index);
            titleText = group.findViewById(R.id.tv_title);
            bodyText = group.findViewById(R.id.tv_body);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(FollowTrack track);
    }
}
