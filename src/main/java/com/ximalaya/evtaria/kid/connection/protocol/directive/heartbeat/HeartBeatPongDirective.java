/*
 * Pong directive with an empty HeartbeatPongPayload; its constructor sets namespace HeartBeat and
 * name Pong, the same namespace as HeartBeatPingEvent.
 */
package com.ximalaya.evtaria.kid.connection.protocol.directive.heartbeat;

import com.ximalaya.evtaria.kid.connection.protocol.Directive;
import com.ximalaya.evtaria.kid.connection.protocol.directive.HeartbeatPongPayload;

/**
 * 协议-命令-心跳pong指令
 */
final public class HeartBeatPongDirective extends Directive<HeartbeatPongPayload> {

	public  HeartBeatPongDirective(){
		this.setNamespace("HeartBeat");
		this.setName("Pong");
	}
}
