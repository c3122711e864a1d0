/*
 * Lists an album's tracks for choosing which to download. Each row is shown as selectable, in
 * progress, already downloaded or disabled, according to its download state, its shelf status and
 * whether it can be played. The shared row click listener toggles a track in selectedTracks and
 * reports through OnDelSelectChangeListener whether every selectable track is chosen. A track
 * counts as selectable when its state is -1, it is on shelf and canPlay accepts it; selectAll and
 * notifySelectChange use that rule, and hasDownloadable lets any state other than 0, 2 and 3
 * through. updateTrack pushes download progress into the held list and rebinds the row one
 * position ahead of its list index.
 */
package com.ximalaya.ting.kid.adapter;

import android.annotation.SuppressLint;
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
import app.util3.ViewUtils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DownloadMoreAdapter extends RecyclerView.Adapter<DownloadMoreAdapter.MoreViewHolder> {

    public AlbumDetail albumDetail;
    public Account account;
    public Context context;
    public List<DownloadTrack> tracks;
    public List<DownloadTrack> selectedTracks;

    public OnDelSelectChangeListener listener;
    /**
     * Rows get this listener only through resetItemState; the other bind paths set the click
     * listener to null, so only rows reset there respond to clicks.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            DownloadTrack track = tracks.get(position);
            // A track in state 2 is never toggled, even if a listener from an earlier bind fires.
            if (track.getDownloadState() == 2) {
                return;
            }
            int index = selectedTracks.indexOf(track);
            if (index == -1) {
                selectedTracks.add(track);
            } else {
                selectedTracks.remove(index);
            }
            // The rebind uses the list position plus one, the same offset that updateTrack
            // applies.
            notifyItemRangeChanged(position + 1, 1);//check icon
            notifySelectChange();
        }
    };

    public DownloadMoreAdapter(Context context) {
        this.context = context;
        selectedTracks = new ArrayList<>();
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131558891, parent, false);
        return new MoreViewHolder(v);
    }

    /**
     * Undoes what bindDisabled, bindDownloaded and showProgress change on a recycled row: it hides
     * both text tags, enables the check icon again and restores the shared click listener.
     */
    public final void resetItemState(MoreViewHolder vh) {
        vh.tagView.setVisibility(View.GONE);
        vh.statusView.setVisibility(View.GONE);
        vh.checkBox.setEnabled(true);
        vh.itemView.setOnClickListener(itemClickListener);
    }

    public final void bindTrack(MoreViewHolder vh, DownloadTrack track) {
        vh.sizeView.setText(context.getString(2131952048,
                CacheUtils.formatMegabytes(track.getContentLength())));
        vh.durationView.setText(DateTimeUtils.formatHms(track.getDuration()));
        vh.titleView.setText(track.getName());
        int downLoadState = track.getDownloadState();

        // Each state sets visibility itself. State -1 shows a check icon that reflects the
        // selection, 0 and 3 show progress in style 1, 1 shows progress in style 2, and 2 shows a
        // checked, disabled icon. Any other value changes none of these views.
        switch (downLoadState) {
            case -1:
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.progressBar.setVisibility(View.GONE);
                vh.checkBox.setSelected(selectedTracks.contains(track));
                bindStatus(vh, track);
                break;
            case 0:
                showProgress(vh, 1,
                        track.getDownloadProgress());
                break;
            case 3:
                showProgress(vh, 1,
                        track.getDownloadProgress());
                break;
            case 2:
                bindDownloaded(vh);
                break;
            case 1:
                showProgress(vh, 2,
                        track.getDownloadProgress());
                break;
        }

        // Opacity is 0.5 for state 2, for off-shelf tracks and for tracks that canPlay rejects,
        // and 1.0 otherwise. Every bind sets it, so a recycled row does not keep an earlier value.
        if (track.getDownloadState() == 2 || track.isOutOfShelf()) {
            ViewUtils.setAlpha(vh.itemView, 0.5f, vh.tagView, vh.statusView);
        } else {
            if (canPlay(track)){
                ViewUtils.setAlpha(vh.itemView, 1.0f);
            } else {
                ViewUtils.setAlpha(vh.itemView, 0.5f, vh.tagView, vh.statusView);
            }
        }

    }

    /**
     * Copies only the download state and the downloaded size into the list's own instance, found
     * by equality; other fields of the incoming track are ignored.
     */
    public void updateTrack(DownloadTrack track) {
        if (tracks == null)
            return;
        // Any Throwable raised by the lookup or the notify is printed and swallowed, and the row
        // stays as it was drawn.
        try {
            int index = tracks.indexOf(track);
            if (index != -1) {
                DownloadTrack t = tracks.get(index);
                t.setDownloadState(track.getDownloadState());
                t.setDownloadedSize(track.getDownloadedSize());
                int indexInRv = index + 1;
                notifyItemChanged(indexInRv);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void bindStatus(MoreViewHolder vh, DownloadTrack track) {
        if (track.isOutOfShelf()) {
            vh.tagView.setVisibility(View.VISIBLE);
            vh.statusView.setVisibility(View.GONE);
            bindDisabled(vh);
        } else if (canPlay(track)) {
            resetItemState(vh);
        } else {
            // Type 1 gets one status string and every other type gets the other.
            vh.statusView.setText(track.getType() == 1 ?
                    context.getString(2131952744) : context.getString(2131952742));
            vh.tagView.setVisibility(View.GONE);
            vh.statusView.setVisibility(View.VISIBLE);
            bindDisabled(vh);
        }
    }

    public final void bindDownloaded(MoreViewHolder vh) {
        vh.progressBar.setVisibility(View.GONE);
        vh.checkBox.setEnabled(false);
        vh.checkBox.setSelected(true); //downloaded show check icon
        vh.checkBox.setVisibility(View.VISIBLE);
        vh.statusView.setVisibility(View.GONE);
        vh.tagView.setVisibility(View.GONE);
        vh.itemView.setOnClickListener(null);
    }

    public final void bindDisabled(MoreViewHolder vh) {
        vh.progressBar.setVisibility(View.GONE);
        vh.checkBox.setEnabled(false);
        vh.checkBox.setSelected(false); //disabled shows unchecked icon
        vh.itemView.setOnClickListener(null);
    }

    /**
     * Returns true when at least one track outside states 0, 2 and 3 is on shelf and playable.
     * Example: tracks in states 2, 0 and -1, where the state -1 track is on shelf with type 0,
     * give true; if that track were off shelf, the result would be false.
     */
    public boolean hasDownloadable() {
        if (tracks == null)
            return false;
        for (DownloadTrack track : tracks) {
            if (track.getDownloadState() == 2
                    || track.getDownloadState() == 0
                    || track.getDownloadState() == 3) {
                continue;
            }
            if (!track.isOutOfShelf()) {
                if (canPlay(track))
                    return true;
            }
        }
        return false;
    }

    /**
     * A track can play if it is a try-out, has type 0, or passes isAuthorized; the checks run in
     * that order.
     */
    public final boolean canPlay(DownloadTrack track) {
        if (track.isTryOut())
            return true;

        if (track.getType() == 0)
            return true;

        return isAuthorized(track);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder holder, int position) {
        DownloadTrack track = tracks.get(position);
        // Tags the row with the bound position, which the shared click listener uses to fetch the
        // track.
        holder.itemView.setTag(position);
        bindTrack(holder, track);
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    public void setData(List<DownloadTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    public final void notifySelectChange() {
        // Expects setData to have been called, because the copy below is built from tracks.
        if (listener != null) {
            // All-selected is true when no unselected track is still in state -1, on shelf and
            // playable. With an empty list it reports true with a count of 0.
            List<DownloadTrack> tracks_ = new ArrayList<>(tracks);
            tracks_.removeAll(selectedTracks);
            boolean isAllSelected = true;
            // Example: 4 tracks with 2 picked, where one of the other two is in state 2 and the
            // other is off shelf, reports true with a count of 2.
            for (DownloadTrack track : tracks_) {
                if (track.getDownloadState() != -1 || track.isOutOfShelf() || !canPlay(track))
                    continue;
                isAllSelected = false;
                break;
            }
            listener.onChange(isAllSelected, selectedTracks.size());
        }
    }

    public List<DownloadTrack> getSelectedTracks() {
        return selectedTracks;
    }

    @SuppressLint("WrongConstant")
    public void selectAll() {
        selectedTracks.clear();
        // Picks exactly the tracks that notifySelectChange counts as selectable, so the report
        // that follows gives all-selected as true.
        for (DownloadTrack track : tracks) {
            if (track.isOutOfShelf())
                continue;
            if (track.getDownloadState() != -1)
                continue;
            if (!canPlay(track))
                continue;
            selectedTracks.add(track);
        }
        notifyDataSetChanged();
        notifySelectChange();
    }

    public void deselectAll() {
        selectedTracks.clear();
        notifyDataSetChanged();
        notifySelectChange();
    }

    public void setOnDelSelectChangeListener(OnDelSelectChangeListener listener) {
        this.listener = listener;
    }

    public void setAlbumDetail(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * The check icon is made INVISIBLE rather than GONE, so it keeps its space, and clicks are
     * turned off while progress shows.
     */
    public final void showProgress(MoreViewHolder holder, int state, int progress) {
        holder.progressBar.setStateAndProgress(state, progress);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(null);
        holder.tagView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
    }

    public final boolean isAuthorized(DownloadTrack track) {
        // A null album detail on the track counts as not authorized.
        return track.getAlbumDetail() != null && track.getAlbumDetail().isAuthorized;
    }

    public interface OnDelSelectChangeListener {
        void onChange(boolean isAllSelected, int selectedCount);
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkBox;
        public ImageView cover;
        public TextView durationView;
        public TextView sizeView;
        public TextView tagView;
        public TextView statusView;
        public CircleProgressBar progressBar;

        public MoreViewHolder(View itemView) {
            super(itemView);

            ViewGroup vg = (ViewGroup) itemView;
            titleView = vg.findViewById(R.id.tv_album_title);
            checkBox = vg.findViewById(2131363276);
            cover = vg.findViewById(R.id.itemCheck);
            durationView = vg.findViewById(R.id.tv_duration);
            sizeView = vg.findViewById(R.id.tv_album_child_size);
            progressBar = vg.findViewById(R.id.progress_bar);
            statusView = vg.findViewById(R.id.album_disabled_tag);
            tagView = vg.findViewById(R.id.album_download_tag);
        }
    }
}
