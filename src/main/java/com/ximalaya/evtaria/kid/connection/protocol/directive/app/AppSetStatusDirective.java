/*
 * A directive carrying a ReversePlayPayload; the constructor sets namespace App and name
 * SetStatus, so every new instance is already tagged for that command.
 */
package com.ximalaya.evtaria.kid.connection.protocol.directive.app;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.directive.ReversePlayPayload;
import com.ximalaya.evtaria.kid.connection.protocol.Directive;

/**
 * 协议-命令-设置app状态指令
 */
final public class AppSetStatusDirective  extends Directive<ReversePlayPayload> {

	public  AppSetStatusDirective(){
		this.setNamespace("App");
		this.setName("SetStatus");
	}
}
