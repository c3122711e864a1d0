package com.ximalaya.ting.kid.xrecyclerview;

import android.view.View;

/**
 * 当使用自定义FooterView时，必须实现此接口来同步一些状态
 */

public interface CustomFooterViewCallBack {

    /**
     * 调用 onLoadingMore 后回调到此
     *
     * @param yourFooterView 自定义 FooterView 实例，用来实现一些对 FooterView 的操作
     */
    void onLoadingMore(View yourFooterView);

    /**
     * 加载完毕 回调到此
     *
     * @param yourFooterView  自定义 FooterView 实例，用来实现一些对 FooterView 的操作
     * @param hasMoreDataNeed 是否还有更多数据需要继续加载  true 代表下次上拉还需要更新 false 代表下次上拉不需要更新
     */
    void onSetNoMore(View yourFooterView, boolean hasMoreDataNeed);

    /**
     * 加载完成 回调到此
     *
     * @param yourFooterView 自定义 FooterView 实例，用来实现一些对 FooterView 的操作
     */
    void onLoadMoreComplete(View yourFooterView);

}
