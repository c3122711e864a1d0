/*
 * Its constructor tags it with namespace System and name Noop; its EmptyPayload has no fields, so
 * only the tag carries meaning.
 */
package com.ximalaya.evtaria.kid.connection.protocol.directive.system;

import com.ximalaya.evtaria.kid.connection.protocol.Directive;
import com.ximalaya.evtaria.kid.connection.protocol.directive.EmptyPayload;

/**
 * 协议-命令-noop指令
 */
final public class SystemNoopDirective extends Directive<EmptyPayload> {

	public SystemNoopDirective(){
		this.setNamespace("System");
		this.setName("Noop");
	}
}
