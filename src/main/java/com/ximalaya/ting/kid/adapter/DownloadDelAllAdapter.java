/*
 * Lists tracks, each with a check icon, so the user can pick several for deletion; the picks are
 * kept in selectedTracks. A row click reads the list position from the row tag set in
 * onBindViewHolder, toggles that track's membership, rebinds the row and reports the new state,
 * and selectAll and deselectAll report as well. deleteSelected removes the picks from the held
 * track list and clears them. Callers read the picks through getSelectedTracks, which returns the
 * live list.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.CacheUtils;
import app.util3.DateTimeUtils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

import java.util.ArrayList;
import java.util.List;

public class DownloadDelAllAdapter extends RecyclerView.Adapter<DownloadDelAllAdapter.DelAllViewHolder> {

    public Context context;
    public List<DownloadTrack> tracks;
    /**
     * Membership is tested with indexOf and contains, so it follows DownloadTrack equality. The
     * list is created empty in the constructor and is only cleared and refilled, never replaced.
     */
    public List<DownloadTrack> selectedTracks;

    public OnDelSelectChangeListener listener;
    /**
     * One listener is shared by all rows; the row tag carries the position bound last, and that
     * position selects the track to toggle.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            DownloadTrack track = tracks.get(position);
            int index = selectedTracks.indexOf(track);
            if (index == -1) {
                selectedTracks.add(track);
            } else {
                selectedTracks.remove(index);
            }
            notifyItemRangeChanged(position, 1);//check icon
            notifySelectChange();
        }
    };

    public DownloadDelAllAdapter(Context context) {
        this.context = context;
        selectedTracks = new ArrayList<>();
    }

    @NonNull
    @Override
    public DelAllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131558890, parent, false);
        DelAllViewHolder vh = new DelAllViewHolder(v);
        vh.itemView.setOnClickListener(itemClickListener);
        return vh;
    }

    public final void bindTrack(DelAllViewHolder vh, DownloadTrack track) {
        vh.sizeView.setText(context.getString(2131952048,
                CacheUtils.formatMegabytes(track.getContentLength())));
        vh.durationView.setText(DateTimeUtils.formatHms(track.getDuration()));
        vh.titleView.setText(track.getTitle());
        vh.checkBox.setSelected(selectedTracks.contains(track));
    }

    @Override
    public void onBindViewHolder(@NonNull DelAllViewHolder holder, int position) {
        DownloadTrack track = tracks.get(position);
        // The position must be tagged here, because the shared click listener has no other way to
        // find its track.
        holder.itemView.setTag(position);
        bindTrack(holder, track);
    }

    public void setData(List<DownloadTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public void setOnDelSelectChangeListener(OnDelSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    public final void notifySelectChange() {
        if (listener != null) {
            int selected = selectedTracks.size();
            // All-selected needs a non-empty list whose size matches the selection count. Example:
            // 3 tracks with 3 picked reports true with 3; an empty list with nothing picked
            // reports false with 0.
            boolean isAllSelected = (tracks != null && tracks.size() > 0 && selectedTracks.size() == tracks.size());
            listener.onChange(isAllSelected, selected);
        }
    }

    public List<DownloadTrack> getSelectedTracks() {
        return selectedTracks;
    }

    /**
     * Expects setData to have been called first; the selection becomes a copy of every track.
     */
    public void selectAll() {
        selectedTracks.clear();
        selectedTracks.addAll(tracks);
        notifyDataSetChanged();
        notifySelectChange();
    }

    public void deleteSelected() {
        if (tracks != null && selectedTracks != null) {
            // Changes the list passed to setData. The listener is not called here, so a caller
            // that needs the new count must read it itself.
            tracks.removeAll(selectedTracks);
            selectedTracks.clear();
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        selectedTracks.clear();
        notifyDataSetChanged();
        notifySelectChange();
    }

    public interface OnDelSelectChangeListener {
        void onChange(boolean isAllSelected, int selectedCount);
    }

    public static class DelAllViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkBox;
        public ImageView cover;
        public TextView durationView;
        public TextView sizeView;

        public DelAllViewHolder(View itemView) {
            super(itemView);

            ViewGroup vg = (ViewGroup) itemView;
            titleView = vg.findViewById(R.id.tv_album_title);
            checkBox = vg.findViewById(2131363276);
            cover = vg.findViewById(R.id.itemCheck);
            durationView = vg.findViewById(R.id.tv_duration);
            sizeView = vg.findViewById(R.id.tv_album_child_size);
        }
    }
}
