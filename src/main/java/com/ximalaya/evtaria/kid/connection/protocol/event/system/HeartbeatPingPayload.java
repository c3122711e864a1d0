package com.ximalaya.evtaria.kid.connection.protocol.event.system;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

/**
 * 协议-HeartBeat系统事件-ping负载
 */
final public class HeartbeatPingPayload implements Payload {

}
