package com.ximalaya.ting.android.lockmonitor;

/**
 * Stand-in for the native lock monitor, which reads the runtime's thread and monitor state from
 * native code. This build has no native part and nothing starts the monitor, so it is never
 * monitoring, its lock state stays 0 and it knows no native thread ids (-1).
 */
public class DeadLockCheck {

    private static final DeadLockCheck INSTANCE = new DeadLockCheck();

    private boolean monitoring;
    private int lockState;

    public static DeadLockCheck getInstance() {
        return INSTANCE;
    }

    public int getThreadNativeId(long nativePeer) {
        return -1;
    }

    public int getBlockThreadNativeId(long nativePeer) {
        return -1;
    }

    public int getLockState() {
        return lockState;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void release() {
        monitoring = false;
        lockState = 0;
    }
}
