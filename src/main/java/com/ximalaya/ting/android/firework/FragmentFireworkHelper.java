/*
 * Forwards fragment and activity visibility callbacks to FireworkApi so it can show or hide a
 * popup for that page. Each fragment entry point accepts any Object, ignores values that are not
 * Fragments, and then sends either a show or a hide request. Activity calls go straight to
 * FireworkApi with no checks.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentFireworkHelper {
    public static void onVisibilityChanged(@NonNull Object o, boolean isVisibleToUser) {
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment f = (Fragment) o;
        if (!isVisibleToUser) {
            showFragment(f);
        } else {
            hideFragment(f);
        }
    }

    public static void showIfVisible(@NonNull Object o) {
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment f = (Fragment) o;
        if (!f.getUserVisibleHint()) {
            return;
        }
        if (!f.isHidden()) {
            hideFragment(f);
        }
    }

    /**
     * Hidden fragments stop here. A shown fragment that FireworkUtils reports as visible still
     * goes through showFragment's checks.
     */
    public static void showIfShown(@NonNull Object o) {
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment f = (Fragment) o;
        if (f.isHidden()) {
            return;
        }
        if (FireworkUtils.isFragmentVisible(f)) {
            showFragment(f);
        }
    }

    private static void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // All three conditions must hold, so a fragment that is not yet resumed sends no show
        // request.
        boolean visible = fragment.getUserVisibleHint() && fragment.isResumed() && FireworkUtils.isFragmentVisible(fragment);
        if (visible) {
            FireworkApi.getInstance().show(fragment);
        }
    }

    public static void onHiddenChanged(@NonNull Object o, boolean hidden) {
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment f = (Fragment) o;
        if (hidden) {
            showFragment(f);
        } else {
            hideFragment(f);
        }
    }

    private static void hideFragment(Fragment fragment) {
        FireworkApi.getInstance().hide(fragment);
    }


    public static void setPageLogicName(@NonNull View view, String name) {
        if (view == null) {
            return;
        }
        // The name is stored as a view tag under firework_page_logic_name, where it can be read
        // back from the view by that key.
        view.setTag(R.id.firework_page_logic_name, name);
    }

    public static void hideActivity(Activity activity) {
        FireworkApi.getInstance().hide(activity);

    }

    public static void showActivity(Activity activity) {
        FireworkApi.getInstance().show(activity);
    }
}
