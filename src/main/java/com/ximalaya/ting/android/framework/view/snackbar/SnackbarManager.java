package com.ximalaya.ting.android.framework.view.snackbar;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Keeps one snack bar on screen at a time: showing a new one dismisses the one before.
 */
public class SnackbarManager {

    private static WeakReference<Snackbar> sCurrent;

    public static void show(Snackbar snackbar, ViewGroup parent, boolean usePhoneLayout) {
        dismiss();
        sCurrent = new WeakReference<>(snackbar);
        snackbar.showIn(parent);
    }

    public static void dismiss() {
        Snackbar current = sCurrent != null ? sCurrent.get() : null;
        if (current != null) {
            current.dismiss();
        }
    }
}
