/*
 * Counts image-loading outcomes for debugging: file-cache, memory-cache, deferred and network
 * hits, failures, requests and images with no size. Every public recorder does nothing until
 * openDebug turns debugging on and starts a background HandlerThread. After that, each call posts
 * a message whose what code names one counter, and StatsHandler increments that counter on the
 * background thread. DUMP and AUTO_DUMP messages call dumpInfo, and AUTO_DUMP re-posts itself
 * every five minutes. release drops pending messages and quits the thread.
 */
package com.ximalaya.ting.android.framework.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class ImageManagerState {
    private boolean isDebug = false;
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay before the first automatic dump and between each later
     * one.
     */
    private static final int AUTO_DUMP_INTERVAL = 5 * 60 * 1000;
    private static final String TAG = "ImageManagerState";
    /**
     * Message what codes 0 to 8, dispatched in StatsHandler.handleMessage; each must stay distinct
     * so the switch picks one counter.
     */
    private static final int FILE_CACHE_HIT = 0;
    private static final int MEMORY_CACHE_HIT = 1;
    private static final int DEFER_HIT = 2;
    private static final int NETWORK_HIT = 3;
    private static final int FAIL_HIT = 4;
    private static final int REQUEST_COUNT = 5;
    private static final int DUMP = 6;
    private static final int AUTO_DUMP = 7;
    private static final int IMAGE_NO_SIZE = 8;
    /**
     * Set by the constructor and read once in init to schedule the first auto dump.
     */
    private boolean autoDump = false;

    private StatsHandler handler;
    private HandlerThread statsThread;

    /**
     * These counters are written only in handleMessage on the stats thread; callers on other
     * threads only post messages.
     */
    private int fileCacheHit;
    private int memoryCacheHint;
    private int deferHit;
    private int networkHint;
    private int loadFailCount;
    private int requestCount;
    private int imageNoSizeCount;


    public ImageManagerState(boolean dument){
        this.autoDump = dument;
    }

    /**
     * getLooper waits until the started thread has a looper, so start must come before the handler
     * is built.
     */
    private void init() {
        statsThread = new HandlerThread("ImageManager-Stats", Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();

        handler = new StatsHandler(statsThread.getLooper(), this);
        if (autoDump) {
            autoDump();
        }
    }

    public void autoDump() {
        // Same guard in every recorder: with debugging off, calls return before touching handler,
        // which stays null until openDebug runs init.
        if (!isDebug)
            return;
        autoDump = true;
        // Only the first AUTO_DUMP is posted here; handleMessage keeps re-posting it.
        handler.sendEmptyMessageDelayed(AUTO_DUMP, AUTO_DUMP_INTERVAL);
    }

    public void deferHit() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(DEFER_HIT);
    }

    public void dump() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(DUMP);
    }

    public void fail() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(FAIL_HIT);
    }

    public void fileCacheHit() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(FILE_CACHE_HIT);
    }
    public void imageNoSize() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(IMAGE_NO_SIZE);
    }

    public void memoryCacheHint() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(MEMORY_CACHE_HIT);
    }

    public void networkHint() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(NETWORK_HIT);
    }

    public void networkRequest() {
        if (!isDebug)
            return;
        handler.sendEmptyMessage(REQUEST_COUNT);
    }

    public void openDebug() {
        isDebug = true;
        // Only the first openDebug creates the thread; later calls just set isDebug.
        if(statsThread == null){
            init();
        }
    }


    public void release() {
        if (handler != null) {
            // A null token removes every pending message, including a queued AUTO_DUMP, before the
            // looper quits.
            handler.removeCallbacksAndMessages(null);
        }
        if (statsThread != null) {
            statsThread.quit();
        }
    }

    private void dumpInfo() {
    }

    public void closeDebug() {
        // Stops new messages only; the thread keeps running and the counters keep their values.
        isDebug = false;
    }

    public static class StatsHandler extends Handler {
        /**
         * Explicit back reference used to reach the outer instance's private counters from this
         * static nested class.
         */
        ImageManagerState imageManagerState;

        public StatsHandler(Looper looper, ImageManagerState imageManagerState) {
            super(looper);
            this.imageManagerState = imageManagerState;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FILE_CACHE_HIT:
                    imageManagerState.fileCacheHit++;
                    break;
                case MEMORY_CACHE_HIT:
                    imageManagerState.memoryCacheHint++;
                    break;
                case DEFER_HIT:
                    imageManagerState.deferHit++;
                    break;
                case NETWORK_HIT:
                    imageManagerState.networkHint++;
                    break;
                case FAIL_HIT:
                    imageManagerState.loadFailCount++;
                    break;
                case REQUEST_COUNT:
                    imageManagerState.requestCount++;
                    break;
                case DUMP:
                    imageManagerState.dumpInfo();
                    break;
                case AUTO_DUMP:
                    imageManagerState.dumpInfo();
                    // Re-posting keeps auto dumps repeating every five minutes until release
                    // clears the queue.
                    sendEmptyMessageDelayed(AUTO_DUMP, AUTO_DUMP_INTERVAL);
                    break;
                case IMAGE_NO_SIZE:
                    imageManagerState.imageNoSizeCount++;
                    break;
            }
        }


    }
}
