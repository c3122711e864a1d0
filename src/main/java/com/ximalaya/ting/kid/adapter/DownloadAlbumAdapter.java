/*
 * Shows downloaded albums in a RecyclerView, one row per DownloadAlbum, with the size and count of
 * completed downloads, a title, a label and a cover image. Row clicks and delete-button clicks
 * read the album back from the view tag and go to the single OnItemClickListener. The list given
 * to setData is kept by reference and changed in place by removeAlbum and removeTrack. removeTrack
 * drops a track from its album and, once the album has no completed tracks left, removes the album
 * and reports it through onDelClick just as a delete-button click would.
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

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.util3.CacheUtils;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AlbumTitleTextView;

import java.util.List;

public class DownloadAlbumAdapter extends RecyclerView.Adapter<DownloadAlbumAdapter.AlbumViewHolder> {

    public Context context;
    /**
     * Kept by reference from setData and null until then; getItemCount treats null as zero rows
     * and both remove methods return without doing anything.
     */
    public List<DownloadAlbum> albums;

    public OnItemClickListener listener;

    public DownloadAlbumAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131558888, parent, false);
        return new AlbumViewHolder(v);
    }

    /**
     * Fills one row and tags both the row and its delete button with the album, so the click
     * handlers can read it back without looking up a position.
     */
    public final void bindAlbum(AlbumViewHolder vh, DownloadAlbum album) {
        vh.deleteButton.setTag(album);
        vh.itemView.setTag(album);
        vh.sizeView.setText(context.getString(2131952048, CacheUtils.formatMegabytes(album.getCompleteLength())));
        vh.countView.setText(context.getString(2131952065, album.getCompleteCount()));
        vh.titleView.setIconType(0);
        vh.titleView.setText(album.getName());
        // A zero label type defers to the album type: labelType 0 with type 2 passes label 2, and
        // labelType 0 with type 0 falls to the else branch and passes 0. A non-zero label type is
        // passed as it is. A zero label type with a type other than 0, 1 or 2 makes no
        // setLabelInfo call at all.
        if (album.getLabelType() == 0 && album.getType() != 0) {
            if (album.getType() == 1) {
                vh.tagView.setLabelInfo(1, SubscriptionHelper.isEnabled());
            } else if (album.getType() == 2) {
                vh.tagView.setLabelInfo(2, SubscriptionHelper.isEnabled());
            }
        } else {
            vh.tagView.setLabelInfo(album.getLabelType(), SubscriptionHelper.isEnabled());
        }
        // The cover is loaded into the label view from the thumbnail-sized URL, with the given
        // placeholder resource.
        ImageUtil.instance.loadUrlWithPlaceholders(
                vh.tagView,
                ImageUrlResizer.INSTANCE.resizeThumb(album.getCoverImageUrl()),
                2131231682,
                0);
        // New listeners are attached on every bind, and they read the album from the clicked
        // view's tag, so they act on the album bound last.
        vh.deleteButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onDelClick((DownloadAlbum) v.getTag());
                }
            }
        });
        vh.itemView.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemClick((DownloadAlbum) v.getTag());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        bindAlbum(holder, albums.get(position));
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public void removeAlbum(DownloadAlbum album) {
        if (albums == null) return;
        // indexOf uses DownloadAlbum equality; -1 means the album is not in the list, and nothing
        // changes.
        int index = albums.indexOf(album);
        if (index != -1) {
            remove(index + 1);
        }
    }

    public void removeTrack(DownloadTrack track) {
        if (albums == null) return;
        // Builds a probe album that carries only the track's album id; the probe is found only if
        // DownloadAlbum equality matches on that id.
        DownloadAlbum album = new DownloadAlbum.Builder()
                .setAlbumId(track.getAlbumId()).build();
        int index = albums.indexOf(album);
        if (index == -1) return;

        albums.get(index).getList().remove(track);
        notifyItemChanged(1 + index);

        // An album stays while it has at least one completed track. Once its complete list is
        // empty, the album is removed and the listener gets the instance taken from the list, not
        // the probe.
        if (albums.get(index).getCompleteList().size() > 0)
            return;

        album = albums.get(index);
        removeAlbum(album);

        if (listener != null) {
            listener.onDelClick(album);
        }
    }

    // adapter positions are one ahead of list indices
    public final void remove(int index) {
        albums.remove(index - 1);
        notifyItemRemoved(index);
        // Example: with 3 albums, remove(2) deletes list index 1 and leaves 2 albums. It notifies
        // a removal at 2 and a change for 2 - 1 = 1 row starting at 2, so the rows after the gap
        // are rebound.
        notifyItemRangeChanged(index, albums.size() - (index - 1));
    }

    public void setData(List<DownloadAlbum> albums) {
        this.albums = albums;
        // Rebinds every row, with no diffing.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DownloadAlbum album);

        void onDelClick(DownloadAlbum album);
    }

    /**
     * Looks up the row's child views once for each inflated row, so binding does no further
     * lookups.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumTitleTextView titleView;
        public AlbumTagImageView tagView;
        public ImageView deleteButton;
        public TextView countView;
        public TextView sizeView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ViewGroup vg = (ViewGroup) itemView;
            titleView = vg.findViewById(R.id.tv_album_title);
            tagView = vg.findViewById(R.id.label);
            deleteButton = vg.findViewById(R.id.itemCheck);
            countView = vg.findViewById(R.id.tv_album_coll_number);
            sizeView = vg.findViewById(R.id.tv_album_child_size);
        }
    }

}
