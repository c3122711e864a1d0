/*
 * Allows up to three retries, each only while the UiHost is finishing or active, with a delay that
 * grows with the square of the count. setTask must come before shouldRetry, since the task is read
 * on the first three calls.
 */
package app.retry;

import app.update.UiHost;

public class RetryPolicy {

    public UiHost task;
    public int retryCount = 0;
    public boolean enabled;

    public boolean shouldRetry(Exception exception) {
        // The counter grows on every call, including refused ones; only reset returns it to zero.
        ++retryCount;
        if (retryCount > 3) {
            return false;
        }
        return task.isFinishing() || task.isActive();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void reset() {
        retryCount = 0;
    }

    public long getDelay() {
        // retryCount squared times 5000 ms: 1 gives 5000, 2 gives 20000, 3 gives 45000; computed
        // in int, then widened to long.
        return retryCount * 1000 * retryCount * 5;
    }

    public void setTask(UiHost task) {
        this.task = task;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
