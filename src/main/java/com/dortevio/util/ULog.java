/*
 * Wraps android.util.Log so that a message is written only while a static debug switch is on and
 * the message is non-empty. Each level has two forms: one with a caller-supplied tag and one that
 * uses the fixed TAG. The switch starts off, so nothing is logged until setIsDebug(true) is
 * called.
 */
package com.dortevio.util;

import android.text.TextUtils;
import android.util.Log;

/** 日志工具类. */
public class ULog {

	/**
	 * debug日志开关
	 */
	private static boolean mIsDebug = false;
	private static final String TAG = "com.dortevio.util.ULog";

	public static void d(String tag, String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.d(tag, msg);
		}

	}

	public static void e(String tag, String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.e(tag, msg);
		}

	}

	public static void i(String tag, String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.w(tag, msg);
		}
	}

	public static void d(String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.d(TAG, msg);
		}

	}

	public static void e(String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.e(TAG, msg);
		}

	}

	public static void i(String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.i(TAG, msg);
		}
	}

	public static void v(String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String msg) {

		if(mIsDebug && isVaildMsg(msg)) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * Null and empty messages are dropped at every level.
	 */
	private static boolean isVaildMsg(String msg) {

		return !TextUtils.isEmpty(msg);
	}

	/**
	 * The switch is shared by all callers in the process, and a change takes effect on the next
	 * log call.
	 */
	public static void setIsDebug(boolean isDebug) {

		mIsDebug = isDebug;

	}

}
