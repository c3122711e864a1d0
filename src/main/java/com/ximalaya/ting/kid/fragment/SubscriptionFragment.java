/*
 * Lists the subscribed albums of the child who is selected when the view is created. onViewCreated
 * builds the list and registers the fragment with that child's user data service. The service then
 * pushes whole lists through onSubscriptionChanged, which stores the list and posts a runnable
 * that hands it to the adapter on the UI thread. Registration is removed in onDestroyView, so it
 * lasts only as long as the view. Tapping a row logs an item event and opens the album, and the
 * empty-state button starts MainFragment with a flag asking it to show its listen fragment.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.logging.Logger;
import com.ximalaya.ting.kid.adapter.SubscriptionAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.SubscriptionListener;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.util.AlbumNavigator;
import com.ximalaya.ting.kid.widget.FloatingBarDecoration;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

public class SubscriptionFragment extends UpstairsFragment implements SubscriptionListener {

    private XRecyclerView recyclerView;
    private SubscriptionAdapter adapter;
    private View emptyView;
    private List<Subscription> subscriptions;
    private UserDataService userDataService;

    private OnItemClickListener<Subscription> subscriptionItemListener =
            new OnItemClickListener<Subscription>() {
                @Override
                public void onItemClick(Subscription subscription) {

                    trackItem(new Event.Item()
                            .setItemId(subscription.albumId)
                            .setItemId("album"));
                    // The album id from the tapped subscription decides which album opens.
                    AlbumNavigator.openAlbum(SubscriptionFragment.this, subscription.albumId);
                }
            };

    /**
     * The runnable reads the subscriptions field when it runs, not when it is posted. If several
     * updates arrive before it runs, the adapter receives only the latest list.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.setSubscriptions(subscriptions);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = findView(R.id.empty_view);
        findView(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("go-to-listen");
                // The intent names a fragment class and goes through startFragment rather than
                // startActivity, carrying both the clear-top flag and the listen-fragment extra.
                Intent intent = new Intent(getContext(), MainFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key.show_listen_fragment", true);
                startFragment(intent);
            }
        });

        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        // Pull-to-refresh is off and no-more is set, so the list offers no refresh or paging
        // gestures. Data arrives only through onSubscriptionChanged.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNoMore(true);
        recyclerView.addItemDecoration(new FloatingBarDecoration(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.floating_bar_height)));
        adapter = new SubscriptionAdapter(getContext());
        adapter.setOnItemClickListener(subscriptionItemListener);
        recyclerView.setAdapter(adapter);

        // The service is looked up once, for the child selected at this moment. A later change of
        // child is not picked up until the view is created again.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        // Registration must come after the adapter is created, because a callback posts
        // refreshRunnable, which dereferences adapter.
        userDataService.registerSubscriptionListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops callbacks from reaching a destroyed view. This relies on
        // onViewCreated having set userDataService.
        userDataService.unregisterSubscriptionListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSubscriptionChanged(List<Subscription> subscriptionList) {
        // subscriptionList must be non-null, because toString is called on it before it is stored.
        Logger.log(logTag, subscriptionList.toString());
        subscriptions = subscriptionList;
        postToUi(refreshRunnable);
    }

    @Override
    public Event.Page getPage() {
        Event.Page page = new Event.Page().setPage("me-subscribe");
        Child child = getAccountService().getSelectedChild();
        if (child != null) {
            // The page id joins the child id with "subscribe", so a child id of 42 gives
            // "42subscribe". With no selected child, the page has no id.
            page.setPageId(child.getId() + "subscribe");
        }
        return page;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.lbl_my_subscription;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_subscription;
    }
}
