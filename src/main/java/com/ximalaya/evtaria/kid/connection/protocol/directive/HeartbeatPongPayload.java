package com.ximalaya.evtaria.kid.connection.protocol.directive;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

/**
 * 协议-HeartBeat系统命令-pong负载
 */
final public class HeartbeatPongPayload implements Payload {

}
