package com.mob.secverify.log;

import com.mob.tools.proguard.PublicMemberKeeper;

/**
 * Every logging method has an empty body, so calls discard their arguments, write nothing and
 * never throw.
 */
public class PureLog implements PublicMemberKeeper {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static PureLog instance = new PureLog();
	
	/** return the PureLog singleton */
	public static PureLog getInstance() {
		return instance;
	}
	
	/** log information */
	public void logInfo(String tag, String msg) {}
	
	/** log information with details */
	public void logInfoDetails(String tag, String className, String method, String msg) {}
	
	/** log error message */
	public void logError(String tag, String exceptionTag, Throwable t) {}
	
	/** log throwable info */
	public void logThrowable(Throwable t) {}

	/**
	 * Empty like the others: the throwable and message are ignored.
	 */
	public void logThrowableWithMessage(Throwable t, String message) {}
	
	/** log throwable info with tag */
	public void logThrowableWithTag(Throwable t, String tag, String msg) {}
	
	/** log throwable info with details */
	public void logThrowableWithDetails(Throwable t, String tag, String className, String method, String msg) {}
	
	/** log warning */
	public void logWarning(String tag, String msg) {}
	
	/** log warning with details */
	public void logWarningDetails(String tag, String className, String method, String msg) {}
	
	/** log warning from exception */
	public void logWarningThrowable(Throwable t) {}
	
	/** log warning with tag */
	public void logWarningWithTag(Throwable t, String tag, String msg) {}
	
	/** log warning with details */
	public void logWarningWithDetails(Throwable t, String tag, String className, String method, String msg) {}
	
	/** log verbose information */
	public void logVerbose(String tag, String msg) {}
	
}
