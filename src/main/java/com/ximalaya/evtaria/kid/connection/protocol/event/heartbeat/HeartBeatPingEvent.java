/*
 * Ping event with an empty HeartbeatPingPayload; the constructor sets namespace HeartBeat and name
 * Ping, the same namespace as HeartBeatPongDirective.
 */
package com.ximalaya.evtaria.kid.connection.protocol.event.heartbeat;

import com.ximalaya.evtaria.kid.connection.protocol.Event;
import com.ximalaya.evtaria.kid.connection.protocol.event.system.HeartbeatPingPayload;

/**
 * 协议-事件-心跳ping事件
 */
final public class HeartBeatPingEvent extends Event<HeartbeatPingPayload> {

	public  HeartBeatPingEvent(){
		this.setNamespace("HeartBeat");
		this.setName("Ping");
	}
}
