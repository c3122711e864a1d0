/*
 * Wraps a dialog click listener or show listener and forwards callbacks to it while it is still
 * set. Once clearOnDetach has been called, the dialog's window detaching nulls both delegates, so
 * any later callback does nothing. Each wrap call fills only one of the two delegate fields.
 */
package com.baijiayun.livebase.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public final class DetachableClickListener implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {

    /**
     * The fields are public and are cleared by the detach callback, so each use checks for null
     * again rather than relying on the value set at construction.
     */
    public DialogInterface.OnClickListener delegateOrNull;
    public DialogInterface.OnShowListener delegateShowOrNull;

    private DetachableClickListener(DialogInterface.OnClickListener delegateOrNull) {
        this.delegateOrNull = delegateOrNull;
    }

    /**
     * Pass the result to the dialog as its listener; the wrapper, not the delegate, is what the
     * dialog holds.
     */
    public static DetachableClickListener wrap(DialogInterface.OnClickListener delegate) {
        return new DetachableClickListener(delegate);
    }

    public static DetachableClickListener wrap(DialogInterface.OnShowListener delegate) {
        return new DetachableClickListener(delegate);
    }
    private DetachableClickListener(DialogInterface.OnShowListener delegateShowOrNull) {
        this.delegateShowOrNull = delegateShowOrNull;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This guard turns a click that arrives after the window has detached, or on a show-only
        // wrapper, into a no-op.
        if (delegateOrNull != null) {
            delegateOrNull.onClick(dialog, which);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (delegateShowOrNull != null) {
            delegateShowOrNull.onShow(dialog);
        }
    }

    /**
     * Drops the wrapped listeners once the dialog's window is detached, so they are no longer referenced.
     *
     * @param alertDialog
     */
    public void clearOnDetach(Dialog alertDialog) {
        // The dialog's window must already exist, because getWindow() is dereferenced directly.
        // Call this after the dialog is created and before it is dismissed, so that the detach
        // event is observed.
        alertDialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {

            }

            @Override
            public void onWindowDetached() {
                delegateOrNull = null;
                delegateShowOrNull = null;
            }
        });
    }
}
