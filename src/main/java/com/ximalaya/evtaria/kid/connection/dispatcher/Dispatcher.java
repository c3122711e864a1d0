package com.ximalaya.evtaria.kid.connection.dispatcher;

import com.ximalaya.evtaria.kid.connection.protocol.Directive;

/**
 *  数据分发器
 */
public interface Dispatcher {
    /**
     * 分发
     * @param directive
     */
    void dispatch(Directive<?> directive);

    /**
     * 二进制数据分发
     * @param bytes 二进制数据
     */
    void dispatch(byte[] bytes);

    /**
     * 断开连接回调
     */
    void onDisconnected();
}
