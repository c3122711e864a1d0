/*
 * Shows an album's follow-along reading tracks from a CacheManager view model, using the album
 * passed in the "ARG.album_detail" argument. onCreate gets the manager and onCreateView inflates
 * the binding. onViewCreated sets up the adapter, observes the manager's follow-track LiveData and
 * sends refresh and load-more gestures back to the manager. onLoadFinished, which reloadData also
 * runs, sets the album query and asks for a page; each emitted list replaces the adapter's data.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.ReadingsAdapter;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import app.binding.FilterTabsBinding;

import app.navigation.Navigator;

import params.PlaybackParams2;

import viewmodel.CacheManager;

public class ReadingsFragment extends AnalyticFragment {


    /**
     * Filled from the arguments in onLoadFinished; while it stays null, no query is set and
     * nothing loads.
     */
    public AlbumDetail mAlbumDetail;

    public ReadingsAdapter mReadingsAdapter;
    public CacheManager mCacheManager;
    /**
     * Valid only between onCreateView, which sets it, and onDestroyView, which clears it;
     * getCustomContentView and onViewCreated both read it.
     */
    public FilterTabsBinding mBinding;

    /**
     * Resets the loading state, then runs the same load path as the first load; the reload button
     * calls this.
     */
    public void reloadData() {
        refreshLoadingState();
        onLoadFinished();
    }

    public ReadingsAdapter.OnItemClickListener mItemClickListener = new ReadingsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(FollowTrack followTrack) {
            // Signed-out users are sent to login instead of recording.
            if (!getAccountService().hasLogin()) {
                Navigator.openLoginDefault();
            } else {
                // The record screen gets only the track, so the album cover is copied onto it
                // first.
                followTrack.setCoverPath(mAlbumDetail.coverImageUrl);
                Navigator.openRecordFollowDefault(ReadingsFragment.this, followTrack);
            }
        }
    };

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the manager and its loaded pages survive configuration
        // changes.
        mCacheManager = ViewModelProviders.of(this).get(CacheManager.class);
    }


    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_container_common;
    }

    @Override
    public View getCustomContentView() {
        return mBinding.getRoot();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated unattached and before super.onCreateView, so mBinding is set whenever the base
        // class asks for the custom content view.
        mBinding = FilterTabsBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here to avoid holding the
        // old view tree.
        mBinding = null;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.common_recycler_view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final XRecyclerView recyclerView = mBinding.recyclerView;
        mReadingsAdapter = new ReadingsAdapter(mBaseActivity);
        mReadingsAdapter.setItemClickListener(mItemClickListener);
        // Both gestures stay off until the first list arrives; onDataChange turns them on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(mReadingsAdapter);

        // Bound to the view lifecycle, so a recreated view registers a new observer and the old
        // one stops receiving data.
        mCacheManager.getFollowTracks().observe(getViewLifecycleOwner(), new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<FollowTrack>>() {
            @Override
            public void onDataChange(List<FollowTrack> data) {
                mReadingsAdapter.setData(data);
                // Ends whichever refresh or load-more spinner started this emission.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Pull-to-refresh follows the manager's canRefresh, and load-more is turned on;
                // setNoMore is only set here when the manager has no more pages, never cleared.
                recyclerView.setPullRefreshEnabled(mCacheManager.canRefresh());
                recyclerView.setLoadingMoreEnabled(true);
                if (!mCacheManager.hasMore()) {
                    recyclerView.setNoMore(true);
                }
                showLoading2();
                // The success path reports true with no error; onError below reports false with
                // the throwable.
                reportPageErrorOnce(true, null);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
                reportPageErrorOnce(false, e);
            }
        }));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both gestures only start a manager request; their results come back through the
                // LiveData observer above.
                mCacheManager.refresh();
            }

            @Override
            public void onLoadMore() {
                mCacheManager.loadNextPage();
            }
        });
        view.findViewById(R.id.reload_btn).setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        reloadData();
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onLoadFinished() {
        // Arguments are read on every load, so reloadData picks up the same album again.
        if (getArguments() != null) {
            mAlbumDetail = (AlbumDetail) getArguments().getSerializable("ARG.album_detail");
        }
        if(mAlbumDetail != null){
            // The query is keyed on the album id; the page requested next arrives through the
            // observer set in onViewCreated.
            mCacheManager.setQuery(new PlaybackParams2(mAlbumDetail.id, 1));
            mCacheManager.loadNextPage();
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }

}
