package com.ximalaya.ting.android.framework.base.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.base.fragment.ManageFragment;

/**
 * Base of the framework's activities. Fragments pushed on a ManageFragment cover the activity's
 * own fragments: hideFragment/showFragment hide and show those own fragments, and
 * onPauseMy/onResumeMy tell a subclass that its own content was covered or shown again.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    public static boolean sIsDarkMode = false;
    public static boolean sInitedDarkMode = false;

    /**
     * Hides the activity's own fragments: only their views when hideViewOnly, else the
     * fragments themselves.
     */
    public void hideFragment(boolean hideViewOnly) {
        setOwnFragmentsShown(false, hideViewOnly);
    }

    public void showFragment(boolean hideViewOnly) {
        setOwnFragmentsShown(true, hideViewOnly);
    }

    private void setOwnFragmentsShown(boolean shown, boolean viewOnly) {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == null || fragment instanceof ManageFragment) {
                continue;
            }
            if (viewOnly) {
                View view = fragment.getView();
                if (view != null) {
                    view.setVisibility(shown ? View.VISIBLE : View.GONE);
                }
            } else {
                if (transaction == null) {
                    transaction = getSupportFragmentManager().beginTransaction();
                }
                if (shown) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The activity's own content was covered by a managed fragment.
     */
    public void onPauseMy() {
    }

    /**
     * The activity's own content is shown again.
     */
    public void onResumeMy() {
    }

    /**
     * The status bar background of this activity, 0 for none.
     */
    public int getStatusBarBgRes() {
        return 0;
    }

    public void removeFramentFromManageFragment(Fragment fragment) {
    }
}
