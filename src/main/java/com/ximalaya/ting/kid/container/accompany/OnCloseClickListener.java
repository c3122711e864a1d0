/*
 * Callback with one no-argument method, invoked when a close action is clicked.
 */
package com.ximalaya.ting.kid.container.accompany;

public interface OnCloseClickListener {

    void onCloseClick();
}
