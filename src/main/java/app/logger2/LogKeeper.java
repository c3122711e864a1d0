/*
 * Sends each log message to a list of LogWriter back ends chosen once in the constructor: the
 * process-wide memory-mapped writer from MmapLogger.getInstance(), a plain LogFileWriter, or both.
 * The mode is forced to file-only on the listed API 25 devices, and also when no usable process
 * name is found. write passes the same message to every back end in list order and can record
 * timing per back end. getFile prefers the mapped writer's output, and clear is forwarded to all
 * writers.
 */
package app.logger2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import app.util5.LogFileWriter;
import app.util5.Logger2;
import app.util5.ProcessUtil;

public class LogKeeper implements LogWriter{
    public String dir;
    public List<LogWriter> writers = new ArrayList<>();
    /**
     * Index 0 sums write time in milliseconds and index 1 sums message length in chars; both are
     * updated only when debug and cost tracking are on.
     */
    public long[] fileStats = new long[2];
    public long[] mmapStats = new long[2];

    /**
     * @param dir 日志目录
     * @param fileName 文件名称
     * @param fileMode 使用哪种存储队列
     */
    public LogKeeper(Context context, @NonNull String dir, String fileName, int fileMode, int maxSingleSize) {
        this.dir = dir;
        // Mode 1 means mapped only, 2 means mapped plus file, and 0 means file only; any other
        // value adds no writer and leaves writers empty.
        fileMode = isMmapDisabled() ? 0 : fileMode;
        //首选内存映射读写
        if(fileMode == 1 || fileMode == 2) {
            String processName = ProcessUtil.getProcessName(context);
            if(processName != null && processName.length() > 0 && !processName.equals("null")) {
                File file = new File(dir);
                if (!file.exists()) file.mkdirs();
                String cacheDir = dir + File.separator + processName;
                String curLogDir = dir + File.separator + processName;
                MmapLogger mmapLogger = MmapLogger.getInstance();
                // Sizes below 1 MB are raised here, and init also caps them at 30 MB; because the
                // logger is a singleton, the most recently constructed keeper's directories apply.
                mmapLogger.init(cacheDir, curLogDir, dir, maxSingleSize < 1024*1024 ? 1024*1024 : maxSingleSize);
                writers.add(mmapLogger);
            } else {
                fileMode = 0;
            }
        }

        //降级到文件录入
        if(fileMode == 0 || fileMode == 2) {
            LogFileWriter fileWriter = TextUtils.isEmpty(fileName) ? new LogFileWriter(dir) : new LogFileWriter(dir, fileName);
            writers.add(fileWriter);
        }
    }

    @Override
    public boolean write(String msg) throws Throwable {
        if(msg == null) return false;

        // Writer return values are ignored; an exception from one writer stops the later writers
        // and propagates to the caller.
        for (LogWriter writer : writers) {
            long time = System.currentTimeMillis();
            writer.write(msg);
            if (Logger2.debugEnabled && Logger2.writeCostEnabled) {
                time = System.currentTimeMillis() - time;
                if(writer instanceof MmapLogger) {
                    mmapStats[0] += time;
                    mmapStats[1] += msg.length();
                    // Example: a first 40-char write taking 0 ms leaves {0, 40} and logs nothing;
                    // a second one taking 3 ms makes {3, 80} and logs.
                    if (mmapStats[0] != 0)
                        Logger2.log("xmLogger", "mmap write size " + mmapStats[1] + ", cost: " + mmapStats[0]);
                } else if(writer instanceof LogFileWriter) {
                    fileStats[0] += time;
                    fileStats[1] += msg.length();
                    if (fileStats[0] != 0)
                        Logger2.log("xmLogger", "file write size " + fileStats[1] + ", cost: " + fileStats[0]);
                }
            }
        }
        return true;
    }

    @Override
    public File getFile() throws FileNotFoundException {
        if(writers.size() == 0) return null;

        if(writers.size() == 1) {
            return writers.get(0).getFile();
        } else {
            // With mode 2 the mapped writer is added first, so the loop finds it at index 0; the
            // final fallback covers lists without one.
            for (int i = 0, size = writers.size(); i < size; i++) {
                LogWriter writer = writers.get(i);
                if(writer instanceof MmapLogger) {
                    return writer.getFile();
                }
            }
            return writers.get(0).getFile();
        }
    }

    @Override
    public boolean clear() {
        for (LogWriter writer : writers) {
            writer.clear();
        }
        return true;
    }

    // Device models on API 25 for which memory-mapped logging is not used
    public final boolean isMmapDisabled(){
        boolean doNotUseMmap = false;
        if(Build.VERSION.SDK_INT != 25 ) return false;

        String modelName = Build.MODEL;
        if(TextUtils.isEmpty(modelName)) return false;

        final String mode = modelName.toLowerCase().trim();
        if ( mode.equals("os105") || mode.equals("od105") ||
                mode.equals("os103") || mode.equals("od103") ) {
            doNotUseMmap = true;
        }
        Logger2.log("devtag", "XmLoggerKeeper doNotUseMMap: " + doNotUseMmap + ", deviceType: " + mode);
        return doNotUseMmap;
    }

}
