/*
 * Builds storage paths for the app and its books. The files root is the custom path if one has
 * been set, and otherwise an external files directory, preferring a mounted secondary SD card.
 * Per-book paths are formed from root plus book id, and null is returned when the target does not
 * exist.
 */
package com.dravaren.vtbrsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {
	
	private static final String TAG = PathUtils.class.getSimpleName();
	
	public static final String FILE_NAME_UNZIP_FLAG = "unzip.txt";
	
	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * Null means the external files directory is used; customizeAppFilesPath replaces it.
	 */
	private static String appFilesDirPath = null;
	
	/**
	 * Patterns take the root and the book id; for example, root "/x" and id 12 give
	 * "/x/12/audio.json".
	 */
	private static final String BOOK_FILES_PATH = "%s/%d/";
	private static final String BOOK_AUDIO_CONFIG_PATH = "%s/%d/audio.json";
	private static final String FINGER_AUDIO_CONFIG_PATH = "%s/%d/finger/finger.json";
	private static final String STORAGE_PATH_SD2 = "/storage/sdcard1";

	public static String getApkDownloadPath() {
		return EXTERNAL_STORAGE_PATH;
	}

	public static String getDownloadDirPath(Context context) {
		return getAppFilesDirPath(context) + File.separator + "download";
	}
	
	public static String getFilesDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 返回APP文件的存储目录
	 */
	public static String getAppFilesDirPath(Context context) {
		// A custom directory is created when missing, and the result of mkdirs is not checked.
		if (appFilesDirPath == null) {
			return getExternalFilesDirPath(context);
		} else {
			File dir = new File(appFilesDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return appFilesDirPath;
		}
	}
	
	/**
	 * 取绘本内容的配置文件路径
	 */
	@SuppressLint("DefaultLocale")
	public static String getBookAudioConfigPath(Context context, int bookId) {
		// Returns null when the file is absent, so callers must check before using the result.
		String audioJsonPath = String.format(BOOK_AUDIO_CONFIG_PATH, getAppFilesDirPath(context), bookId);
		File audioJsonFile = new File(audioJsonPath);
		if (audioJsonFile.exists()) {
			return audioJsonPath;
		} else {
			return null;
		}
	}
	
	/**
	 * 返回绘本的相关文件目录
	 */
	@SuppressLint("DefaultLocale")
	public static String getBookFilesPath(Context context, int bookId) {
		String bookFilesPath = String.format(BOOK_FILES_PATH, getAppFilesDirPath(context), bookId);
		File bookFilesDir = new File(bookFilesPath);
		if (bookFilesDir.exists()) {
			return bookFilesPath;
		} else {
			return null;
		}
	}
	
	public static String getExternalFilesDirPath(Context context) {
		String path;
		// The secondary card is used only when mounted. If the directory there is missing and
		// mkdirs fails, the path falls back to the app's external files directory; an existing
		// directory is used as is.
		if (Environment.getStorageState(new File(STORAGE_PATH_SD2)).equals(Environment.MEDIA_MOUNTED)) {
			 path = STORAGE_PATH_SD2 + "/Android/data/com.example.pictureapp/files";
			 File pathFile = new File(path);
			 if (!pathFile.exists()) {
				 boolean result = pathFile.mkdirs();
				 LogUtils.d(TAG, "result=" + result);
				 if (!result) {
					 path = context.getExternalFilesDir("").getAbsolutePath();
				 }
			 }
		} else {
			path = context.getExternalFilesDir("").getAbsolutePath();
		}
		return path;		
	}
	
	/**
	 * 取绘本点读区域的配置文件路径
	 */
	@SuppressLint("DefaultLocale")
	public static String getFingerAudioConfigPath(Context context, int bookId) {
		String fingerJsonPath = String.format(FINGER_AUDIO_CONFIG_PATH, getAppFilesDirPath(context), bookId);
		File fingerJsonFile = new File(fingerJsonPath);
		if (fingerJsonFile.exists()) {
			return fingerJsonPath;
		} else {
			return null;
		}
	}
	
	/**
	 * 自定义APP文件存储目录
	 */
	public static void customizeAppFilesPath(String filePath) {
		// Affects every later getAppFilesDirPath call; the value is not checked.
		appFilesDirPath = filePath;
	}
	
}
