package com.ximalaya.evtaria.kid.connection.controller;

/**
 *  二进制数据
 */
public interface BinaryDataProcessor {

    /**
     * 二进制数据
     *
     * @param bs
     */
    void onBinary(byte[] bs);

    /**
     * 断开回调
     */
    void onDisconnected();

}
