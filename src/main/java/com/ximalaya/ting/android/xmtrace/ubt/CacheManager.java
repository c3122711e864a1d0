/*
 * Tracks which fragment or activity page is on screen and stamps trace ids, source chains and page
 * ids onto behaviour-tracking events. One process-wide instance holds a page stack, a map from
 * page key to PageInfo, and the currentPage that most other methods read and write. Fragment
 * lifecycle callbacks build, restore and prune that page state. Event methods (prepareClickTrace,
 * prepareUploadTrace, fillTraceInfo, applyPageTrace, setCurrentPageFromEvent) read it to fill
 * ubtTraceId, ubtPrevTraceId, ubtSource and newPageId. Click preparation parks "next" values on
 * currentPage.traceInfo, and getUbtSourceInfo later folds them into the source info for the page
 * that opens next.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.PageInfo;
import com.ximalaya.ting.android.xmtrace.model.PageTraceInfo;
import com.ximalaya.ting.android.xmtrace.model.ResouceModel;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceModel;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.trace.ViewTraceUtils;

public class CacheManager {

    /**
     * Only events with these service ids have their metaId tied to a page by recordPageMetaId, so
     * later events with the same metaId resolve back to that page.
     */
    public static final List<String> SPECIAL_SERVICE_IDS = Arrays.asList("slipPage", "pageview", "pageExit");
    /**
     * Filled by setUbtSourceMetaIds; prepareUploadTrace can treat a non-click upload as a source
     * only when its metaId is in this set, and while it is null no upload qualifies.
     */
    public HashSet<Integer> ubtSourceMetaIds;
    
    /**
     * Covers both configured trace metaIds and click metaIds; getOrCreateTraceId gives ids to
     * exactly these two kinds and returns null for anything else.
     */
    public static boolean isTraceMetaId(int metaId) {
        return ConfigDataModel.traceMetaIdMap.containsKey(metaId) || ConfigDataModel.clickMetaIdMap.containsKey(metaId);
    }

    /**
     * Keyed by getPageKey values. As a ConcurrentHashMap it lets removePage keep iterating while
     * its recursive calls remove entries, without a ConcurrentModificationException.
     */
    public Map<String, PageInfo> pageInfoMap = new ConcurrentHashMap<String, PageInfo>();

    /**
     * Oldest page first, newest last; findPageByMetaId and setCurrentPageFromEvent treat the last
     * element as the top page.
     */
    public LinkedList<PageInfo> pageStack = new LinkedList<>();

    /**
     * Maps an activity key to the PageInfo that was current when registerActivityPage ran;
     * onFragmentResumed uses it to restore currentPage on return and drops the entry once a later
     * resume comes more than a second after the first one.
     */
    public HashMap<String, PageInfo> activityPageMap = new HashMap<String, PageInfo>();

    /**
     * While true, the next resumed trace-enabled PageTraceProvider fragment takes its
     * PageTraceInfo from pageTraceInfos instead of starting fresh; that first such resume sets the
     * flag back to false.
     */
    public boolean pendingFragmentTrace;

    /**
     * Starts as an empty root PageInfo whose pageName is null, which prepareClickTrace,
     * clearTraceIds and isNewPageNeeded treat as having no page yet.
     */
    public PageInfo currentPage = new PageInfo();
    /**
     * metaId to page key, written by recordPageMetaId; a SparseArray keeps int keys unboxed.
     */
    public SparseArray<String> metaIdPageNames = new SparseArray<>();
    /**
     * Reverse index of metaIdPageNames, so removePageMetaIds can drop every metaId recorded for
     * one page.
     */
    public HashMap<String, HashSet<Integer>> pageMetaIds = new HashMap<String, HashSet<Integer>>();

    /**
     * Fragment class name to the page key last resumed for that class; onFragmentResumed uses it
     * to post the old key when a new instance of the same class resumes.
     */
    public HashMap<String, String> fragmentPageIds = new HashMap<String, String>();

    /**
     * -1 means no timing is running; registerActivityPage resets it, and the first fragment resume
     * afterwards starts the one-second window.
     */
    public long lastActivityResumeTime = -1L;
    /**
     * Returns false as written, so getPageKey always takes the ViewTraceUtils.getObjectKey branch.
     */
    public final boolean shouldUseClassName(Object objectWithoutClassName) {
        boolean shouldFlag = false;
        return shouldFlag;
    }

    public final String getPageKey(Object page) {

        // A null page gives a null key, which removePage and setPageShowing treat as a no-op.
        if (page == null) {
            return null;
        }
        if (shouldUseClassName(page)) {
            return page.getClass().getName();
        } else {
            return ViewTraceUtils.getObjectKey(page);
        }
    }

    /**
     * Trace provider id to its PageTraceInfo, filled at the end of onFragmentResumed; a recreated
     * fragment with the same id continues the stored trace chain when pendingFragmentTrace is set.
     */
    public ConcurrentHashMap<String, PageTraceInfo> pageTraceInfos = new ConcurrentHashMap<String, PageTraceInfo>();

    /**
     * Collects the classes of non-virtual pages that pushPage pops because they never got a
     * currPage.
     */
    public HashSet<Class> recycledPageClasses = new HashSet<Class>();

    /**
     * A missing or non-virtual activity page is returned as is. For a virtual one the stack is
     * searched below its last occurrence for the nearest virtual page. Example: stack [A, V1, B,
     * V2] with the activity mapped to V2 gives index 3, skips B and returns V1. If no earlier
     * virtual page exists, or V2 is not in the stack, the result is null.
     */
    public final synchronized PageInfo findVirtualPage(String activityName) {
        final PageInfo baseActivityPageInfo = activityPageMap.get(activityName);
        if (baseActivityPageInfo == null || !baseActivityPageInfo.isVirtual) {
            return baseActivityPageInfo;
        }
        // Searching a snapshot keeps index lookups consistent; if the copy throws, it stays empty,
        // lastIndexOf gives -1 and the method returns null.
        List<PageInfo> pageStackCopy = new ArrayList<PageInfo>();
        try {
            pageStackCopy.addAll(pageStack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        int baseActivityNodeIndex = pageStackCopy.lastIndexOf(baseActivityPageInfo);
        if (baseActivityNodeIndex >= 0) {
            for (int i = baseActivityNodeIndex - 1; i >= 0; --i) {
                final PageInfo pageInfo = pageStackCopy.get(i);
                if (pageInfo != null && pageInfo.isVirtual) {
                    return pageInfo;
                }
            }
        }
        return null;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * performs once and thread-safely.
     */
    public static class SingletonHolder {
        public static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * All page state lives in this single instance, so every caller shares one stack, map and
     * currentPage.
     */
    public static CacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setUbtSourceMetaIds(HashSet<Integer> metaIds) {
        ubtSourceMetaIds = metaIds;
    }

    /**
     * Hiding only clears the showing flag, while showing again runs the full resume path, which
     * may create, restore or switch the current page.
     */
    public void onFragmentVisibilityChanged(Fragment fragment, boolean visible) {
        if (fragment != null) {
            if (!visible) {
                setFragmentShowing(fragment, false);
            } else {
                onFragmentResumed(fragment);
            }

        }
    }

    /**
     * Uses the same getPageKey value that onFragmentResumed stored the page under.
     */
    public void removePageForFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        removePage(getPageKey(fragment));
    }

    /**
     * Posts the key, drops every stack entry with that name plus any null entries, removes the map
     * entry, then recursively removes each page whose parent has this name, so a whole subtree
     * goes. Recursion re-enters the monitor, which Java locks allow.
     */
    public final synchronized void removePage(String pageName) {
        if (pageName == null) {
            return;
        }
        XmTraceApi.getInstance().postUbtString(pageName);
        // remove from pageStack
        if (pageStack.size() > 0) {
            // LinkedList's descending iterator supports remove, so matches are deleted in place
            // from the top down.
            Iterator<PageInfo> iterator = pageStack.descendingIterator();
            while (iterator.hasNext()) {
                PageInfo pageInfo = iterator.next();
                if (pageInfo == null || pageName.equals(pageInfo.pageName)) {
                    iterator.remove();
                }
            }
        }
        // remove from map
        if (pageInfoMap.size() == 0) {
            return;
        }
        PageInfo removedParentPage = pageInfoMap.remove(pageName);
        // A key that is only in the stack, not the map, stops here and its children keep their
        // entries.
        if (removedParentPage == null) {
            return;
        }
        // remove child
        for (Map.Entry<String, PageInfo> entry : pageInfoMap.entrySet()) {
            if (entry.getValue().parentPageInfo != null && pageName.equals(entry.getValue().parentPageInfo.pageName)) {
                removePage(entry.getKey());
            }
        }
    }

    public final void setFragmentShowing(Fragment fragment, boolean showing) {
        if (fragment == null) {
            return;
        }
        setPageShowing(getPageKey(fragment), showing);
    }

    public final void setPageShowing(String pageName, boolean showing) {
        if (pageName == null) {
            return;
        }
        // Unknown keys are ignored, so showing state exists only for pages already in pageInfoMap.
        PageInfo pageInfo = pageInfoMap.get(pageName);
        if (pageInfo != null) {
            pageInfo.isShowing = showing;
        }
    }

    /**
     * A virtual page with a parent has no visibility of its own and reports the parent's flag;
     * without a parent its own flag is used.
     */
    public final boolean isPageShowing(PageInfo pageInfo) {
        if (pageInfo == null) {
            return false;
        }
        if (pageInfo.isVirtual && pageInfo.parentPageInfo != null) {
            return pageInfo.parentPageInfo.isShowing;
        } else {
            return pageInfo.isShowing;
        }
    }

    /**
     * Nested fragments are stored with isFromSingleton set and go through updatePageStack instead
     * of resumePage in onFragmentResumed.
     */
    public final boolean isChildFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        return fragment.getParentFragment() != null;
    }

    /**
     * Picks a page by metaId (falling back to the stack top), but uses currentPage instead when
     * that page's currPage is null or equals currentPage.currPage. For trace metaIds the page's
     * current id becomes the event's previous id and a per-metaId id becomes current; these ids go
     * only onto the event, not back onto the page.
     */
    public void fillTraceInfo(UploadEvent uploadEvent) {
        PageInfo pageInfo = findPageByMetaId(uploadEvent.metaId);
        // Example: the found page and currentPage both have currPage "home", so the event is
        // attributed to currentPage and its traceInfo.
        if (currentPage != null && pageInfo != null && (pageInfo.currPage == null || pageInfo.currPage.equals(currentPage.currPage))) {
            pageInfo = currentPage;
        }
        if (pageInfo == null) {
            pageInfo = currentPage;
        }
        if (pageInfo == null || pageInfo.pageName == null) {
            return;
        }
        boolean postPageInfo = isTraceMetaId(uploadEvent.metaId);
        PageTraceInfo pageTraceInfo = pageInfo.traceInfo;
        String currTraceId = pageTraceInfo.currTraceId;
        String prevTraceId = pageTraceInfo.prevTraceId;

        if (postPageInfo) {
            prevTraceId = currTraceId;
            // The page is looked up again by name; if it is not in pageInfoMap and the event has
            // no explicit ubtTraceId, the current id becomes null.
            currTraceId = getEventTraceId(pageInfoMap.get(pageInfo.pageName), uploadEvent);
        }
        // With a propsM list each entry keeps its own ubtTraceId and only empty ones get the
        // current id; the top-level ubtTraceId is then left unchanged.
        if (uploadEvent.propsM != null) {
            for (UploadEvent.PropsM detailInfo : uploadEvent.propsM) {
                if (detailInfo.ubtTraceId == null)
                    detailInfo.ubtTraceId = currTraceId;
            }
        } else {
            uploadEvent.ubtTraceId = currTraceId;
        }
        uploadEvent.ubtPrevTraceId = prevTraceId;
        if (!"slipPage".equals(uploadEvent.serviceId)) {
            // slipPage 不需要使用ubtSource中的值
            uploadEvent.ubtSource = pageInfo.traceInfo.ubtSource;
        }
        recordPageMetaId(uploadEvent, pageInfo);

        // The value comes from getNewPageId, which can return a stacked page's id when currentPage
        // has no currPage yet.
        if ("slipPage".equals(uploadEvent.serviceId) || "click".equals(uploadEvent.serviceId)) {
            if (currentPage != null && !TextUtils.isEmpty(currentPage.newPageId)) {
                uploadEvent.props.put("newPageId", getNewPageId());
            }
        }
    }

    /**
     * currentPage wins when it has a currPage; otherwise the newest stacked page with a currPage
     * supplies the id, and null is returned when none has one.
     */
    public final synchronized String getNewPageId() {
        if (!TextUtils.isEmpty(currentPage.currPage)) {
            return currentPage.newPageId;
        }
        final Iterator<PageInfo> iterator = pageStack.descendingIterator();
        while (iterator.hasNext()) {
            final PageInfo pageInfo = iterator.next();
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.currPage)) {
                return pageInfo.newPageId;
            }
        }
        return null;
    }

    /**
     * Decides whether a resuming fragment gets a fresh PageInfo. Null means yes; an existing
     * non-singleton page means no. A singleton page gets a new one when there is no current page
     * name, when the current page is itself a singleton, or when it is showing. If
     * currentPage.pageName is not in pageInfoMap, isPageShowing(null) is false and the answer is
     * no.
     */
    public final boolean isNewPageNeeded(PageInfo pageInfo) {
        if (pageInfo == null) {
            // 之前此页面没有track info数据，这意味着需要生成track info
            return true;
        }
        if (pageInfo.isFromSingleton) {
            String currentPageName = currentPage.pageName;
            if (currentPageName == null) {
                // ROOT state
                return true;
            } else {
                PageInfo currentPageInfo = pageInfoMap.get(currentPageName);
                // 检查当前显示的页面是不是singleton
                if (currentPageInfo != null && currentPageInfo.isFromSingleton) {
                    return true;
                } else if (!isPageShowing(currentPageInfo)) {
                    // 当前页面不在显示时不生成新页面
                    return false;
                }
            }
            return true;
        } else {
            // 非单例Fragment已有页面信息时不再生成track info
            return false;
        }
    }

    /**
     * Handles Event objects. For trace metaIds without an explicit ubtTraceId, getOrCreateTraceId
     * is called here, which also stores the id in the page's traceIdMap. Only click and
     * dialogClick then update currentPage.traceInfo's nextClick, nextTraceId and nextUbtSource,
     * which getUbtSourceInfo reads later.
     */
    public void prepareClickTrace(Event event) {
        if (event == null
                || event.trackEvent == null
                || event.trackEvent.metaId == 0
                || currentPage == null
                || currentPage.pageName == null) {
            return;
        }
        final int metaId = event.trackEvent.metaId;
        boolean isTraceEvent = isTraceMetaId(metaId);
        String traceId = null;
        if (isTraceEvent) {
            if (event.getProperties() != null && event.getProperties().containsKey("ubtTraceId")
                    && !TextUtils.isEmpty((CharSequence) event.getProperties().get("ubtTraceId"))) {
                // 通过逻辑埋点提供了独立的traceId，所以无需处理
                traceId = null;
            } else {
                traceId = getOrCreateTraceId(pageInfoMap.get(currentPage.pageName), event.trackEvent.metaId);
            }
        }
        // 如果不是点击事件，则不改变页面的click、traceId和source的值
        if (!"click".equals(event.getServiceId()) && !"dialogClick".equals(event.getServiceId())) {
            return;
        }
        currentPage.traceInfo.nextClick = event.trackEvent.metaId;
        if (isTraceEvent) {
            // An explicit ubtTraceId property takes priority; the cast needs it to be a String.
            // Otherwise the page's per-metaId id is used.
            currentPage.traceInfo.nextTraceId = event.getProperties() == null ? null : (String) event.getProperties().get("ubtTraceId");
            if (TextUtils.isEmpty(currentPage.traceInfo.nextTraceId)) {
                currentPage.traceInfo.nextTraceId = getOrCreateTraceId(pageInfoMap.get(currentPage.pageName), event.trackEvent.metaId);
            }
        } else {
            currentPage.traceInfo.nextTraceId = null;
        }

        // A source exists only when the metaId is configured in gResoucesMap; such clicks restart
        // the 100 ms window.
        UbtSourceModel currentEventSource = createSourceFromEvent(event);
        if (currentEventSource != null) {
            lastClickTime = event.getClientTime();
        } else {
            // Example: a sourced click at 1000 ms and a sourceless click at 1050 ms gives 50 <
            // 100, so the earlier nextUbtSource stays. At 1150 ms nextUbtSource becomes null.
            if (event.getClientTime() - lastClickTime < 100L) {
                // 距上次带来源的点击不足100ms，忽略此次来源
                return;
            }
        }
        currentPage.traceInfo.nextUbtSource = currentEventSource;
    }

    /**
     * Upload-event counterpart of prepareClickTrace. nextClick is set only for click and
     * dialogClick, but nextTraceId and nextUbtSource are also reset by any upload flagged as a
     * source. Unlike prepareClickTrace it runs even when currentPage has no pageName; it then just
     * skips creating a trace id.
     */
    public void prepareUploadTrace(UploadEvent uploadEvent) {
        if (uploadEvent == null || uploadEvent.metaId == 0 || currentPage == null) {
            return;
        }
        final int metaId = uploadEvent.metaId;
        boolean isTraceEvent = isTraceMetaId(metaId);
        String traceId = null;
        if (isTraceEvent) {
            // A traceId the caller put in props is kept as is; only when it is empty is a per-page
            // id looked up.
            traceId = uploadEvent.props == null ? null : uploadEvent.props.get("ubtTraceId");
            if (TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(currentPage.pageName)) {
                // 如果没有手动设置traceId则使用默认生成机制
                traceId = getEventTraceId(pageInfoMap.get(currentPage.pageName), uploadEvent);
            }
        }
        if ("click".equals(uploadEvent.serviceId) || "dialogClick".equals(uploadEvent.serviceId)) {
            // 只设置点击事件
            currentPage.traceInfo.nextClick = uploadEvent.metaId;
        }

        // Example: lastClickTime 1000 and clientTime 1100 gives 100, not more than 100, so no
        // flag; at 1101 the upload becomes a source. A pending nextUbtSource also blocks the flag.
        if (ubtSourceMetaIds != null && ubtSourceMetaIds.contains(uploadEvent.metaId)
                && currentPage.traceInfo.nextUbtSource == null && uploadEvent.clientTime - lastClickTime > 100L) {
            uploadEvent.isUbtSource = true;
        }
        if ("click".equals(uploadEvent.serviceId) || "dialogClick".equals(uploadEvent.serviceId) || uploadEvent.isUbtSource) {
            // 点击事件需要重新设置traceId及ubtSource
            currentPage.traceInfo.nextTraceId = isTraceEvent && !uploadEvent.shouldClearPrevSource ? traceId : null;
            // For uploads flagged as sources this always yields a model; for plain clicks it is
            // null unless the metaId is configured.
            UbtSourceModel currentEventSource = createSourceFromUpload(uploadEvent);

            // 点击事件没有来源时，距上次带来源的点击不足100ms则不接受此次来源
            if ("click".equals(uploadEvent.serviceId) || "dialogClick".equals(uploadEvent.serviceId)) {
                if (currentEventSource != null) {
                    lastClickTime = uploadEvent.clientTime;
                } else {
                    // Returning here keeps the earlier nextUbtSource, while nextTraceId has
                    // already been overwritten above.
                    if (uploadEvent.clientTime - lastClickTime < 100L) {
                        return;
                    }
                }
            }

            currentPage.traceInfo.nextUbtSource = currentEventSource;
        }
    }

    /**
     * Client time of the last click that produced a source; at 0, a first sourceless click is
     * skipped only if its clientTime is under 100.
     */
    public long lastClickTime = 0L;

    /**
     * An upload flagged as a source becomes a source with the event's own props map assigned by
     * reference. Otherwise the metaId must be configured in gResoucesMap. The source then holds
     * only the keys in model.attrs that have non-null values, copied into a new map. Unconfigured
     * metaIds yield null, and with null props or empty attrs the source's props are left
     * unassigned.
     */
    public static UbtSourceModel createSourceFromUpload(UploadEvent uploadEvent) {
        if (uploadEvent.isUbtSource) {
            UbtSourceModel eventSource = new UbtSourceModel();
            eventSource.metaId = uploadEvent.metaId;
            eventSource.props = uploadEvent.props;
            eventSource.shouldClearPrevSource = uploadEvent.shouldClearPrevSource;
            return eventSource;
        }
        ResouceModel model = ConfigDataModel.gResoucesMap.get(uploadEvent.metaId);
        UbtSourceModel eventSource = null;
        // The metaId check also rejects config entries whose stored metaId differs from the key
        // they were found under.
        if (model != null && model.metaId == uploadEvent.metaId) {
            Map<String, String> properties = uploadEvent.props;
            List<String> requiredKeys = model.attrs;
            eventSource = new UbtSourceModel();
            eventSource.metaId = uploadEvent.metaId;
            if (properties != null && requiredKeys != null && !requiredKeys.isEmpty()) {
                eventSource.props = new HashMap<String, String>(8);
                for (String key : requiredKeys) {
                    String value = properties.get(key);
                    if (value != null) {
                        eventSource.props.put(key, value);
                    }
                }
            }
        }
        return eventSource;
    }

    /**
     * Same configured-attribute extraction as createSourceFromUpload, for Event properties; each
     * required value is cast to String.
     */
    public static UbtSourceModel createSourceFromEvent(Event event) {
        if (event == null || event.trackEvent == null) {
            return null;
        }
        ResouceModel model = ConfigDataModel.gResoucesMap.get(event.trackEvent.metaId);
        UbtSourceModel eventSource = null;
        if (model != null && model.metaId == event.trackEvent.metaId) {
            Map properties = event.getProperties();
            List<String> requiredKeys = model.attrs;
            eventSource = new UbtSourceModel();
            eventSource.metaId = event.trackEvent.metaId;
            if (properties != null && requiredKeys != null && !requiredKeys.isEmpty()) {
                eventSource.props = new HashMap<String, String>(8);
                for (String key : requiredKeys) {
                    String value = (String) properties.get(key);
                    if (value != null) {
                        eventSource.props.put(key, value);
                    }
                }
            }
        }
        return eventSource;
    }

    /**
     * Builds what the next page inherits. A pending nextTraceId becomes current and shifts the old
     * current to previous. The source list is copied, the pending source appended (after clearing
     * the list if it asks to), and trimmed to the newest five. Any exception, such as a null
     * currentPage, makes the result null.
     */
    public UbtSourceInfo getUbtSourceInfo() {
        UbtSourceInfo copy = null;
        try {
            UbtSourceInfo ubtSourceInfo = new UbtSourceInfo();
            PageTraceInfo traceInfo = currentPage.traceInfo;
            PageTraceInfo nextPageTraceInfo = new PageTraceInfo();
            if (traceInfo != null) {
                String nextTraceId = traceInfo.nextTraceId;
                // Example: curr "a", prev "p", next "n" gives curr "n", prev "a"; with next null
                // it stays curr "a", prev "p".
                ubtSourceInfo.currTraceId = nextTraceId != null ? nextTraceId : traceInfo.currTraceId;
                ubtSourceInfo.prevTraceId = nextTraceId != null ? traceInfo.currTraceId : traceInfo.prevTraceId;
                ubtSourceInfo.ubtSource = traceInfo.ubtSource == null ? null : new ArrayList<>(traceInfo.ubtSource);
                if (traceInfo.nextUbtSource != null) {
                    if (ubtSourceInfo.ubtSource == null) {
                        ubtSourceInfo.ubtSource = new ArrayList<>();
                    }
                    if (traceInfo.nextUbtSource.shouldClearPrevSource) {
                        // 清除之前记录
                        nextPageTraceInfo.prevTraceId = null;
                        nextPageTraceInfo.currTraceId = null;
                        ubtSourceInfo.ubtSource.clear();
                    } else {
                        nextPageTraceInfo.prevTraceId = ubtSourceInfo.prevTraceId;
                        nextPageTraceInfo.currTraceId = ubtSourceInfo.currTraceId;
                    }
                    ubtSourceInfo.ubtSource.add(traceInfo.nextUbtSource);
                    // Example: five stored sources plus the pending one make six, and index 0 is
                    // removed, keeping the newest five.
                    while (ubtSourceInfo.ubtSource.size() > 5) {
                        // 最多保存之前的5个来源
                        ubtSourceInfo.ubtSource.remove(0);
                    }
                }

            }
            copy = UbtSourceInfo.copy(ubtSourceInfo);
        } catch (Exception ignore) {
        }
        return copy;
    }

    /**
     * 记录Activity对应的当前页面
     *
     * @param activity 原生的Activity
     */

    public void registerActivityPage(Activity activity) {
        // The PageInfo stored is the currentPage object itself, so later changes to it show when
        // it is restored. Resetting the timer lets the next fragment resume start the one-second
        // window.
        if (activity == null) {
            return;
        }
        String activityName = getPageKey(activity);
        activityPageMap.put(activityName, currentPage);
        lastActivityResumeTime = -1L;
    }

    /**
     * 清空pageName对应的值中用于事件标记的traceId，不影响到页面流转
     */
    public void clearTraceIds() {
        // Emptying traceIdMap makes the next getOrCreateTraceId call on this page mint fresh UUIDs
        // for every trace metaId.
        if (currentPage == null || currentPage.pageName == null) {
            return;
        }
        PageInfo pageInfo = pageInfoMap.get(currentPage.pageName);
        if (pageInfo == null) {
            return;
        }
        if (pageInfo.traceIdMap != null) {
            pageInfo.traceIdMap.clear();
        }
    }

    /**
     * Copies stored trace state onto events that carry currPage. The page is found first through
     * the metaId's recorded page, then through the newest stack entry with the same currPage.
     * Events without currPage, or arriving with an empty stack, are left unchanged. No trace ids
     * are minted here.
     */
    public synchronized void applyPageTrace(UploadEvent uploadEvent) {
        if (uploadEvent != null && uploadEvent.props != null && pageStack.size() != 0) {
            String currPage = uploadEvent.props.get("currPage");
            if (currPage == null) {
                return;
            }
            String pageName = metaIdPageNames.get(uploadEvent.metaId);
            if (pageName != null) {
                PageInfo pageInfo = pageInfoMap.get(pageName);
                // 找到与此事件对应的页面信息则设置此页面信息
                if (pageInfo != null) {
                    PageTraceInfo traceInfo = pageInfo.traceInfo;
                    uploadEvent.ubtPrevTraceId = traceInfo.prevTraceId;
                    uploadEvent.ubtTraceId = traceInfo.currTraceId;
                    uploadEvent.ubtSource = traceInfo.ubtSource;
                    recordPageMetaId(uploadEvent, pageInfo);
                    return;
                }
            }
            // 直接设置页面信息
            for (int i = pageStack.size() - 1; i >= 0; --i) {
                PageInfo pageInfo = pageStack.get(i);
                if (currPage.equals(pageInfo.currPage)) {
                    PageTraceInfo traceInfo = pageInfo.traceInfo;
                    uploadEvent.ubtPrevTraceId = traceInfo.prevTraceId;
                    uploadEvent.ubtTraceId = traceInfo.currTraceId;
                    uploadEvent.ubtSource = traceInfo.ubtSource;
                    recordPageMetaId(uploadEvent, pageInfo);
                    return;
                }
            }
        }
    }

    public final void recordPageMetaId(UploadEvent uploadEvent, PageInfo uploadPageInfo) {
        if (uploadEvent == null || uploadPageInfo == null) {
            return;
        }
        // Other service ids leave both metaId indexes untouched.
        if (SPECIAL_SERVICE_IDS != null && SPECIAL_SERVICE_IDS.contains(uploadEvent.serviceId)) {
            int metaId = uploadEvent.metaId;
            if (uploadPageInfo.pageName == null) {
                return;
            }
            String pageName = uploadPageInfo.pageName;
            // A metaId seen on a later page is reassigned to that page, so lookups follow the most
            // recent page that sent it.
            metaIdPageNames.put(metaId, pageName);
            HashSet<Integer> idList = pageMetaIds.get(pageName);
            if (idList == null) {
                idList = new HashSet<Integer>();
                pageMetaIds.put(pageName, idList);
            }
            idList.add(metaId);
        }
    }

    public void removePageMetaIds(String pageName) {
        if (pageName == null) {
            return;
        }
        // Clears the reverse index and every metaId mapping it lists, so later lookups for those
        // metaIds fall back to the stack top.
        HashSet<Integer> metaIdSet = pageMetaIds.remove(pageName);
        if (metaIdSet != null) {
            for (Integer metaId : metaIdSet) {
                metaIdPageNames.remove(metaId);
            }
        }
    }

    /**
     * A metaId whose page has been removed from pageInfoMap also falls back to the top of the
     * stack; null results only when that fallback finds an empty stack.
     */
    public final synchronized PageInfo findPageByMetaId(int metaId) {
        String pageName = metaIdPageNames.get(metaId);
        PageInfo pageInfo = null;
        if (pageName != null) {
            pageInfo = pageInfoMap.get(pageName);
        }
        if (pageInfo == null && !pageStack.isEmpty()) {
            pageInfo = pageStack.getLast();
        }
        return pageInfo;
    }

    /**
     * Ignores anything that is not a PageInfo. A non-singleton page already in the stack truncates
     * the stack back to its last occurrence and is not pushed again, e.g. [A, B, C] plus B gives
     * [A, B]. Singleton pages skip that check and may appear more than once.
     */
    public synchronized void pushPage(Object object) {
        if (null != object && object instanceof PageInfo) {
            PageInfo pageInfo = (PageInfo) object;
            String pageName = pageInfo.pageName;
            // 只有非单例页面才检查栈中是否已有此页面
            if (!pageInfo.isFromSingleton) {
                // 检查是否需要清空现在多余的路径
                boolean needClearPageStack = false;
                // 检查栈中是否已有同名页面
                for (int i = pageStack.size() - 1; i >= 0; --i) {
                    PageInfo stackPageInfo = pageStack.get(i);
                    if (stackPageInfo.pageName.equals(pageName)) {
                        needClearPageStack = true;
                        break;
                    }
                }

                if (needClearPageStack) {
                    // 回到此页面在当前栈中最后出现的位置
                    int pageIndex = -1;
                    for (int i = pageStack.size() - 1; i >= 0; --i) {
                        PageInfo stackPageInfo = pageStack.get(i);
                        if (stackPageInfo.pageName.equals(pageName)) {
                            pageIndex = i;
                            break;
                        }
                    }
                    if (pageIndex >= 0) {
                        // 多余的页面需要从页面栈中剔除
                        while (pageStack.size() > pageIndex + 1) {
                            // Only virtual pages popped here also leave pageInfoMap; non-virtual
                            // ones stay mapped.
                            PageInfo removedPageInfo = pageStack.removeLast();
                            if (removedPageInfo != null && removedPageInfo.isVirtual && removedPageInfo.pageName != null) {
                                // 被剔除的virtual页面同时从pageInfoMap里移除
                                pageInfoMap.remove(removedPageInfo.pageName);
                            }
                        }
                        // 此时不需要重新压入现有页面
                        return;
                    }
                }
            }
            // 压入非virtual页面前，弹出栈顶没有currPage的非virtual页面
            while (pageStack.size() != 0 && !pageInfo.isVirtual) {
                PageInfo top = pageStack.getLast();
                if (!top.isVirtual && top.currPage == null) {
                    pageStack.remove(top);
                    if (top.clazz != null) {
                        recycledPageClasses.add(top.clazz);
                    }
                    continue;
                }
                break;
            }
            pageStack.add(pageInfo);
        }
    }

    /**
     * A trace metaId gets one UUID per page, reused until clearTraceIds. A click metaId reuses the
     * id of the trace metaId it maps to in traceClickIdMap, so click 200 mapped to trace 100
     * returns the id stored under 100. Any other metaId, or a null page, gives null.
     */
    public final String getOrCreateTraceId(PageInfo pageInfo, int metaId) {
        if (pageInfo == null) {
            return null;
        }
        String traceId = null;
        if (ConfigDataModel.traceMetaIdMap.containsKey(metaId)) {
            traceId = pageInfo.traceIdMap.get(metaId);
            if (traceId == null) {
                traceId = UUID.randomUUID().toString();
                pageInfo.traceIdMap.put(metaId, traceId);
            }
        } else if (ConfigDataModel.clickMetaIdMap.containsKey(metaId)) {
            traceId = getOrCreateTraceId(pageInfo, ConfigDataModel.traceClickIdMap.get(metaId));
        }
        return traceId;
    }

    /**
     * A non-empty ubtTraceId in the event's props always wins over the per-page id.
     */
    public final String getEventTraceId(PageInfo pageInfo, UploadEvent uploadEvent) {
        if (uploadEvent == null) {
            return null;
        }
        String traceId = uploadEvent.props == null ? null : uploadEvent.props.get("ubtTraceId");
        if (TextUtils.isEmpty(traceId)) {
            traceId = getOrCreateTraceId(pageInfo, uploadEvent.metaId);
        }
        return traceId;
    }

    public final boolean isTraceFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        return fragment instanceof PageTraceProvider && ((PageTraceProvider) fragment).isTraceEnabled();
    }

    /**
     * Stamps the event's currPage on the top stack page and, when the metaId maps to a page, on
     * that page too, then copies that page's trace state, newPageId and metaId record onto the
     * event.
     */
    public synchronized void setCurrentPageFromEvent(UploadEvent uploadEvent) {
        if (uploadEvent != null && uploadEvent.props != null && pageStack.size() != 0) {
            String currPage = uploadEvent.props.get("currPage");
            if (currPage == null) {
                return;
            }
            UploadEventManager.getInstance().setUploadEvent(uploadEvent);
            PageInfo pageInfo = pageStack.getLast();
            // The top page gets currPage even when the metaId resolves to a different page.
            pageInfo.currPage = currPage;
            String pageName = metaIdPageNames.get(uploadEvent.metaId);
            if (pageName != null) {
                pageInfo = pageInfoMap.get(pageName);
            }
            // A metaId mapped to a page no longer in pageInfoMap falls back to the stack top.
            if (pageInfo == null) {
                pageInfo = pageStack.getLast();
            }
            pageInfo.currPage = currPage;
            PageTraceInfo traceInfo = pageInfo.traceInfo;
            uploadEvent.ubtPrevTraceId = traceInfo.prevTraceId;
            uploadEvent.ubtTraceId = traceInfo.currTraceId;
            uploadEvent.ubtSource = traceInfo.ubtSource;
            if (!TextUtils.isEmpty(pageInfo.newPageId)) {
                uploadEvent.props.put("newPageId", pageInfo.newPageId);
            }
            recordPageMetaId(uploadEvent, pageInfo);
        }
    }

    /**
     * Central resume path. It records the instance key per class, then finds or builds this
     * fragment's PageInfo. That can restore an activity's registered page, jump to stacked virtual
     * pages, or reuse or create a page. It finally posts the page and makes it currentPage.
     * Fragments without a view only get the per-class key recorded.
     */
    public synchronized void onFragmentResumed(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        recycledPageClasses.contains(fragment.getClass());
        boolean overrideOnResume = false;
        String activityName = getPageKey(fragment.getActivity());
        String fragmentName = getPageKey(fragment);
        View fragmentView = fragment.getView();
        String cacheFragmentName = fragment.getClass().getName();
        //去掉之前的pageId
        String fragmentPageId = fragmentPageIds.get(cacheFragmentName);
        // A new instance of an already seen class posts the previous instance's key before the
        // view check, so this happens even for fragments without a view.
        if (null != fragmentPageId && !TextUtils.equals(fragmentPageId, fragmentName)) {
            XmTraceApi.getInstance().postUbtString(fragmentPageId);
        }
        fragmentPageIds.put(cacheFragmentName, fragmentName);
        if (fragmentView == null) {
            return;
        }
        // The PageInfo tagged on the view takes priority; the map fallback is tagged onto the view
        // for next time, even when it is null.
        PageInfo pageInfo = AutoTraceHelper.getPageInfo(fragment.getView());
        if (pageInfo == null) {
            pageInfo = pageInfoMap.get(fragmentName);
            AutoTraceHelper.setPageInfo(fragment.getView(), pageInfo);
        }

        // Activity对应的页面记录在再次恢复超过1秒后失效
        if (activityPageMap.containsKey(activityName)) {

            // Example: registerActivityPage, then a resume starts the clock at t=0; a resume at
            // t=1500 drops the activity entry, so that fragment goes through normal page handling.
            if (lastActivityResumeTime == -1) {
                lastActivityResumeTime = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - lastActivityResumeTime > 1000) {
                    activityPageMap.remove(activityName);
                    lastActivityResumeTime = -1L;
                }
            }

        }
        // Returning to a registered activity with a known page restores the registered page when
        // no earlier virtual page exists or this fragment is that virtual page. A currentPage
        // flagged newOnResume is kept instead and its flag consumed. Without a PageInfo, handling
        // continues, but the resulting page is flagged newOnResume.
        if (activityPageMap.containsKey(activityName)) {
            if (pageInfo != null) {
                PageInfo baseActivityPageInfo = findVirtualPage(activityName);
                if (baseActivityPageInfo == null || fragmentName.equals(baseActivityPageInfo.pageName)) {
                    PageInfo baseActivityPage = activityPageMap.remove(activityName);
                    if (currentPage != null && currentPage.newOnResume) {
                        currentPage.newOnResume = false;
                    } else {
                        currentPage = baseActivityPage;
                    }
                }
                setFragmentShowing(fragment, true);
                return;
            }
            overrideOnResume = true;
        }

        // Page ids are updated only when the fragment has no page yet or its page already has a
        // currPage. For child fragments, shouldUseRootPageId ends false when the newest page with
        // a currPage is a singleton or not showing, and true otherwise or when none has one.
        if (!pageInfoMap.containsKey(fragmentName) || !TextUtils.isEmpty(pageInfoMap.get(fragmentName).currPage)) {
            if (isChildFragment(fragment)) {
                boolean shouldUseRootPageId = true;
                for (int i = pageStack.size() - 1; i >= 0; --i) {
                    PageInfo stackedInfo = pageStack.get(i);
                    if (!TextUtils.isEmpty(stackedInfo.currPage)) {
                        shouldUseRootPageId = stackedInfo.isFromSingleton ? false : isPageShowing(stackedInfo);
                        break;
                    }
                }
                PageIdStack.getInstance().updatePageStack(fragment, !shouldUseRootPageId);
            } else {
                PageIdStack.getInstance().resumePage(fragment);
            }
        }

        // If virtual pages sit directly above this fragment's page, resume lands on a virtual page
        // instead. The loop stops before the last element, so [P, V1, V2, V3] checks only index 2
        // and lands on V2.
        if (pageInfo != null) {
            List<PageInfo> pageStackCopy = new ArrayList<PageInfo>();
            try {
                pageStackCopy.addAll(pageStack);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            int pageInfoPageNodeIndex = pageStackCopy.lastIndexOf(pageInfo);
            if (pageInfoPageNodeIndex >= 0 && pageInfoPageNodeIndex < pageStackCopy.size() - 1) {
                PageInfo nextPageInfo = pageStackCopy.get(pageInfoPageNodeIndex + 1);
                if (nextPageInfo != null && nextPageInfo.isVirtual) {
                    PageInfo lastVirtualNodePageInfo = nextPageInfo;
                    for (int i = pageInfoPageNodeIndex + 2; i < pageStackCopy.size() - 1; ++i) {
                        PageInfo virtualPageInfo = pageStackCopy.get(i);
                        if (virtualPageInfo != null && virtualPageInfo.isVirtual) {
                            lastVirtualNodePageInfo = virtualPageInfo;
                        } else {
                            break;
                        }
                    }
                    XmTraceApi.getInstance().postUbtData(lastVirtualNodePageInfo);
                    if (currentPage != null) {
                        // The page that was current is marked showing before currentPage switches
                        // to the virtual page.
                        setPageShowing(currentPage.pageName, true);
                    }
                    currentPage = lastVirtualNodePageInfo;
                    return;
                }
            }
        }

        Fragment parentFragment = fragment.getParentFragment();

        // Reuses the stored PageTraceInfo for this provider's trace id, or a fresh one. An
        // existing PageInfo keeps its identity but has its traceInfo replaced.
        if (pendingFragmentTrace && isTraceFragment(fragment)) {
            pendingFragmentTrace = false;
            String traceId = ((PageTraceProvider) fragment).getTraceId();
            PageTraceInfo pageTraceInfo = pageTraceInfos.get(traceId);
            if (pageTraceInfo == null) {
                pageTraceInfo = new PageTraceInfo();
            }
            if (pageInfo == null) {
                pageInfo = new PageInfo();
                pageInfo.clazz = fragment.getClass();
                pageInfo.newPageId = PageIdStack.getInstance().getCurrentPageId();
                pageInfo.pageName = fragmentName;
                // Parent pages are looked up by ViewTraceUtils.getObjectKey, the same key
                // getPageKey produces since shouldUseClassName returns false.
                pageInfo.parentPageInfo = parentFragment != null ? pageInfoMap.get(ViewTraceUtils.getObjectKey(parentFragment)) : null;
                pageInfo.activityName = activityName;
                pageInfo.isFromSingleton = isChildFragment(fragment);
            }
            pageInfo.traceInfo = pageTraceInfo;
            AutoTraceHelper.setPageInfo(fragment.getView(), pageInfo);
            pageInfoMap.put(fragmentName, pageInfo);
        } else if (isNewPageNeeded(pageInfo)) {
            if (currentPage == null) {
                // 当前没有页面信息则生成一个根页面信息，在传入新页面时需要使用
                currentPage = new PageInfo();
            }
            pageInfo = currentPage.next(fragmentName, parentFragment != null ? pageInfoMap.get(ViewTraceUtils.getObjectKey(parentFragment)) : null);
            pageInfo.clazz = fragment.getClass();
            pageInfo.newPageId = PageIdStack.getInstance().getCurrentPageId();
            pageInfo.isFromSingleton = isChildFragment(fragment);
            pageInfo.activityName = activityName;
            pageInfo.newPageId = PageIdStack.getInstance().getCurrentPageId();

            AutoTraceHelper.setPageInfo(fragment.getView(), pageInfo);
            pageInfoMap.put(fragmentName, pageInfo);
        }
        // Stores the page's trace info under the provider id so a later recreated fragment with
        // that id can reuse it; empty ids are skipped.
        if (isTraceFragment(fragment)) {
            String traceId = ((PageTraceProvider) fragment).getTraceId();
            if (!TextUtils.isEmpty(traceId)) {
                pageTraceInfos.put(traceId, pageInfo.traceInfo);
            }
        }
        XmTraceApi.getInstance().postUbtData(pageInfo);
        setFragmentShowing(fragment, true);
        currentPage = pageInfo;
        // The flag is true only when an activity entry existed but this fragment had no PageInfo,
        // and it makes the next restore keep this page.
        currentPage.newOnResume = overrideOnResume;
    }

    public void onFragmentPaused(Fragment fragment) {
        if (fragment != null) {
            // Pausing only clears the showing flag; the page stays in the stack and map until
            // removePageForFragment runs.
            setFragmentShowing(fragment, false);
        }
    }

}
