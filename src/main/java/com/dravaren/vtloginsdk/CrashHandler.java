/*
 * Installs itself as the process-wide default handler for uncaught exceptions, writes a crash
 * trace file to external storage, then passes the exception on to the handler that was installed
 * before it. init must run first: it records the previous handler and reads the app's package
 * info, which the device header of each trace uses.
 */
package com.dravaren.vtloginsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.dravaren.vtloginsdk.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,处理异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "b";
	public static final String CRASH_LOG_PATH = Environment.getExternalStorageDirectory().getPath()+"/dravaren/crash-log/";
	/**
	 * Files are named to the second, so two crashes within one second share a file name and the
	 * later write replaces the earlier one, since FileWriter truncates.
	 */
	public static final SimpleDateFormat CRASH_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	/**
	 * Handler that was the default before init ran; when it is null, uncaughtException ends the
	 * process itself.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler;
	public PackageInfo packageInfo;

	private CrashHandler() {
	}

	/**
	 * The instance is created when this holder class is first used, and the JVM's class
	 * initialization makes that creation happen once.
	 */
	public static class CrashHandlerHolder {
		public static CrashHandler getInstance() {
			return CrashHandlerHolder.instance;
		}
		public static final CrashHandler instance = new CrashHandler();
	}

	public static CrashHandler getInstance() {
		return CrashHandlerHolder.getInstance();
	}

	public void init(Context ctx) {
		// The previous handler is read before this one is installed; reading it afterwards would
		// return this object and lose the chain.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		PackageManager pm = ctx.getApplicationContext().getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void writeDeviceInfo(PrintWriter pw) {
		// With no package info (init not called, or the lookup failed), the whole header is
		// skipped, including OS and device lines.
		if(this.packageInfo==null)
			return ;
        pw.print("App Version: ");
        pw.print(this.packageInfo.versionName);
        pw.print('_');
        pw.println(packageInfo.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }
	
	public final void saveCrashLog(Throwable ex) {
		// Nothing is written unless external storage is mounted; the exception still reaches
		// uncaughtException's chaining below.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			LogUtils.i(TAG, "sdcard unmounted");
			return;
		}
					
		File dirFile = new File(CRASH_LOG_PATH);
		if(!dirFile.exists())
			dirFile.mkdirs();
		long current = System.currentTimeMillis();		
		String time = CRASH_TIME_FORMAT.format(new Date(current));		
		File file = new File(CRASH_LOG_PATH, "crash_" + time+".trace");
		try {
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			// Trace layout: the timestamp line, the device header, a blank line, then the full
			// stack trace.
			pw.println(time);
			writeDeviceInfo(pw);
			pw.println();			
			ex.printStackTrace(pw);
			// Closing flushes the BufferedWriter; without it the trace could stay in memory and
			// never reach the file.
			pw.close();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file is written first because the chained handler or killProcess may end the
		// process.
		saveCrashLog(ex);
		ex.printStackTrace();
		
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
