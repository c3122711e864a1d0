package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Empty-state area of a page; the pages show it when their list is empty and hide it otherwise.
 * It centres the picture and text that its layout puts in it.
 */
public class AppCommonDefaultView extends LinearLayout {

    public AppCommonDefaultView(Context context) {
        this(context, null);
    }

    public AppCommonDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /** The page's action for this state (retry, go elsewhere) runs on a tap on the area. */
    public void setActionListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
