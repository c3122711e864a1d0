/*
 * Receives a finished PageLoadModel once a page load is reported.
 */
package com.ximalaya.ting.android.pagemonitor;

public interface PageLoadListener {
    /**
     * 页面加载数据回调
     */
    void onPageLoad(PageLoadModel pageLoadModel);
}
