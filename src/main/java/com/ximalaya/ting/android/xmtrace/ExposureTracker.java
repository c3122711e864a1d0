/*
 * Collects view exposure and list scroll events for pages and sends them as tracking events. A
 * page is resolved by tracePage, traceViewTree or traceParentPage. It then either re-exposes the
 * views ViewTraceManager has cached under its pageKey, or runs PageVisibleTask and
 * ExposureCheckTask. That path walks the view tree with traverseViewTree and wraps every
 * AbsListView, RecyclerView and ViewPager with a scroll or page listener. Those listeners react to
 * scroll idle or page selection by calling schedulePageScroll, directly or through
 * DelayedExposureTask. schedulePageScroll collects visible interactive views, merges events by
 * metaId and sends one per id. Every scan is gated by a group in
 * ConfigDataModel.pageScrollConfigs, and most work is posted to ViewTraceManager queues keyed by
 * pageKey.
 */
package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.trace.AppUtils;
import app.trace.ScrollHelper;
import app.trace.ViewTraceUtils;
import albedor.ModelCache;
import albedor.PageTracker;

import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigModel;
import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.SpecialProperty;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 曝光相关的上报、采集
 */
public class ExposureTracker{

    /**
     * 上报曝光事件
     */
    public static void reportExposure(ViewTraceManager.ViewTraceInfo info) {
        // Only an enabled info is registered with the manager and given a pull proxy; the draw
        // listener is attempted for every info, enabled or not, with the fixed type argument "1".
        if (info.enabled) {
            ViewTraceManager.getInstance().registerViewInfo(info);
            ViewTraceManager.attachPullProxy(info.view, info);
        }
        ViewTraceManager.tryStartDrawListener(info, "1");
    }

    /**
     * 重新上报页面内已缓存的视图
     */
    public static void refreshPageExposure(String pageKey) {
        // Walks the views cached for pageKey; nothing happens for an unknown page or an empty
        // cache.
        Map<String, ViewTraceManager.ViewTraceInfo> views = ViewTraceManager.getInstance().getPageViews(pageKey);
        if (views == null || views.isEmpty()) {
            return;
        }
        // Read once before the loop so every cached view in this pass is reported with the same
        // page-level flag; a missing trace config counts as disabled.
        boolean exposureEnabled = XmTraceApi.getInstance().getTraceConfig() != null && XmTraceApi.getInstance()
                .getTraceConfig()
                .getPageEnabled();
        for (Map.Entry<String, ViewTraceManager.ViewTraceInfo> entry : views.entrySet()) {
            ViewTraceManager.ViewTraceInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            // A view that is null or detached from its parent is released and skipped rather than
            // reported.
            if (info.view == null || info.view.getParent() == null) {
                //无效
                info.release();
                continue;
            }
            info.reportExposure(exposureEnabled);
        }
    }

    /**
     * 如果界面有缓存，直接进行上报
     */
    public static boolean traceCachedPage(String pageKey, String fragmentTitle) {
        // Returns true when the page already has cached views, after scheduling exposeViews; false
        // tells the caller it must discover the page's views itself, as tracePage then does with
        // PageVisibleTask.
        final Map<String, ViewTraceManager.ViewTraceInfo> views = ViewTraceManager.getInstance()
                .getPageViews(pageKey);
        if (views != null && !views.isEmpty()) {
            // The runnable is keyed by pageKey on the manager and runs 200 ms later with the map
            // obtained here.
            ViewTraceManager.getInstance().postDelayed(pageKey, new Runnable() {
                @Override
                public void run() {
                    exposeViews(pageKey, fragmentTitle, views);
                }
            }, 200);
            return true;
        }
        return false;
    }

    /**
     * 从父视图中查找所属页面并上报曝光
     */
    public static void traceParentPage(View view, long delay) {
        // Does nothing when upload is off or view is null; otherwise waits delay ms and then walks
        // up the ancestors to find the owning page.
        if (!XmTraceApi.getInstance().isUploadEnabled()) {
            return;
        }
        if (view == null) {
            return;
        }
        // Held weakly so a pending walk does not keep the view alive; if it has been collected by
        // the time the runnable runs, nothing happens.
        final WeakReference<View> viewRef = new WeakReference<>(view);
        AppUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewRef != null && viewRef.get() != null) {
                    ViewParent viewParent = viewRef.get().getParent();
                    // Climbs parent by parent; the walk ends at the first ViewGroup whose trace
                    // params carry a pageKey, or at the first parent that is not a ViewGroup, such
                    // as the window's root ViewParent.
                    while (viewParent != null) {
                        if (viewParent instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) viewParent;
                            Map<String, String> params = AutoTraceHelper.getViewTraceParams(parent);
                            if (params != null && params.containsKey("pageKey")) {
                                String pageKey = params.get("pageKey");
                                Object tagObj = parent.getTag(R.id.trace_record_fragment_title);
                                String fragmentTitle = null;
                                // The fragment title comes from a tag on the same page root and
                                // stays null unless that tag is a String.
                                if (tagObj != null && tagObj instanceof String) {
                                    fragmentTitle = tagObj.toString();
                                }
                                Map<String, ViewTraceManager.ViewTraceInfo> views = ViewTraceManager.getInstance()
                                        .getPageViews(
                                                pageKey);
                                // The matched page is exposed with type "3" only if it has cached
                                // views; either way the break stops the search at this first page,
                                // so outer pages are not tried.
                                if (views != null && !views.isEmpty()) {
                                    exposeViewsWithType(pageKey, fragmentTitle, views, "3");
                                }
                                break;
                            }
                            viewParent = viewParent.getParent();
                        } else {
                            break;
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Breadth-first node for traceViewTree; children inherit pageKey and fragmentTitle from their
     * parent node until a page root supplies its own.
     */
    public static class ViewNode {
        public View view;
        public String pageKey;
        public String fragmentTitle;
    }

    /**
     * 主动采集 fragment 内的视图对象曝光事件，包含子 fragment
     */
    public static void traceFragmentExposure(final Fragment fragment) {
        // Keys the fragment with ViewTraceUtils.getObjectKey and returns early when nothing is
        // cached for it; the scan itself runs later as a task on that page's queue.
        if (fragment == null) {
            return;
        }
        String pageKey = ViewTraceUtils.getObjectKey(fragment);
        final Map<String, ViewTraceManager.ViewTraceInfo> views = ViewTraceManager.getInstance()
                .getPageViews(pageKey);
        if (views == null || views.isEmpty()) {
            return;
        }
        ViewTraceManager.getInstance().postTask(pageKey, new Runnable() {
            @Override
            public void run() {
                // Each live cached view is treated as a container and scanned by
                // traversePageEvents with type "1"; null or detached views are released instead.
                for (Iterator<Map.Entry<String, ViewTraceManager.ViewTraceInfo>> iterator = views.entrySet()
                        .iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, ViewTraceManager.ViewTraceInfo> entry = iterator.next();
                    ViewTraceManager.ViewTraceInfo info = entry.getValue();
                    if (info == null) {
                        continue;
                    }
                    if (info.view == null || info.view.getParent() == null) {
                        //无效
                        info.release();
                        continue;
                    }
                    traversePageEvents(info, new WeakReference<ViewGroup>((ViewGroup) info.view),
                            "1");
                }
            }
        });
    }

    /**
     * 收集单个视图的上报事件对象
     */
    public static boolean collectViewEvents(View searchView, SpecialProperty property, String pageKey,
                                             String pageId, String fragmentTitle, Map<Integer, Event> pageEvents) {
        // Returns false only when PluginAgent.wrapEvents yields no event; invisible or
        // non-interactive views, the exposure-disabled path and caught exceptions all return true,
        // and traversePageEvents descends into a view's children only on true.
        try {
            boolean isValid;
            // A view qualifies if it is interactive or, failing that, is an item of a list or
            // recycler; it must also pass ScrollHelper.isViewVisibleGlobal.
            isValid = ViewTraceUtils.isInteractive(searchView);
            if (!isValid) {
                //可能是 recycler 中嵌套的 item 视图
                isValid = ViewTraceUtils.isListOrRecyclerItem(searchView);
            }
            if (isValid && ScrollHelper.isViewVisibleGlobal(searchView)) {
                // The caller's property is shared by the whole scan, so each view works on its own
                // copy from copyNotEmptyValue rather than on the shared instance.
                SpecialProperty newProperty = property.copyNotEmptyValue();
                ViewTraceUtils.ViewTraceInfo traceInfo = ViewTraceUtils.buildTraceInfo(searchView, ViewTraceUtils
                                .getViewIdName(searchView), newProperty);
                // With exposure enabled the event is built and merged into pageEvents for one
                // batched send by the caller; otherwise PluginAgent.wrapEvent handles the view
                // directly and nothing is added to the map.
                if (XmTraceApi.getInstance().isExposureEnabled()) {
                    Event event = PluginAgent.wrapEvents(searchView, traceInfo, newProperty, 5,
                            pageId, fragmentTitle);
                    if (event == null) {
                        return false;
                    }
                    event.setPageKey(pageKey);
                    event.setPageName(traceInfo.pageClassName);
                    event.setPageId(pageId);
                    event.findAndParseScrollEvent();
                    // Only events that findAndParseScrollEvent gives a trackEvent are kept. They
                    // are grouped by metaId: the first event for an id is stored, and later views
                    // with the same id pass their properties to its addProperties. For example,
                    // three items sharing metaId 12 leave one stored event.
                    if (event.trackEvent != null) {
                        Event existEvent = pageEvents.get(event.metaId);
                        HashMap<String, String> properties = event.getProperties();
                        if (existEvent == null) {
                            event.addProperties(null, properties);
                            pageEvents.put(event.metaId, event);
                        } else {
                            existEvent.addProperties(null, properties);
                        }
                    }
                } else {
                    PluginAgent.wrapEvent(searchView, traceInfo, newProperty, 2, pageId,
                            fragmentTitle, false);
                }
            }
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
        return true;
    }

    /**
     * 设置视图控件上报
     */
    public static void exposeViews(final String pageKey, final String fragmentTitle,
                                    Map<String, ViewTraceManager.ViewTraceInfo> views) {
        // Same as exposeViewsWithType with the fixed type "2"; traceCachedPage reaches it after
        // its delay.
        exposeViewsWithType(pageKey, fragmentTitle, views, "2");
    }

    /**
     * Re-scans each stable, attached cached view of a page for scroll exposure, tagging the scan
     * with exploreType; nothing runs while upload is disabled.
     */
    public static void exposeViewsWithType(final String pageKey, final String fragmentTitle,
                                            Map<String, ViewTraceManager.ViewTraceInfo> views, String exploreType) {
        if (!XmTraceApi.getInstance().isUploadEnabled()) {
            return;
        }
        for (Map.Entry<String, ViewTraceManager.ViewTraceInfo> entry : views.entrySet()) {
            ViewTraceManager.ViewTraceInfo trackInfo = entry.getValue();
            if (trackInfo == null) {
                continue;
            }
            if (trackInfo.view == null || trackInfo.view.getParent() == null) {
                //无效
                trackInfo.release();
                continue;
            }
            View view = trackInfo.view;
            /**
             * 设置视图的时候，仍然需要进行稳定判断
             */
            if (ViewTraceManager.getInstance().isViewStable(pageKey, view)) {
                ViewTraceManager.getInstance().refreshLastTime(pageKey, view);
                SpecialProperty property = new SpecialProperty();
                property.exploreType = exploreType;
                // Only a pageKey with exactly one '#' is scanned. For a key like "PageA#17" the
                // short key is "PageA". If the scroll configs also hold a group for that key
                // joined with fragmentTitle, the joined key is used. schedulePageScroll still
                // returns unless the chosen key has a group.
                final String[] pageKeyInfos = pageKey.split("#");
                if (pageKeyInfos != null && pageKeyInfos.length == 2) {
                    String shortKey = pageKeyInfos[0];
                    String scrollKey = ViewTraceUtils.appendKey(shortKey, fragmentTitle);
                    ModelCache<ConfigModel.Scroll> configs = ConfigDataModel.pageScrollConfigs;
                    if (configs != null && configs.hasGroup(scrollKey)) {
                        shortKey = scrollKey;
                    }
                    // The current page name from PageTracker is passed so each collected event
                    // gets a currPage property.
                    schedulePageScroll(pageKey, shortKey, view, fragmentTitle, property,
                            PageTracker.getCurrentPageName());
                }
            }
        }
    }

    /**
     * 此方法用于从视图树的根节点开始上报曝光事件
     */
    public static boolean traceViewWithDelay(View view, long delay) {
        // Shorthand for traceViewTree with type "3".
        return traceViewTree(view, delay, "3");
    }

    /**
     * 从视图树根节点开始查找，找到对应页面后获取采集页面视图列表并上报
     */
    public static boolean traceViewTree(View view, long delay, String exploreType) {
        // Returns true as soon as it finds a page root with cached views and exposes or schedules
        // it; returns false when upload is off, view is null or the search finds no such page.
        if (!XmTraceApi.getInstance().isUploadEnabled()) {
            return false;
        }
        if (view == null) {
            return false;
        }
        ViewNode node = new ViewNode();
        node.view = view;
        // Breadth-first search, so the shallowest matching page root in the tree wins.
        LinkedList<ViewNode> queue = new LinkedList<>();
        queue.add(node);
        while (true) {
            final ViewNode current = queue.poll();
            if (current == null) {
                break;
            }
            //只关注页面内容
            if (AutoTraceHelper.isInPageContent(current.view)) {
                String contentId = ViewTraceUtils.getViewIdName(current.view);
                //content 需要继续下一级子视图查找
                if (TextUtils.equals("content", contentId)) {
                    enqueueVisibleChildren(current, queue);
                    continue;
                }

                if (!AutoTraceHelper.isPageRootView(
                        current.view)) {
                    continue;
                }
                // A page root replaces the inherited fragment title and pageKey with its own tag
                // and trace params, but only where those are present.
                Object tagObj = current.view.getTag(R.id.trace_record_fragment_title);
                if (tagObj != null && tagObj instanceof String) {
                    current.fragmentTitle = tagObj.toString();
                }
                Map<String, String> params = AutoTraceHelper.getViewTraceParams(current.view);
                if (params != null && params.containsKey("pageKey")) {
                    current.pageKey = params.get("pageKey");
                }
                // Excluded pages and pages with nothing cached are not reported, but their visible
                // subtree is still searched for a nested page root.
                if (isIgnoredPage(current.pageKey)) {
                    if (current.view.getVisibility() == View.VISIBLE) {
                        enqueueVisibleChildren(current, queue);
                    }
                    continue;
                }
                final Map<String, ViewTraceManager.ViewTraceInfo> views = ViewTraceManager.getInstance()
                        .getPageViews(current.pageKey);
                if (views == null || views.isEmpty()) {
                    if (current.view.getVisibility() == View.VISIBLE) {
                        enqueueVisibleChildren(current, queue);
                    }
                    continue;
                }
                // A zero delay exposes synchronously on the caller's thread; any other delay posts
                // the exposure on the page's queue.
                if (delay == 0) {
                    exposeViewsWithType(current.pageKey, current.fragmentTitle, views, exploreType);
                } else {
                    ViewTraceManager.getInstance().postDelayed(current.pageKey, new Runnable() {
                        @Override
                        public void run() {
                            exposeViewsWithType(current.pageKey, current.fragmentTitle, views, exploreType);
                        }
                    }, delay);
                }
                return true;
            }
            // Views outside page content are passed through: their visible children are searched.
            if (current.view.getVisibility() == View.VISIBLE) {
                enqueueVisibleChildren(current, queue);
            }
        }
        return false;
    }

    /**
     * Queues only children whose visibility is VISIBLE and copies the parent's pageKey and
     * fragmentTitle into each child node; a null node or a view that is not a ViewGroup adds
     * nothing.
     */
    public static void enqueueVisibleChildren(ViewNode current, LinkedList<ViewNode> queue) {
        if (current == null) {
            return;
        }
        if (current.view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.view;
            if (parent.getChildCount() == 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    ViewNode childNode = new ViewNode();
                    childNode.view = child;
                    childNode.pageKey = current.pageKey;
                    childNode.fragmentTitle = current.fragmentTitle;
                    queue.offer(childNode);
                }
            }
        }
    }

    /**
     * Pages whose key contains any of these class names are skipped by traceViewTree.
     */
    public static final String[] excludedFragments = new String[]{
            "com.ximalaya.ting.android.main.fragment.find.HomePageFragment",
            "com.ximalaya.ting.android.framework.fragment.ManageFragment",
            "com.ximalaya.ting.android.host.fragment.play.PlayBarFragment"
    };

    /**
     * Substring match, so a key that is one of these names followed by "#5" is ignored, as is the
     * bare name.
     */
    public static boolean isIgnoredPage(String pageKey) {
        for (String key : excludedFragments) {
            if (pageKey.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * AbsListView keeps a single scroll listener in a private field. That field is read by
     * reflection, searching up the class chain from the runtime class, so the existing listener
     * can be kept as the wrapper's delegate.
     */
    public static void attachAbsListListener(ViewTraceManager.ViewTraceInfo info) throws IllegalAccessException, Exception {
        AbsListView listView = (AbsListView) info.view;
        Class clz = listView.getClass();
        AbsListView.OnScrollListener listener = null;
        Field field = null;
        // The loop stops at the first class that declares the field, or after Object, whose
        // superclass is null; a NoSuchFieldException just moves the search to the superclass.
        while (field == null && clz != null) {
            try {
                field = clz.getDeclaredField("mOnScrollListener");
            } catch (NoSuchFieldException e) {
                // 当前类没有该字段，继续查找父类
            }
            clz = clz.getSuperclass();
        }
        if (field != null) {
            field.setAccessible(true);
            Object t = field.get(listView);
            if (t instanceof AbsListView.OnScrollListener) {
                listener = (AbsListView.OnScrollListener) t;
            }
        }
        // If the current listener is already the wrapper, the list was handled before: exposure is
        // not reported again and no second wrapper is stacked.
        if (listener instanceof AbsListScrollListener) {
            //已经加过了，忽略
            return;
        }
        // Exposure is reported before the wrapper is installed; setOnScrollListener replaces the
        // old listener, which lives on only as the wrapper's delegate.
        ExposureTracker.reportExposure(info);
        listView.setOnScrollListener(
                new AbsListScrollListener(info, listener, ScrollHelper.hasScrollDepth(listView)));
    }

    /**
     * Wraps an AbsListView's original scroll listener: each callback is forwarded to delegate
     * first, then press, release, exposure and optional scroll-depth events are derived from the
     * scroll state.
     */
    public static class AbsListScrollListener implements AbsListView.OnScrollListener {

        public AbsListView.OnScrollListener delegate;
        public ViewTraceManager.ViewTraceInfo info;
        /**
         * Scroll offset taken when scrolling starts, compared with the offset at idle to tell the
         * direction.
         */
        public int initialIndex;
        /**
         * Passed unchanged to ScrollHelper.reportScrollEvent; this class assigns it only here.
         */
        public int state = 1;
        /**
         * 1 when the last completed scroll ended at a smaller offset than it started, otherwise 0.
         */
        public int scrollUp;
        /**
         * Whether scroll-depth reporting applies to this list, taken from
         * ScrollHelper.hasScrollDepth at attach time.
         */
        public boolean scroll;

        public AbsListScrollListener(ViewTraceManager.ViewTraceInfo info, AbsListView.OnScrollListener delegate,
                                     boolean scroll) {
            this.delegate = delegate;
            this.info = info;
            this.scroll = scroll;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
            // The info's draw listener is removed and its state updated on every state change,
            // before the switch on that state.
            info.removeDrawListener();
            info.state = scrollState;
            switch (scrollState) {
                // Start of a touch scroll or fling: pending exposure is reported at once, the
                // first visible position is recorded as a press, and with scroll depth on the
                // start offset is kept. A touch scroll followed by a fling runs this twice, so the
                // offset from the fling start is the one compared.
                case SCROLL_STATE_FLING:
                case SCROLL_STATE_TOUCH_SCROLL:
                    info.reportNow();
                    int initialFirstVisiblePosition = view.getFirstVisiblePosition();
                    ClickTracker.getInstance().recordPress(view, initialFirstVisiblePosition);
                    if (!scroll) {
                        return;
                    }
                    initialIndex = ScrollHelper.computeScrollOffset(view, view.getFirstVisiblePosition());
                    break;
                // At idle the release position is recorded and the info's view refreshed. A
                // DelayedExposureTask with type "0" then runs on the page's queue to collect
                // exposure again.
                case SCROLL_STATE_IDLE:
                    int currentFirstVisiblePosition = view.getFirstVisiblePosition();
                    ClickTracker.getInstance().recordRelease(view, currentFirstVisiblePosition);
                    info.view = view;
                    ViewTraceManager.getInstance().runTask(info.pageKey,
                            new DelayedExposureTask(info, "0"));

                    if (!scroll) {
                        return;
                    }

                    // Direction example: start offset 300 and idle offset 120 give 120 < 300, so
                    // scrollUp is 1; an equal or larger idle offset gives 0.
                    int offset = 0;
                    final int curIndex = ScrollHelper.computeScrollOffset(view, view.getFirstVisiblePosition());
                    if (curIndex < initialIndex) {
                        //向上滚动是1
                        offset = 1;
                    }
                    scrollUp = offset;
                    /**
                     * 非阻塞执行滑动状态变化
                     */
                    ViewTraceManager.getInstance().runTask(info.pageKey, new Runnable() {
                        @Override
                        public void run() {
                            //上报列表状态变化
                            ScrollHelper.reportScrollEvent(view, info.eventKey, state, scrollUp);
                        }
                    });
                    // The start offset is cleared, so the next scroll start must set it again.
                    initialIndex = 0;
                    break;
                default://不处理
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Item heights are cached on each scroll callback, whatever the scroll-depth flag is.
            ScrollHelper.cacheItemHeights(view);
        }
    }

    /**
     * 给 ViewPager 添加页面切换监听
     */
    public static void attachPagerListener(final String pageKey, final View view, final String pageId,
                                            final String fragmentTitle) throws Exception {
        // Adds a PagerPageListener unless the pager's private listener list already holds one with
        // an equal fragmentTitle.
        final ViewPager pagerView = (ViewPager) view;
        boolean added = false;
        try {
            Class clz = pagerView.getClass();
            // Walks up from the runtime class to ViewPager itself, because the listener list field
            // is declared there and getDeclaredField does not see inherited fields.
            while (clz != null) {
                if (clz != ViewPager.class) {
                    clz = clz.getSuperclass();
                } else {
                    break;
                }
            }
            if (clz == null) {
                return;
            }
            Field field = clz.getDeclaredField("mOnPageChangeListeners");
            field.setAccessible(true);
            Object list = field.get(pagerView);
            if (list instanceof List) {
                List<ViewPager.OnPageChangeListener> listeners = (List<ViewPager.OnPageChangeListener>) list;
                for (ViewPager.OnPageChangeListener listener : listeners) {
                    if (listener instanceof PagerPageListener) {
                        if (((PagerPageListener) listener).fragmentTitle.equals(fragmentTitle)) {
                            added = true;
                            break;
                        }
                    }
                }
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // 反射失败时仍然添加监听
        }

        if (!added) {
            // Added through post, so the listener is attached from the pager's message queue after
            // this call returns.
            pagerView.post(new Runnable() {
                @Override
                public void run() {
                    pagerView.addOnPageChangeListener(
                            new PagerPageListener(pageKey, pageId, fragmentTitle, pagerView));
                }
            });
        }
    }

    /**
     * On each page selection, rescans the pager with schedulePageScroll, using pageId as the
     * config group key. The SpecialProperty passed has no exploreType set here, so
     * schedulePageScroll falls back to "0" if it is empty.
     */
    public static class PagerPageListener implements ViewPager.OnPageChangeListener {

        public String pageKey;
        public String pageId;
        public String fragmentTitle;

        /**
         * Held weakly so the listener does not keep the pager alive; selections after the pager is
         * collected do nothing.
         */
        public WeakReference<ViewPager> pager;

        public PagerPageListener(String pageKey, String pageId, String fragmentTitle, ViewPager pager) {
            this.pageKey = pageKey;
            this.pageId = pageId;
            this.fragmentTitle = fragmentTitle;
            this.pager = new WeakReference<>(pager);
        }

        @Override
        public void onPageSelected(int position) {
            if (pager != null && pager.get() != null) {
                //页面切换后重新采集曝光
                schedulePageScroll(pageKey, pageId, pager.get(), fragmentTitle, new SpecialProperty(), null);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Reports exposure and adds a RecyclerScrollListener unless the recycler's private listener
     * list already has one whose info has the same sourceKey; reflection failures leave added
     * false, so the listener is still added.
     */
    public static void attachRecyclerListener(final ViewTraceManager.ViewTraceInfo info, View view) {
        final RecyclerView recyclerView = (RecyclerView) view;
        boolean added = false;
        try {
            Class clz = recyclerView.getClass();
            while (clz != null) {
                if (clz != RecyclerView.class) {
                    clz = clz.getSuperclass();
                } else {
                    break;
                }
            }
            if (clz == null) {
                return;
            }
            Field field = clz.getDeclaredField("mScrollListeners");
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            Object list = field.get(recyclerView);
            if (list instanceof List) {
                List<RecyclerView.OnScrollListener> listeners = (List<RecyclerView.OnScrollListener>) list;
                for (RecyclerView.OnScrollListener listener : listeners) {
                    if (listener instanceof RecyclerScrollListener) {
                        ViewTraceManager.ViewTraceInfo it = ((RecyclerScrollListener) listener).info;
                        if (it != null) {
                            if (TextUtils.equals(info.sourceKey, it.sourceKey)) {
                                added = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // 反射失败时仍然添加监听
        }

        if (!added) {
            ExposureTracker.reportExposure(info);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(info, ScrollHelper.hasScrollDepth(recyclerView)));
        }
    }

    /**
     * Turns RecyclerView scroll states into press and release records, debounced exposure
     * re-collection and, when enabled, a scroll-depth event with axis and direction.
     */
    public static class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        public ViewTraceManager.ViewTraceInfo info;
        /**
         * Sum of dx or dy since the last drag or settle start; a negative sum is reported as
         * direction 1.
         */
        public int scrollDistance;
        /**
         * -10 is a marker. For a finger drag: DRAGGING sets -10, SETTLING leaves it because it is
         * not >= 0, then IDLE sees -10, sets 0 and the idle is reported. For a settle with no
         * drag, starting from 0: SETTLING adds its state value 2, so IDLE sees 2 > 0, resets to
         * -10 and reports nothing.
         */
        public int originDistance = -10;
        /**
         * Time of the last idle that was reported; 0 means none yet.
         */
        public long lastReportTime = 0;
        public boolean scroll;

        public RecyclerScrollListener(ViewTraceManager.ViewTraceInfo info, boolean scroll) {
            this.info = info;
            this.scroll = scroll;
        }


        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                originDistance = -10;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && originDistance == -10) {
                //有按下抬手的动作
                originDistance = 0;
            }

            // Adds the state constant (DRAGGING 1, SETTLING 2) only while the marker is not set.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (originDistance >= 0) {
                    originDistance += newState;
                }
            }

            info.removeDrawListener();
            info.state = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (originDistance > 0) {
                    //说明有seek
                    originDistance = -10;
                    return;
                }
                int currentFirstVisiblePosition = ScrollHelper.getFirstVisiblePosition(recyclerView);
                ClickTracker.getInstance().recordRelease(recyclerView, currentFirstVisiblePosition);

                info.view = recyclerView;

                // Idles within 1000 ms of the last reported one are dropped without updating the
                // time. With a report at 5000 ms, an idle at 5800 is dropped and one at 6200 is
                // reported.
                long currentTime = System.currentTimeMillis();
                if (lastReportTime > 0 && currentTime - lastReportTime <= 1000) {
                    //1000ms 内的重复事件当做一个事件
                    return;
                }
                lastReportTime = currentTime;
                ViewTraceManager.getInstance().runTask(info.pageKey,
                        new DelayedExposureTask(info, "0"));

                if (!scroll) {
                    return;
                }

                // Direction uses the sign of scrollDistance: dy values of -40 and -25 sum to -65,
                // reported as 1; zero or positive gives 0.
                ViewTraceManager.getInstance().runTask(info.pageKey, new Runnable() {
                    @Override
                    public void run() {
                        //上报列表状态变化，向上滚动是1
                        ScrollHelper.reportScrollEvent(recyclerView, info.eventKey, scrollDirection,
                                scrollDistance >= 0 ? 0 : 1);
                    }
                });
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // A drag or settle start reports pending exposure, clears the distance and records
                // the axis: 1 for vertical, 0 otherwise.
                info.reportNow();
                scrollDistance = 0;
                scrollDirection = ScrollHelper.isVertical(recyclerView) ? 1 : 0;//0:horizontal,1:vertical
                int initialFirstVisiblePosition = ScrollHelper.getFirstVisiblePosition(recyclerView);
                ClickTracker.getInstance().recordPress(recyclerView, initialFirstVisiblePosition);
            }
        }

        /**
         * Axis chosen at the last drag or settle start; read by onScrolled and by the idle report.
         */
        public int scrollDirection;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!scroll) {
                return;
            }
            // Only the axis matching scrollDirection is summed, and nothing is summed when scroll
            // depth is off.
            if (scrollDirection == 1) {
                scrollDistance += dy;
            } else {
                scrollDistance += dx;
                //horizontal
                scrollDirection = 0;
            }
        }
    }

    /**
     * 页面已有缓存视图时直接上报，否则遍历页面视图并添加滚动监听
     */
    public static void tracePage(Object page) {
        // Accepts any object, but reads a fragment title only for a Fragment. Cached pages are
        // exposed through traceCachedPage; others get a PageVisibleTask on their queue.
        String pageKey = ViewTraceUtils.getObjectKey(page);
        if (traceCachedPage(pageKey, page instanceof Fragment
                ? ViewTraceUtils.getFragmentTitleKey(((Fragment) page).getView()) : null)) {
            return;
        }
        ViewTraceManager.getInstance().runTask(pageKey, new PageVisibleTask(page));
    }

    /**
     * Runs traverseViewTree from info.view with force as the starting visible flag; exceptions,
     * including those from the attach methods, are logged instead of thrown.
     */
    public static class ExposureCheckTask implements Runnable {

        public boolean force;//是否要强制采集下级子视图
        public ViewTraceManager.ViewTraceInfo info;

        public ExposureCheckTask(ViewTraceManager.ViewTraceInfo info, boolean force) {
            this.force = force;
            this.info = info;
        }

        @Override
        public void run() {
            ViewTraceManager.ViewTraceInfo current = info;
            View context = current.view;
            if (context == null) {
                return;
            }
            try {
                traverseViewTree(current, context, force);
            } catch (Exception e) {
                ViewTraceUtils.logError(e);
            }
        }
    }

    public static class PageVisibleTask implements Runnable {

        /**
         * Held weakly so a queued task does not keep the page alive; if it is collected first, run
         * does nothing.
         */
        public WeakReference<Object> target;

        public PageVisibleTask(Object target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void run() {
            Object actual = target.get();
            if (actual == null) {
                return;
            }
            View view = null;
            String fragmentTitle = null;
            boolean scrollConfigured;
            String shortKey = null;
            String pageKey = ViewTraceUtils.getObjectKey(actual);
            // A Fragment uses its root view and fragment title; an Activity uses its window's
            // decor view and no title; any other object stops here. The short key is the canonical
            // class name in both accepted cases.
            if (actual instanceof Fragment) {
                view = ((Fragment) actual).getView();
                fragmentTitle = ViewTraceUtils.getFragmentTitleKey(((Fragment) actual).getView());
                shortKey = actual.getClass().getCanonicalName();
                scrollConfigured = ScrollHelper.isScrollConfigured(shortKey, fragmentTitle);
            } else if (actual instanceof Activity) {
                view = ((Activity) actual).getWindow().getDecorView();
                shortKey = actual.getClass().getCanonicalName();
                scrollConfigured = ScrollHelper.isScrollConfigured(shortKey, null);
            } else {
                return;
            }
            // Only pages with scroll config continue. An empty short key also stops, which covers
            // getCanonicalName returning null for local or anonymous classes.
            if (!scrollConfigured) {
                return;
            }
            if (view == null || TextUtils.isEmpty(shortKey)) {
                return;
            }
            ViewTraceManager.ViewTraceInfo info = new ViewTraceManager.ViewTraceInfo(view, pageKey, shortKey, null, fragmentTitle);
            info.enabled = true;
            // The new info is enabled and checked 200 ms later with force true, so the scan's root
            // node starts as visible.
            ViewTraceManager.getInstance().postDelayed(pageKey, new ExposureCheckTask(info, true), 200);
        }
    }

    /**
     * Runs after a list or recycler settles: it collects the container's exposure, then rescans it
     * for scrollable views.
     */
    public static class DelayedExposureTask implements Runnable {

        public ViewTraceManager.ViewTraceInfo info;

        public String exploreType;

        public DelayedExposureTask(ViewTraceManager.ViewTraceInfo info, String exploreType) {
            this.info = info;
            this.exploreType = exploreType;
        }

        @Override
        public void run() {
            if (info == null || info.view == null) {
                return;
            }
            // Returns without any work when info.tryAcquire() is false.
            if(!info.tryAcquire()){
                return;
            }
            String pageKey = info.pageKey;
            ViewTraceManager.getInstance().refreshLastTime(pageKey, info.view);
            SpecialProperty property = new SpecialProperty();
            property.exploreType = exploreType;
            // Scans info.view with info.eventKey as config group and info.sourceKey as fragment
            // title. A non-forced container scan then runs 200 ms later, and each attach method
            // skips views it already handled.
            ExposureTracker.schedulePageScroll(pageKey, info.eventKey, info.view, info.sourceKey,
                    property, null);
            ViewTraceManager.getInstance()
                    .postDelayed(info.pageKey, new ExposureCheckTask(info, false), 200);
        }
    }

    /**
     * Queue entry for traverseViewTree; visible feeds a list or recycler's enabled flag and is
     * cleared once such a view has been handled.
     */
    public static class PendingView {
        public View view;
        //当前的视图是否可见
        public boolean visible;
    }

    /**
     * 遍历视图树，为可滚动的列表、ViewPager 添加监听
     */
    public static void traverseViewTree(ViewTraceManager.ViewTraceInfo info, View view, boolean originVisible) throws Exception {
        // Breadth-first over view and its descendants; each scrollable view gets the listener for
        // its kind, with subPageKey taken from the shortKey of its trace info.
        Queue<PendingView> queue = new LinkedList<>();
        PendingView root = new PendingView();
        root.view = view;
        root.visible = originVisible;
        queue.offer(root);
        while (true) {
            PendingView pendingView = queue.poll();
            if (pendingView == null) {
                break;
            }
            if (ViewTraceUtils.isScrollable(pendingView.view)) {
                String subPageKey;
                try {
                    View target = pendingView.view;
                    ViewTraceUtils.ViewTraceInfo traceInfo = ViewTraceUtils.buildTraceInfo(target,
                            ViewTraceUtils.getViewIdName(target), new SpecialProperty());
                    subPageKey = traceInfo.shortKey;
                } catch (Exception exception) {
                    ViewTraceUtils.logError(exception);
                    continue;
                }
                View child = pendingView.view;
                if (child instanceof AbsListView) {
                    // A list or recycler gets a child info derived from info, enabled only when
                    // this node is marked visible. The flag is then cleared before this node's
                    // children are queued.
                    ViewTraceManager.ViewTraceInfo scrollInfo = new ViewTraceManager.ViewTraceInfo(info, child, subPageKey);
                    scrollInfo.enabled = pendingView.visible;
                    attachAbsListListener(scrollInfo);
                    pendingView.visible = false;
                } else if (child instanceof RecyclerView) {
                    ViewTraceManager.ViewTraceInfo scrollInfo = new ViewTraceManager.ViewTraceInfo(info, child, subPageKey);
                    scrollInfo.enabled = pendingView.visible;
                    attachRecyclerListener(scrollInfo, pendingView.view);
                    pendingView.visible = false;
                } else if (child instanceof ViewPager) {
                    // A ViewPager gets a page listener keyed by the parent page: info.eventKey
                    // becomes its config group and subPageKey its fragment title.
                    attachPagerListener(info.pageKey, child, info.eventKey, subPageKey);
                }
            }
            ScrollHelper.enqueueChildren(queue, pendingView);
        }
    }

    /**
     * Synchronous scan of a container that sends one event per metaId. It runs only when scroll
     * configs exist and either info.eventKey, or that key joined with info.extra, names a group;
     * the matched key is used as pageId.
     */
    public static void traversePageEvents(ViewTraceManager.ViewTraceInfo info, WeakReference<ViewGroup> viewRef, String exploreType) {
        if (ConfigDataModel.pageScrollConfigs == null) {
            return;
        }

        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        String scrollKey = info.eventKey;
        if (!ConfigDataModel.pageScrollConfigs.hasGroup(scrollKey)) {
            scrollKey = ViewTraceUtils.appendKey(info.eventKey, info.extra);
            if (!ConfigDataModel.pageScrollConfigs.hasGroup(scrollKey)) {
                //没配置，不进行采集
                return;
            }
        }


        String fragmentTitle = info.sourceKey;
        SpecialProperty property = new SpecialProperty();
        property.exploreType = exploreType;
        ViewGroup container = viewRef.get();
        if (container == null) {
            return;
        }
        //在这里进行目标视图的采集
        Queue<View> queue = new LinkedList<>();
        ViewTraceUtils.enqueueChildren(queue, container);
        Map<Integer, Event> pageEvents = new HashMap<>(16);
        while (true) {
            View searchView = queue.poll();
            if (searchView == null) {
                break;
            }
            //1、采集视图事件
            boolean valid = collectViewEvents(searchView, property, info.pageKey, scrollKey, fragmentTitle, pageEvents);
            if (!valid) {
                //没必要再进行子视图的采集
                continue;
            }

            //2、继续子视图的采集
            if (searchView.getVisibility() == View.VISIBLE) {
                ViewTraceUtils.enqueueChildren(queue, searchView);
            }
        }

        if (pageEvents.isEmpty()) {
            return;
        }

        //统一上报列表事件
        Collection<Event> elements = pageEvents.values();
        for (Event element : elements) {
            if (element == null) {
                continue;
            }
            PluginAgent.sendEvent(element);
        }
    }

    /**
     * Returns unless shortKey names a config group and view is a ViewGroup. It then defaults
     * exploreType to "0", writing into the caller's property object, and runs the scan later as a
     * task on the page's queue.
     */
    public static void schedulePageScroll(String pageKey, String shortKey, View view, String fragmentTitle, SpecialProperty property, final String currPage) {
        if (ConfigDataModel.pageScrollConfigs == null) {
            return;
        }
        if (!ConfigDataModel.pageScrollConfigs.hasGroup(shortKey)) {
            return;
        }
        if (!(view instanceof ViewGroup)) {
            //不再继续
            return;
        }

        if (TextUtils.isEmpty(property.exploreType)) {
            property.exploreType = "0";
        }

        ViewGroup container = (ViewGroup) view;
        // Held weakly so the queued scan does not keep the container alive; it does nothing if the
        // container is collected first.
        final WeakReference<ViewGroup> viewRef = new WeakReference<>(container);

        ViewTraceManager.getInstance().postTask(pageKey, new Runnable() {
            @Override
            public void run() {
                final ViewGroup viewGroup = viewRef.get();
                if (viewGroup == null) {
                    return;
                }
                //在这里进行目标视图的采集
                final Queue<View> queue = new LinkedList<>();
                ViewTraceUtils.enqueueChildren(queue, viewGroup);
                final Map<Integer, Event> pageEvents = new HashMap<>(16);
                while (true) {
                    final View searchView = queue.poll();
                    if (searchView == null) {
                        break;
                    }
                    try {
                        // Same qualification as collectViewEvents but with
                        // ScrollHelper.isViewVisible; every collected event uses shortKey as its
                        // page id.
                        boolean isValid = ViewTraceUtils.isInteractive(searchView);
                        if (!isValid) {
                            //可能是 recycler 中嵌套的 item 视图
                            isValid = ViewTraceUtils.isListOrRecyclerItem(searchView);
                        }
                        if (isValid && ScrollHelper.isViewVisible(searchView)) {
                            SpecialProperty newProperty = property.copyNotEmptyValue();
                            ViewTraceUtils.ViewTraceInfo traceInfo = ViewTraceUtils.buildTraceInfo(searchView,
                                    ViewTraceUtils.getViewIdName(searchView), newProperty);
                            if (XmTraceApi.getInstance().isExposureEnabled()) {
                                Event event = PluginAgent.wrapEvents(searchView, traceInfo, newProperty, 5,
                                        shortKey, fragmentTitle);
                                // A null event skips the rest of the iteration, including the
                                // child enqueue below, so that view's subtree is not scanned; a
                                // caught exception still lets the children be queued.
                                if (event == null) {
                                    continue;
                                }
                                event.setPageName(traceInfo.pageClassName);
                                event.setPageId(shortKey);
                                event.findAndParseScrollEvent();
                                if (event.trackEvent != null) {
                                    Event existEvent = pageEvents.get(event.metaId);
                                    HashMap<String, String> properties = event.getProperties();
                                    // currPage is written into the properties map before merging,
                                    // only when it is non-empty.
                                    if (!TextUtils.isEmpty(currPage)) {
                                        if (properties != null) {
                                            properties.put("currPage", currPage);
                                        }
                                    }
                                    if (existEvent == null) {
                                        event.addProperties(null, properties);
                                        pageEvents.put(event.metaId, event);
                                    } else {
                                        existEvent.addProperties(null, properties);
                                    }
                                }
                            } else {
                                PluginAgent.wrapEvent(searchView, traceInfo, newProperty, 2, shortKey, fragmentTitle, false);
                            }
                        }
                    } catch (Exception e) {
                        ViewTraceUtils.logError(e);
                    }

                    if (searchView.getVisibility() == View.VISIBLE) {
                        ViewTraceUtils.enqueueChildren(queue, searchView);
                    }
                }

                if (pageEvents.isEmpty()) {
                    return;
                }

                // One send per metaId after the scan, as in traversePageEvents.
                Collection<Event> elements = pageEvents.values();
                for (Event element : elements) {
                    if (element == null) {
                        continue;
                    }
                    PluginAgent.sendEvent(element);
                }
            }
        });
    }

}
