/*
 * Shows fuzzy search suggestions in a scroll view that holds a recycler list. One manager
 * registers album, track and "more" delegate adapters, and a single DelegateRecyclerAdapter serves
 * all three. setData pushes an AutoWord into each delegate and then refreshes the shared adapter
 * once. The listener setters return the view so calls can be chained.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchAlbumAdapter;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchMoreAdapter;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchTrackAdapter;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import recycler.DelegateRecyclerAdapter;

public class AutomatedKeywordView extends NestedScrollView {
    
    public FuzzySearchTrackAdapter trackAdapter;
    public FuzzySearchAlbumAdapter albumAdapter;
    public FuzzySearchMoreAdapter moreAdapter;
    public DelegateRecyclerAdapter adapter;
    
    
    public AutomatedKeywordView(@NonNull Context context) {
        this(context, null);
    }
    
    public AutomatedKeywordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AutomatedKeywordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        setupViews();
    }
    
    /**
     * Runs from the constructor, so all adapter fields exist before setData or any listener setter
     * dereferences them.
     */
    public final void setupViews() {
        setFillViewport(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_automated_keyword, this);
        XRecyclerView recyclerView = findViewById(R.id.xrv_content);
        // With nested scrolling off, the list scrolls as part of this scroll view rather than on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(findViewById(R.id.view_data_empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        // The delegates are registered in the order album, track, more.
        DelegateAdapterManager manager = new DelegateAdapterManager<>();
    
        albumAdapter = new FuzzySearchAlbumAdapter(getContext());
        manager.addDelegate(albumAdapter);
        
        trackAdapter = new FuzzySearchTrackAdapter(getContext());
        manager.addDelegate(trackAdapter);
    
        moreAdapter = new FuzzySearchMoreAdapter(getContext());
        manager.addDelegate(moreAdapter);
    
        adapter = new DelegateRecyclerAdapter(manager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off; the list shows only what setData supplies.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }
    
    /**
     * A null word clears all three delegates. Otherwise the "more" entry appears only when the two
     * totals together exceed 5: 3 albums plus 3 records gives 6 and shows it, while 2 plus 3 gives
     * 5 and hides it.
     */
    public void setData(AutoWord word) {
        if (word == null) {
            trackAdapter.setTracks(null);
            albumAdapter.setAlbums(null);
            moreAdapter.setSearchWord(null);
        }
        else {
            trackAdapter.setTracks(word.getRecordList());
            albumAdapter.setAlbums(word.getAlbumList());
            if (word.getAlbumTotalCount() + word.getRecordTotalCount() > 5) {
                moreAdapter.setSearchWord(word);
            }
            else {
                moreAdapter.setSearchWord(null);
            }
        }
        // The word, including null, reaches the track and album delegates in both branches before
        // the single refresh.
        trackAdapter.setSearchWord(word);
        albumAdapter.setSearchWord(word);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Each listener setter goes to the delegate that owns its rows and returns this for chaining.
     */
    public AutomatedKeywordView setOnAlbumClickListener(FuzzySearchAlbumAdapter.OnAlbumClickListener listener) {
        albumAdapter.setAlbumClickListener(listener);
        return this;
    }
    
    public AutomatedKeywordView setOnTrackClickListener(FuzzySearchTrackAdapter.OnTrackClickListener listener) {
        trackAdapter.setTrackClickListener(listener);
        return this;
    }
    
    public AutomatedKeywordView setOnSearchMoreClickListener(FuzzySearchMoreAdapter.OnSearchMoreClickListener listener) {
        moreAdapter.setSearchMoreClickListener(listener);
        return this;
    }
    
}
