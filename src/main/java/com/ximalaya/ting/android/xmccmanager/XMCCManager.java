/*
 * Gives lazy access to one shared manager through double-checked locking. The volatile field makes
 * the built instance visible to other threads.
 */
package com.ximalaya.ting.android.xmccmanager;

public class XMCCManager extends XMCCManagerInternal {

    private static volatile XMCCManager mInstance = null;
    private static final byte[] LOCKER = new byte[0];

    public static XMCCManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                // This second check stops two threads that both saw null from each creating an
                // instance.
                if (mInstance == null) {
                    mInstance = new XMCCManager();
                }
            }
        }
        return mInstance;
    }

}
