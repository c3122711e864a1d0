package com.ximalaya.evtaria.kid.connection.protocol.directive;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

/**
 * 协议-命令-空负载
 */
public final class EmptyPayload implements Payload {

}
