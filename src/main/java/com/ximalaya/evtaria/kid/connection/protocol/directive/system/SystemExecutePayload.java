/*
 * Payload of the System Execute directive: three strings, command, id and params, each null until
 * its setter runs. Params is one plain string, so any structure inside it must be parsed by
 * whoever handles the command.
 */
package com.ximalaya.evtaria.kid.connection.protocol.directive.system;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

/**
 * 协议-System系统命令-执行命令指令命令负载
 */
final public class SystemExecutePayload implements Payload {
	/**
	 * 命令
	 */
	private String command;
	/**
	 * id
	 */
	private String id;
	/**
	 * 参数
	 */
	private String params;

	final public String getCommand() {
		return command;
	}
	final public String getId() {
		return id;
	}
	final public String getParams() {
		return params;
	}

	final public void setCommand(String value) {
		this.command = value;
	}
	final public void setId(String value) {
		this.id = value;
	}
	final public void setParams(String value) {
		this.params = value;
	}
}
