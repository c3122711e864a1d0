/*
 * Shows one column's items in a pull-to-refresh list that fetches further pages on scroll, and
 * serves as the base for the album-package and readings screens. A pull to refresh runs
 * onLoadFinished, which calls reload to swap in a fresh LoadMoreManager from createLoadMoreManager
 * and then asks it for a page; onLoadMore asks the current manager for the next page. Results come
 * back through loadCallback, where the loading flag separates first-page from later-page handling.
 * The adapter comes from createAdapter and is either a ColumnAdapter or an
 * AlbumPackageColumnAdapter, so every place that touches it branches on that type.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.adapter.column.AlbumPackageColumnAdapter;
import com.ximalaya.ting.kid.adapter.column.ColumnAdapter;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.widget.PunchTipsView;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import app.column.ColumnLoader;
import app.navigation.Navigator;
import app.trace2.ChannelTrace;

public class ColumnFragment extends PlayerCtlFragment implements ColumnAdapter.OnItemClickListener, IScrollUp, PunchTipsView.PunchTipsController, AlbumPackageColumnAdapter.OnItemClickListener{
    /**
     * Read from the arguments in onCreate, or set by subclasses after it. reload and openAlbum
     * read its id, so it must be set before either runs.
     */
    public Column column;
    public XRecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public LoadMoreManager<ColumnItem> loadMoreManager;

    /**
     * True from reload until the next result arrives, so a result with the flag set ends a refresh
     * and any other result ends a load-more.
     */
    public boolean loading = false;

    public LoadMoreManager.Callback<ColumnItem> loadCallback = new LoadMoreManager.Callback<ColumnItem>(){
        @Override
        public void onError(final Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // A failed first page shows the error and is reported. A failed later page
                    // only stops the load-more spinner and keeps the items already shown.
                    if(loading){
                        showError(e);
                        reportPageErrorOnce(false, e);
                        loading = false;
                        recyclerView.refreshComplete();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        }

        @Override
        public void onSuccess(final List<ColumnItem> data) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // Only the first page after reload applies the title and ends the refresh;
                    // later pages end the load-more spinner instead.
                    if(loading){
                        applyTitle();
                        showLoading2();
                        loading = false;
                        recyclerView.refreshComplete();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                    // Any adapter that is not a ColumnAdapter is cast to
                    // AlbumPackageColumnAdapter, so createAdapter must return one of the two.
                    if (adapter instanceof ColumnAdapter) {
                        ((ColumnAdapter)adapter).setData(data);
                    }else {
                        ((AlbumPackageColumnAdapter)adapter).setData(data);
                    }

                    // Once the manager reports no more pages, the list stops offering load-more.
                    if(!loadMoreManager.isHasMore()){
                        recyclerView.setNoMore(true);
                    }
                    reportPageErrorOnce(true, null);
                }
            });
        }
    };
    /**
     * Stores visibility so that an adapter built later in onViewCreated starts with the current
     * state. Subclasses opened as full pages set it to true.
     */
    public boolean userVisible = false;

    @Override
    public void onBindView(Album album) {
        // Album-slip tracking happens only on the album-package screen; other columns send
        // nothing.
        AlbumPackageColumnFragment packageColumnFrag = asAlbumPackageColumnFragment();
        if (packageColumnFrag != null) {
            ChannelTrace.trackChannelAlbumSlip(packageColumnFrag.channelTitle, packageColumnFrag.channelPageId, packageColumnFrag.moduleTag, packageColumnFrag.moduleTitle, packageColumnFrag.contentType, album);
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.l_frag_column;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            column = (Column) getArguments().getSerializable("arg.column");
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the listener and the callback stops late results or pulls from touching the
        // list after its view is gone.
        recyclerView.setLoadingListener(null);
        if(loadMoreManager != null){
            loadMoreManager.setCallback(null);
        }
        super.onDestroyView();
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public void onItemClick(View view, Album album) {
        // Null albums are ignored. Otherwise the album opens, and a click is tracked, but only on
        // the album-package screen.
        if (album == null)
            return;
        openAlbum(album.albumType, album.id);
        AlbumPackageColumnFragment packageColumnFrag = asAlbumPackageColumnFragment();
        if (packageColumnFrag != null) {
            ChannelTrace.trackChannelAlbumClick(packageColumnFrag.channelTitle, packageColumnFrag.channelPageId, packageColumnFrag.moduleTag, packageColumnFrag.moduleTitle, packageColumnFrag.contentType, album);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        adapter = createAdapter();
        // Visibility is applied here as well as in setUserVisibleHint, because the hint may arrive
        // before the adapter exists.
        if (adapter instanceof ColumnAdapter) {
            ((ColumnAdapter)adapter).setListener(this);
            ((ColumnAdapter)adapter).setVisibleToUser(userVisible);
        }else{
            ((AlbumPackageColumnAdapter) adapter).setOnItemClickListener(this);
            ((AlbumPackageColumnAdapter) adapter).setEnabled(userVisible);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onLoadFinished();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    public AlbumPackageColumnFragment asAlbumPackageColumnFragment() {
        if (this instanceof AlbumPackageColumnFragment) {
            return (AlbumPackageColumnFragment) this;
        }
        return null;
    }

    @Override
    public int getPunchTipsMarginBottom() {
        return 120;
    }

    @Override
    public int getPunchTipsMarginRight() {
        return 10;
    }

    @Override
    public boolean isChild() {
        return true;
    }


    @Override
    public boolean isPunchTipsEnabled(){
        return true;
    }

    public LoadMoreManager<ColumnItem> createLoadMoreManager(long id){
        return new ColumnLoader(this.getContentService2(), id);
    }

    /**
     * Shows the column's name as the page title after the first page; subclasses may replace it.
     */
    public void applyTitle() {
        setTitle(column.name);
    }

    public RecyclerView.Adapter createAdapter(){
        return new ColumnAdapter(mBaseActivity);
    }


    /**
     * Requires reload to have created a manager first.
     */
    public final void loadNextPage(){
        loadMoreManager.loadMore();
    }

    @Override
    public void scroll2Top() {
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The adapter is null until onViewCreated, which then applies the stored userVisible.
        if(adapter != null){
            if (adapter instanceof ColumnAdapter) {
                ((ColumnAdapter)adapter).setVisibleToUser(isVisibleToUser);
            }else {
                ((AlbumPackageColumnAdapter) adapter).setEnabled(isVisibleToUser);
            }
        }
    }

    /**
     * Each call detaches the old manager's callback, so its late results no longer reach
     * loadCallback, and the new manager starts again from the first page.
     */
    public final void reload(){
        loading = true;
        if(loadMoreManager != null){
            loadMoreManager.setCallback(null);
        }
        long id = column.id;
        loadMoreManager = createLoadMoreManager(id);
        loadMoreManager.setCallback(loadCallback);
    }

    @Override
    public void onLoadFinished() {
         getAccountService().getSelectedChild();
         // Order matters: reload must create the manager before loadNextPage asks it for the first
         // page.
         reload();
         loadNextPage();
    }

    @Override
    public void onItemClick(View view, ColumnItem data,int type, Object albumData) {
        // Album and album-package items both carry an Album, while frequently-playing items carry
        // their own album type and id; other types do nothing.
        if(type == ColumnAdapter.TYPE_ALBUM){
            Album album = (Album)albumData;
            openAlbum(album.albumType, album.id);
        }
        else if(type == ColumnAdapter.TYPE_ALBUM_PACKAGE){
            Album album = (Album)albumData;
            openAlbum(album.albumType, album.id);
        }else if(type == ColumnAdapter.TYPE_FREQUENTLY_PLAYING){
            FrequentlyPlaying frequentlyPlaying = (FrequentlyPlaying)albumData;
            openAlbum(frequentlyPlaying.albumType, frequentlyPlaying.albumId);
        }
    }

    public final void openAlbum(int albumType, long albumId){
        // The last flag is true only for the column id -1000, which ReadingsColumnFragment sets.
        Navigator.openPlayByTypeDefault(this,albumType, albumId,column.id == -1000L);
    }
}
