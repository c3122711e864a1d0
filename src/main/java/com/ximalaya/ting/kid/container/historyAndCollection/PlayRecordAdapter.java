/*
 * RecyclerView adapter that lists play records and supports a multi-select mode. Each row shows
 * the album title, track name, listened time and cover, and records that are off the shelf are
 * dimmed and marked out of stock. Every item view carries its record as a tag, and one shared
 * click listener reads that tag back. While selectionMode is on, a click toggles the record in
 * selectedRecords; otherwise it is forwarded to albumListener. Each selection change repaints all
 * rows and then reports the selected list to selectedListener.
 */
package com.ximalaya.ting.kid.container.historyAndCollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AlbumTitleTextView;

import java.util.ArrayList;
import java.util.List;

import app.core.ImageUrlResizer;
import app.util3.DateTimeUtils;
import app.util3.SubscriptionHelper;
import app.util3.ViewUtils;

import app.util4.ImageUtil;

public class PlayRecordAdapter extends RecyclerView.Adapter<PlayRecordAdapter.ItemViewHolder> {

    public Context context;
    public List<PlayRecord> records;
    /**
     * Membership is tested with contains and remove, so it depends on PlayRecord equality.
     * Listeners receive this list itself rather than a copy, so it keeps changing after the
     * callback.
     */
    public List<PlayRecord> selectedRecords;
    /**
     * 是否处于多选模式
     */
    public boolean selectionMode;
    public OnPlayRecordAlbumListener albumListener;
    public OnSelectedPlayRecordsChangedListener selectedListener;

    public PlayRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        selectedRecords = new ArrayList<>();
    }

    public final void bindItem(ItemViewHolder holder, PlayRecord record) {
        // The tag is how itemClickListener finds the record for a clicked view. It must be reset
        // on every bind because holders are recycled.
        holder.itemView.setTag(record);
        holder.titleView.setEnableIcon(false);
        holder.titleView.setText(record.albumName);
        holder.trackView.setText(record.trackName);
        holder.timeView.setText(context.getString(R.string.device_recent_has_listened, DateTimeUtils.formatHms(record.breakSecond)));
        String imageUrl = ImageUrlResizer.INSTANCE.resizeThumb(record.coverImageUrl);
        ImageUtil.instance.loadUrlWithPlaceholders(holder.coverView, imageUrl, R.drawable.bg_album_160_220, 0);
        // Both branches set the out-of-stock mark and the opacity, so a recycled holder that
        // showed an off-shelf record is restored when it binds an on-shelf one.
        if (record.isOnShelf) {
            ViewUtils.setAlpha(holder.itemView, 1.0f);
            holder.coverView.setOutOfStock(false);
        } else {
            holder.coverView.setOutOfStock(true);
            ViewUtils.setAlpha(holder.itemView, 0.5f, holder.coverView);
        }
        holder.coverView.setLabelInfo(record.labelType, SubscriptionHelper.isEnabled());
        holder.checkView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // Selected state is recomputed from selectedRecords on each bind, which is why every
        // selection change calls notifyDataSetChanged.
        holder.itemView.setSelected(selectedRecords.contains(record));
        // Runs on every bind, including the full rebinds after selection changes, so onBindView
        // can fire several times for the same record.
        if (albumListener != null) {
            albumListener.onBindView(record);
        }
    }

    public void clearSelection() {
        // Neither repaints nor notifies selectedListener; callers must refresh views and counts
        // themselves.
        if (selectedRecords != null) {
            selectedRecords.clear();
        }
    }

    public final void notifySelectionChanged() {
        if (selectedListener != null) {
            selectedListener.onSelectedPlayRecordsChanged(selectedRecords);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, records.get(position));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_play_record, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        // A single listener instance serves every row; it identifies the row only through the view
        // tag set in bindItem.
        itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlayRecord record = (PlayRecord) view.getTag();
            // Toggles membership. For example, tapping a selected row removes it, and tapping it
            // again appends it to the end of selectedRecords.
            if (selectionMode) {
                if (selectedRecords.contains(record)) {
                    selectedRecords.remove(record);
                } else {
                    selectedRecords.add(record);
                }
                // Rows are repainted before the listener hears of the change, so the check marks
                // are already updated when the listener runs.
                notifyDataSetChanged();
                notifySelectionChanged();
            } else {
                if (albumListener != null) {
                    albumListener.onItemClick(record);
                }
            }
        }
    };

    public void selectAll() {
        selectedRecords.clear();
        // Copies the records present at this moment; records that arrive later through setData are
        // not added to the selection.
        selectedRecords.addAll(records);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void deselectAll() {
        selectedRecords.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void setData(List<PlayRecord> recentListened) {
        // Builds a new list, so later changes to the caller's list do not reach the adapter. The
        // argument must be non-null for addAll. selectedRecords is left untouched, so selected
        // entries persist even when they are absent from the new data.
        this.records = new ArrayList<>();
        this.records.addAll(recentListened);
        notifyDataSetChanged();
    }

    /**
     * 设置编辑模式
     *
     * @param flag true 是多选编辑模式,false非多选编辑模式
     */
    public void setSelectionMode(boolean flag) {
        this.selectionMode = flag;
        // Leaving selection mode empties the selection and reports the empty list. Entering the
        // mode keeps whatever was already selected.
        if (!flag) {
            selectedRecords.clear();
            notifySelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void setAlbumListener(OnPlayRecordAlbumListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setSelectedListener(OnSelectedPlayRecordsChangedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public AlbumTitleTextView titleView;
        public TextView trackView;
        public TextView timeView;
        public AlbumTagImageView coverView;
        public ImageView checkView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Assumes that the root of item_play_record is a ViewGroup.
            ViewGroup root = (ViewGroup) itemView;
            titleView = root.findViewById(R.id.titleView);
            trackView = root.findViewById(R.id.trackTitleView);
            timeView = root.findViewById(R.id.timeView);
            coverView = root.findViewById(R.id.coverView);
            checkView = root.findViewById(R.id.checkView);
        }
    }

    public interface OnSelectedPlayRecordsChangedListener{
        void onSelectedPlayRecordsChanged(List<PlayRecord> selectedRecords);
    }

    public interface OnPlayRecordAlbumListener {

        void onItemClick(PlayRecord album);

        void onBindView(PlayRecord album);
    }
}
