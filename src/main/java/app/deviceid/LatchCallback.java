/*
 * The value is set before countDown, so a thread returning from latch.await() sees it in result. A
 * second onResult overwrites the stored value and counts the latch down again.
 */
package app.deviceid;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores the delivered value and releases the waiting latch.
 */
public class LatchCallback implements IdCallback {
    public final AtomicReference result;
    public final CountDownLatch latch;

    public LatchCallback(AtomicReference result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult(String deviceId) {
        this.result.set(deviceId);
        this.latch.countDown();
    }
}
