/*
 * Finds the thread holding the lock that a BLOCKED thread waits on and returns that holder's stack
 * as text. Each Thread's private nativePeer field is read by reflection and handed to the
 * DeadLockCheck native monitor, which supplies the thread's native id and, for blocked threads,
 * the native id of the thread it is blocked on. dumpBlockingStack builds a native-id-to-ThreadInfo
 * map over every thread enumerated from the root ThreadGroup and looks the blocker up in it. The
 * remaining static methods only wrap DeadLockCheck's monitoring state and release.
 */
package app.deadlock;

import android.util.Log;

import com.ximalaya.ting.android.lockmonitor.DeadLockCheck;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DeadlockDetector {
    /**
     * Returns null when the thread is null or not BLOCKED, when its info is missing or blockedOnId
     * is not positive, or when the holder is not among the enumerated threads. The header joins
     * name and native id with no separator, so a holder named "worker" with id 1234 gives
     * "Thread[worker1234] stack." followed by one frame per CRLF-terminated line.
     */
    public static String dumpBlockingStack(Thread thread) {
        if (thread != null && thread.getState() == Thread.State.BLOCKED) {
            Thread[] allThreads = getAllThreads();
            if (allThreads == null) return null;
            ThreadInfo targetInfo = getNativeInfo(thread);
            if (targetInfo != null && targetInfo.blockedOnId > 0) {
                HashMap<Integer, ThreadInfo> allInfo = new HashMap<>();
                for (Thread aThread : allThreads) {
                    // Unfilled slots in allThreads are null; Field.get on a null instance throws,
                    // readField returns null, and the slot is skipped here.
                    ThreadInfo state1 = getNativeInfo(aThread);
                    if (state1 != null && state1.nativeId > 0) {
                        // If two threads report the same native id, the later one in the array
                        // replaces the earlier entry.
                        allInfo.put(state1.nativeId, state1);
                    }
                }
                ThreadInfo blockThreadInfo = allInfo.get(targetInfo.blockedOnId);
                if (blockThreadInfo == null || blockThreadInfo.thread == null) return null;
                StringBuilder deadlockDescView = new StringBuilder();
                String threadName = "Thread[" + blockThreadInfo.thread.getName() + blockThreadInfo.nativeId + "] stack.\r\n";
                deadlockDescView.append(threadName);
                StackTraceElement[] stackTrace = blockThreadInfo.thread.getStackTrace();
                if (stackTrace != null) {
                    for (StackTraceElement stackTraceElement : stackTrace) {
                        deadlockDescView.append(stackTraceElement.toString()).append("\r\n");
                    }
                }
                return deadlockDescView.toString();
            }
        }
        return null;
    }

    public static Thread[] getAllThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        // Climbing to the top-level group lets enumerate cover threads in every group, since
        // enumerate recurses into subgroups by default.
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // activeCount is only an estimate: threads that exit leave trailing null slots, and
        // threads started after the count do not fit and are left out.
        int estimatedSize = root.activeCount();
        Thread[] result = new Thread[estimatedSize];
        root.enumerate(result);
        return result;
    }

    /**
     * Any failure (missing field, denied access, null target for an instance field) prints the
     * stack trace and yields null.
     */
    public static Object readField(Class<?> clazz, Object obj, String fieldName) {
        try {
            Field nameField = clazz.getDeclaredField(fieldName);
            nameField.setAccessible(true);

            return nameField.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ThreadInfo getNativeInfo(Thread thread) {
        // The thread's native peer pointer identifies it to the native lock monitor
        Object obj = readField(Thread.class, thread, "nativePeer");
        // A null or non-Long value means there is no peer to pass to the native monitor.
        if (!(obj instanceof Long)) {
            return null;
        }
        long nativePeer = (long) obj;
        // A zero peer gives the native monitor no handle to query, so no info is built.
        if (nativePeer == 0) {
            return null;
        }
        long id = thread.getId();
        int nativeId = DeadLockCheck.getInstance().getThreadNativeId(nativePeer);
        // Non-blocked threads keep -1, which the blockedOnId > 0 check in dumpBlockingStack
        // rejects.
        int blockedOnId = -1;
        if (thread.getState() == Thread.State.BLOCKED) {
            blockedOnId = DeadLockCheck.getInstance().getBlockThreadNativeId(nativePeer);
        }
        return new ThreadInfo(id, nativeId, blockedOnId, thread);
    }

    /**
     * Releases whenever getLockState is nonzero, unlike release(), which checks isMonitoring and
     * logs first.
     */
    public static void stopMonitor() {
        if (DeadLockCheck.getInstance().getLockState() != 0) {
            DeadLockCheck.getInstance().release();
        }
    }

    public static void release() {
        if (DeadLockCheck.getInstance().isMonitoring()) {
            Log.i("lockCheck", "release");
            DeadLockCheck.getInstance().release();
        }
    }

    public static boolean isMonitoring() {
        return DeadLockCheck.getInstance().isMonitoring();
    }

    /**
     * Snapshot pairing a Java thread with the native ids reported for it at the moment
     * getNativeInfo ran.
     */
    public static class ThreadInfo {
        public long threadId;
        public int nativeId;
        public int blockedOnId;
        public Thread thread;

        public ThreadInfo(long threadId, int nativeId, int blockedOnId, Thread thread) {
            this.threadId = threadId;
            this.nativeId = nativeId;
            this.blockedOnId = blockedOnId;
            this.thread = thread;
        }
    }
}
