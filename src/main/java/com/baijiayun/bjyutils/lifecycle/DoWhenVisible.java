/*
 * Runs actions only while the observed lifecycle is resumed. Actions posted at other times wait in
 * a FIFO queue and run in order on the next ON_RESUME. ON_DESTROY clears the queue, so those
 * actions never run.
 */
package com.baijiayun.bjyutils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.bjyutils.log.LPLogger;

import java.util.LinkedList;

public class DoWhenVisible implements LifecycleObserver {
    private static final String TAG = "DoWhenVisible";
    private Lifecycle lifecycle;
    private boolean resumeLastAction;
    private LinkedList<Runnable> queue = new LinkedList<>();

    public DoWhenVisible(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public DoWhenVisible(Lifecycle lifecycle, boolean resumeLastAction) {
        this.resumeLastAction = resumeLastAction;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Drops pending actions so they do not run after destroy.
        queue.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LPLogger.i(TAG, "onResume action size:" + queue.size());
        // Polls until the queue is empty. Actions posted by a running action while resumed run at
        // once instead of being queued.
        while (true) {
            Runnable runnable = queue.poll();
            if (runnable == null) {
                return;
            }
            runnable.run();
        }
    }

    public void post(Runnable runnable) {
        // RESUMED is the highest state, so this holds only while resumed.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            LPLogger.i(TAG, "currentState is: " + lifecycle.getCurrentState() + " just do.");
            runnable.run();
        } else {
            LPLogger.i(TAG, "currentState is: " + lifecycle.getCurrentState() + " add to queue.");
            // Removing the head before adding keeps at most one pending action. For example,
            // posting A and then B before resume runs only B.
            if (resumeLastAction) {
                queue.poll();
            }
            queue.offer(runnable);
        }
    }
}
