/*
 * Shows the user's paid albums in a single-column pull-to-refresh list beside their point balance,
 * with buttons that go to the listen screen or open a recharge popup. onLoadFinished starts two
 * independent loads. The album view model fills albums and sets the albumsLoaded flag, while the
 * shared balance view model feeds balanceLoader, which writes the balance text. Album results are
 * posted to the UI thread, where refreshAdapter clears the delegate manager and re-adds the single
 * reused PaidAlbumAdapter. The binding lives from onCreateView to onDestroyView, and late
 * callbacks check it for null before touching views.
 */
package com.ximalaya.ting.kid.fragment.paid;

import app.binding.RecyclerListBinding2;
import app.navigation.Navigator;
import app.payment.XiPointViewModel;
import app.playlist.RechargePopup;
import observer.ResourceObserver;
import recycler.DelegateRecyclerAdapter;
import viewmodel.PaidAlbumViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PaidAlbumAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbum;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaidAlbumFragment extends UpstairsFragment {

    /**
     * Created on the first bindAlbums call and kept, so the item click listener stays wired across
     * refreshes.
     */
    public PaidAlbumAdapter adapter;
    public RecyclerListBinding2 binding;
    public XiPointViewModel albumRepository;
    /**
     * Set true by either album callback, success or error, and false when a pull-to-refresh
     * starts; refreshAdapter rebuilds the list only while it is true.
     */
    public boolean albumsLoaded;

    public DelegateAdapterManager delegateManager;
    /**
     * Refilled in place on each successful load; a failed load keeps the previous contents.
     */
    public List<PaidAlbum> albums;
    public PaidAlbumViewModel paidAlbumViewModel;
    public RechargePopup purchaseDialog;

    //==============================  UI Events ============================
    private void onAlbumClick(PaidAlbum album) {
        // Opens the player for the album's type and id, always starting at index 1.
        Navigator.openPlayByTypeWithIndex(this, album.getType(), album.getAlbumId(), 1, album.getTypeUrl());
    }

    private void onListenClick(View view) {
        openListenFragment();
    }

    private void onPurchaseClick(View view) {
        showPurchaseDialog();
    }

    @Override
    public int getTitleRes() {
        return R.string.kidknow_paid_albums_tips;
    }

    public int getFragmentType() {
        return 1;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated before the base call; getCustomContentView returns its root and would throw on
        // a null binding.
        binding = RecyclerListBinding2.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (purchaseDialog != null) {
            purchaseDialog.release();
        }
        // With the binding nulled, balanceLoader and refreshAdapter return early for results that
        // arrive after the view is gone.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置recycler UI样式
        albums = new ArrayList<>();
        delegateManager = new DelegateAdapterManager<>();
        // One span, so each delegate row takes the full width of the linear list.
        delegateManager.setSpanCount(1);

        DelegateRecyclerAdapter recyclerAdapter = new DelegateRecyclerAdapter(delegateManager);

        XRecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));

        recyclerView.setEmptyView(binding.headerLayout);
        // Loading more is disabled and no-more is set, so the list is one page and onLoadMore
        // below is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNoMore(true);

        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.dp_80)));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag first means a refresh posted earlier is ignored until a new
                // album result arrives.
                albumsLoaded = false; // 设置重新加载列表
                PaidAlbumFragment.this.onLoadFinished(); // 需要重新加载
            }

            @Override
            public void onLoadMore() {

            }
        });

        //按钮点击事件处理
        binding.thirdTextView.setOnClickListener(v -> this.onListenClick(v));
        binding.fourthTextView.setOnClickListener(v -> this.onPurchaseClick(v));
    }

    //==============================  逻辑层 Data Load ============================

    public final void bindAlbums(List<PaidAlbum> list) {
        // A detached fragment has no context; the rows are then not rebuilt, and the next refresh
        // tries again.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (adapter == null) {
            adapter = new PaidAlbumAdapter(context);
            adapter.setOnItemClickListener(this::onAlbumClick);
        }
        adapter.setAlbums(list);
        // Added on every call; refreshAdapter clears the manager first so the adapter is
        // registered only once.
        delegateManager.addDelegate(adapter);
    }

    //==============================  数据层 Local Interface ========================

    public void openListenFragment() {
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        // CLEAR_TOP removes screens above an existing main screen instead of stacking another, and
        // the boolean extra asks it to show the listen screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }

    @Override
    public void onLoadFinished() {
        // The two loads run independently; either may finish first, and each updates only its own
        // part of the screen.
        loadAlbums();
        loadBalance();
    }

    public void showPurchaseDialog() {
        if (purchaseDialog == null) {
            // Created once and reused; released in onDestroyView.
            purchaseDialog = new RechargePopup(mBaseActivity, getAppComponent().getServiceManager());
        }
        purchaseDialog.showInPlace();
    }

    //==============================  数据层 Remote Interface ========================
    public final void loadBalance() {
        if (albumRepository == null) {
            // The balance view model is a shared instance; the observer is attached only on the
            // first call and bound to this fragment's lifecycle, so repeated loads do not stack
            // observers.
            albumRepository = XiPointViewModel.getInstance();
            albumRepository.getXiPointLiveData().observe(this, balanceLoader);
        }
        // Every call, including pull-to-refresh, asks for a fresh balance.
        albumRepository.reloadXiPoint();
    }

    public final void loadAlbums() {
        if (paidAlbumViewModel == null) {
            // Scoped to this fragment; the observer is attached once and every later load reuses
            // it.
            paidAlbumViewModel = ViewModelProviders.of(this).get(PaidAlbumViewModel.class);
            paidAlbumViewModel.getPaidAlbums()
                    .observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<PaidAlbum>>() {
                        @Override
                        public void onDataChange(List<PaidAlbum> paidAlbums) {
                            albumsLoaded = true;
                            albums.clear();
                            albums.addAll(paidAlbums);
                            refreshOnMainThread();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // An error still marks loading as done so the pull-to-refresh ends,
                            // and the previous albums stay on screen.
                            albumsLoaded = true;
                            refreshOnMainThread();
                        }
                    }));
        }
        paidAlbumViewModel.reset();
        paidAlbumViewModel.load();
    }

    public ResourceObserver<BigDecimal> balanceLoader = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
        @Override
        public void onSuccess(BigDecimal balance) {
            if (PaidAlbumFragment.this.binding == null) {
                return;
            }
            // String.valueOf uses BigDecimal.toString, which keeps the scale: a balance of 12.50
            // shows as 12.50, and some scales come out in exponent form such as 1E+3.
            binding.firstTextView.setText(String.valueOf(balance));
        }

        @Override
        public void onError(Throwable t) {
            // A balance failure shows the load error state for the whole page, even when albums
            // loaded.
            showLoadError();
        }
    });

    //==============================  刷新UI处理 View Update & Release ============================
    public final void refreshOnMainThread() {
        // View work from the album callbacks is moved onto the UI thread.
        postToUi(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        if (binding == null) {
            return;
        }
        // A missing adapter means onViewCreated has not set up the list yet.
        if (binding.recyclerView.getAdapter() == null) {
            return;
        }
        if (albumsLoaded) {
            // Order matters: end the pull-to-refresh, drop old delegates, re-add the adapter with
            // the current albums, then notify the outer adapter so the rows are rebuilt.
            binding.recyclerView.refreshComplete();
            delegateManager.clear();
            bindAlbums(albums);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            showLoading2();
        }
    }

    @Override
    public View getCustomContentView() {
        // Depends on onCreateView having inflated the binding first.
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.recycler_list;
    }
}
