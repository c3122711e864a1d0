/*
 * Detects new screenshots by watching MediaStore's internal and external image tables. Each change
 * notification queries the newest image row on an IO thread. Back on the main thread, that row
 * must pass four rules: added since listening began, within the last 10 seconds, no larger than
 * the real screen in either orientation, and a path containing a screenshot keyword. Only then is
 * its path passed to the listener, once. startListening and stopListening must run on the main
 * thread and bracket the observers' lifetime, and the screen size is measured once and shared by
 * all instances.
 */
package com.ximalaya.ting.kid.service.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.util4.LogUtil;

import media.query.MediaColumnParser;
import media.query.MediaImageQuery;
import media.query.MediaImageWrapper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 截屏监听
 */
public class ScreenShotListenManager {

    private static final String TAG = "ScreenShot.Manager";

    /**
     * 截屏依据中的路径判断关键字
     */
    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "Screenshot", "截屏"
    };

    /**
     * Used for the content resolver and the window manager; the constructor rejects null.
     */
    public Context context;
    public OnScreenShotListener listener;
    /**
     * Set when listening starts and compared with each row's date; reset to 0 on stop.
     */
    public long startTime;

    /**
     * Non-null only between startListening and stopListening.
     */
    public MediaObserver internalObserver;
    public MediaObserver externalObserver;
    /**
     * Main-looper handler, so observer callbacks and delayed dispatches run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 已回调过的路径
     */
    public final List<String> recentPaths = new ArrayList<>();

    /**
     * 运行在 Android 10 及以上版本
     */
    private static final boolean IS_ABOVE_ANDROID_Q = Build.VERSION.SDK_INT >= 29;

    /**
     * 屏幕真实的分辨率
     */
    public static Point screenSize;

    /**
     * Supplies the projection for the query and turns the current cursor row into a
     * MediaImageWrapper.
     */
    public MediaColumnParser<MediaImageWrapper> mediaParser;

    /**
     * Runs on the IO scheduler; when no row is found it emits an error, which ends in
     * onQueryFailed.
     */
    private void queryImageAsync(Uri uri, SingleEmitter<MediaImageWrapper> emitter) throws Exception {
        MediaImageWrapper latestMedia1 = queryLatestMedia(uri);
        if (latestMedia1 != null) {
            emitter.onSuccess(latestMedia1);
        } else {
            emitter.onError(new Throwable("mediaImageWrapper is null"));
        }
    }

    @MainThread
    public static ScreenShotListenManager create(Context context) {
        // Factory that enforces the main-thread rule, which the public constructor does not check.
        checkMainThread();
        return new ScreenShotListenManager(context);
    }

    public ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;

        // The shared static size is measured by the first instance that finds it null.
        if (screenSize == null) {
            screenSize = getScreenRealSize();
            if (screenSize != null) {
                LogUtil.instance.logDebug(TAG, "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                LogUtil.instance.logWarning(TAG, "Get screen real size failed.");
            }
        }

        mediaParser = new MediaImageQuery();
    }

    /**
     * 启动监听
     */
    @MainThread
    public void startListening() {
        LogUtil.instance.logDebug(TAG, "start listen screenshot...");
        checkMainThread();

        // Clears de-duplication state so paths from an earlier session can be reported again.
        recentPaths.clear();

        // 记录开始监听的时间戳
        startTime = System.currentTimeMillis();

        // 创建内容观察者
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

        // 注册内容观察者
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                IS_ABOVE_ANDROID_Q,
                internalObserver
        );
        // The descendants flag is true only on Android 10 and later, so there changes to URIs
        // below each table also trigger the observer.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IS_ABOVE_ANDROID_Q,
                externalObserver
        );
    }

    /**
     * 停止监听
     */
    @MainThread
    public void stopListening() {
        LogUtil.instance.logDebug(TAG, "stop listen screenshot...");
        checkMainThread();

        // 注销内容观察者
        if (internalObserver != null) {
            // Unregister failures are only printed, so stopping still clears the other observer
            // and the state.
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }

        // 清空数据
        startTime = 0;
        recentPaths.clear();
    }

    /**
     * 设置截屏监听器
     */
    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 获取屏幕的真实分辨率
     */
    public final Point getScreenRealSize() {
        // getRealSize fills the Point with the full display size, including areas taken by system
        // decorations.
        Point point = null;
        try {
            point = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 媒体内容观察者(观察媒体数据库的改变)
     */
    public class MediaObserver extends ContentObserver {

        /**
         * The table this observer watches; a change always queries this table, not the changed
         * URI.
         */
        public Uri uri;
        public Handler handler;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //vivo机型延迟处理
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                // For the matched manufacturer the query waits 600 ms on the main handler; other
                // devices query at once.
                handler.postDelayed(this::dispatchChange, 600);
            } else {
                dispatchChange();
            }
        }

        private void dispatchChange() {
            handleUri(uri);
        }
    }

    public final void handleUri(Uri uri) {
        // Queries on the IO scheduler and delivers the result on the main thread, where the
        // listener and recentPaths are used.
        Single.create((SingleEmitter<MediaImageWrapper> mediaImageWrapperMediaEmitter) -> queryImageAsync(uri, mediaImageWrapperMediaEmitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<MediaImageWrapper>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull MediaImageWrapper mediaImageWrapper) {
                        handleMedia(mediaImageWrapper);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both a missing row and a thrown query error end up here.
                        if (listener != null) {
                            listener.onQueryFailed();
                        }
                    }
                });
    }

    /**
     * 处理媒体数据
     */
    public final void handleMedia(MediaImageWrapper mediaImageWrapper) {
        // Passes the row's added date as the capture time checked by isScreenshot.
        handleChange(mediaImageWrapper.getData(), mediaImageWrapper.getDateAdded(),
                mediaImageWrapper.getWidth(), mediaImageWrapper.getHeight());
    }

    /**
     * 处理媒体数据
     */
    public final void handleChange(String path, long dateTaken, int width, int height) {
        if (isScreenshot(path, dateTaken, width, height)) {
            LogUtil.instance.logDebug(TAG, "ScreenShot: path = " + path + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
            // The duplicate check runs only when a listener is set, so paths seen with no listener
            // are not recorded.
            if (listener != null && !isDuplicate(path)) {
                listener.onShot(path);
            }
        } else {
            LogUtil.instance.logDebug(TAG, "Media content changed, but not screenshot: path = "
                    + path + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    public final boolean isScreenshot(String imagePath, long dateTaken, int width, int height) {
        // 判断依据一: 时间在开始监听之后
        boolean a = dateTaken >= startTime;
        // 判断依据二: 时间在 10 秒内
        boolean b = System.currentTimeMillis() - dateTaken <= 10 * 1000;
        // 判断依据三: 尺寸符合屏幕真实尺寸（未知屏幕尺寸时不做判断）
        boolean c = true;
        // Either orientation passes: on a 1080 x 2340 screen a 2340 x 1080 image passes through
        // cb2, while 1440 x 2560 fails both checks.
        if (screenSize != null) {
            boolean cb1 = (width <= screenSize.x && height <= screenSize.y);
            boolean cb2 = (height <= screenSize.x && width <= screenSize.y);
            c = cb1 || cb2;
        }
        // 判断依据四: 路径包含截屏关键字
        boolean d = false;
        if (!TextUtils.isEmpty(imagePath)) {
            // Lowercased before matching, so "Pictures/ScreenShot_01.png" becomes
            // "pictures/screenshot_01.png" and matches "screenshot".
            String path = imagePath.toLowerCase();
            for (String keyWork : KEYWORDS) {
                if (path.contains(keyWork)) {
                    d = true;
                    break;
                }
            }
        }

        // All four rules must hold; for example, a keyword-matching image dated 15000 ms before
        // now fails rule two.
        return (a && b && c && d);
    }

    /**
     * 判断是否已回调过
     */
    public final boolean isDuplicate(String path) {
        // 防止同一路径的重复回调
        if (recentPaths.contains(path)) {
            return true;
        } else {
            // 限制list大小
            if (recentPaths.size() >= 20) {
                // Once 20 paths are held, the five oldest are dropped before adding, so the list
                // goes from 20 to 15 to 16 and never holds more than 20.
                for (int i = 0; i < 5; i++) {
                    recentPaths.remove(0);
                }
            }
            recentPaths.add(path);
            return false;
        }
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Frame 3 of the stack trace is put in the message to point at a calling method; a
            // shorter trace leaves it null.
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (traces != null && traces.length >= 4) {
                methodMsg = traces[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * 媒体查询工具
     */
    public final MediaImageWrapper queryLatestMedia(Uri contentUri) {
        Cursor cursor = null;
        try {
            // The highest _ID is taken as the newest image. Only the first row of the sorted
            // result is read.
            cursor = context.getContentResolver().query(contentUri, mediaParser.getProjection(),
                    null,
                    null,
                    MediaStore.Images.ImageColumns._ID + " desc");
            // A null cursor or an empty result falls through to return null, which queryImageAsync
            // turns into an error.
            if (cursor != null && cursor.moveToFirst()) {
                MediaImageWrapper mediaImageWrapper = mediaParser.parse(cursor);
                return mediaImageWrapper;
            } else {
                LogUtil.instance.logDebug(TAG, "Cursor no data.");
            }
        } finally {
            // The finally block closes the cursor on both the return and the exception paths.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Receives accepted screenshot paths, and onQueryFailed when the newest-image query throws or
     * finds no row.
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);

        void onQueryFailed();
    }
}
