// Stands in for the live UI SDK's base fragment of the room's panels (its SDK is not served by any
// registry): shows the layout that a subclass names, hands the view to init and then lets the
// subclass subscribe to its actions, and gives it the room's activity-scoped RouterViewModel.
package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public abstract class BasePadFragment extends Fragment {

    private RouterViewModel routerViewModel;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFocusable()) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        init(view);
        observeActions();
    }

    public void init(View view) {
    }

    public void observeActions() {
    }

    public boolean isFocusable() {
        return false;
    }

    public void handleBackKey() {
    }

    /** The activity's RouterViewModel, shared by all panels of the activity. */
    public RouterViewModel getRouterViewModel() {
        if (routerViewModel == null) {
            routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        }
        return routerViewModel;
    }

    public void addFragment(@IdRes int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void showToastMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
