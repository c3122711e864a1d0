/*
 * Shows one column as a standalone page with a toolbar, a back icon, edge drag and slide-in and
 * slide-out animations, and with punch tips turned off. onCreate reads the column id and name from
 * the arguments and builds the column model before the base view setup runs. onViewCreated then
 * puts the name in the title.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.Column;

public class SubColumnFragment extends ColumnFragment {

    public String columnName;

    @Override
    public View getTopPaddingView() {
        return getView().findViewById(R.id.fl_root);
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.bg_image_back_nor;
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // Sends a back key event after the base left-click handling.
        sendKeyBackEvent();
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    public int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return true;
    }


    @Override
    public int getEnterAnimation() {
        return R.anim.main_slide_in_right;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.main_slide_out_right;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the column id is 0 and the name is null, so the title is null as well.
        long columnId = 0;
        if (getArguments() != null) {
            columnId = getArguments().getLong("column_id");
            columnName = getArguments().getString("column_name");
        }
        // The column's name is the page title, set in onViewCreated and again after the first page.
        column = new Column(columnId, columnName);
        // userVisible is set true at creation rather than waiting for a later visibility change.
        userVisible = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(columnName);
    }
}
