/*
 * Builds and creates the on-disk folder layout for recordings under a root chosen from the app's
 * external storage or its internal files folder, with ting/record/ subfolders for PCM, AAC, log
 * and voice-morph data. The constructor first runs initCacheDirs against the Documents folder,
 * then runs it again against the external files root if any step failed. initCacheDirs calls
 * initRootPath, which also sets internalRootPath through initInternalRoot. One lazily created
 * instance is shared through a static field, and the getters join rootPath or internalRootPath
 * with the folder names.
 */
package audiorecord;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import app.util5.Logger2;

/**
 * 录音sdk的路径管理器
 */
public class RecordPathManager {


    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object.
     */
    public static volatile RecordPathManager instance;
    /**
     * 代码里面管理基本的路径存储
     */
    public String rootPath;


    /**
     * 内部存储路径
     */
    public String internalRootPath;

    /**
     * Each folder name ends with a separator, so names can be joined directly after rootPath,
     * which also ends with one.
     */
    public final String recordDirName = "ting" + File.separator + "record" + File.separator;

    public final String pcmDirName = "rec_pcm" + File.separator;

    public final String aacDirName = "rec_aac" + File.separator;

    public final String logDirName = "log" + File.separator;


    public final String voiceMorphDirName = "voice_morph" + File.separator;


    /**
     * May be null. The path setup then falls back to the external storage root or to empty paths.
     */
    public final Context context;


    public RecordPathManager(Context context) {
        this.context = context;
        // The retry's result is only logged, and the second call overwrites rootPath.
        if (!initCacheDirs(true)) {
            Logger2.warn("lwb_test", "在doc下初始化路径失败，使用files目录再次初始化 ret = " + initCacheDirs(false));
        }
    }


    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static RecordPathManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordPathManager.class) {
                if (instance == null) {
                    instance = new RecordPathManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * @return aacDir
     */
    @NonNull
    public String getRecordPath(boolean isInternal) {
        // True returns the AAC folder under rootPath. False returns the one under
        // internalRootPath, which initCacheDirs does not create.
        if (isInternal) {
            return getAacDir();
        }
        return internalRootPath + recordDirName + aacDirName;
    }


    public String getVoiceMorphFile() {
        // On the first call this creates the parent folders and an empty file. An IOException is
        // only printed, and the path is returned anyway.
        String btPath = rootPath + recordDirName + voiceMorphDirName + "voice_morph.txt";
        File btFile = new File(btPath);
        if (btFile.exists()) {
            return btPath;
        }
        try {
            File parentPath = btFile.getParentFile();
            if (parentPath != null) {
                parentPath.mkdirs();
            }
            btFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return btPath;
    }


    /**
     * initCacheDirs
     *
     * @return ret status
     */

    public final boolean initCacheDirs(boolean isInternal) {
        initRootPath(isInternal);

        boolean result = true;

        // rootPath already ends with a separator, so the extra one gives a doubled separator,
        // which java.io.File normalizes.
        File pcmFile = new File(rootPath + File.separator + recordDirName, pcmDirName);
        // A plain file sitting where the folder belongs is deleted but not replaced by a folder in
        // this call. An existing folder leaves result unchanged.
        if (pcmFile.exists() && pcmFile.isFile()) {
            result &= pcmFile.delete();
        } else if (!pcmFile.exists()) {
            // Results are combined with &=, so any failed delete or mkdirs makes the whole call
            // false, yet the later folders are still attempted.
            result &= pcmFile.mkdirs();
            Logger2.info("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", pcmFile.getAbsolutePath(), Boolean.toString(result)));
        }

        File aacFile = new File(rootPath + File.separator + recordDirName, aacDirName);

        if (aacFile.exists() && aacFile.isFile()) {
            result &= aacFile.delete();
        } else if (!aacFile.exists()) {
            result &= aacFile.mkdirs();
            Logger2.info("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", aacFile.getAbsolutePath(), Boolean.toString(result)));

        }

        File logFile = new File(rootPath + File.separator + recordDirName, logDirName);
        if (logFile.exists() && logFile.isFile()) {
            result &= logFile.delete();
        } else if (!logFile.exists()) {
            result &= logFile.mkdirs();
            Logger2.info("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", logFile.getAbsolutePath(), Boolean.toString(result)));

        }
        return result;
    }


    public final void initInternalRoot() {
        if (context != null) {
            // The trailing separator lets folder names be appended directly.
            internalRootPath = context.getFilesDir().getAbsolutePath() + File.separator;
        } else {
            internalRootPath = "";
        }
        Logger2.debug("lwb_test", "内置存储初始化完成 = " + internalRootPath);
    }


    public final void initRootPath(boolean isInternal) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context == null) {
                //no context
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // The Documents folder is used only when isInternal is true and it resolves;
                // otherwise the external files root is tried.
                if (context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) != null && isInternal) {
                    rootPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                } else if (context.getExternalFilesDir("") != null) {
                    rootPath = context.getExternalFilesDir("").getAbsolutePath();
                }
            }
        } else {
            Logger2.debug("lwb_test", "异常的ExternalStorageState = " + Environment.getExternalStorageState());

        }
        // 路径为空或为 "null" 字符串时退回内置存储
        if (TextUtils.isEmpty(rootPath) || rootPath.equals("null")) {
            // With no context the root becomes "", and after the separator below it is the
            // filesystem root.
            rootPath = context != null ? context.getFilesDir().getAbsolutePath() : "";
            Logger2.warn("lwb_test", "外置存储为空，使用内置存储 = " + rootPath);

        }
        // rootPath is not reset at the start, so when no branch above assigns it, the value from
        // an earlier call is kept and another separator is appended.
        rootPath += File.separator;
        Logger2.info("lwb_test", "initRootPath = " + rootPath);
        // internalRootPath is recomputed every time the root is.
        initInternalRoot();

    }


    /**
     * Returns null until getInstance has run.
     */
    @Nullable
    public static RecordPathManager peekInstance() {
        return instance;
    }

    /**
     * Only builds the string; it does not check or create the folder.
     */
    public String getPcmDir() {
        return rootPath + recordDirName + pcmDirName;
    }

    public String getAacDir() {
        return rootPath + recordDirName + aacDirName;
    }

}
