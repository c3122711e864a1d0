package com.ximalaya.ting.kid.fragmentui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A dialog for full-screen pages: its window keeps the status and navigation bars hidden, as the
 * page beneath it does, and takes the size that getWindowWidth and getWindowHeight give.
 */
public class BaseImmersiveDialogFragment extends BaseDialogFragment {

    public int getWindowWidth() {
        // -2 is WRAP_CONTENT.
        return -2;
    }

    public int getWindowHeight() {
        return -2;
    }

    @Override
    public int getLayoutWidth() {
        return getWindowWidth();
    }

    @Override
    public int getLayoutHeight() {
        return getWindowHeight();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
