/*
 * Watches the external MediaStore images table and reports newly added images that look like
 * screenshots. startDetect registers a ContentObserver only when detection is not already running
 * and setMainActivityAtFront(true) has been called. Each change queries the newest row and checks
 * its path keywords and its add time, then notifies the listener. stopDetect unregisters, clears
 * the resolver and listener, and resets the front flag, so the flag must be set again before a
 * restart.
 */
package com.ximalaya.ting.android.framework.screentshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import lib.base.env.app.data.StatusFlags;

/**
 * 截图感知器.
 */
public class ScreenshotDetector {
    private static final String TAG = "ScreenshotDetector";
    /**
     * Newest first, so moveToFirst reads the most recently added image.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    public static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };
    /**
     * Compared with DATE_ADDED in seconds: an image added at 1000 matches at 1008 (difference 8)
     * but not at 1011.
     */
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10; // 10秒检测窗口.

    public ScreenshotListener mListener;

    public ContentResolver mContentResolver;

    private ContentObserver mContentObserver;

    // 主页在前台状态
    private boolean mIsMainActivityAtFront;

    public static interface ScreenshotListener {
        void onScreenshot(String imgPath);
    }


    public void startDetect(final Context context, final ScreenshotListener onScreenShotListener) {
        // A non-null resolver marks detection as running, which prevents a second observer
        // registration.
        if (mContentResolver != null || !mIsMainActivityAtFront) {
            return;
        }

        this.mListener = onScreenShotListener;

        mContentResolver = context.getContentResolver();

        // The main-looper handler runs onChange and the listener callback on the main thread.
        mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
                    // 匹配到了外部存储，图片内容变化时，走到此处.
                    Cursor cursor = null;
                    try {
                        // Queries the notified uri, which may be the whole table or a single item
                        // under it.
                        cursor = mContentResolver.query(uri, PROJECTION, null, null, SORT_ORDER);
                        if (cursor != null && cursor.moveToFirst()) {
                            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            long imgTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            // Converted from milliseconds to seconds to match the DATE_ADDED unit.
                            long curTime = System.currentTimeMillis() / 1000;

                            if (matchPath(imgPath) && matchTime(curTime, imgTime)) {
                                if(mListener != null) {
                                    mListener.onScreenshot(imgPath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here, including a null path reaching matchPath, ends
                        // handling of this change without notifying the listener.
                        int flag = StatusFlags.value;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // With notifyForDescendants true, changes to item URIs under the table also trigger
        // onChange.
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }



    public void stopDetect() {
        // Once this flag is cleared, startDetect does nothing until setMainActivityAtFront(true)
        // is called again.
        mIsMainActivityAtFront = false;

        try {
            if(mContentResolver != null) {
                mContentResolver.unregisterContentObserver(mContentObserver);
                // Nulling the resolver lets a later startDetect register again.
                mContentResolver = null;
                mListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 按照文件全路径匹配.
     *
     * @param imgPath 截屏文件全路径名
     * @return 匹配True, 不匹配False
     */
    public boolean matchPath(String imgPath) {
        // Only "screenshot" is matched case-insensitively; the two Chinese keywords are matched as
        // written.
        return imgPath.toLowerCase().contains("screenshot")
                || imgPath.contains("截屏")
                || imgPath.contains("截图");
    }

    /**
     * 按照文件进入数据库时间匹配.
     *
     * @param curTime 当前系统时间，单位：秒
     * @param imgTime 截屏文件进入数据库时间，单位：秒
     * @return 匹配True, 不匹配False
     */
    public boolean matchTime(long curTime, long imgTime) {
        // Math.abs also accepts add times up to ten seconds ahead of the current clock.
        return Math.abs(curTime - imgTime) <= DEFAULT_DETECT_WINDOW_SECONDS;
    }

    /**
     * startDetect reads this flag only at start; changing it later does not stop a running
     * observer.
     */
    public void setMainActivityAtFront(boolean mIsMainActivityAtFront) {
        this.mIsMainActivityAtFront = mIsMainActivityAtFront;
    }
}
