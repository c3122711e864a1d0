/*
 * Single no-argument callback signalling that play records changed.
 */
package com.ximalaya.ting.kid.container.record;

public interface OnPlayRecordChangeListener {

    /**
     * 播放记录发生变化的回调方法
     */
    void onPlayRecordChange();
}
