/*
 * Shows one ranking list as a single-column paged list with an album header, and shares the
 * ranking from the toolbar's right button. onCreate reads the rank id and onViewCreated sets up
 * the list and click handlers. onLoadFinished creates the view model once and restarts paging with
 * a fresh loader, and later pages load as the list reaches its end. Album taps, from the list or
 * the header, show a toast for out-of-stock albums and open the album otherwise. rank and
 * currentAlbum start as null, and sharing and header taps do nothing while they are null.
 */
package com.ximalaya.ting.kid.fragment.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.rank.TotalRankAlbumAdapter;
import com.ximalaya.ting.kid.domain.model.rank.Rank;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.pageload.PageLoadManager;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.DividerGridItemDecoration;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.platform.core.base.share.ShareCallback;
import app.platform.core.base.share.ShareParams;
import app.platform.core.feature.adapter.delegate.RankDelegateAdapter;
import app.platform.core.feature.fragment.rank.RankDataListener;
import app.platform.core.feature.pageload.RankPageLoader;
import app.platform.core.feature.util.CustomerCareHelper;
import app.platform.core.feature.viewmodel.rank.RankViewModel;
import app.platform.core.feature.widget.popup.ShareHelper;

@Deprecated
public class RankFragment extends UpstairsFragment {

    @BindView(R.id.id_7f0906da)
    public XRecyclerView mRecyclerView;
    @BindView(R.id.tv_album)
    public TextView tvAlbum;
    @BindView(R.id.img_cover)
    public AlbumTagImageView imgCover;
    @BindView(R.id.tv_update_time)
    public TextView tvUpdateTime;
    @BindView(R.id.ll_album)
    public LinearLayout llAlbum;

    public DelegateAdapterManager adapterManager;

    public RankViewModel viewModel;
    /**
     * Zero when there is no arguments bundle or the bundle lacks the key.
     */
    public int rankId;

    public Rank rank;
    public RankAlbum currentAlbum;
    /**
     * Built on the first share and kept, so the share text, URL and title reflect the rank as it
     * was at that first share.
     */
    public ShareHelper shareHelper;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_rank;
    }

    @Override
    public int getTitleBarStyle() {
        return 1;
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.btn_back_dark_selector;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onRightClick() {
        // Without a context the string resources below can't be read, so the share is dropped.
        if (getContext() == null) {
            return;
        }

        // If no rank is loaded yet there is nothing to share, and the click is ignored.
        if (rank != null) {

            if (shareHelper == null) {
                shareHelper = new ShareHelper(mBaseActivity);
                ShareCallback callback = new ShareCallback() {
                    @Override
                    public void onShareStart() {
                        reportShare(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onShareFinish() {
                        refreshRank();
                    }
                };
                shareHelper.shareView.callback = callback;

                String shareText = getString(R.string.rank_share_text);
                String shareUrl = getRankService()
                        .getRankShareUrl(rank.getRankType(), rank.getUpdateTime());
                String rankListTitle = rank.getRankListTitle();
                // Held as an Object so the branches below can choose how to pass it. A drawable id
                // is an Integer, so setThumbResId is the branch used.
                Object thumbData = R.drawable.ic_rank_share_icon;
                ShareParams shareParams = new ShareParams();
                shareParams.type = 3;
                shareParams.url = shareUrl;
                // The thumbnail may be raw bytes, a drawable resource or an image URL.
                if (thumbData instanceof byte[]) {
                    shareParams.thumbData = (byte[]) thumbData;
                } else if (thumbData instanceof Integer) {
                    shareParams.setThumbResId((Integer) thumbData);
                } else {
                    if (!(thumbData instanceof String)) {
                        // Any other type fails at once rather than sending a share without a
                        // thumbnail.
                        throw new IllegalArgumentException("thumbData not support, value=" + thumbData);
                    }
                    shareParams.thumbUrl = (String) thumbData;
                }
                shareParams.title = rankListTitle;
                shareParams.description = shareText;
                shareParams.moduleName = "rank";
                shareHelper.shareParams = shareParams;

            }

            shareHelper.share();
        }
    }

    public TotalRankAlbumAdapter.OnAlbumClickListener albumClickListener = new TotalRankAlbumAdapter
            .OnAlbumClickListener() {
        @Override
        public void onAlbumClick(Rank rank, RankAlbum album) {

            if (album.isOutOfStock()) {
                showToast(R.string.toast_album_outofstock);
            } else {
                CustomerCareHelper.openAlbum(RankFragment.this,
                        album.albumType,
                        album.getAlbumId(),
                        false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankId = getArguments().getInt("arg.rank_id");
        }

        // A zero id, whether the key was missing or the id was passed as zero, turns automatic
        // refresh on.
        if (rankId == 0) {
            setAutoRefresh(true);
        }
    }

    @Override
    public void onLoadFinished() {
        // The view model and its observer are set up only once, so repeated loads don't add
        // duplicate observers.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(RankViewModel.class);
            viewModel.rankId = rankId;

            viewModel.rankData
                    .observe(this,
                            new LiveDataObserver<>(new RankDataListener(this)));
        }

        // Replaces the page loader so that loading starts again from the first page.
        RankViewModel model = viewModel;
        PageLoadManager oldLoader = model.pageLoadManager;
        if (oldLoader != null) {
            // Detaching the old loader keeps any page it delivers late from reaching the view
            // model's listener and mixing into the new list.
            oldLoader.setListener(null);
        }
        // The new loader fetches pages of 20 items for this rank id.
        model.pageLoadManager = new RankPageLoader(model.getContentService(), model.rankId, 20);
        model.pageLoadManager.setListener(model.pageLoadListener);
        // Requests the first page from the new loader.
        viewModel.pageLoadManager.loadNextPage();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapterManager = new DelegateAdapterManager();
        // The grid has one column, so every span size from adapterManager must fit in a single
        // span.
        adapterManager.spanCount = 1;

        RankDelegateAdapter mAdapter = new RankDelegateAdapter(adapterManager);
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(mBaseActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        // Span sizes are set through the XRecyclerView rather than directly on the layout manager.
        mRecyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterManager.getSpanSize(position);
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Relies on onLoadFinished having run, because the view model and loader are
                // created there.
                viewModel.pageLoadManager.loadNextPage();
            }
        });

        llAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.click(v);
                // A tap before currentAlbum is set does nothing.
                if (currentAlbum != null) {
                    if (currentAlbum.isOutOfStock()) {
                        showToast(R.string.toast_album_outofstock);
                        return;
                    }
                    CustomerCareHelper.openAlbum(RankFragment.this,
                            currentAlbum.albumType,
                            currentAlbum.getAlbumId(),
                            false);
                }
            }
        });
    }
}
