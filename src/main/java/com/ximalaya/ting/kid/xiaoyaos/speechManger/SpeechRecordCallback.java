/*
 * Callback for recorded data: it takes byte chunks, answers whether more data may still be sent,
 * and is told of timeout, error or overflow.
 */
package com.ximalaya.ting.kid.xiaoyaos.speechManger;

public interface SpeechRecordCallback {
    //当有新数据时回调
    void onNewData(byte[] buffer, int offset, int size);

    //检查当前状态是否还能录入数据
    boolean canSendData();

    boolean isWaiting();

    void onTimeout();

    void onError(Exception e);

    void onBufferOverflow();

}
