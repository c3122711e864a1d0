/*
 * Its constructor tags it System and PreInitialized; it carries a SystemPreInitializedPayload and
 * shares the System namespace with the Execute and Noop directives.
 */
package com.ximalaya.evtaria.kid.connection.protocol.event.system;

import com.ximalaya.evtaria.kid.connection.protocol.Event;

/**
 * 协议-系统事件-系统预初始化事件
 */
final public class SystemPreInitializedEvent extends Event<SystemPreInitializedPayload> {

	public  SystemPreInitializedEvent(){
		this.setNamespace("System");
		this.setName("PreInitialized");
	}
}
