/*
 * Analyzes heap dumps: each dump X in the heap_dumper files directory has a companion X-key file
 * listing reference keys, one per line. onHandleIntent runs analyzeHprof, which reads the keys,
 * runs HeapAnalyzer, deletes both files and turns found leaks into LeakPath entries; non-empty
 * results are broadcast with the dump path and start and end times. Intents arriving while
 * analyzing is set, and dumps that onCreate finds left on disk, wait in pendingIntents. Once the
 * queue is empty, an ExitHandler message ends the process after 60 seconds unless new analysis
 * starts first.
 */
package com.ximalaya.ting.android.mm.internal.analyzer;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.mm.model.LeakPath;
import com.ximalaya.ting.android.mm.watcher.IdentityKeyedWeakReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class XmLeakAnalysisService extends IntentService {
    /**
     * Class name of IdentityKeyedWeakReference, passed with the keys to HeapAnalyzer.analyze.
     */
    private static final String identityKeyName = IdentityKeyedWeakReference.class.getName();
    private static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(60);

    /**
     * Set by analyzeHprof and cleared after each handled intent; while set, onHandleIntent queues
     * instead of analyzing.
     */
    private boolean analyzing = false;

    private ExitHandler exitHandler = new ExitHandler(Looper.getMainLooper());
    private final LinkedBlockingQueue<Intent> pendingIntents = new LinkedBlockingQueue<>();

    private HeapAnalyzer heapAnalyzer;

    public XmLeakAnalysisService() {
        super("XmLeakAnalysisService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        File filesDir = getFilesDir();
        File dumpDir = new File(filesDir, "heap_dumper");
        if (!dumpDir.exists()) {
            return;
        }
        // Orphaned key files are removed before listing, and the filter skips key files, so every
        // queued entry is a dump path.
        cleanupOrphanFiles(dumpDir);
        String[] files = dumpDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && !name.endsWith("-key");
            }
        });
        // Queued dumps are not started here; they are polled only after the next intent finishes
        // in onHandleIntent.
        if (files != null) {
            // 依次离线处理
            for (String file : files) {
                Intent intent = new Intent(this, XmLeakAnalysisService.class);
                intent.putExtra("hprof_file_path", new File(dumpDir, file).getAbsolutePath());
                pendingIntents.offer(intent);
            }
        }
    }

    private void cleanupOrphanFiles(File dumpDir) {
        if (dumpDir == null || !dumpDir.exists()) {
            return;
        }
        String[] keyFiles = dumpDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && name.endsWith("-key");
            }
        });
        if (keyFiles == null || keyFiles.length == 0) {
            return;
        }
        for (String file : keyFiles) {
            if (!TextUtils.isEmpty(file)) {
                // Strips the four-character "-key" suffix, e.g. "a.hprof-key" (11 chars) gives len
                // 7 and "a.hprof"; len > 0 skips a file named just "-key". The key file is deleted
                // only if no dump of that name exists.
                int len = file.length() - 4;
                if (len > 0 && len < file.length()) {
                    String hprofName = file.substring(0, len);
                    File hprofFile = new File(dumpDir, hprofName);
                    if (!hprofFile.exists()) {
                        new File(dumpDir, file).delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (analyzing) {
            pendingIntents.offer(intent); // 进入等待队列
            return;
        }

        final long startAnalysisTime = System.currentTimeMillis();
        ArrayList<LeakPath> result = analyzeHprof(intent);
        // A null result covers no leak found, invalid input and errors alike, so no broadcast is
        // sent in those cases.
        if (result != null) {
            // 将泄漏路径发送广播或者通知主进程
            String hprofFilePath = intent.getStringExtra("hprof_file_path");
            Intent outIntent = new Intent("com.ximalaya.ting.android.mm.analysis.result.ACTION");
            outIntent.putParcelableArrayListExtra("path_list", result);
            outIntent.putExtra("hprof_file_path", hprofFilePath);
            outIntent.putExtra("start_time", startAnalysisTime);
            outIntent.putExtra("end_time", System.currentTimeMillis());
            sendBroadcast(outIntent);
        }
        //将当前状态设置为未进行分析
        analyzing = false;
        // Drains the queue by recursion, one nested call per queued intent; with three queued
        // dumps the calls nest three deep, and the innermost call schedules the exit.
        if (pendingIntents.isEmpty()) {
            scheduleExit();
        } else {
            onHandleIntent(pendingIntents.poll()); // 从等待队列取出Intent参数做分析
        }
    }

    protected ArrayList<LeakPath> analyzeHprof(Intent intent) {
        analyzing = true; // 更改分析状态
        exitHandler.removeMessages(0); // 不进行倒计时退出
        promoteToForeground(); // 升级当前进程为前台进程
        if (heapAnalyzer == null) { // 创建一个hprof分析器
            heapAnalyzer = new HeapAnalyzer();
        }

        try {
            String hprofFilePath = intent.getStringExtra("hprof_file_path");
            if (TextUtils.isEmpty(hprofFilePath)) {
                return null;
            }
            File hprofFile = new File(hprofFilePath);
            if (!hprofFile.exists()) {
                return null;
            }
            File keyFile = new File(hprofFilePath + "-key");
            // A dump without its key file cannot be analyzed, so the dump is deleted.
            if (!keyFile.exists()) {
                hprofFile.delete();
                return null;
            }

            List<String> refKeys = new ArrayList<>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(keyFile));
                String line;
                // Each line, even an empty one, becomes a key; on a read error the keys read so
                // far are kept.
                while ((line = reader.readLine()) != null) {
                    refKeys.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // With no keys there is nothing to look up, so both files are removed.
            if (refKeys.isEmpty()) {
                hprofFile.delete();
                keyFile.delete();
                return null;
            }

            List<AnalysisResult> analysisResults = heapAnalyzer.analyze(hprofFile, refKeys, identityKeyName);
            ArrayList<LeakPath> result = new ArrayList<>(analysisResults.size());
            String path;
            for (AnalysisResult analysisResult : analysisResults) {
                // Only results with leakFound and a non-null leakTrace become LeakPath entries,
                // carrying the class name, the trace text and the retained heap size.
                if (analysisResult != null && analysisResult.leakFound && analysisResult.leakTrace != null) {
                    LeakPath leakPath = new LeakPath();
                    leakPath.className = analysisResult.className;
                    path = analysisResult.leakTrace.toString();
                    leakPath.path = path;
                    leakPath.leakRetainedSize = analysisResult.retainedHeapSize;
                    result.add(leakPath);
                }
            }
            // Both files are deleted whether or not a leak was found; if an exception is thrown
            // before this point they stay on disk and onCreate queues the dump again the next time
            // the service is created.
            hprofFile.delete();
            keyFile.delete();

            if (!result.isEmpty()) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 启动服务分析Hprof文件
     *
     * @param context  context
     * @param filePath filePath
     */
    public static void start(Context context, String filePath) {
        // startService can throw, for example IllegalStateException when a background start is not
        // allowed; the error is printed and the dump is not analyzed now.
        Intent intent = new Intent(context, XmLeakAnalysisService.class);
        intent.putExtra("hprof_file_path", filePath);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void promoteToForeground() {
        // Skipped on API 26 and later and for one Build.MANUFACTURER value; otherwise
        // startForeground gets id -1 and an empty Notification, and on API 18 and later
        // InnerService is started as well. Any Throwable is printed and ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        if ("ZUK".equals(Build.MANUFACTURER)) {
            return;
        }
        try {
            Notification builder = new Notification();
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(-1, builder);
            } else {
                startForeground(-1, builder);
                startService(new Intent(this, InnerService.class));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    private void scheduleExit() {
        // Message 0 is removed at the start of analyzeHprof, so work arriving within the delay
        // cancels the exit.
        exitHandler.sendEmptyMessageDelayed(0, retryDelayMillis);
    }

    private class ExitHandler extends Handler {

        ExitHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the main looper and intercepts what == 0 before normal dispatch, ending the
         * whole process; other messages take the usual Handler path.
         */
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                System.exit(0);
            } else {
                super.dispatchMessage(msg);
            }
        }
    }

    /**
     * 启动一个内部Service来将进程提升为前台进程
     */
    public static class InnerService extends Service {

        /**
         * Enters the foreground with the same id -1 and an empty Notification as the outer
         * service, then stops itself at once; onDestroy calls stopForeground(true), which removes
         * its notification.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            // 在Service里面创建Notification
            try {
                Notification builder = new Notification();
                startForeground(-1, builder);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            // 停止自己
            stopSelf();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }
    }
}
