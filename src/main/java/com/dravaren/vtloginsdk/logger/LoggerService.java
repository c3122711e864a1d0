/*
 * Single entry point that ties the crash handler and log dumper singletons together; start must be
 * given a Context so the crash handler can be installed.
 */
package com.dravaren.vtloginsdk.logger;

import android.content.Context;

import com.dravaren.vtloginsdk.LogDumper;
import com.dravaren.vtloginsdk.CrashHandler;

public class LoggerService {
	private LogDumper logDumper;
	private CrashHandler crashHandler;	
	
	private LoggerService() {
		this.logDumper = LogDumper.getInstance();
		this.crashHandler = CrashHandler.getInstance();
	}
	
	public static class SingletonHolder {
		private static final LoggerService sInstance = new LoggerService();
	}
	
	public static LoggerService getInstance() {
		return SingletonHolder.sInstance;
	}

	public void start(Context appCtx) {
		// Installs the process-wide uncaught exception handler and reads package info through the
		// context.
		crashHandler.init(appCtx);
	}
	
	public void stop() {
	}
}
