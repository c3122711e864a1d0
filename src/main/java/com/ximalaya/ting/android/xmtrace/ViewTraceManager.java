/*
 * Tracks views registered for exposure tracing, grouped by page, and runs the view-tree traversal
 * work on a background thread. Each ViewTraceInfo ties a view to a page key, and registerViewInfo
 * files it in pageViews. Its draw listener is throttled per view and posts traversals through
 * postTask onto one shared executor. The resulting futures are remembered per page, so cancelTasks
 * and releasePage can cancel outstanding work. A dynamic proxy placed in a pull-to-refresh
 * container's listener field restarts draw listening when the pull returns to its reset start
 * state.
 */
package com.ximalaya.ting.android.xmtrace;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.trace.TraceLogger;
import app.trace.ViewTraceUtils;
import albedor.EventDeduper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ViewTraceManager {

    public static class ViewTraceManagerHolder {
        public static ViewTraceManager instance = new ViewTraceManager();
    }

    public static ViewTraceManager getInstance() {
        return ViewTraceManagerHolder.instance;
    }

    public ViewTraceManager() {
    }

    /**
     * A single worker thread, so traversal tasks from every page run one at a time in submission
     * order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "xmtrace_run_task");
        }
    });

    /**
     * Weak references let finished futures be collected; LinkedList values are guarded by
     * synchronizing on this map.
     */
    public Map<String, List<WeakReference<Future>>> taskFutures = new ConcurrentHashMap<>();

    /**
     * Page key → (view key from buildViewKey → info).
     */
    public Map<String, Map<String, ViewTraceInfo>> pageViews = new ConcurrentHashMap<>();

    /**
     * One Timer thread serves every delayed task from scheduleTask.
     */
    public Timer timer = new Timer();

    public static class ViewTraceInfo {
        public View view;
        public String pageKey;
        public String eventKey;
        public String sourceKey;
        public String extra;
        public long lastTime;
        public ViewTreeObserver observer;
        public ViewTreeObserver.OnDrawListener drawListener;
        /**
         * removeDrawListener does nothing while this is false, and tryStartDrawListener requires
         * it to be true.
         */
        public boolean enabled = false;
        /**
         * Set after the first exposure report; later reportExposure(false) calls are skipped.
         */
        public boolean reported = false;
        /**
         * isViewStable treats 0 as the only stable state.
         */
        public int state;

        public ViewTraceInfo(View view, String pageKey, String eventKey, String sourceKey, String extra) {
            this.view = view;
            this.pageKey = pageKey;
            this.eventKey = eventKey;
            this.sourceKey = sourceKey;
            this.extra = extra;
        }

        /**
         * Copies page, event and extra from the source info, but listener, reported flag and
         * lastTime start fresh for the new view.
         */
        public ViewTraceInfo(ViewTraceInfo copyFrom, View view, String sourceKey) {
            this.view = view;
            this.pageKey = copyFrom.pageKey;
            this.eventKey = copyFrom.eventKey;
            this.sourceKey = sourceKey;
            this.extra = copyFrom.extra;
        }

        /**
         * Adds at most one listener per info, because a non-null drawListener short-circuits. If
         * the observer is not alive, the listener is kept but never added, and later calls will
         * not retry until removeDrawListener clears it. vTrace becomes the tag given to
         * traversePageEvents.
         */
        public void startDrawListener(String vTrace) {
            if (this.view == null) {
                return;
            }

            // 监听事件
            if (drawListener == null) {
                drawListener = new ViewDrawListener(this, vTrace);
                observer = this.view.getViewTreeObserver();
                if (drawListener != null) {
                    if (observer.isAlive()) {
                        observer.addOnDrawListener(drawListener);
                    }
                }
            }
        }

        /**
         * A missing config allows reporting; only an explicit scroll-disabled setting blocks it.
         * The cast requires view to be a ViewGroup, and the weak reference keeps the queued task
         * from holding the view alive. Traversals posted here use tag "1".
         */
        public void reportExposure(boolean ignoreRepeated) {
            // Scroll埋点不上报
            if (XmTraceApi.getInstance().getTraceConfig() != null && !XmTraceApi.getInstance().getTraceConfig().getScrollEnabled()) {
                return;
            }

            if (!ignoreRepeated && reported) {
                return;
            }
            reported = true;
            final WeakReference<ViewGroup> viewGroupWeakRef = new WeakReference<ViewGroup>((ViewGroup) view);
            // 遍历放到后台任务线程中执行
            getInstance().postTask(pageKey, new Runnable() {
                @Override
                public void run() {
                    ExposureTracker.traversePageEvents(ViewTraceInfo.this, viewGroupWeakRef, "1");
                }
            });
        }

        /**
         * Interval comes from getMaxBatchSize, or 500 ms with no config, floored at 400 ms.
         * Example: config 300 → 400; lastTime 1000, now 1300 → 300 < 400 → false; now 1400 → true
         * and lastTime becomes 1400. lastTime 0 always passes. The same lastTime drives tryAcquire
         * and isViewStable.
         */
        public boolean tryAcquireInterval() {
            final long now = System.currentTimeMillis();
            // 从配置中获取限流间隔，限流间隔不可低于400毫秒
            long intervalMost = XmTraceApi.getInstance().getTraceConfig() != null ? XmTraceApi.getInstance().getTraceConfig().getMaxBatchSize() : 500L;
            if (intervalMost < 400L) {
                intervalMost = 400L;
            }
            if (lastTime > 0 && (now - lastTime) < intervalMost) {
                return false;
            } else {
                lastTime = now;
                return true;
            }
        }

        /**
         * Same gate as tryAcquireInterval but with a fixed 500 ms window.
         */
        public boolean tryAcquire() {
            final long now = System.currentTimeMillis();
            if (lastTime > 0 && (now - lastTime) < 500) {
                return false;
            } else {
                lastTime = now;
                return true;
            }
        }

        /**
         * After release, startDrawListener returns early and onDraw posts nothing, because view is
         * null.
         */
        public void release() {
            removeDrawListener();
            view = null;
            observer = null;
        }

        /**
         * Locks on this info so removals from different threads do not interleave. A dead
         * ViewTreeObserver cannot be used, so the view's current observer is fetched instead.
         * drawListener is nulled even when removal is skipped, so a later startDrawListener
         * installs a new listener.
         */
        public void removeDrawListener() {
            if (!enabled) {
                return;
            }

            if (drawListener != null && view != null) {
                synchronized (ViewTraceInfo.this) {
                    if (observer != null) {
                        if (!observer.isAlive()) {
                            observer = view.getViewTreeObserver();
                        }
                        if (observer.isAlive()) {
                            observer.removeOnDrawListener(drawListener);
                        }
                    }
                    drawListener = null;
                }
            }
        }

        /**
         * Reports at most once per info, since it passes ignoreRepeated = false.
         */
        public void reportNow() {
            reportExposure(false);
        }

        public static class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
            private final ViewTraceInfo owner;
            private final String tag;

            public ViewDrawListener(ViewTraceInfo owner, String tag) {
                this.owner = owner;
                this.tag = tag;
            }

            /**
             * Runs on every draw pass, but tryAcquireInterval lets through at most one traversal
             * per interval.
             */
            @Override
            public void onDraw() {
                if (owner.tryAcquireInterval()) {
                    if (owner.view != null) {
                        final WeakReference<ViewGroup> viewGroupWeakRef = new WeakReference<ViewGroup>((ViewGroup) owner.view);
                        getInstance().postTask(owner.pageKey, new DrawTaskRunnable(this, viewGroupWeakRef));
                    }
                }
            }

            public static class DrawTaskRunnable implements Runnable {
                private final ViewDrawListener listener;
                private final WeakReference<ViewGroup> reference;

                public DrawTaskRunnable(ViewDrawListener viewDrawListener, WeakReference<ViewGroup> viewGroupWeakRef) {
                    this.listener = viewDrawListener;
                    this.reference = viewGroupWeakRef;
                }

                @Override
                public void run() {
                    ExposureTracker.traversePageEvents(listener.owner, reference, listener.tag);
                }
            }
        }
    }

    /**
     * Ignores a null info, an empty page key or a missing view. Registering the same view again on
     * a page replaces the earlier entry.
     */
    public void registerViewInfo(ViewTraceInfo viewTraceInfo) {
        if (viewTraceInfo == null || TextUtils.isEmpty(viewTraceInfo.pageKey) || viewTraceInfo.view == null) {
            return;
        }
        String key = buildViewKey(viewTraceInfo.pageKey, viewTraceInfo.view);
        Map<String, ViewTraceInfo> viewInfoMap = pageViews.get(viewTraceInfo.pageKey);
        if (viewInfoMap == null) {
            viewInfoMap = new ConcurrentHashMap<>();
            pageViews.put(viewTraceInfo.pageKey, viewInfoMap);
        }
        viewInfoMap.put(key, viewTraceInfo);
    }

    /**
     * cancel(true) also interrupts a task that is already running, and references already
     * collected are skipped. The key is removed, so the next submitTask starts a new list.
     */
    public void cancelTasks(String pageKey) {
        if (TextUtils.isEmpty(pageKey)) {
            return;
        }
        // Same lock as submitTask, because the LinkedList values are not thread-safe and are
        // iterated here.
        synchronized (taskFutures) {
            List<WeakReference<Future>> futures = taskFutures.get(pageKey);
            if (futures != null && !futures.isEmpty()) {
                for (WeakReference<Future> futureRef : futures) {
                    if (futureRef != null) {
                        Future<?> future = futureRef.get();
                        if (future != null && !future.isCancelled()) {
                            future.cancel(true);
                        }
                    }
                }
                futures.clear();
            }
            taskFutures.remove(pageKey);
        }
    }

    public Map<String, ViewTraceInfo> getPageViews(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return pageViews.get(pageName);
    }

    /**
     * Logs an error only when the page was never registered; a registered page without this view
     * also yields null.
     */
    public ViewTraceInfo getViewInfo(String pageName, View view) {
        if (TextUtils.isEmpty(pageName) || view == null) {
            return null;
        }
        String key = buildViewKey(pageName, view);
        Map<String, ViewTraceInfo> viewInfoMap = pageViews.get(pageName);
        if (viewInfoMap == null) {
            TraceLogger.error("", "ScrollViewInfo has not register, pageKey : " + pageName);
            return null;
        }
        return viewInfoMap.get(key);
    }

    /**
     * Example: lastTime 2000 and now 2400 → diff 400 < 500 → not stable; now 2500 with state 0 →
     * stable. An unregistered view is never stable.
     */
    public boolean isViewStable(String pageName, View view) {
        // 预效验
        ViewTraceInfo v = getViewInfo(pageName, view);
        if (v == null) {
            return false;
        }
        final long now = System.currentTimeMillis();
        long diff = now - v.lastTime;
        return v.state == 0 && diff >= 500;
    }

    /**
     * The future is recorded under pageName even if that page has no registered views, so
     * cancelTasks can still reach it.
     */
    public final boolean submitTask(String pageName, Runnable command) {
        Future<?> submit = ViewTraceManager.executor.submit(command);
        if (submit != null) {
            synchronized (taskFutures) {
                List<WeakReference<Future>> references = taskFutures.get(pageName);
                if (references == null) {
                    references = new LinkedList<>();
                    taskFutures.put(pageName, references);
                }
                references.add(new WeakReference<Future>(submit));
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the page's queued traversals and resets its dedup state before its views are
     * released and unregistered.
     */
    public void releasePage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        cancelTasks(pageName);
        EventDeduper.reset(pageName);
        removePageViews(pageName);
    }

    /**
     * Removes only the draw listeners; registrations stay in pageViews, unlike removePageViews.
     */
    public void stopDrawListeners(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Map<String, ViewTraceInfo> viewInfoMap = pageViews.get(pageName);
        if (viewInfoMap != null && !viewInfoMap.isEmpty()) {
            for (Map.Entry<String, ViewTraceInfo> entry : viewInfoMap.entrySet()) {
                ViewTraceInfo item = entry.getValue();
                if (item == null) {
                    continue;
                }
                item.removeDrawListener();
            }
        }
    }

    /**
     * Releases each info (listener removed, view cleared) and then drops the whole page map.
     */
    public void removePageViews(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Map<String, ViewTraceInfo> viewInfoMap = pageViews.get(pageName);
        if (viewInfoMap != null && !viewInfoMap.isEmpty()) {
            for (Map.Entry<String, ViewTraceInfo> entry : viewInfoMap.entrySet()) {
                ViewTraceInfo item = entry.getValue();
                if (item == null) {
                    continue;
                }
                item.release();
            }
            viewInfoMap.clear();
            pageViews.remove(pageName);
        }
    }

    public void postTask(String pageName, Runnable command) {
        if (TextUtils.isEmpty(pageName) || command == null) {
            return;
        }
        scheduleTask(pageName, command, 0);
    }

    /**
     * A delay of 0 submits at once. Otherwise the task reaches submitTask only when the Timer
     * fires, so cancelTasks called before then cannot cancel it. Returns true whenever the inputs
     * are valid.
     */
    public boolean scheduleTask(final String pageName, final Runnable command, final long delayMillis) {
        if (TextUtils.isEmpty(pageName) || command == null) {
            return false;
        }
        if (delayMillis == 0) {
            submitTask(pageName, command);
        } else {
            // 延迟任务由Timer到时后再提交
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    submitTask(pageName, command);
                }
            };
            timer.schedule(timerTask, delayMillis);
        }
        return true;
    }

    public void runTask(String pageName, Runnable command) {
        scheduleTask(pageName, command, 0);
    }

    public void postDelayed(String pageName, Runnable command, long delayMillis) {
        scheduleTask(pageName, command, delayMillis);
    }

    /**
     * Moving lastTime to now restarts both the throttle window and the 500 ms stability wait.
     */
    public void refreshLastTime(String pageName, View view) {
        ViewTraceInfo v = getViewInfo(pageName, view);
        if (v == null) {
            return;
        }
        v.lastTime = System.currentTimeMillis();
    }

    /**
     * Example: page "home" and a view hash of 12345 → "home#12345"; views with equal hashCode
     * values share one entry.
     */
    public final String buildViewKey(String pageKey, View view) {
        return pageKey + "#" + view.hashCode();
    }

    /**
     * Stands in for a pull-to-refresh listener, forwarding every call to the original target after
     * an optional trace step.
     */
    public static class PullEventHandler implements InvocationHandler {
        public ViewTraceInfo viewInfo;
        public Object target;

        public PullEventHandler(Object target, ViewTraceManager.ViewTraceInfo viewInfo) {
            this.viewInfo = viewInfo;
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Matches any method name that is a substring of "onPullEvent", which includes
            // onPullEvent itself.
            if ("onPullEvent".contains(method.getName())) {
                if (args != null && viewInfo.view != null && isPullRefreshReset(viewInfo.view)) {
                    // Restarts draw listening with tag "3", clears the page's dedup state and then
                    // notifies TraceState.
                    tryStartDrawListener(viewInfo, "3");
                    EventDeduper.reset(viewInfo.pageKey);
                    TraceState.onViewTrace(viewInfo.pageKey, viewInfo.view);
                }
            }

            Object result = null;
            if (target != null) {
                // With no original listener, the call is dropped and null is returned.
                result = method.invoke(target, args);
            }
            return result;
        }
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first declared
     * match, or null. Each class that lacks the field logs an error.
     */
    public static Field findField(final Object object, final String name) {
        Field field = null;
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                break;
            } catch (final NoSuchFieldException e) {
                ViewTraceUtils.logError(e);
            }
        }

        return field;
    }

    /**
     * Same upward walk for "mOnPullEventListener", but misses are not logged.
     */
    public static Field findPullEventListenerField(final Object object) {
        Field field = null;
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField("mOnPullEventListener");
                field.setAccessible(true);
                break;
            } catch (final Exception e) {
                // 字段已找到时不再向父类查找
                if (field != null) {
                    break;
                }
            }
        }

        return field;
    }

    /**
     * Expects the view to sit in a FrameLayout whose parent is the pull-to-refresh container. That
     * container's listener field is then replaced with a proxy wrapping its current value.
     */
    public static void attachPullProxy(View currentView, ViewTraceInfo viewTraceInfo) {
        // 刷新头的部分
        if (currentView == null) {
            return;
        }
        if (!currentView.getClass().getName().contains("com.handmark.pulltorefresh.library.PullToRefresh")) {
            return;
        }
        View p = (View) currentView.getParent();
        if (!(p instanceof FrameLayout)) {
            return;
        }
        // 外部容器
        View f = (View) p.getParent();
        if (f == null) {
            return;
        }
        Field fd = findPullEventListenerField(f);
        if (fd == null) {
            return;
        }
        try {
            Class<?> type = fd.getType();
            Object tgt = fd.get(f);
            InvocationHandler ih = new PullEventHandler(tgt, viewTraceInfo);
            // Proxy.newProxyInstance requires the field's type to be an interface; otherwise it
            // throws, and the generic catch logs the error.
            Object proxy = Proxy.newProxyInstance(f.getClass().getClassLoader(), new Class<?>[]{type}, ih);
            fd.set(f, proxy);
        } catch (IllegalAccessException e) {
            ViewTraceUtils.logError(e);
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
    }

    /**
     * Compares the field value's toString(), so an enum constant RESET matches "RESET"; a null
     * value or a missing field gives false.
     */
    public static boolean matchesFieldValue(View currentView, String fieldName, String fieldValueExcepted) {
        Field mState = findField(currentView, fieldName);
        Object tgt;
        if (mState != null) {
            try {
                tgt = mState.get(currentView);
                if (tgt != null && TextUtils.equals(tgt.toString(), fieldValueExcepted)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                ViewTraceUtils.logError(e);
            }
        }
        return false;
    }

    public static boolean isPullRefreshReset(View currentView) {
        return isPullRefreshAtStart(currentView);
    }

    public static boolean isPullRefreshAtStart(View currentView) {
        if (currentView == null) {
            return false;
        }
        if (!currentView.getClass().getName().contains("com.handmark.pulltorefresh.library.PullToRefresh")) {
            return false;
        }
        View p = (View) currentView.getParent();
        if (!(p instanceof FrameLayout)) {
            return false;
        }
        // 外部容器
        View f = (View) p.getParent();
        if (f == null) {
            return false;
        }

        // Requires both conditions: the container is in its RESET state and its current mode is
        // PULL_FROM_START.
        return matchesFieldValue(f, "mState", "RESET") && matchesFieldValue(f, "mCurrentMode", "PULL_FROM_START");
    }

    /**
     * Starts listening only when the view is present, exposure is enabled in config and the info
     * is enabled.
     */
    public static void tryStartDrawListener(ViewTraceInfo viewTraceInfo, String code) {
        if (viewTraceInfo != null && viewTraceInfo.view != null
                && XmTraceApi.getInstance().getTraceConfig() != null
                && XmTraceApi.getInstance().getTraceConfig().getExposureEnabled()
                && viewTraceInfo.enabled) {
            viewTraceInfo.startDrawListener(code);
        }
    }

}
