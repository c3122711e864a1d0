/*
 * XRecyclerView subclass that adds no behavior of its own and forwards each of its three
 * constructors unchanged to the parent.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class TracksRecyclerView extends XRecyclerView {

    public TracksRecyclerView(Context context) {
        super(context);
    }

    public TracksRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TracksRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
