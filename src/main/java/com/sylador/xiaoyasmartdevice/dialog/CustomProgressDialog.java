/*
 * Loading dialog that inflates its own layout in onCreate, with an optional title. setTitle and
 * setTitleShow only store values, and onCreate applies them once, so calls made after the dialog
 * is first created change nothing on screen.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylador.xiaoyasmartdevice.R;

import app.device2.ScreenMetrics;

/**
 * 自定义的loading dialog
 */
public class CustomProgressDialog extends ProgressDialog {
    /**
     * 是否显示title，默认不显示
     */
    private boolean titleShow = false;
    protected TextView titleTv;
    private String title;

    public CustomProgressDialog(Context context, int theme) {
        super(context, R.style.common_dialog_style);
    }

    public CustomProgressDialog(Context context){
        super(context,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.smartdevice_custom_progress_dialog,null);
        titleTv = v.findViewById(R.id.title);
        titleTv.setText(title);
        if (titleShow){
            titleTv.setVisibility(View.VISIBLE);
        }else{
            titleTv.setVisibility(View.GONE);
        }

        DisplayMetrics dm = ScreenMetrics.getDisplayMetrics();

        // The content spans the full screen width and 15% of its height, e.g. 1080 by 300 pixels
        // on a 1080x2000 screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (1 * dm.widthPixels),
                (int) (0.15 * dm.heightPixels));

        setContentView(v,layoutParams);
    }

    public void setTitleShow(boolean titleShow){
        this.titleShow = titleShow;
    }

    /**
     * A String argument binds to this overload rather than to Dialog.setTitle(CharSequence).
     */
    public void setTitle(String text){
        title = text;
    }

    /**
     * Resolves the string resource into the stored title instead of setting the window title.
     */
    @Override
    public void setTitle(int txtRes){
        title = getContext().getResources().getString(txtRes);
    }
}
