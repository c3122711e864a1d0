/*
 * Wraps a search result list and a hot-word view inflated from one layout, forwarding clicks from
 * the list adapter and the hot-word view to listeners the caller sets. Albums passed to setData
 * are copied into a ColumnItem list for the adapter. Pull-to-refresh is off, and the loading
 * listener and no-more flag are handed straight to the list. The two internal listener fields are
 * created by field initializers, which run before the constructor body calls initView, so they
 * already exist when wired to the child views.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.ColumnAdapter;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理交互逻辑的搜索结果列表
 */
public class SearchResultView extends FrameLayout {

    private XRecyclerView recyclerView;
    private HotWordView hotWordView;

    private ColumnAdapter adapter;

    private OnItemClickListener<Album> albumClickListener;
    private OnItemClickListener<HotWord> hotWordClickListener;

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        from.inflate(R.layout.view_search_result, this);

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));

        hotWordView = (HotWordView) findViewById(R.id.hot_word_view);
        hotWordView.setOnItemClickListener(hotWordItemListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter(getContext());
        adapter.setOnItemClickListener(albumItemListener);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(false);
    }

    public void setLoadingListener(XRecyclerView.LoadingListener loadingListener) {
        recyclerView.setLoadingListener(loadingListener);
    }

    public void setData(List<Album> albums) {
        adapter.setData(toColumnItems(albums));
    }

    /**
     * Returns null for null input, which setData passes straight to the adapter. Otherwise every
     * album goes into a new list in the same order; this compiles because Album is a ColumnItem.
     */
    private List<ColumnItem> toColumnItems(List<Album> albums) {
        if (albums == null) return null;

        List<ColumnItem> columnItems = new ArrayList<>();
        for (Album album : albums) {
            columnItems.add(album);
        }

        return columnItems;
    }

    public void setNoMoreData(boolean noMoreData) {
        recyclerView.setNoMore(noMoreData);
    }

    public void setHotWords(List<HotWord> hotWords) {
        hotWordView.setData(hotWords);
    }

    /**
     * The outside listener is read at click time, so it can be set or replaced any time after
     * construction; with none set, album clicks are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener<Album> listener) {
        albumClickListener = listener;
    };

    public void setOnHotWordClickListener(OnItemClickListener<HotWord> listener) {
        hotWordClickListener = listener;
    }

    /**
     * Forwards a hot-word tap to the outside hot-word listener when one has been set.
     */
    private OnItemClickListener<HotWord> hotWordItemListener = new OnItemClickListener<HotWord>() {
        @Override
        public void onItemClick(HotWord data) {
            notifyHotWordClick(data);
        }

        void notifyHotWordClick(HotWord hotWord) {
            if (hotWordClickListener != null) {
                hotWordClickListener.onItemClick(hotWord);
            }
        }
    };

    private ColumnAdapter.OnItemClickListener albumItemListener = new ColumnAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ColumnItem item, int position, Object extra) {
            // The album is taken from the adapter's extra argument rather than its item argument,
            // and the cast expects the adapter to pass an Album there.
            if (albumClickListener != null) albumClickListener.onItemClick((Album) extra);
        }
    };

}
