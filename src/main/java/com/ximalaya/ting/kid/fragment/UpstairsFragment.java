/*
 * Base for pushed pages with a black status bar, a back icon, slide-in and slide-out-right
 * animations, and a top padding view taken from fl_root. A left-icon click runs the base handling
 * and then sends a back key event.
 */
package com.ximalaya.ting.kid.fragment;

import android.view.View;

import androidx.annotation.ColorRes;

import com.ximalaya.ting.kid.R;

public abstract class UpstairsFragment extends PlayerCtlFragment {

    @Override
    public boolean onBackPressed() {
        // Returns the base result unchanged: true when the base consumed the press, false
        // otherwise.
        if (super.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public View getTopPaddingView() {
        // Needs the view to exist, since getView() is null before onCreateView and after the view
        // is destroyed.
        return getView().findViewById(R.id.fl_root);
    }

    @ColorRes
    @Override
    public int getStatusBarColor() {
        return R.color.main_black;
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.bg_image_back_lache;
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        sendKeyBackEvent();
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.main_slide_in_right;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.main_slide_out_right;
    }
}
