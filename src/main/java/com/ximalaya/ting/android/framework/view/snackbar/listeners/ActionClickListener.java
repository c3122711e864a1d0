package com.ximalaya.ting.android.framework.view.snackbar.listeners;

import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;

/**
 * Told when the action text of a snack bar is tapped.
 */
public interface ActionClickListener {
    void onActionClicked(Snackbar snackbar);
}
