/*
 * Shows the ranking home page: a grid-backed list of rankings plus two header groups laid out by
 * bindRankViews. onLoadFinished creates the view model once, subscribes to its home data, and asks
 * the content service for the home page on every call. Each update is posted to the UI handler as
 * an update task, and errors go to showError. Tapping a ranking opens the full ranking page for
 * its type, and tapping an album opens it unless it is out of stock.
 */
package com.ximalaya.ting.kid.fragment.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.rank.TotalRankAlbumAdapter;
import com.ximalaya.ting.kid.domain.model.rank.Rank;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;
import com.ximalaya.ting.kid.domain.model.rank.RankHome;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import app.platform.core.feature.adapter.delegate.RankDelegateAdapter;
import app.platform.core.feature.fragment.rank.RankHomeUpdateTask;
import app.platform.core.feature.image.loader.ImageLoader;
import app.platform.core.feature.util.CustomerCareHelper;
import app.platform.core.feature.viewmodel.rank.RankHomeViewModel;

import java.util.List;

@Deprecated
public class RankHomeFragment extends UpstairsFragment {

    @BindView(R.id.tv_play_update_time)
    public TextView tvPlayRankUpTime;
    @BindView(R.id.tv_new_update_time)
    public TextView tvNewRankUpTime;
    @BindView(R.id.ll_new)
    public LinearLayout llNewRank;
    @BindView(R.id.ll_play)
    public LinearLayout llPlayRank;
    @BindView(R.id.vg_play)
    public ViewGroup vgPlay;
    @BindView(R.id.appBarLayout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.titlebar)
    public View mTitleBar;
    @BindView(R.id.vg_new)
    public ViewGroup vgNew;
    @BindView(R.id.id_7f0906da)
    public RecyclerView mRecyclerView;

    public DelegateAdapterManager adapterManager;

    public RankHomeViewModel viewModel;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_rank_home;
    }

    @Override
    public int getTitleRes() {
        return R.string.home_title_discover_rank;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getTitleBarStyle() {
        return 1;
    }

    public View.OnClickListener rankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.click(v);
            // The tapped view must carry its Rank as its tag; a view without a tag does nothing.
            Rank rank = (Rank) v.getTag();

            if (rank == null) {
                return;
            }

            Intent intent = new Intent(getContext(), RankFragment.class);

            // The rank type is passed under the id key that the ranking page reads in onCreate.
            intent.putExtra("arg.rank_id", rank.getRankType());

            BaseFragment.startFragmentForResult(mBaseActivity, intent, RankHomeFragment.this, -1);
        }
    };

    public TotalRankAlbumAdapter.OnAlbumClickListener albumClickListener = new TotalRankAlbumAdapter
            .OnAlbumClickListener() {
        @Override
        public void onAlbumClick(Rank rank, RankAlbum album) {

            if (album.isOutOfStock()) {
                showToast(R.string.toast_album_outofstock);
            } else {
                CustomerCareHelper.openAlbum(RankHomeFragment.this,
                        album.albumType,
                        album.getAlbumId(),
                        false);
            }
        }
    };

    @Override
    public void onLoadFinished() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(RankHomeViewModel.class);
            // The service must be set before the query at the end of this method, which goes
            // through it.
            viewModel.contentService = getContentService2();
            viewModel.rankHome
                    .observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<RankHome>() {
                        @Override
                        public void onDataChange(RankHome data) {
                            // Posting with no delay moves the binding work onto the UI handler's
                            // queue instead of running it inside the observer callback.
                            postToUiHandler(new RankHomeUpdateTask(this, data), 0L);
                        }

                        @Override
                        public void onError(Throwable t) {
                            showError(t);
                        }
                    }));
        }

        // Runs on every call, so each finished load queries the home data again.
        viewModel.contentService.queryRankListHome(viewModel.rankHomeCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapterManager = new DelegateAdapterManager();
        // The grid has one column, so span sizes from adapterManager must fit in a single span.
        adapterManager.spanCount = 1;

        RankDelegateAdapter mAdapter = new RankDelegateAdapter(adapterManager);
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(mBaseActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterManager.getSpanSize(position);
            }
        });
    }

    /**
     * Fills the ViewGroup children of vgParent, in order, with the rank's albums, and gives every
     * other child the first child's width. The parent and its first child must already be
     * measured, and the parent must have at least one child.
     */
    public void bindRankViews(Rank rank, ViewGroup vgParent) {

        List<RankAlbum> data = rank.getRank();
        // A rank without an album list leaves the views as they are.
        if (data == null) {
            return;
        }

        View firstChild = vgParent.getChildAt(0);
        // Takes the larger of the measured and minimum widths, so an unmeasured first child still
        // gives a usable width.
        int childWidth = Math.max(firstChild.getMeasuredWidth(), firstChild.getMinimumWidth());

        // This is the width left after four children, split three ways. For example, a 1000 px
        // parent with 100 px children gives (1000 - 400) / 3 = 200. The cast truncates, and
        // children wider than a quarter of the parent make the value negative.
        int gap = (int) ((vgParent.getMeasuredWidth() - (4 * childWidth)) * 1.0f / 3);

        int count = 0;
        for (int i = 0; i < vgParent.getChildCount(); i++) {
            View child = vgParent.getChildAt(i);

            if (child instanceof ViewGroup) {
                // ViewGroups beyond the album count are skipped and keep whatever they showed
                // before.
                if (count < data.size()) {
                    ViewGroup vgChild = (ViewGroup) child;

                    RankAlbum rankAlbum = data.get(count);
                    // Stores the album on the child so it can be read back from the view.
                    vgChild.setTag(rankAlbum);
                    AlbumTagImageView imgCover = vgChild.findViewById(R.id.img_cover);
                    ViewGroup.LayoutParams layoutParams = imgCover.getLayoutParams();
                    // The cover becomes a square whose side is the computed gap.
                    layoutParams.width = gap;
                    layoutParams.height = gap;
                    imgCover.setLayoutParams(layoutParams);
                    ImageLoader.with(this)
                            .load(rankAlbum.getCoverPath())
                            .placeholder(R.drawable.bg_album_detail_default)
                            .into(imgCover);

                    imgCover.setLabelType(rankAlbum.getLabelType());
                    imgCover.setRead(rankAlbum.isRead());

                    TextView tvAlbum = vgChild.findViewById(R.id.id_7f090a63);
                    tvAlbum.setText(rankAlbum.getTitle());

                    ImageView imgRank = vgChild.findViewById(R.id.img_rank);

                    Context context = getContext();
                    // Without a context, no badge is set at all.
                    if (context != null) {
                        // count is the album's position, so the first three albums get the first-,
                        // second- and third-place badges, and later albums keep the badge already
                        // in their image view.
                        switch (count) {
                            case 0:
                                imgRank.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rank_1));
                                break;
                            case 1:
                                imgRank.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rank_2));
                                break;
                            case 2:
                                imgRank.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rank_3));
                                break;
                        }
                    }

                    // Only filled ViewGroups advance count, so other children between them don't
                    // shift which album goes where.
                    count++;
                }
            } else {
                // Every child that is not a ViewGroup gets childWidth, so these children all match
                // the first child's width.
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = childWidth;
                child.setLayoutParams(layoutParams);
            }
        }
    }
}
