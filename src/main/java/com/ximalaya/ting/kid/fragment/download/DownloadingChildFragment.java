/*
 * Standalone version of the downloading list that turns on the toolbar with back icon and title,
 * player controls in style 1, edge drag and slide animations, and reports isChild as false.
 */
package com.ximalaya.ting.kid.fragment.download;

import com.ximalaya.ting.kid.R;

public class DownloadingChildFragment extends DownloadingFragment {

    @Override
    public void onLeftClick() {
        // After the base handling, a back key event is sent to leave the page.
        super.onLeftClick();
        sendKeyBackEvent();
    }

    @Override
    public int getExitAnimation() {
        return R.anim.finish_slide_out;
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.start_slide_in;
    }

    @Override
    public boolean isPlayerCtlEnabled() {
        return true;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return true;
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.icon_back_dark;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_downloading;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    public int getPlayerCtlStyle() {
        return 1;
    }
}
