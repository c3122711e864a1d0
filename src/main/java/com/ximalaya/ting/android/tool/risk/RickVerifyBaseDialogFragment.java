/*
 * Dialog fragment base that tracks being shown in its own isAdd flag next to isAdded(), so
 * repeated show calls add it only once. show and showNow both route through showFragment, which
 * sets DialogFragment's private dismissed and shown flags by reflection, then adds itself and
 * commits at once, allowing state loss. Dismiss, cancel and destroy each clear the flag, and a
 * failing onStart dismisses the dialog.
 */
package com.ximalaya.ting.android.tool.risk;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class RickVerifyBaseDialogFragment extends DialogFragment {
    public FragmentManager fragmentManager;
    public boolean isAdd = false;


    // 通过反射设置 DialogFragment 的内部状态后，以允许状态丢失的方式添加
    public void showFragment(FragmentManager manager, String tag) {
        fragmentManager = manager;
        // The flag is raised before the transaction so overlapping calls see the dialog as added;
        // when entered from show it is already set.
        if (!isAddFix()) {
            setIsAdd(true);
        }
        try {
            // These are the private flags DialogFragment.show sets itself before adding.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Committing now with state loss allowed avoids the state-saved exception; any
            // reflection or commit failure lowers the flag so a later show can try again.
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            setIsAdd(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        fragmentManager = manager;
        if (!isAddFix()) {
            setIsAdd(true);
            this.showFragment(manager, tag);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        fragmentManager = manager;
        if (!isAddFix()) {
            setIsAdd(true);
            this.showFragment(manager, tag);
        }
    }


    @Override
    public void dismiss() {
        // Acts only while attached; it calls this class's dismissAllowingStateLoss, which checks
        // isAdded again before reaching the superclass. fragmentManager is set only by the show
        // paths.
        if (isAdded()) {
            if (fragmentManager != null) {
                dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            if (fragmentManager != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        setIsAdd(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsAdd(false);
    }


    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the superclass start dismisses the dialog instead of crashing.
            dismiss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starts the request from the host activity, so the result goes to the activity; with no
        // activity the request is dropped.
        if (getActivity() == null) return;
        getActivity().startActivityForResult(intent, requestCode);
    }


    public boolean isAddFix() {
        // The local flag covers the gap before the add transaction has finished.
        return isAdd || isAdded();
    }

    public void setIsAdd(boolean add) {
        isAdd = add;
    }
}
