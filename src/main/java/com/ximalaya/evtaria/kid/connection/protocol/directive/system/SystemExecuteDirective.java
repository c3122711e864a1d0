/*
 * Its constructor tags it with namespace System and name Execute; its payload is a
 * SystemExecutePayload holding command, id and params strings.
 */
package com.ximalaya.evtaria.kid.connection.protocol.directive.system;

import com.ximalaya.evtaria.kid.connection.protocol.Directive;

/**
 * 协议-命令-执行命令指令
 */
final public class SystemExecuteDirective extends Directive<SystemExecutePayload> {

	public  SystemExecuteDirective(){
		this.setNamespace("System");
		this.setName("Execute");
	}
}
