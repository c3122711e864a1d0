/*
 * Runnable that replaces a DUHelper-held AIClient and then calls k() on I(), guarded by a lock so
 * that concurrent runs do not overlap.
 */
package app.deviceid;

import cn.shuzilm.core.AIClient;
import cn.shuzilm.core.DUHelper;

public class ClientRefreshTask implements Runnable {
    @Override
    public void run() {
        // tryLock returns at once when the lock is held, so an overlapping refresh is dropped
        // rather than queued, and unlock in finally runs only after the lock was acquired.
        if (!DUHelper.F().tryLock()) return;
        try {
            DUHelper.b(new AIClient(DUHelper.d));
            DUHelper.I().k();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DUHelper.F().unlock();
        }
    }
}
