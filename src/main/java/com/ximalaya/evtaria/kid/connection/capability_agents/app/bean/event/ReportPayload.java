/*
 * Payload of the App Report event, carrying an action and its params as one string rather than as
 * the map used by AppContext.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.event;

import com.ximalaya.evtaria.kid.connection.protocol.Payload;

final public class ReportPayload implements Payload {

	private String action;
	private String params;

	final public String getAction() {
		return action;
	}

	final public String getParams() {
		return params;
	}

	final public void setAction(String value) {
		this.action = value;
	}

	final public void setParams(String value) {
		this.params = value;
	}
}
