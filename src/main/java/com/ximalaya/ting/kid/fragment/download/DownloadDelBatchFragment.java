/*
 * Lets the user pick and delete many downloaded tracks, limited to one album when an album id is
 * passed. The track list is fetched through AsyncMainUtil and handed to onTracksLoaded. That
 * method filters by album, fills the adapter, sets the button states, and closes the screen a
 * second later if nothing is left. The select-all toggle, the adapter's selection callback and the
 * delete button each refresh the delete label, its enabled state, and the header with the selected
 * count and size.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadDelAllAdapter;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.widget.CenteredTextView;

import app.util3.CacheUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadDelBatchFragment extends UpstairsFragment {

    public TextView countText;
    public RecyclerView recyclerView;
    public CenteredTextView selectToggle;
    public TextView deleteButton;
    /**
     * Stays 0 when no argument is passed, and filterByAlbum then keeps every track.
     */
    public long albumId;
    public DownloadDelAllAdapter delAdapter;

    @Override
    public int getTitleRes() {
        return R.string.download_batch_delete;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_download_all_del;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            albumId = getArguments().getLong("arg.album_id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindListeners();
        loadData();
    }

    public final void loadData() {
        // queryTracks2 produces the list and onTracksLoaded receives it.
        AsyncMainUtil.executeAsync(this::queryTracks2, this::onTracksLoaded);
    }

    public final void initViews() {
        countText = findView(R.id.tv_download_album_count);
        recyclerView = findView(R.id.recycler_view);
        selectToggle = findView(R.id.ctv_all_del_select);
        deleteButton = findView(R.id.tv_batch_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(delAdapter = new DownloadDelAllAdapter(mBaseActivity));
    }

    public final void bindListeners() {
        selectToggle.setOnClickListener(this::onSelectToggleClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        delAdapter.setOnDelSelectChangeListener(this::onSelectionChanged);
    }
    
    private void onTracksLoaded(List<DownloadTrack> tracks) {
        // The header starts at zero tracks and "0" size, since nothing is selected yet.
        countText.setText(getString(R.string.delete_batch_tracks_toolbar_format, 0, "0"));
        // The list is filtered in place before it reaches the adapter, so finishIfEmpty sees the
        // filtered size. For example, if every track belongs to other albums, the list ends up
        // empty and the screen closes after 1 s.
        filterByAlbum(tracks);
        delAdapter.setData(tracks);
        deleteButton.setText(getString(R.string.delete_batch_tracks_delete_button, delAdapter.getSelectedTracks().size()));
        deleteButton.setEnabled(delAdapter.getSelectedTracks().size() != 0);
        selectToggle.setEnabled(delAdapter.getItemCount() != 0);
        finishIfEmpty(tracks);
    }


    private void onSelectToggleClick(View view) {
        if (selectToggle.isSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    private void onDeleteClick(View view) {
        // Snapshots the selection before deleteSelected changes the adapter. The service gets its
        // own copy.
        List<DownloadTrack> tracksDeleted = new ArrayList<>(delAdapter.getSelectedTracks());
        if (tracksDeleted.size() == 0) {
            return;
        }
        getDownloadTrackService2().delDownloadTracks(new ArrayList<>(tracksDeleted));
        // Resets the toggle, then rebuilds the label, the enabled states and the header from what
        // remains in the adapter.
        selectToggle.setSelected(false);
        delAdapter.deleteSelected();
        deleteButton.setText(getString(R.string.delete_batch_tracks_delete_button, delAdapter.getSelectedTracks().size()));
        deleteButton.setEnabled(delAdapter.getSelectedTracks().size() != 0);
        selectToggle.setEnabled(delAdapter.getItemCount() != 0);
        updateCountText(delAdapter.getSelectedTracks());
    }

    /**
     * The adapter reports whether every row is now selected, and the toggle mirrors that. count
     * drives the delete label.
     */
    private void onSelectionChanged(boolean selectAll, int count) {
        deleteButton.setText(getString(R.string.delete_batch_tracks_delete_button, count));
        deleteButton.setEnabled(count != 0);
        if (selectAll) {
            selectToggle.setSelected(true);
        } else {
            selectToggle.setSelected(false);
        }
        updateCountText(delAdapter.getSelectedTracks());
    }

    /**
     * A null list shows zero tracks and "0" size. Otherwise the byte total goes through
     * CacheUtils.formatMegabytes. For example, two tracks of 1048576 and 524288 bytes pass
     * 1572864.
     */
    public final void updateCountText(List<DownloadTrack> tracks) {
        if (tracks == null) {
            countText.setText(getString(R.string.delete_batch_tracks_toolbar_format, 0, "0"));
            return;
        }
        String size = CacheUtils.formatMegabytes(totalLength(tracks));
        countText.setText(getString(R.string.delete_batch_tracks_toolbar_format, tracks.size(), size));
    }

    public final void finishIfEmpty(List<DownloadTrack> tracks) {
        if (tracks == null || tracks.size() == 0) {
            postToUiHandler(this::finish, 1000L);
        }
    }

    public final void selectAll() {
        // Scrolling is stopped first. If a layout pass is still running, the request is dropped
        // and the toggle keeps its old state.
        recyclerView.stopScroll();
        if (recyclerView.isComputingLayout()) {
            return;
        }
        delAdapter.selectAll();
        selectToggle.setSelected(true);
    }

    public final void deselectAll() {
        // Mirrors selectAll, with the same early return during layout.
        recyclerView.stopScroll();
        if (recyclerView.isComputingLayout()) {
            return;
        }
        delAdapter.deselectAll();
        selectToggle.setSelected(false);
    }

    private List<DownloadTrack> queryTracks2() {
        return getDownloadTrackService2().queryTracks(1);
    }

    public final void filterByAlbum(List<DownloadTrack> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        // An album id of 0 means no filter.
        if (albumId == 0) {
            return;
        }
        Iterator<DownloadTrack> iterator = tracks.iterator();
        while (iterator.hasNext()) {
            DownloadTrack track = iterator.next();
            if (albumId != track.getAlbumId()) {
                iterator.remove();
            }
        }
    }

    /**
     * Sums content lengths into a long, so large totals do not wrap around as an int would.
     */
    public final long totalLength(List<DownloadTrack> tracks) {
        long total = 0;
        for (DownloadTrack track : tracks) {
            total += track.getContentLength();
        }
        return total;
    }

}
