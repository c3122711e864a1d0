/*
 * Two callbacks, one for attach to and one for detach from a RecyclerView.
 */
package com.ximalaya.ting.kid.container.record;

/**
 * 当recyclerview执行attach和detach回调时触发
 */
public interface OnAttachStateChangeListener {

    void onAttachedToRecyclerView();

    void onDetachedFromRecyclerView();
}
