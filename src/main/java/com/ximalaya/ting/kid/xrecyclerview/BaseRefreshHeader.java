/*
 * Contract for a pull-to-refresh header. The state codes are ordered, so implementations can
 * compare them: values below STATE_REFRESHING mean no refresh has started.
 */
package com.ximalaya.ting.kid.xrecyclerview;

public interface BaseRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * 手指移动，调整高度
     */
    void onMove(float delta);

    /**
     * 手指抬起，是否处理刷新
     */
    boolean releaseAction();

    /**
     * 外部调用的完成刷新的方法
     */
    void refreshComplete();

}
