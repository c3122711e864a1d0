/*
 * Shows the selected child's picture-book subscriptions in a pull-to-refresh list and opens the
 * matching player page when a row is tapped. onViewCreated builds the list without edit mode and
 * registers this fragment with the child's user-data service. onLoadFinished calls loadData, which
 * creates a SubscriptionViewModel on its first call, observes its LiveData and requests data. A
 * collection change of resource type 1 or a pull-to-refresh reloads, while load-more fetches the
 * next page; the listener is removed in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.viewmodel.SubscriptionViewModel;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.SubscriptionAdapter;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.CollectionStateListener;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import app.trace2.PlayRecordTracker;

import app.navigation.Navigator;

public class SubscribePicBooksFragment extends AnalyticFragment
        implements CollectionStateListener {
    private View emptyView;
    private XRecyclerView recyclerView;
    private SubscriptionAdapter adapter;
    private List<Subscription> subscriptions;
    private SubscriptionViewModel viewModel;
    private UserDataService userDataService;

    /**
     * A tap reports a picture-book click and opens the player page for the subscription's album
     * type and album id; each bound row reports a picture-book impression.
     */
    private SubscriptionAdapter.OnCollectionAlbumListener collectionAlbumListener
            = new SubscriptionAdapter.OnCollectionAlbumListener() {
        @Override
        public void onItemClick(Subscription subscription) {
            PlayRecordTracker.instance.reportCollectionPicBookClick(subscription);
            Navigator.openPlayByTypeFragment(SubscribePicBooksFragment.this, subscription.albumType, subscription.albumId);
        }

        @Override
        public void onBindView(Subscription subscription) {
            PlayRecordTracker.instance.reportCollectionPicBookShow(subscription);
        }
    };

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onLoadFinished() {
        loadData();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_listen_tab_albumn;
    }

    public SubscribePicBooksFragment() {
        // Required empty public constructor
    }

    public static SubscribePicBooksFragment newInstance() {
        SubscribePicBooksFragment fragment = new SubscribePicBooksFragment();
        return fragment;
    }

    private void initViews() {
        emptyView = findView(R.id.empty_view);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        // Load-more starts out marked as finished until onDataChange sets it from
        // viewModel.hasMore().
        recyclerView.setNoMore(true);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources()
                .getDimensionPixelOffset(R.dimen.main_recycler_list_space_bottom)));
        adapter = new SubscriptionAdapter(getContext());
        // Edit mode is off here, unlike the album list, which turns it on.
        adapter.setEditMode(false);
        adapter.setListener(collectionAlbumListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText(
                getResources().getString(R.string.recycler_view_last_refresh_time),
                getResources().getString(R.string.recycler_view_refreshing)
        );
        // The service for the child selected right now is kept in a field so onDestroyView removes
        // the listener from the same service; onDestroyView relies on initViews having run first.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        userDataService.addCollectionStateListener(this);
    }

    @Override
    public void onCollectionStateChanged(boolean imported, ResId resId) {
        // Only resource type 1 triggers a reload; other types are ignored, and resId must not be
        // null.
        if (resId.getResType() == 1) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops the service from reloading this list once its views are
        // destroyed.
        userDataService.removeCollectionStateListener(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindListeners needs the recyclerView that initViews assigns, so the order of these two
        // calls matters.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // The go button starts MainFragment with clear-top and the show-listen extra through
        // openListenFragment.
        findView(R.id.btn_go).setOnClickListener(this::openListenFragment);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Relies on the view model that the first loadData call creates; before then the
                // field is null.
                viewModel.loadMore();
            }
        });
    }

    /**
     * The view model and its observer are created only once, since a second observe call would
     * deliver each update twice; every call then requests subscriptions followed by the next page.
     */
    private void loadData() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this)
                    .get(SubscriptionViewModel.class);
            viewModel.getSubscriptionsLiveData().observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<Subscription>>() {

                @Override
                public void onDataChange(List<Subscription> data) {
                    // Each update replaces the adapter's whole list, ends both loading indicators,
                    // and turns load-more back on before reporting success.
                    subscriptions = data;
                    showLoading2();
                    adapter.setData(subscriptions);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(true);
                    // For example, hasMore() false gives setNoMore(true), so the list shows that
                    // no more pages exist; true leaves load-more able to fire again.
                    recyclerView.setNoMore(!viewModel.hasMore());
                    adapter.notifyDataSetChanged();
                    reportPageErrorOnce(true, null);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors show the base fragment's error state and are reported once as a
                    // failure with the throwable.
                    showError(e);
                    reportPageErrorOnce(false, e);
                }
            }));
        }
        viewModel.loadSubscriptions();
        viewModel.loadMore();
    }

    /**
     * Starts MainFragment with the clear-top flag and an extra asking it to show the listen
     * fragment; the clicked view is not used.
     */
    private void openListenFragment(View v) {
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }
}
