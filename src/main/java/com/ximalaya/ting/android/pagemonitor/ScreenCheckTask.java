/*
 * Repeatedly snapshots a View and decides whether the page has stopped being mostly one colour,
 * which signals that content has rendered. run() loops on a worker thread. Each pass posts
 * captureScreen to the handler's thread and blocks on a latch until the capture, or its PixelCopy,
 * is done. It then downsamples the image and lets checkByMode inspect pixel lines through
 * checkColorDominance. A positive check calls onResult with a CheckResultImpl wrapping this task.
 * Passing timeoutMs from startTime calls onTimeOut, and a missing image or the view being gone
 * calls onError. cancelled, screenBitmap and log are written by both threads.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.PixelCopy;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import app.log3.ProxyLogger;
import app.util5.DisplayUtils;

public class ScreenCheckTask implements Runnable {

    /**
     * Because the reference is weak, the task does not hold the view alive. Once the view is
     * collected, captureScreen sets cancelled and reports -1003.
     */
    public final WeakReference<View> viewRef;
    /**
     * Set by cancel() or by captureScreen when the view is gone. run() reads it at the top of each
     * pass and again right after each capture.
     */
    public boolean cancelled;
    /**
     * This bitmap may be the view's own drawing cache or a new bitmap from createBitmapFromView.
     * It is recycled only when recycleBitmap is true.
     */
    public Bitmap screenBitmap;
    /**
     * The downsampled copy checked on each pass. After a successful debug-mode check it points at
     * debugBitmap, which is what getSampledBitmap then returns.
     */
    public Bitmap sampledBitmap;
    public long lastCheckTime;
    public int intervalMs = 200; // 截屏间隔
    /**
     * Measured from startTime and checked only at the start of each pass, so a pass that begins
     * just before the limit still runs to the end.
     */
    public long timeoutMs = 10000L;
    /**
     * Set at construction. setStartTime can move the baseline earlier, for example to the start of
     * the page load, which shortens the time left before the timeout.
     */
    public long startTime = System.currentTimeMillis(); // 开始检测时间戳
    public boolean recycleBitmap = false;
    /**
     * The fraction of one line's pixels that must share a single colour for the line to count as
     * blank. With 0.95, a 100-pixel line may hold at most about 5 pixels of other colours.
     */
    public float similarityThreshold = 0.95f; // 相似度阈值
    /**
     * A set of bit flags read by checkByMode. The default of 1 checks only the vertical centre
     * line.
     */
    public int checkMode = 1; //检测模式，默认中心
    /**
     * Timing notes for the current run. run() clears it at the start, and it is appended from both
     * the worker and the handler thread, including the PixelCopy callback.
     */
    public final StringBuilder log;
    public ScreenCheckCallback callback;
    /**
     * Set true on every pass. It goes back to false only when the while condition ends the loop,
     * and the return paths leave it unchanged.
     */
    public boolean running;
    /**
     * Reused by checkColorDominance to avoid allocating a new table on every call; it is cleared
     * at the start of each call.
     */
    public SparseIntArray colorCounts;
    /**
     * The thread where the view is drawn and PixelCopy delivers its callback. It must not be the
     * thread executing run(), because run() blocks on latches that only handler tasks count down.
     */
    public Handler handler;

    public Bitmap debugBitmap;
    public Canvas debugCanvas;
    public Paint paint;
    public boolean debugMode;
    /**
     * One dp in pixels, used to centre each debug line on the sampled coordinate by offsetting it
     * half a stroke on each side.
     */
    public static final float strokeWidthPx = DisplayUtils.dp2px(1.0F);

    public ScreenCheckTask(View view, ScreenCheckCallback callback, Handler handler) {
        this.viewRef = new WeakReference<>(view);
        this.log = new StringBuilder();
        this.callback = callback;
        this.handler = handler;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED); // 画线的颜色
    }

    @Override
    public void run() {
        // Clearing the log means each run reports only its own capture and check timings.
        log.setLength(0);
        while (!cancelled) {
            running = true;
            try {
                if (System.currentTimeMillis() - startTime > timeoutMs) {
                    ProxyLogger.getInstance().debug("XmPageMonitor","checkTimeOut");
                    log.append("checkTimeOut");
                    lastCheckTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onTimeOut();
                    }
                    return;
                }

                //生成采样图前，回收上次的图
                recycleDebugBitmap();
                // Recycling only happens when recycleBitmap is true, because a bitmap taken from
                // getDrawingCache belongs to the view.
                if(screenBitmap != null && !screenBitmap.isRecycled() && recycleBitmap) {
                    screenBitmap.recycle();
                    screenBitmap = null;
                }
                if (screenBitmap != null && !screenBitmap.isRecycled() && recycleBitmap) {
                    screenBitmap.recycle();
                    screenBitmap = null;
                }

                // A fresh latch is made on each pass. captureScreen counts it down on every path,
                // including the PixelCopy callback, so await returns once the image is ready or
                // the capture has failed.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // 截屏交给 handler 所在线程处理
                handler.post(() -> {
                    captureScreen(countDownLatch);
                });
                //等待
                countDownLatch.await();

                // If captureScreen found the view gone it has already sent onError -1003, so this
                // return sends no further callback.
                if(cancelled){
                    ProxyLogger.getInstance().info("XmPageMonitor","取消检测");
                    return;
                }

                if(screenBitmap != null && !screenBitmap.isRecycled()) {
                    // 先缩小，减少计算量
                    long checkStartTime = System.currentTimeMillis();
                    // Integer division by sampleRatio: a 1080x2340 capture with ratio 5 becomes
                    // 216x468, and the false filter means no smoothing. A side shorter than the
                    // ratio gives 0, which createScaledBitmap rejects. That lands in the catch
                    // below with -1004 and a retry.
                    sampledBitmap = Bitmap.createScaledBitmap(screenBitmap,
                            screenBitmap.getWidth() / MonitorConfig.sampleRatio,
                            screenBitmap.getHeight() / MonitorConfig.sampleRatio,
                            false);
                    // debugMode 关闭时不生成调试图
                    if (debugBitmap == null && sampledBitmap != null && debugMode) {
                        ProxyLogger.getInstance().info("XmPageMonitor","生成调试图完成");
                        debugBitmap = Bitmap.createBitmap(sampledBitmap.getWidth(), sampledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        debugCanvas = new Canvas(debugBitmap);
                        debugCanvas.drawBitmap(sampledBitmap, 0, 0, paint);
                    }
                    ProxyLogger.getInstance().info("XmPageMonitor","生成采样图完成");

                    // True means at least one sampled line holds more off-colour pixels than the
                    // threshold allows, so the page is no longer a plain background.
                    boolean checkResult = checkByMode(sampledBitmap, checkMode);
                    long checkCostTime = System.currentTimeMillis() - checkStartTime;
                    ProxyLogger.getInstance().info("XmPageMonitor","检测结束，结果:" + checkResult + ",开销：" + checkCostTime + ",检测模式:" + checkMode + ",内存:" + getNativeHeapUsedMb());
                    log.append("检测耗时").append(checkCostTime).append(";");
                    if (checkResult) {
                        // 调试模式下返回调试图
                        if(debugMode && debugBitmap != null) {
                            sampledBitmap = debugBitmap;
                        }

                        // lastCheckTime is set only when a callback exists, so without one
                        // getCostTime stays 0.
                        if (callback != null) {
                            lastCheckTime = System.currentTimeMillis();
                            callback.onResult(new CheckResultImpl(this));
                        }
                        return;
                    }

                    //关闭 drawing cache，下次检测重新生成
                    CountDownLatch countDown2 = new CountDownLatch(1);
                    // Turning the cache off on the view's thread forces the next getDrawingCache
                    // to redraw the current content. The finally block counts down even when the
                    // view is already gone and get() throws, so the worker never waits forever.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                viewRef.get().setDrawingCacheEnabled(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                countDown2.countDown();//必须执行
                            }
                        }
                    });
                    countDown2.await();

                    // An interrupt here lands in the catch below, which restores the interrupt
                    // status and ends the run.
                    Thread.sleep(intervalMs);
                } else {
                    // A null or recycled capture ends the run at once with -1002 and is not
                    // retried.
                    if (callback != null) {
                        callback.onError(-1002, "checkBitmap source error");
                    }
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Every caught exception other than an interrupt reports -1004 and then
                    // retries after intervalMs, so onError may fire several times in one run
                    // before a final result or timeout.
                    callback.onError(-1004, "checkBitmap error:" + e.getMessage());
                }
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    return;
                }
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        running = false;
    }

    /**
     * Runs on the handler's thread. Every exit counts the latch down, directly or from the
     * PixelCopy callback, so run() can continue.
     */
    private void captureScreen(CountDownLatch countDownLatch) {

        try {
            ProxyLogger.getInstance().info("XmPageMonitor","开始截屏.....");
            long snapshotTime = System.currentTimeMillis();
            // 实际截取 View 的 Bitmap
            View view = viewRef.get();
            if (view == null) {
                cancelled = true;
                if(callback != null){
                    callback.onError(-1003, "view is null");
                }
                countDownLatch.countDown();
                return;
            }

            // When the drawing cache comes back null, the fallback draws the view into a new
            // RGB_565 bitmap the size of the screen.
            view.setDrawingCacheEnabled(true);
            screenBitmap = view.getDrawingCache();
            ProxyLogger.getInstance().debug("XmPageMonitor","load from drawing cache ");

            if(screenBitmap == null){
                screenBitmap = createBitmapFromView(view, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
                ProxyLogger.getInstance().debug("XmPageMonitor","load from covert view ");
            }
            //验证一下这个bitmap是否不可用
            Context context = view.getContext();
            // PixelCopy is tried only when it is enabled, the capture has no nonzero pixels, the
            // device is API 26 or higher and the context is an Activity. It copies the view's
            // visible window area into the same screenBitmap, and the latch is released whatever
            // copyResult reports.
            if(MonitorConfig.pixelCopyEnabled && isAllBlack(screenBitmap) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity){
                try {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    PixelCopy.request(((Activity) context).getWindow(), rect, screenBitmap, copyResult -> {
                        log.append("截屏耗时").append(System.currentTimeMillis() - snapshotTime).append(";");
                        countDownLatch.countDown();
                    }, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    countDownLatch.countDown();
                }
            }else{
                log.append("截屏耗时").append(System.currentTimeMillis() - snapshotTime).append(";");
                countDownLatch.countDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            countDownLatch.countDown();
        }
    }

    public final long getNativeHeapUsedMb() {
        // Used native heap, converted to whole megabytes by integer division; it is only written
        // to the log.
        return (Debug.getNativeHeapSize() - Debug.getNativeHeapFreeSize()) / 1048576L;
    }

    /**
     * Draws the view at its own origin into a new RGB_565 bitmap of the given size; the view's own
     * size and position are not consulted.
     */
    public static Bitmap createBitmapFromView(View v, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    /**
     * 在底层检测算法之外在前置判断纯黑图片
     */
    public final boolean isAllBlack(Bitmap bitmap) {
        // A null bitmap counts as not black, so the PixelCopy branch is skipped for it.
        if (bitmap == null) {
            return false;
        }

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            // Only pixels equal to 0 count as black. Opaque black, 0xFF000000, is nonzero and ends
            // the scan with false.
            if (pixel != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * An exact value of 0x1000000 checks the whole image and ignores all other bits. Otherwise the
     * flagged lines are tried in a fixed order: vertical centre, horizontal centre, vertical 1/4,
     * horizontal 1/4, vertical 3/4, horizontal 3/4. The first line with content returns true. For
     * a 216x468 image the x positions are 108, 54 and 162, and the y positions are 234, 117 and
     * 351.
     */
    public final boolean checkByMode(Bitmap bitmap, int modeFlag) {

        // 全图检测
        if(modeFlag == 0x1000000){
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawDebugLine(0, 0, bitmap.getWidth(), sampledBitmap.getHeight(), false);
            if (checkColorDominance(pixels)) {
                return true;
            }else{
                return false;
            }
        }

        // 创建新的数组来存储像素点
        int[] pixelsY = new int[bitmap.getHeight()];
        int[] pixelsX = new int[bitmap.getWidth()];
        // 检测中心线像素点
        if ((modeFlag & 0x1) != 0) {
            // 遍历 Bitmap 中心线的每一行，并获取像素点
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, y);
                pixelsY[y] = pixel;

            }
            drawDebugLine((bitmap.getWidth() - strokeWidthPx) / 2, 0, (bitmap.getWidth() + strokeWidthPx) / 2, sampledBitmap.getHeight(), true);
            if (checkColorDominance(pixelsY)) {
                return true;
            }
        }

        // 检测横向中心线
        if ((modeFlag & 0x1000) != 0) {
            // 遍历 Bitmap 中心线的每一列，并获取像素点
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, bitmap.getHeight() / 2);
                pixelsX[x] = pixel;
            }
            drawDebugLine(0, (bitmap.getHeight() - strokeWidthPx) / 2, bitmap.getWidth(), (bitmap.getHeight() + strokeWidthPx) / 2, true);
            if (checkColorDominance(pixelsX)) {
                return true;
            }
        }

        // 检测纵向 1/4 线（从左到右的 1/4 位置）
        if ((modeFlag & 0x10) != 0) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(bitmap.getWidth() / 4, y);
                pixelsY[y] = pixel;
            }
            drawDebugLine((bitmap.getWidth() - strokeWidthPx) / 4, 0, (bitmap.getWidth() + strokeWidthPx) / 4, bitmap.getHeight(), true);
            if (checkColorDominance(pixelsY)) {
                return true;
            }
        }

        // 检测横向 1/4 线（从上到下的 1/4 位置）
        if ((modeFlag & 0x10000) != 0) {
            int pixels[] = new int[bitmap.getWidth()];
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, bitmap.getHeight() / 4);
                pixels[x] = pixel;
            }
            drawDebugLine(0, (bitmap.getHeight() - strokeWidthPx) / 4, bitmap.getWidth(), (bitmap.getHeight() + strokeWidthPx) / 4, true);
            if (checkColorDominance(pixels)) {
                return true;
            }
        }

        // 检测纵向 3/4 线（从左到右的 3/4 位置）
        if ((modeFlag & 0x100) != 0) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2 + bitmap.getWidth() / 4, y);
                pixelsY[y] = pixel;
            }
            drawDebugLine((bitmap.getWidth() * 3 - strokeWidthPx) / 4, 0, (bitmap.getWidth() * 3 + strokeWidthPx) / 4, bitmap.getHeight(), true);
            if (checkColorDominance(pixelsY)) {
                return true;
            }
        }

        // 检测横向 3/4 线（从上到下的 3/4 位置）
        if ((modeFlag & 0x100000) != 0) {
            int pixels[] = new int[bitmap.getWidth()];
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, bitmap.getHeight() * 3 / 4);
                pixels[x] = pixel;
            }
            drawDebugLine(0, (bitmap.getHeight() * 3 - strokeWidthPx) / 4, bitmap.getWidth(), (bitmap.getHeight() * 3 + strokeWidthPx) / 4, true);
            if (checkColorDominance(pixels)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param pixels 图片采样点集合
     * @return 其他颜色像素点是否超过阈值，即不再是大面积纯色背景
     */
    public final boolean checkColorDominance(int[] pixels) {
        // Example: threshold 0.95 and 100 pixels gives a limit of about 5. A sixth pixel outside
        // the most common colour returns true, while 96 pixels of one colour and 4 others return
        // false. An empty array returns false, and a threshold of 1 makes any single differing
        // pixel return true.
        final float maxCount = (1 - similarityThreshold) * pixels.length; //符合条件,允许其他像素点个数的最大值
        if (colorCounts == null) {
            colorCounts = new SparseIntArray();
        } else {
            colorCounts.clear();
        }

        // 每更新一次计数，就对当前其他像素点个数作一次判断
        int maxCurrentCount = 0;
        int nowPixelCount = 0;
        for (int pixelElement : pixels) {
            nowPixelCount++;
            int newCount = colorCounts.get(pixelElement) + 1;
            colorCounts.put(pixelElement, newCount);
            // maxCurrentCount is the running count of the most frequent colour so far. Subtracting
            // it from the pixels seen gives the other-colour count, which allows an early exit
            // partway through the line.
            maxCurrentCount = Math.max(maxCurrentCount, newCount);
            int nowOtherCount = nowPixelCount - maxCurrentCount;
            if (nowOtherCount > maxCount) {
                ProxyLogger.getInstance().info("XmPageMonitor","总像素点：" + pixels.length + "，当前其他像素点：" + nowOtherCount + "，目标阈值高于： " + maxCount);
                return true;
            }
        }

        if (maxCurrentCount < (pixels.length * similarityThreshold)) {
            ProxyLogger.getInstance().info("XmPageMonitor","讲道理不应该");
            return true; //理论上不会走到这里
        }
        ProxyLogger.getInstance().info("XmPageMonitor","总像素点：" + pixels.length + "，当前其他像素点：" + (nowPixelCount - maxCurrentCount) + "，目标阈值高于： " + maxCount);
        return false;
    }

    /**
     * Does nothing unless debug mode is on and a debug canvas exists. needDraw false covers the
     * whole debug image with a translucent black overlay, which marks a full-image check instead
     * of drawing a line.
     */
    public final void drawDebugLine(float x1, float y1, float x2, float y2, boolean needDraw) {
        if(!debugMode){
            return;
        }
        if(debugCanvas != null){
            ProxyLogger.getInstance().info("XmPageMonitor","更新调试图");
            if (needDraw) {
                debugCanvas.drawLine(x1, y1, x2, y2, paint);
            } else {
                int paintColor = Color.parseColor("#50000000"); // 半透明黑色遮罩
                debugCanvas.drawColor(paintColor);
            }
        }
    }

    public final void recycleDebugBitmap(){
        if(!debugMode){//未开启不执行回收
            return;
        }
        //回收上次调试图
        if (debugBitmap != null) {
            debugBitmap.recycle();
            debugBitmap = null;
        }
    }

    public void cancel() {
        // Takes effect only at the next check of cancelled in run(), at the top of the loop or
        // after a capture; it does not cut short a sleep or a latch wait.
        this.cancelled = true;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setThreshold(float similarityThreshold) {
        this.similarityThreshold = similarityThreshold;
    }

    public void setCheckMode(int mode) {
        this.checkMode = mode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public Bitmap getSampledBitmap() {
        return sampledBitmap;
    }

    public int getCostTime() {
        // The elapsed time from startTime to lastCheckTime, clamped at 0. It stays 0 while
        // lastCheckTime is unset.
        return (int)Math.max(lastCheckTime - startTime, 0);
    }

    public long getLastCheckTime(){
        return this.lastCheckTime;
    }

    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public String getLog() {
        return log.toString();
    }

    public boolean isRunning() {
        return running;
    }
}
