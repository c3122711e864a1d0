/*
 * Shows the readings column as a full page with a back button, title, slide animations and a
 * centred player bar.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.domain.model.column.Column;

public class ReadingsColumnFragment extends ColumnFragment {

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        sendKeyBackEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any column read from the arguments with the fixed id -1000, which
        // ColumnFragment.openAlbum checks when opening an album.
        column = new Column(-1000L, null);
        // Set before onViewCreated so that the adapter starts enabled.
        userVisible = true;
    }

    @Override
    public View getTopPaddingView() {
        // Valid only while the view exists, because getView returns null otherwise.
        return getView().findViewById(R.id.space_toolbar_top_padding);
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.btn_back;
    }

    @Override
    public int getTitleRes() {
        return R.string.readings;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getPlayerGravity() {
        return Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public boolean canEdgeDrag() {
        return true;
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.activity_slide_in_right;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.activity_slide_out_right;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public boolean isPunchTipsEnabled(){
        return false;
    }
}
