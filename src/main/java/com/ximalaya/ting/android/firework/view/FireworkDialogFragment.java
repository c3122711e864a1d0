/*
 * A full-screen dialog that hosts one pop-up page fragment built by fireworkManager from
 * popRequest.showFirework. Both fields must be set before the view is created, as onCreateView
 * uses them without null checks. The page is attached only when it implements IFireworkPopPage and
 * fireworkManager.preToShow() agrees; otherwise the dialog shows its empty container. The back key
 * dismisses the whole dialog, and onDestroyView removes all child fragments.
 */
package com.ximalaya.ting.android.firework.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.R;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;

public class FireworkDialogFragment extends FireworkBaseDialogFragment
        implements DialogInterface.OnKeyListener{

    public IFireworkManager fireworkManager;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public FireworkApi.CheckingInfo popRequest;
    public Fragment popFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialoga = getDialog();
        // The window exists only once the dialog is created, so sizing is done here; zero decor
        // padding lets the content reach the screen edges.
        Window window = dialoga.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }




    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.firework_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches never cancel; back is handled by onKey instead.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(true);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root ignores the root view's layout params; a null result
        // dismisses the dialog at once.
        View parentView = inflater.inflate(R.layout.firework_dialog_layout, null);
        if (parentView == null){
            dismiss();
            return null;
        }
        Fragment fragment = fireworkManager.createPopPage(popRequest.showFirework);

        if (fragment instanceof IFireworkPopPage){
            // preToShow is called only for a valid page; if it returns false the container is
            // returned with nothing in it.
            if (fireworkManager.preToShow()){
                popFragment = fragment;
                try {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.firework_fl, popFragment, "pop_fragment");
                    ft.addToBackStack("firework_pop");
                    // Allowing state loss lets the commit go through after state is saved, and
                    // executePendingTransactions attaches the page before the view is returned.
                    // Any exception is only printed, which leaves an empty dialog.
                    ft.commitAllowingStateLoss();
                    getChildFragmentManager().executePendingTransactions();
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
            return parentView;
        }
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Every child fragment is removed so none outlives the dialog's view; null entries are
            // skipped.
            for (Fragment fragment : manager.getFragments()){
                if (fragment != null){
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returning true consumes back and closes the whole dialog instead of popping the child
        // back stack entry; other keys fall through to default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }


}
