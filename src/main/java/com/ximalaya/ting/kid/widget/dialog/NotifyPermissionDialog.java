/*
 * Shows a title-less permission dialog on a transparent window, sized to the screen width minus a
 * margin. Its close, permission and cancel views all share one click listener, which is built with
 * this dialog instance; what each click does is left to that listener.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baijiayun.live.ui.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import app.kid.main.ui.widget.dialog.NotifyPermissionClickListener;

public class NotifyPermissionDialog extends BaseDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * One listener instance serves all three clickable views, so it must tell them apart by view
     * id.
     */
    public View.OnClickListener clickListener = new NotifyPermissionClickListener(this);

    @Override
    public int getLayoutWidth() {
        // With a 1080 px wide screen and a 40 px margin dimension, the dialog is 1040 px wide.
        return getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.dialog_notify_margin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title area; the window feature has to be requested before any content is
        // added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The two-argument inflate attaches the layout to container when container is non-null.
        return inflater.inflate(R.layout.dialog_notify_permission, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_permission).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

}
