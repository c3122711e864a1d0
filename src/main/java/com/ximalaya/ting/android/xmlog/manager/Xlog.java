package com.ximalaya.ting.android.xmlog.manager;

import com.ximalaya.ting.android.xmlog.action.ILogLibLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file writer: lines are kept in a memory buffer and appended on flush to
 * &lt;logDir&gt;/&lt;prefix&gt;_&lt;yyyyMMdd&gt;.xlog, the directory LogFileObserver moves files
 * out of for upload. The buffer is flushed by itself once it passes BUFFER_LIMIT.
 */
public class Xlog implements Log.LogImp {

    private static final int BUFFER_LIMIT = 32 * 1024;

    private static String sLogDir;
    private static String sCacheDir;
    private static String sNamePrefix = "xmlog";
    private static boolean sConsoleLogOpen;
    private static final StringBuilder sBuffer = new StringBuilder();
    private static boolean sOpened;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey, ILogLibLoader libLoader) {
        synchronized (sBuffer) {
            sCacheDir = cacheDir;
            sLogDir = logDir;
            if (namePrefix != null && namePrefix.length() > 0) {
                sNamePrefix = namePrefix;
            }
            sOpened = true;
        }
        checkLogDir();
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsoleLogOpen = open;
    }

    /**
     * Makes the log and cache directories again if something removed them.
     */
    public static void checkLogDir() {
        String logDir = sLogDir;
        if (logDir != null) {
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        String cacheDir = sCacheDir;
        if (cacheDir != null) {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (sConsoleLogOpen) {
            android.util.Log.println(level == Log.LEVEL_ERROR ? android.util.Log.ERROR : android.util.Log.DEBUG,
                    tag == null || tag.length() == 0 ? "xmlog" : tag, String.valueOf(msg));
        }
        boolean full;
        synchronized (sBuffer) {
            if (!sOpened) {
                return;
            }
            sBuffer.append(msg).append('\n');
            full = sBuffer.length() >= BUFFER_LIMIT;
        }
        if (full) {
            appenderFlush(true);
        }
    }

    @Override
    public void appenderClose() {
        appenderFlush(true);
        synchronized (sBuffer) {
            sOpened = false;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        String text;
        String logDir;
        String prefix;
        synchronized (sBuffer) {
            if (sBuffer.length() == 0 || sLogDir == null) {
                return;
            }
            text = sBuffer.toString();
            sBuffer.setLength(0);
            logDir = sLogDir;
            prefix = sNamePrefix;
        }
        checkLogDir();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, prefix + "_" + day + ".xlog");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
