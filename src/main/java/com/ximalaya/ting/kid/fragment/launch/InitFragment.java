/*
 * Launch-screen fragment that waits for app initialization and then hands control to the main
 * page. In onCreate it takes the InitStateViewModel scoped to the host activity, and in
 * onViewCreated it observes that model's init state with the fragment as lifecycle owner. When the
 * observer reports ready, it posts a step that closes this fragment and calls
 * MainActivity.onInitComplete. Its overrides turn off toolbar, header, swipe-back and loading.
 */
package com.ximalaya.ting.kid.fragment.launch;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.viewmodel.InitStateViewModel;
import com.ximalaya.ting.kid.viewmodel.common.StatefulLiveDataObserver;

public class InitFragment extends UpstairsFragment {

    private InitStateViewModel stateViewModel;

    public InitFragment() {
        initObserver = new StatefulLiveDataObserver<>(new StatefulLiveDataObserver.Callback<Void>() {

            @Override
            public void onReady(Void v) {
                // The switch to the main page is posted to the UI instead of running inside the
                // callback.
                postToUi(this::enterMainPage);
            }

            private void enterMainPage() {
                // The activity is read before finish() and notified after it; the cast assumes the
                // host is a MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                finish();
                activity.onInitComplete();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to mBaseActivity instead of this fragment gives back the same view model
        // instance the activity and other users of that scope hold.
        stateViewModel = ViewModelProviders.of(mBaseActivity).get(InitStateViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateViewModel.getInitState()
                .observe(this, initObserver);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_init;
    }

    @Override
    protected View getFragmentView() {
        return getView();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private StatefulLiveDataObserver<Void> initObserver;
}
