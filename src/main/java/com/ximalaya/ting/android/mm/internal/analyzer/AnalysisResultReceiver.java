/*
 * Receives leak-analysis result broadcasts, drops null or empty paths and those containing any of
 * a fixed set of framework and loader reference chains, and wraps the rest into a LeakPathInfo.
 * That object carries the process name and the analysis start and end times and goes to the module
 * logger under memory/apm/leak_path. Afterwards the heap dump file and its "-key" companion are
 * deleted on an AsyncTask thread, limited to the app's heap_dumper directory. The action string
 * must match the one the analysis service broadcasts.
 */
package com.ximalaya.ting.android.mm.internal.analyzer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.internal.ProcessNames;
import com.ximalaya.ting.android.mm.model.LeakPath;
import com.ximalaya.ting.android.mm.model.LeakPathInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AnalysisResultReceiver extends BroadcastReceiver {

    private IModuleLogger logger;

    public AnalysisResultReceiver(IModuleLogger logger) {
        this.logger = logger;
    }

    public void register(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ximalaya.ting.android.mm.analysis.result.ACTION");
        application.registerReceiver(this, intentFilter);
    }

    public void unregister(Application application) {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not currently
        // registered, so register must have run first.
        application.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.ximalaya.ting.android.mm.analysis.result.ACTION".equals(intent.getAction())) {
            // 处理分析结果
            final ArrayList<LeakPath> paths = intent.getParcelableArrayListExtra("path_list");
            if (paths == null) {
                return;
            }
            // A path containing any listed substring is skipped; if none remain, the method
            // returns before logging and before scheduling deletion.
            ArrayList<LeakPath> leakPathList = new ArrayList<>();
            for (LeakPath path : paths) {
                if (path == null
                        || TextUtils.isEmpty(path.path)
                        || path.path.contains("android.view.inputmethod.InputMethodManager")
                        || path.path.contains("java.lang.Thread.<Java Local>")
                        || path.path.contains("android.view.WindowManagerGlobal.sDefaultWindowManager")
                        || path.path.contains("android.os.HandlerThread.contextClassLoader")
                        || path.path.contains("com.ximalaya.ting.android.xmloader.XMApplication.mLoadedApk")
                        || path.path.contains("java.lang.Thread.contextClassLoader")
                ) {
                    continue;
                }
                leakPathList.add(path);
            }

            if (leakPathList.size() == 0) {
                return;
            }

            final LeakPathInfo leakPathInfo = new LeakPathInfo();
            leakPathInfo.processName = ProcessNames.getProcessName();
            leakPathInfo.pathList = leakPathList;
            // Timestamps come from the sender in milliseconds; a missing extra reads as 0.
            leakPathInfo.analysisStartTime = intent.getLongExtra("start_time", 0);
            leakPathInfo.analysisEndTime = intent.getLongExtra("end_time", 0);

            if (logger != null) {
                logger.log("memory", "apm", "leak_path", leakPathInfo);
            }

            String hprofPath = intent.getStringExtra("hprof_file_path");
            AsyncTask.execute(new HprofDeleteTask(hprofPath, new File(context.getFilesDir(), "heap_dumper")));
        }
    }

    private final class HprofDeleteTask implements  Runnable {
        private String hprofPath;
        private File dumpDir;

        HprofDeleteTask(String hprofPath, File dumpDir) {
            this.hprofPath = hprofPath;
            this.dumpDir = dumpDir;
        }

        /**
         * Compares canonical paths, which resolves ".." and symlinks, and appends the separator so
         * a sibling such as heap_dumper2/x does not count as inside heap_dumper; an IOException
         * counts as outside.
         */
        private boolean isInsideDir(File file, File dir) {
            try {
                String dirPath = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(dirPath);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(hprofPath)) {
                return;
            }
            final File hprofFile = new File(hprofPath);
            final File keyFile = new File(hprofPath + "-key");
            // Both files must resolve inside the dump directory, otherwise nothing is deleted.
            if (!isInsideDir(hprofFile, dumpDir) || !isInsideDir(keyFile, dumpDir)) {
                return;
            }
            if (hprofFile.exists()) {
                boolean bResult = hprofFile.delete();
                // The key file is removed only after the dump itself was deleted.
                if (bResult) {
                    if (keyFile.exists()) {
                        keyFile.delete();
                    }
                }
            }
        }
    }
}
