package com.ximalaya.evtaria.kid.connection.codec;

/**
 * The overload is chosen at compile time from the static packet type.
 */
public interface ProtocolEncoder {

    /**
     * encoder 序列化方法
     *
     * @param eventPacket
     * @return
     */
    String encode(EventPacket eventPacket);

    /**
     * encoder 序列化方法
     *
     * @param directivePacket
     * @return
     */
    String encode(DirectivePacket directivePacket);
}
