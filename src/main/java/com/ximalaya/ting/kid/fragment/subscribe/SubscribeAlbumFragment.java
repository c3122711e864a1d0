/*
 * Shows the selected child's album subscriptions in a pull-to-refresh list and opens the matching
 * player page when a row is tapped. onViewCreated builds the list, attaches the adapter and
 * registers this fragment with the child's user-data service. onLoadFinished calls loadData, which
 * creates the view model on its first call, observes its subscription LiveData, and requests the
 * first data. A collection change of resource type 4 or a pull-to-refresh reruns loadData, while
 * load-more asks the same view model for the next page. The service listener added in initViews is
 * removed in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.viewmodel.AlbumSubscriptionViewModel;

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

public class SubscribeAlbumFragment extends AnalyticFragment
        implements CollectionStateListener {
    private View emptyView;
    private XRecyclerView recyclerView;
    private SubscriptionAdapter adapter;
    private List<Subscription> subscriptions;
    private AlbumSubscriptionViewModel viewModel;
    private UserDataService userDataService;

    /**
     * A tap reports a click and opens the player page chosen by the subscription's album type and
     * album id; each row the adapter binds reports an impression.
     */
    private SubscriptionAdapter.OnCollectionAlbumListener collectionAlbumListener
            = new SubscriptionAdapter.OnCollectionAlbumListener() {
        @Override
        public void onItemClick(Subscription subscription) {
            PlayRecordTracker.instance.reportCollectionAlbumClick(subscription);
            Navigator.openPlayByTypeFragment(SubscribeAlbumFragment.this, subscription.albumType, subscription.albumId);
        }

        @Override
        public void onBindView(Subscription subscription) {
            PlayRecordTracker.instance.reportCollectionAlbumShow(subscription);
        }
    };



    public SubscribeAlbumFragment() {
        // Required empty public constructor
    }

    public static SubscribeAlbumFragment newInstance() {
        SubscribeAlbumFragment fragment = new SubscribeAlbumFragment();
        return fragment;
    }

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

    private void initViews() {
        emptyView = findView(R.id.empty_view);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        // Load-more starts out marked as finished; onDataChange later sets it from
        // viewModel.hasMore() once data has arrived.
        recyclerView.setNoMore(true);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources()
                .getDimensionPixelOffset(R.dimen.main_recycler_list_space_bottom)));
        recyclerView.setFootViewText(
                getResources().getString(R.string.recycler_view_last_refresh_time),
                getResources().getString(R.string.recycler_view_refreshing)
        );
        adapter = new SubscriptionAdapter(getContext());
        // Edit mode is switched on for this list, while the picture-book list passes false.
        adapter.setEditMode(true);
        adapter.setListener(collectionAlbumListener);
        recyclerView.setAdapter(adapter);
        // The service is fetched for whichever child is selected now and kept in a field, so
        // onDestroyView unregisters from the same instance; initViews must therefore run before
        // onDestroyView, or the field is still null there.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        userDataService.addCollectionStateListener(this);
    }

    /**
     * The null check makes the view model and its observer be created only once, because each
     * extra observe call would add another observer and deliver every update again; each call then
     * asks for subscriptions followed by the next page.
     */
    private void loadData() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this)
                    .get(AlbumSubscriptionViewModel.class);
            viewModel.getSubscriptionsLiveData().observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<Subscription>>() {

                @Override
                public void onDataChange(List<Subscription> data) {
                    // Each delivery replaces the whole list, ends both the refresh and load-more
                    // indicators, and then reports success through reportPageErrorOnce.
                    subscriptions = data;
                    showLoading2();
                    adapter.setData(subscriptions);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(true);
                    // If hasMore() returns true, setNoMore(false) lets scrolling to the end fire
                    // onLoadMore again; if it returns false, the list is marked as having no more
                    // pages.
                    recyclerView.setNoMore(!viewModel.hasMore());
                    adapter.notifyDataSetChanged();
                    reportPageErrorOnce(true, null);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load shows the base fragment's error state and passes the throwable
                    // to reportPageErrorOnce as a failure.
                    showError(e);
                    reportPageErrorOnce(false, e);
                }
            }));
        }
        viewModel.loadSubscriptions();
        viewModel.loadMore();
    }

    @Override
    public void onCollectionStateChanged(boolean imported, ResId resId) {
        // Only changes with resource type 4 reload this list; every other type is ignored, and
        // resId must not be null.
        if (resId.getResType() == 4) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super so the service stops calling
        // onCollectionStateChanged, which reloads into this view's adapter and list, once the
        // views are gone.
        userDataService.removeCollectionStateListener(this);
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because bindListeners puts its loading listener on
        // recyclerView, which initViews assigns.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // Starts MainFragment with the clear-top flag and an extra asking it to show the listen
        // fragment.
        findView(R.id.btn_go).setOnClickListener((v) -> {
            Intent intent = new Intent(mBaseActivity, MainFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key.show_listen_fragment", true);
            startFragment(intent);
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Uses the view model created by the first loadData call; it is null until
                // loadData has run.
                viewModel.loadMore();
            }
        });
    }
}
