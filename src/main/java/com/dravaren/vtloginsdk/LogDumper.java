/*
 * Single shared instance holding the storage paths under a "dravaren" folder in external storage,
 * timestamp formats and writer-state fields. VTLogger passes each emitted record to writeLog with
 * the app id, thread id, tag, formatted message, a one-letter level and a throwable, and reads the
 * folder through getRootPath.
 */
package com.dravaren.vtloginsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class LogDumper {

	/**
	 * Subfolder of ROOT_PATH.
	 */
	public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath()+"/dravaren/log";
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/dravaren";
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	@SuppressLint("SimpleDateFormat")
	public final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");


	public FileWriter writer = null;
	public PackageInfo packageInfo = null;
	public boolean started = false;
	public File file = null;
	public WeakReference<Context> contextRef = null;

	private LogDumper() {
	}

	public static class LogDumperHolder {
		public static LogDumper getInstance() {
			return LogDumperHolder.instance;
		}
		public static final LogDumper instance = new LogDumper();
	}

	public static LogDumper getInstance() {
		return LogDumperHolder.getInstance();
	}

	public void writeLog(String appId, int threadId, String tag, String content, String level, Throwable e) {
		
	}

	/**
	 * Returns the root folder, not LOG_PATH; VTLogger.getLogPath exposes this value.
	 */
	public String getRootPath(){
		return ROOT_PATH;
	}


}
