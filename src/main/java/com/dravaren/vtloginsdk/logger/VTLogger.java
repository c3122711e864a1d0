/*
 * Logger configured through its Builder that sends each message to logcat and then to the
 * LogDumper singleton. A message passes only when debuggable is true and the configured level is
 * at least the method's level; it is prefixed with the caller's method name and line number from
 * the given stack frame. Formatting reuses one Formatter per thread.
 */
package com.dravaren.vtloginsdk.logger;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dravaren.vtloginsdk.LogDumper;

import java.util.Formatter;

public class VTLogger {
	

	/**
	 * Lower numbers are more severe; a logger at level N emits every method whose constant is at
	 * most N.
	 */
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_VERBOSE = 5;


	private boolean debuggable;
	private int level;
	private String appID = "";
	private String moduleName;
	private boolean uploadLogFlag;
	private LogDumper logDumper;


    public class MessageFormatter {

        /**
         * formatter appends into this buffer, so format2 reads and then empties it on each call.
         */
        public StringBuilder buffer = new StringBuilder();

        public Formatter formatter = new Formatter(buffer);

        public String format2(String format, Object... args) {
            formatter.format(format, args);
            String result = buffer.toString();
            // Resetting the buffer keeps the next message on this thread from starting with this
            // one's text.
            buffer.setLength(0);
            return result;
        }
    }

    /**
     * Each thread gets its own MessageFormatter, so concurrent calls never share a buffer.
     */
    private final ThreadLocal<MessageFormatter> thread_local_formatter = new ThreadLocal<MessageFormatter>() {
        @Override
        public MessageFormatter initialValue() {
            return new MessageFormatter();
        }
    };

	/**
	 * Each Builder wraps exactly one VTLogger; build returns that same object, so setters called
	 * after build still change it.
	 */
	public static class Builder {
		private VTLogger logger;
		public Builder() {
			logger = new VTLogger();
		}
		
		/**
		 * An unset level stays 0, below LEVEL_ERROR, so nothing is logged.
		 */
		public Builder setLogLevel(int logLevel) {
			logger.level = logLevel;
			return this;
		}
		
		public Builder setDebuggable(boolean debuggable) {
			logger.debuggable = debuggable;
			return this;
		}
		
		public Builder setAppID(String appID) {
			logger.appID = appID;
			return this;
		}
		public Builder setModuleName(String moduleName) {
			logger.moduleName = moduleName;
			return this;
		}
		/**
		 * A null argument throws on unboxing to the primitive field.
		 */
		public Builder setUploadLogFlag(Boolean uploadLogFlag) {
			logger.uploadLogFlag = uploadLogFlag;
			return this;
		}
		public VTLogger build() {
			return logger;
		}
	}

	private VTLogger() {
		this.logDumper = LogDumper.getInstance();		
	}

    /**
     * For example, module "auth" and tag "Net" give "auth-Net"; a null module leaves the tag
     * unchanged.
     */
    private String generateLogcatTag(String moduleName, String tag){
        if (moduleName != null) {
            return moduleName + "-" + tag;
        } else {
            return tag;
        }
    }

	@SuppressLint("DefaultLocale")
	private String generateMsg(StackTraceElement stack, String msg) {
		String className = stack.getClassName();
		className = className.substring((className.lastIndexOf(".")+1)); 
		
		return format("%s(Line:%d) %s",stack.getMethodName(),stack.getLineNumber(), msg);
	}


	public static StackTraceElement getCallerStackTraceElement() {
	       // Returns the frame at fixed index 4 of the current thread's stack, so the reported
	       // method depends on how many calls sit between the logging site and this method; adding
	       // or removing a wrapper layer shifts it.
	       return Thread.currentThread().getStackTrace()[4];
	}

	
	public void d(StackTraceElement stack, String tag, String msg) {
        // Both checks must pass: a logger at LEVEL_INFO (3) skips this debug call, and debuggable
        // false silences every level.
        if(debuggable && level >= LEVEL_DEBUG) {
			msg = generateMsg(stack, msg);
            Log.d(generateLogcatTag(moduleName, tag), msg);
			// The dumper receives the raw tag, not the module-prefixed logcat tag.
			logDumper.writeLog(appID, android.os.Process.myTid(), tag, msg, "D", null);
        }
	}


	public void e(StackTraceElement stack, String tag, String msg) {
		// Any level of 1 or more passes here, so error output needs only debuggable and a nonzero
		// level.
		if (debuggable && level >= LEVEL_ERROR) {
			msg = generateMsg(stack, msg);
			Log.e(generateLogcatTag(moduleName, tag), msg);
			logDumper.writeLog(appID, android.os.Process.myTid(), tag, msg, "E", null);
        }
	}

	public String format(String format, Object... args) {
		MessageFormatter format1 = thread_local_formatter.get();
		if (format1 != null) {
			// A null from the thread-local yields an empty string rather than an exception.
			return format1.format2(format, args);
		}
		return "";
	}

	public String getLogPath() {
        return logDumper.getRootPath();
	}

	public void i(StackTraceElement stack, String tag, String msg) {
        if(debuggable && level >= LEVEL_INFO) {
			msg = generateMsg(stack, msg);
			Log.i(generateLogcatTag(moduleName, tag), msg);
			logDumper.writeLog(appID, android.os.Process.myTid(), tag, msg, "I", null);
        }
	}

	
	public void v(StackTraceElement stack, String tag, String msg) {
        // Only a level of 5 or more lets verbose messages through.
        if(debuggable && level >= LEVEL_VERBOSE) {
			msg = generateMsg(stack, msg);
			Log.v(generateLogcatTag(moduleName, tag), msg);
			logDumper.writeLog(appID, android.os.Process.myTid(), tag, msg, "V", null);
        }
	}


	public void w(StackTraceElement stack, String tag, String msg) {
        if (debuggable && level >= LEVEL_WARN) {
			msg = generateMsg(stack, msg);
			Log.w(generateLogcatTag(moduleName, tag), msg);
			logDumper.writeLog(appID, android.os.Process.myTid(), tag, msg, "W", null);
        }
	}

}
