/*
 * Calls the native library "mm" to map each open file descriptor of the current process to its
 * path; the static block loads the library and caches the process id.
 */
package com.ximalaya.ting.android.mm.internal;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class NativeTool {
    private static int pid = 0;

    static {
        System.loadLibrary("mm");
        pid = Process.myPid();
    }

    private static native HashMap<String, String> nGetFdMap(int pid);

    /**
     * 获取所有文件描述符与文件路径的映射
     *
     * @return 文件描述符与文件地址映射
     */
    public static Map<String, String> getFdMap() {
        // The id is read again if still 0; any Exception from the native call yields null.
        if (pid == 0) {
            pid = Process.myPid();
        }
        try {
            return nGetFdMap(pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
