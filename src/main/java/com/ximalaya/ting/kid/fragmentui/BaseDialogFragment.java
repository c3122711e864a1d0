/*
 * Base dialog that reports its show, click, cancel and dismiss events to a callback looked up on
 * each event: the owner fragment if it implements BaseDialogFragmentCallback, else the hosting
 * activity if it does, else none. dialogId survives recreation through the saved-state bundle and
 * is written only when it is not -1. On start the window is sized from getLayoutWidth and
 * getLayoutHeight and the BlueEyeHelper state is applied before onDialogShow fires.
 */
package com.ximalaya.ting.kid.fragmentui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util4.BlueEyeHelper;

public class BaseDialogFragment extends DialogFragment {
    public BaseFragment ownerFragment;
    public int dialogId;

    public BaseDialogFragment() {
        this.dialogId = -1;
    }

    public final BaseDialogFragmentCallback getCallback() {
        if (ownerFragment != null && ownerFragment instanceof BaseDialogFragmentCallback) {
            return (BaseDialogFragmentCallback) ownerFragment;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogFragmentCallback) {
            return (BaseDialogFragmentCallback) activity;
        }
        return null;
    }

    public void notifyDialogClick(int clickId) {
        BaseDialogFragmentCallback callback = getCallback();
        if (callback != null) {
            callback.onDialogClick(this, clickId);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        BaseDialogFragmentCallback callback = getCallback();
        if (callback != null) {
            callback.onDialogCancel(this);
        }
    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, passed to Window.setLayout in onStart.
     */
    public int getLayoutHeight() {
        return -2;
    }

    public int getLayoutWidth() {
        return -2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a missing key leaves -1.
            dialogId = savedInstanceState.getInt("app:dialogId", dialogId);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        BaseDialogFragmentCallback callback = getCallback();
        if (callback != null) {
            callback.onDialogDismiss(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 marks an unset id and is not written, so a restore keeps its default.
        if (dialogId != -1) {
            outState.putInt("app:dialogId", dialogId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing is skipped when there is no dialog or window, but the show callback still
        // fires.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(getLayoutWidth(), getLayoutHeight());
            if (isBlurEnabled()) {
                BlueEyeHelper helper = BlueEyeHelper.instance;
                helper.applyToView(getDialog().getWindow().getDecorView(), helper.isBlueEyeOpen());
            }
        }
        BaseDialogFragmentCallback callback = getCallback();
        if (callback != null) {
            callback.onDialogShow(this);
        }
    }

    /**
     * Empty and final, so calls are ignored and subclasses cannot change that; events reach the
     * owner through getCallback instead.
     */
    @Override
    @Deprecated
    public final void setTargetFragment(@Nullable Fragment fragment, int requestCode) {
    }

    @Override
    public void show(@NonNull FragmentManager f, @Nullable String tag) {
        FragmentTransaction ft = f.beginTransaction();
        // Removing and re-adding in one transaction lets the same instance be shown again under
        // the given tag, and committing with state loss allowed keeps it from throwing after state
        // has been saved.
        ft.remove(this).add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public boolean isBlurEnabled() {
        return true;
    }

    public void setOwnerFragment(BaseFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
