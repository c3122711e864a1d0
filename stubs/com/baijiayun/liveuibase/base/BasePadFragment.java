// Stands in for the live UI SDK's base fragment of the room's panels (its SDK is not served by any
// registry): shows the layout that a subclass names, hands the view to init and then lets the
// subclass subscribe to its actions, and gives it the room's activity-scoped RouterViewModel.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public abstract class BasePadFragment extends Fragment {

    protected Context contextReference;
    private RouterViewModel routerViewModel;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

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

    public void setRouterViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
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

    /** Shows the dialog over this panel unless it is showing already. */
    public void showDialogFragment(DialogFragment dialogFragment) {
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
        }
    }

    /**
     * A background of the given colour that, while the view has the focus (remote-control keys),
     * is outlined in the room's product colour.
     */
    public Drawable getCommonFocusableDrawable(int backgroundColor) {
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(backgroundColor);
        focused.setStroke(Math.round(2 * getResources().getDisplayMetrics().density),
                ThemeDataUtil.getColorFromThemeConfigByAttrId(requireContext(), R.attr.base_theme_live_product_color));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(backgroundColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
