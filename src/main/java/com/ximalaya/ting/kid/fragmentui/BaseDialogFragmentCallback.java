/*
 * Receives the four dialog events that BaseDialogFragment forwards to its owner fragment or
 * activity.
 */
package com.ximalaya.ting.kid.fragmentui;

public interface BaseDialogFragmentCallback {
    void onDialogCancel(BaseDialogFragment dialog);

    void onDialogClick(BaseDialogFragment dialog, int clickId);

    void onDialogDismiss(BaseDialogFragment dialog);

    void onDialogShow(BaseDialogFragment dialog);
}
