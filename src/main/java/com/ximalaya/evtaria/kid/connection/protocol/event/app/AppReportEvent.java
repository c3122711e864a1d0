/*
 * An event whose constructor sets namespace App and name Report; its ReportPayload carries an
 * action string and a params string.
 */
package com.ximalaya.evtaria.kid.connection.protocol.event.app;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.event.ReportPayload;
import com.ximalaya.evtaria.kid.connection.protocol.Event;

/**
 * 协议-事件-上报app状态事件
 */
final public class AppReportEvent extends Event<ReportPayload> {

	public  AppReportEvent(){
		this.setNamespace("App");
		this.setName("Report");
	}
}
