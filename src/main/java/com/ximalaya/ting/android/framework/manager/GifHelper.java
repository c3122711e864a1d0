/*
 * Loads animated GIF or WEBP data into frame-sequence drawables on a background thread and hands
 * each result to a callback on the main thread; it also keeps a small cache of first-frame
 * bitmaps. Path, file and raw-resource entry points all funnel into fromStream, which queues a
 * LoadTask. That task decodes the stream, wraps it in an XmFrameSequenceDrawable, posts it through
 * the main-Looper handler, optionally starts it, and closes the stream. The first-frame cache is a
 * static map shared by every caller and bounded by both entry count and byte size.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.FrameSequence;
import com.ximalaya.ting.android.framework.util.FrameSequenceDrawable;
import com.ximalaya.ting.android.framework.view.drawable.XmFrameSequenceDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * GIF/WEBP动图辅助类
 */
public class GifHelper {

    public interface LoadCallback {
        void onLoaded(FrameSequenceDrawable drawable);
    }

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Static first-frame cache shared by all drawables and keyed by caller-supplied strings;
     * getFirstFrame is the only code that adds to or clears it.
     */
    private static Map<String, Bitmap> mFirstBitmapCache = new HashMap<>();

    /**
     * Sums getByteCount over every non-null cached bitmap; the result is used to hold the cache to
     * 2 MiB.
     */
    private static long getBitmapCacheSize() {
        if (mFirstBitmapCache.size() == 0) {
            return 0;
        }
        long size = 0;
        for (Bitmap bitmap : mFirstBitmapCache.values()) {
            if (bitmap != null) {
                size += bitmap.getByteCount();
            }
        }
       return size;
    }

    /**
     * 只能给FrameSequenceDrawable用
     */
    public static Bitmap getFirstFrame(String key, FrameSequenceDrawable drawable) {
        // Empty or null keys skip the lookup, yet the result is still stored under that key. A
        // cached null frame comes back as null without asking the drawable again.
        if (!TextUtils.isEmpty(key) && mFirstBitmapCache.containsKey(key)) {
            return mFirstBitmapCache.get(key);
        }
        Bitmap bitmap = drawable.getFirstFrame();
        // Clearing is all-or-nothing: with four or more entries present, or more than 2,097,152
        // bytes held, a miss empties the whole map before the new frame goes in.
        if (mFirstBitmapCache.size() > 3 || getBitmapCacheSize() > 2 * 1024 * 1024) {
            mFirstBitmapCache.clear();
        }
        //针对>1M的bitmap不使用缓存
        if (bitmap != null && bitmap.getByteCount() > 1024 * 1024) {
            return bitmap;
        }
        mFirstBitmapCache.put(key, bitmap);
        return bitmap;
    }

    @Nullable
    public static void fromPath(String gifPath, LoadCallback cb) {
        fromFile(new File(gifPath), cb, true);
    }

    @Nullable
    public static void fromPath(String gifPath, LoadCallback cb, boolean autoPlay) {
        fromFile(new File(gifPath), cb, autoPlay);
    }

    @Nullable
    public static void fromRawResource(Resources res, int rawId, LoadCallback cb) {
        // Invalid input returns without ever invoking the callback, unlike fromFile, which reports
        // null.
        if (res == null || rawId <= 0) {
            return;
        }
        fromStream(res.openRawResource(rawId), cb);
    }

    public static void fromFile(File file, LoadCallback cb, boolean autoPlay) {
        // A missing file reports null synchronously on the calling thread rather than posting to
        // the main thread.
        if (file == null || !file.exists()) {
            if (cb != null) {
                cb.onLoaded(null);
            }
            return;
        }
        try {
            // If opening the stream throws, the error is printed and null is reported at once on
            // the calling thread.
            fromStream(new FileInputStream(file), cb, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onLoaded(null);
            }
        }

    }

    public static void fromStream(InputStream sources, LoadCallback loadCallback) {
        // Ownership of the stream passes to LoadTask, which closes it after decoding;
        // AsyncTask.execute runs the task off the calling thread.
        AsyncTask.execute(new LoadTask(loadCallback, sources, true));
    }

    public static void fromStream(InputStream sources, LoadCallback loadCallback, boolean autoPlay) {
        AsyncTask.execute(new LoadTask(loadCallback, sources, autoPlay));
    }

    public static class LoadTask implements Runnable {
        private final InputStream mSources;
        private LoadCallback mLoadCallback;
        private final boolean mAutoPlay;

        public LoadTask(LoadCallback loadCallback, InputStream sources, boolean autoPlay) {
            mLoadCallback = loadCallback;
            mSources = sources;
            mAutoPlay = autoPlay;
        }

        @Override
        public void run() {
            // Without a callback nothing is decoded, since no one would receive the drawable.
            if (mLoadCallback == null) {
                return;
            }
            if (mSources == null) {
                callbackOnUiThread(null);
                return;
            }
            try {
                FrameSequence frameSequence = FrameSequence.decodeStream(mSources);
                final XmFrameSequenceDrawable drawable = new XmFrameSequenceDrawable(frameSequence);
                // The drawable is posted before start() is called here on the worker thread, so
                // the callback may receive a drawable that is already playing.
                callbackOnUiThread(drawable);
                if (mAutoPlay) {
                    drawable.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If start() throws after the drawable was posted, this null is posted second and
                // dropped, because the first delivery clears mLoadCallback.
                callbackOnUiThread(null);
            } finally {
                if (mSources != null) {
                    try {
                        mSources.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        private void callbackOnUiThread(final FrameSequenceDrawable drawable) {
            // Runs on the main Looper. Clearing mLoadCallback after delivery means at most one
            // result per task reaches the callback, and the reference is released.
            uiHandler.post(() -> {
                if (mLoadCallback != null) {
                    mLoadCallback.onLoaded(drawable);
                }
                mLoadCallback = null;
            });
        }
    }
}
