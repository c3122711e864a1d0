/*
 * Lists downloaded albums that have at least one completed track, opens an album's detail screen
 * on tap, and deletes whole albums. The database listener's queryAlbums callback fills the list.
 * It is requested right after registering and again on every completed download. Delete callbacks
 * remove albums or tracks from the adapter. Both listeners are registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadAlbumAdapter;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.download3.DownloadTaskCallback;
import app.download4.TrackDownloadCallback;

import download.listener.DownloadTrackListenerAdapter;

import download.DownloadItem;

import java.util.Iterator;
import java.util.List;

public class DownloadAlbumFragment extends AnalyticFragment {

    public DownloadAlbumAdapter albumAdapter;
    public DownloadTrackListenerAdapter trackDbListener;
    public TrackDownloadCallback downloadCallback;
    public LinearLayout emptyView;

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_download_album;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        if (trackDbListener != null) {
            getDownloadTrackService2().unregisterTrackDbListener(trackDbListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindListeners();
        // Runs last because it starts the first query, and the adapter must already exist for the
        // result.
        registerTrackListener();
    }

    public final void initViews() {
        XRecyclerView recyclerView = findView(R.id.recycler_view);
        emptyView = findView(R.id.l_empty_view);
        // The recycler shows emptyView when it has no rows. delAlbum also makes it visible
        // explicitly.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources().getDimensionPixelOffset(R.dimen.dp_100)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(albumAdapter = new DownloadAlbumAdapter(mBaseActivity));
    }

    public final void bindListeners() {
        // Opens the main screen with CLEAR_TOP and a flag asking it to show the listen tab.
        findView(R.id.rb_listen).setOnClickListener(this::openListenFragment);
        albumAdapter.setOnItemClickListener(new DownloadAlbumAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(DownloadAlbum album) {
                Intent intent = new Intent(mBaseActivity, DownloadAlbumDetailFragment.class);
                // This key is the one DownloadAlbumDetailFragment reads in onCreate.
                intent.putExtra("arg.download_albumid", album.getAlbumId());
                startFragment(intent);
            }

            @Override
            public void onDelClick(DownloadAlbum album) {
                // The adapter is not changed here. The row goes away when the service reports back
                // through delAlbum.
                getDownloadTrackService2().delAlbum(album);
            }
        });
        getDownloadTrackService2().registerDownloadCallback(downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void onComplete(@NonNull DownloadItem downloadItem) {
                // Completions are not filtered by album. Any finished track reloads the whole
                // list.
                getDownloadTrackService2().queryAlbums();
            }
        }));
    }

    public final void registerTrackListener() {
        getDownloadTrackService2().registerTrackDbListener(trackDbListener = new DownloadTrackListenerAdapter() {

            @Override
            public void queryAlbums(List<DownloadAlbum> albums) {
                // Drops albums whose complete list is null or empty, in place through the
                // iterator, so only albums with finished tracks are shown.
                Iterator<DownloadAlbum> iterator = albums.iterator();
                while (iterator.hasNext()) {
                    DownloadAlbum album = iterator.next();
                    if (album.getCompleteList() == null || album.getCompleteList().size() == 0) {
                        iterator.remove();
                    }
                }
                albumAdapter.setData(albums);
            }

            @Override
            public void delAlbum(DownloadAlbum album) {
                albumAdapter.removeAlbum(album);
                // After the last album is removed, the empty view is shown directly.
                if (albumAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void delTrack(DownloadTrack track) {
                albumAdapter.removeTrack(track);
            }

            @Override
            public void delTracks(List<DownloadTrack> tracks) {
                for (DownloadTrack track : tracks) {
                    albumAdapter.removeTrack(track);
                }
            }

        });
        // The query is issued after registration so the queryAlbums result has a listener to
        // reach.
        getDownloadTrackService2().queryAlbums();
    }

    private void openListenFragment(View view) {
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }

}
