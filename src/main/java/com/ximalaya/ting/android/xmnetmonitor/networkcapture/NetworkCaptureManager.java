/*
 * Forwards captured network messages to a local storage component that is located by reflection,
 * wrapping each message in a NetworkCaptureModel. A lazily created singleton caches the looked-up
 * class, its instance and the store method, so each piece is resolved once and reused on later
 * posts. Calling closeNetworkCapture(true) turns posts into no-ops. Any lookup or invocation
 * failure is printed and that message is dropped.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

import android.text.TextUtils;

import java.lang.reflect.Method;

import app.sampling.LoadResult;

public class NetworkCaptureManager {
    private static volatile NetworkCaptureManager sInstance;
    private static final String TYPE_NAME = "apm";
    private static final String MODULE_NAME = "network";
    private static final String SUB_TYPE_NAME = "network_capture";

    /**
     * Starts false, so capture is on by default; when true, posts return before any reflection
     * runs.
     */
    private boolean closeNetworkCapture = false;

    private Class mLocalFileManagerClass;
    private Object mLocalFileManagerObject;
    private Method mGetInstanceMethod;
    private Method mStoreDataMethod;

    public static NetworkCaptureManager getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the inner check stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (NetworkCaptureManager.class) {
                if (sInstance == null)
                    sInstance = new NetworkCaptureManager();
            }
        }
        return sInstance;
    }

    public void postNetworkCaptureMessage(String message) {
        if (this.closeNetworkCapture) return;
        // Null or empty messages are dropped before any lookup, so they never trigger reflection.
        if (TextUtils.isEmpty(message)) return;
        try {
            // The local file manager is looked up by reflection so this module does not depend on it directly
            if (mLocalFileManagerClass == null) {
                mLocalFileManagerClass = Class.forName("com.ximalaya.ting.android.apm.stat.LocalFileManager");
            }
            // The store instance is fetched until it is obtained, then reused for every later post.
            if (mGetInstanceMethod == null) {
                Method getInstanceMethod = mLocalFileManagerClass.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);
                mGetInstanceMethod = getInstanceMethod;
            }
            if (mLocalFileManagerObject == null) {
                mLocalFileManagerObject = mGetInstanceMethod.invoke(null);
            }
            if (mStoreDataMethod == null) {
                // The model is passed where the LoadResult parameter is expected, which works
                // because NetworkCaptureModel extends it.
                mStoreDataMethod = mLocalFileManagerClass.getDeclaredMethod("storeData", String.class, String.class, LoadResult.class);
                mStoreDataMethod.setAccessible(true);
            }
            NetworkCaptureModel model = new NetworkCaptureModel(message);
            mStoreDataMethod.invoke(mLocalFileManagerObject, TYPE_NAME, SUB_TYPE_NAME, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeNetworkCapture(boolean close) {
        this.closeNetworkCapture = close;
    }
}
