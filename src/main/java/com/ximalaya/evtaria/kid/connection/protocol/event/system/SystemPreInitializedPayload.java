package com.ximalaya.evtaria.kid.connection.protocol.event.system;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

/**
 * 协议-系统事件-预初始化负载: type is "reboot" on the first connection, "reconnect" after.
 */
final public class SystemPreInitializedPayload implements Payload {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
