package com.ximalaya.evtaria.kid.connection.codec;

import com.ximalaya.evtaria.kid.connection.protocol.Directive;
import com.ximalaya.evtaria.kid.connection.protocol.Event;

/**
 * Turns a wire string into a Directive or an Event. Only decodeEvent declares
 * IllegalAccessException, so callers must handle it.
 */
public interface ProtocolDecoder {

    /**
     * directive 反序列化的方法
     *
     * @param data
     * @return
     */
    Directive<?> decodeDirective(String data);

    /**
     * event 反序列化的方法
     *
     * @param data
     * @return
     */
    Event<?> decodeEvent(String data) throws IllegalAccessException;

}
