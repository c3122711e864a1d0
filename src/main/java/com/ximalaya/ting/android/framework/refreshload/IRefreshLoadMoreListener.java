/*
 * Callback contract with two argument-less notifications, onRefresh and onMore, for implementers.
 */
package com.ximalaya.ting.android.framework.refreshload;

public interface IRefreshLoadMoreListener {

    void onRefresh();

    void onMore();
}
