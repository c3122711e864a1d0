/*
 * Adapts a ScreenCheckTask to CheckResult by reading the task's log and its lastCheckTime when
 * asked.
 */
package com.ximalaya.ting.android.pagemonitor;

public class CheckResultImpl implements CheckResult {

    public ScreenCheckTask task;

    public CheckResultImpl(ScreenCheckTask task) {
        this.task = task;
    }

    @Override
    public String getLog() {
        return task.getLog();
    }

    @Override
    public long getCostTime() {
        // This returns the task's lastCheckTime, the System.currentTimeMillis() stamp taken when
        // the task finished, not the elapsed span that ScreenCheckTask.getCostTime computes.
        return task.getLastCheckTime();
    }
}
