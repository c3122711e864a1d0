/*
 * Turns UI and lifecycle callbacks into trace events. Instance methods taking a HookParam unpack
 * intercepted calls: clicks, checks, item clicks, seek bars, and dialog, DialogFragment and
 * PopupWindow shows. Static entry points build a ViewTraceInfo through
 * ViewTraceUtils.buildTraceInfo, turn it into an Event in wrapEvent, and hand it to sendEvent,
 * which posts it to the XmTraceApi dispatcher with message code 4. Static state is shared across
 * calls: the last clicked view and its time for repeat filtering, a parked single-send event, seek
 * bar start and stop values, and a buffer of events created before the API is ready. Page-show
 * events are sent after a delay and page-exit events at once.
 */
package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.trace.AppUtils;
import app.trace.TraceLogger;
import app.trace.ViewTraceUtils;
import time.TimeUtils2;
import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.SpecialProperty;
import com.ximalaya.ting.android.xmtrace.ubt.CacheManager;
import hook.HookParam;
import albedor.PageTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class PluginAgent {
    private static final String TAG = "PluginAgent";
    /**
     * Event parked by a single-send call to wrapEvent instead of being sent. The next click event
     * for the same view takes its client time and page data, and then the slot is cleared.
     */
    private static PuppetEvent puppetEvent;
    /**
     * Buffer for events created while XmTraceApi is not ready. sendEvent flushes it in order on
     * the first call after readiness and clears it.
     */
    private static List<Event> nonInitCacheEventes = new ArrayList<>();

    /**
     * Once 500 events are buffered, further events are dropped without notice; the buffer is only
     * emptied by sendEvent.
     */
    private static void addNonInitCache(Event event) {
        if (nonInitCacheEventes.size() >= 500) {
            return;
        }
        nonInitCacheEventes.add(event);
    }

    /**
     * The size is checked only before addAll, so a whole list is still accepted at 499 entries;
     * with 10 more events the buffer holds 509.
     */
    private static void addNonInitCache(List<Event> eventList) {
        if (nonInitCacheEventes.size() >= 500) {
            return;
        }
        nonInitCacheEventes.addAll(eventList);
    }
    /**
     * True while the API is not ready, so early events are still produced and buffered. Once it is
     * ready, the result follows isTraceActive alone.
     */
    private static boolean checkIsAutoTrace() {
        return !XmTraceApi.getInstance().isReady() || XmTraceApi.getInstance().isTraceActive();
    }

    private static long seq = 0;
    public static long getSeq(){
        return 0;
    }


    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        // Runs for every fragment of the manager it was registered on. Only DialogFragments get
        // the root view tagged with their class name and a delayed exposure event.
        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);

            //dialogFragmen v4
            if(f instanceof DialogFragment) {
                View dialogView = f.getView();

                String dialogClassName = getDialogClassName(f);
                if(dialogView != null) {
                    // Moving to the root view puts the tag on the top of the dialog's window
                    // hierarchy, the same place the Dialog and PopupWindow hooks use. When the
                    // fragment has no view, createDialogShowEvent returns at once, so no exposure
                    // is reported.
                    dialogView = dialogView.getRootView();
                    dialogView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); // 挂载到弹窗父元素上
                }

                createDialogShowEvent(f, dialogView, dialogClassName);
            }

        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            // Unregisters when any fragment's view in this manager is destroyed, not only the
            // dialog's. A later dialog is tracked only if a show hook registers the callbacks
            // again.
            fm.unregisterFragmentLifecycleCallbacks(this);
        }
    };

    /**
     * Takes the FragmentManager from the dialog fragment itself rather than from the call
     * arguments. When the fragment has no manager yet, nothing is registered and no exposure
     * follows.
     */
    public void afterDFShowT(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof DialogFragment)) {
            return;
        }
        DialogFragment dialogFragment = (DialogFragment) param.getTarget();

        if(dialogFragment.getFragmentManager() != null) {
            dialogFragment.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        }
    }


    /**
     * For a plain Dialog, the decor view is available right away, so it is tagged here and the
     * exposure is scheduled without lifecycle callbacks. A dialog without a window produces
     * nothing.
     */
    public void afterDialogShow(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof Dialog)) {
            return;
        }

        Dialog dialog = (Dialog) param.getTarget();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();

        String dialogClassName = getDialogClassName(dialog);
        if(decorView != null) {
            decorView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); //挂载到弹窗父元素上
        }

        createDialogShowEvent(dialog, decorView, dialogClassName);
    }

    /**
     * Registration needs the FragmentManager passed as the first argument; when that argument is
     * anything else, the call is ignored. The exposure event itself comes later from
     * fragmentLifecycleCallbacks.
     */
    public void afterDFShow(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof DialogFragment)) {
            return;
        }
        if(!(param.getArgs()[0] instanceof FragmentManager)) {
            return;
        }
        FragmentManager fragmentManager = (FragmentManager) param.getArgs()[0];
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
    }

    /**
     * Same steps as afterDFShow: it needs a FragmentManager in the first argument and only
     * registers the lifecycle callbacks.
     */
    public void afterDFShowNow(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof DialogFragment)) {
            return;
        }
        if(!(param.getArgs()[0] instanceof FragmentManager)) {
            return;
        }
        FragmentManager fragmentManager = (FragmentManager) param.getArgs()[0];
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
    }


    /**
     * The PopupWindow hooks all tag the root of the content view with the popup's class name and
     * schedule the delayed exposure. A popup without content view gets no tag and no event.
     */
    public void afterShowAtLocation(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof PopupWindow)) {
            return;
        }
        PopupWindow popupWindow = (PopupWindow) param.getTarget();
        View decorView = popupWindow.getContentView();

        String dialogClassName = getDialogClassName(popupWindow);
        if(decorView != null) {
            decorView = decorView.getRootView();
            decorView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); //挂载到弹窗父元素上
        }

        createDialogShowEvent(popupWindow, decorView, dialogClassName);
    }

    /**
     * Same steps as afterShowAtLocation, for the single-argument anchored show.
     */
    public void afterShowAsDrop1Args(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof PopupWindow)) {
            return;
        }
        PopupWindow popupWindow = (PopupWindow) param.getTarget();
        View decorView = popupWindow.getContentView();

        String dialogClassName = getDialogClassName(popupWindow);
        if(decorView != null) {
            decorView = decorView.getRootView();
            decorView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); //挂载到弹窗父元素上
        }

        createDialogShowEvent(popupWindow, decorView, dialogClassName);
    }


    private static WeakReference<View> weakView;
    /**
     * Repeat filter for clicks. When v is the last recorded view and no more than 500 time units
     * have passed, the record is cleared and true is returned. Example with times 0, 300 and 400
     * on one view: the click at 0 is recorded, the click at 300 is a repeat and clears the record,
     * and the click at 400 is recorded again as new. A different view, or the same view after more
     * than 500, replaces the record and returns false.
     */
    private static boolean checkIfRepeat(View v) {
        if(weakView != null && weakView.get() != null && weakView.get() == v) {
            weakView = null;
            Long currentTime = TimeUtils2.now();
            if ((currentTime - latestTime) <= 500) {
                return true;
            }
        }
        weakView = new WeakReference<>(v);
        latestTime = TimeUtils2.now();
        return false;
    }
    /**
     * Time of the last recorded click, in the units of TimeUtils2.now, compared against the 500
     * window.
     */
    private static long latestTime = 0;

    /**
     * The view is held weakly so a parked event does not keep a detached view alive. wrapEvent
     * matches on identity with the clicked view.
     */
    public static class PuppetEvent {
        public WeakReference<View> viewRef;
        public Event event;

        public PuppetEvent(View viewRef, Event event) {
            this.viewRef = new WeakReference<>(viewRef);
            this.event = event;
        }
    }

    public static void click(Object object, DialogInterface dialog, int which) {
    }

    public static void checkedChanged(RadioGroup group, int checkedId) {

        // A group cleared with clearCheck reports View.NO_ID, for which findViewById gives null,
        // so clearing a group produces no event.
        CompoundButton button = group.findViewById(checkedId);
        if (button != null) {
            processCheckChanged(button, button.isChecked());
        }
    }

    public static void checkedChanged(CompoundButton button, boolean isChecked) {
        processCheckChanged(button, isChecked);
    }

    private static final String CHECK_ID_QQ = "live_btn_select_share_qq";
    private static final String CHECK_ID_WEIBO = "live_btn_select_share_weibo";
    private static final String CHECK_ID_CIRCLE = "live_btn_select_share_wechat_circle";
    private static final String CHECK_ID_WECHAT = "live_btn_select_share_wechat";
    private static final String CHECK_ID_QZONE = "live_btn_select_share_qqzone";
    private static final String CHECK_ID_OTHER = "live_btn_select_other_share_type";
    private static final String CHECK_ID_FANS = "live_btn_select_notify_fans";
    private static final String CHECK_ID_RG = "live_rg_select_share_type";

    /**
     * Chooses between sending now and parking the event. Empty ids and the listed share and notify
     * ids send normally. Any other id sends only when the button is checked, visible on screen and
     * has no click listener. Otherwise the event is parked in puppetEvent for the following click,
     * which skips the repeat filter. Example: a checkbox with a click listener is toggled, so the
     * event is parked; the listener's click then reaches wrapEvent case 0, which reuses the parked
     * client time.
     */
    private static void processCheckChanged(CompoundButton button, boolean checked) {
        if (button == null) {
            return;
        }

        String viewIdName  = ViewTraceUtils.getViewIdName(button);

        if(!TextUtils.isEmpty(viewIdName)){
            switch (viewIdName){
                case CHECK_ID_QQ:
                case CHECK_ID_WEIBO:
                case CHECK_ID_CIRCLE:
                case CHECK_ID_WECHAT:
                case CHECK_ID_QZONE:
                case CHECK_ID_OTHER:
                case CHECK_ID_FANS:
                case CHECK_ID_RG:
                    // 已知业务日志
                    break;
                default:
                    // getGlobalVisibleRect returns false when no part of the button is on screen,
                    // which also sends the off-screen case down the parking path.
                    boolean heatmapActive = checked && button.getGlobalVisibleRect(new Rect()) && !button.hasOnClickListeners(); // RadioButton 可见,且没有点击事件,可能业务会有监听,这部分属于可见性按钮
                    if (!heatmapActive) {
                        getViewIdAndWrapEvent(button, true);
                        return;
                    }
                    break;
            }
        }

        // Reached for the known ids, for empty id names, and for the visible-without-listener
        // case; each is filtered for repeats and sent at once.
        getViewIdAndWrapEvent(button, false);

    }

    /**
     * Same steps as afterShowAtLocation, applied to this anchored popup show.
     */
    public void popShowAsDrop(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof PopupWindow)) {
            return;
        }
        PopupWindow popupWindow = (PopupWindow) param.getTarget();
        View decorView = popupWindow.getContentView();

        String dialogClassName = getDialogClassName(popupWindow);
        if(decorView != null) {
            decorView = decorView.getRootView();
            decorView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); //挂载到弹窗父元素上
        }

        createDialogShowEvent(popupWindow, decorView, dialogClassName);
    }

    /**
     * Same steps as the other PopupWindow hooks, for the four-argument anchored show.
     */
    public void popShowAsDrop4Args(final HookParam param){
        TraceLogger.error("PluginAgent"," "+ param.getMethodName()+ "  "+param.getTarget() );
        if(!(param.getTarget() instanceof PopupWindow)) {
            return;
        }
        PopupWindow popupWindow = (PopupWindow) param.getTarget();
        View decorView = popupWindow.getContentView();

        String dialogClassName = getDialogClassName(popupWindow);
        if(decorView != null) {
            decorView = decorView.getRootView();
            decorView.setTag(R.id.trace_id_key_pop_class_name, dialogClassName); //挂载到弹窗父元素上
        }

        createDialogShowEvent(popupWindow, decorView, dialogClassName);
    }

    /**
     * Debounce record for a key and send type. The time is taken at construction; isRepeatEvent
     * compares only key and code.
     */
    public static class DebounceEntry {
        public long time = TimeUtils2.now();
        public String key;
        public int code;

        public DebounceEntry(@NonNull String key, int code) {
            this.key = key;
            this.code = code;
        }
    }
    /**
     * Holds at most 10 keys; the least recently used entry is evicted when an eleventh key is put.
     */
    private static LruCache<String, DebounceEntry> debounces = new LruCache<>(10);


    /**
     * Records an exposure rather than a click for the heat map, but goes through the same repeat
     * filter as click. A long click followed by a click on the same view within 500 therefore
     * drops the click event.
     */
    public static void longClick(View v) {
        // 热力图统计
        ClickTracker.getInstance().recordExposure(v);

        getViewIdAndWrapEvent(v, false);

    }

    /**
     * Sends the click first and then schedules exposure refreshes. Both checks below can match the
     * same view, which schedules traceParentPage twice.
     */
    public static void click(View v) {
        // 热力图统计
        ClickTracker.getInstance().recordClick(v);

        getViewIdAndWrapEvent(v, false);

        // view变更
        if(v instanceof TextView){
            // Compares the view's text with the localized trace_txt_change string, so the match
            // follows the device locale.
            String changeText = v.getContext().getString(R.string.trace_txt_change);
            if(TextUtils.equals(((TextView)v).getText(), changeText)){
                ExposureTracker.traceParentPage(v, 300); // 延后计算
            }
        }

        // data变更
        if(ViewTraceUtils.hasChangeText(v)){
            ExposureTracker.traceParentPage(v, 300);
        } else if(ViewTraceUtils.isRefreshButton(v)){
            // Refresh buttons re-trace the whole page root after 200, not only the parent page.
            ExposureTracker.traceViewWithDelay(ViewTraceUtils.findPageRootView(v), 200);
        }

    }

    /**
     * The item view, not the AdapterView, is traced. Recycler items trigger a re-trace of the top
     * activity's whole window after 200, because the visible data may change.
     */
    public static void itemClick(AdapterView<?> parent, View view, int position, long id) {
        getViewIdAndWrapEvent(view, false);

        // data变更
        if(ViewTraceUtils.isRecyclerItem(view)) {
            Activity activity = AppUtils.getTopActivity();
            if (activity != null && activity.getWindow() != null) {
                ExposureTracker.traceViewTree(activity.getWindow().getDecorView(), 200, "0"); // 延后计算
            }
        }

    }

    /**
     * Selections are traced exactly like item clicks, including the repeat filter.
     */
    public static void itemSelected(AdapterView<?> parent, View view, int position, long id) {
        itemClick(parent, view, position, id);
    }

    public static void groupClick(Object object, ExpandableListView parent, View v, int groupPosition, long id) {
    }

    public static void childClick(Object object, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    }


    public static void ratingChanged(Object object, RatingBar ratingBar, float rating, boolean fromUser) {
    }

    /**
     * Seek bar drag state. The start value and bar are set on touch start, the stop value on touch
     * stop, and getViewIdAndWrapEvent consumes both values and resets them to null.
     */
    static WeakReference<SeekBar> wSeekBar = null;
    static Integer seekBarStartValue = null;
    static Integer seekBarStopValue = null;
    public static void startTrackingTouch(SeekBar seekBar) {
        seekBarStartValue = seekBar.getProgress();
        wSeekBar = new WeakReference<>(seekBar);
    }

    public static void stopTrackingTouch(Object object, SeekBar seekBar) {
    }

    /**
     * Accepted only for the same bar whose touch start was recorded. Example: start at progress 20
     * and stop at 75 give dragStartValue "20" and dragStopValue "75" on the event. A stop without
     * a matching start sends nothing.
     */
    public static void stopTrackingTouch(SeekBar seekBar) {
        if (wSeekBar != null && wSeekBar.get() == seekBar) {
            seekBarStopValue = seekBar.getProgress();
            wSeekBar = null;
            getViewIdAndWrapEvent(seekBar, false);
        }
    }

    private static boolean checkFragment(android.app.Fragment fragment) {
        return true;
    }

    /**
     * Walks up every ancestor fragment. Returns false as soon as one is hidden, has a false
     * user-visible hint, is not added, has no view, or has a view that is not VISIBLE. A fragment
     * without a parent counts as visible.
     */
    private static boolean isParentFraVisible(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        while (parentFragment != null) {
            boolean parentVisible = parentFragment.isAdded()
                    && !parentFragment.isHidden()
                    && parentFragment.getView() != null
                    && parentFragment.getView() != null
                    && parentFragment.getView().getVisibility() == View.VISIBLE;

            if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint() || !parentVisible) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return true;
    }

    private static boolean checkFragment(Fragment fragment) {

        return true;
    }

    /**
     * The pageExit event for the activity is created before the page is registered with
     * CacheManager.
     */
    public static void onActivityPause(Activity activity) {
        // onActivity页面埋点
        createPageHideEvent(activity);
        CacheManager.getInstance().registerActivityPage(activity);

    }

    /**
     * Page data is keyed by ViewTraceUtils.getObjectKey, and source modules by canonical class
     * name, so instances of the same class share the module entry. A null activity is ignored.
     */
    public static void onActivityDestroy(Object activity) {
        if (activity != null) {
            Event.removeSrcModule(activity.getClass().getCanonicalName());
            String objectKey = ViewTraceUtils.getObjectKey(activity);
            Event.removePageShowInfo(objectKey);
            ViewTraceManager.getInstance().releasePage(objectKey);
        }
    }

    /**
     * Detach only clears the Event maps; ViewTraceManager and CacheManager entries are released in
     * onFragmentDestroy, and only for androidx fragments.
     */
    public static void onFragmentDetach(Object fragment) {
        if (fragment != null) {
            // fragment销毁 pageid
            Event.removeSrcModule(fragment.getClass().getCanonicalName());
            Event.removePageShowInfo(ViewTraceUtils.getObjectKey(fragment));


        }
    }

    public static void onFragmentDestroy(Object fragment) {
        if (fragment != null) {
            // fragment销毁 pageid
            Event.removeSrcModule(fragment.getClass().getCanonicalName());
            Event.removePageShowInfo(ViewTraceUtils.getObjectKey(fragment));


            if (fragment instanceof Fragment) {
                String key = ViewTraceUtils.getObjectKey(fragment);
                ViewTraceManager.getInstance().releasePage(key);
                CacheManager.getInstance().removePageForFragment((Fragment) fragment);
            }
        }
    }

    /**
     * With the session flag set, a check message (code 16) carrying the class name goes to the
     * trace handler instead of a pageview event. onPageShow runs in both cases.
     */
    public static void onActivityResume(Activity activity) {
        XmTraceApi instance = XmTraceApi.getInstance();
        if (instance != null && instance.isSessionFlag()) {
            sendCheckEvent(activity.getClass().getCanonicalName());
        } else {
            createPageShowEvent(activity);
        }
        onPageShow(activity);
    }

    /**
     * Only androidx fragments are handled. The hidden check here complements realVisible, which
     * checks the hint, resumed state and parents but not isHidden.
     */
    public static void onFragmentResume(Object fragment) {

        if (!(fragment instanceof Fragment)) {
            return;
        }

        Fragment frag = (Fragment) fragment;

        if (!frag.isHidden() && isParentFraVisible(frag)) {
            realVisible(frag);
        }

    }

    /**
     * CacheManager and the draw listeners are paused for every fragment. A page-exit event is
     * emitted only if the fragment was both user-visible and not hidden, so fragments that never
     * showed send no exit.
     */
    public static void onFragmentPause(Object fragment) {
        if (!(fragment instanceof Fragment)) {
            return;
        }

        Fragment frag = (Fragment) fragment;

        CacheManager.getInstance().onFragmentPaused(frag);

        // 暂停异步任务
        String pageKey = ViewTraceUtils.getObjectKey(fragment);
        ViewTraceManager.getInstance().stopDrawListeners(pageKey);

        // realHidden is still gated by checkIsAutoTrace inside.
        if (frag.getUserVisibleHint() && !frag.isHidden()) {
            realHidden(frag);
        }
    }

    /**
     * Showing goes through realVisible's checks. Hiding calls realHidden, which has no visibility
     * checks of its own, so every hide produces a pageExit whenever auto trace holds.
     */
    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        if (!(fragment instanceof Fragment)) {
            return;
        }

        Fragment frag = (Fragment) fragment;

        if (!hidden) {
            realVisible(frag);
        } else {
            realHidden(frag);
        }
    }

    /**
     * Same routing as onFragmentHiddenChanged, driven by the user-visible hint.
     */
    public static void setFragmentUserVisibleHint(Object fragment, boolean isFragmentVisible) {
        if (!(fragment instanceof Fragment)) {
            return;
        }

        Fragment frag = (Fragment) fragment;

        if (isFragmentVisible) {
            realVisible(frag);
        } else {
            realHidden(frag);
        }
    }


    /**
     * Does nothing unless checkIsAutoTrace holds. The fragment must have a true hint, be resumed
     * and have visible parents; a hint that arrives before onResume is ignored here and picked up
     * by onFragmentResume.
     */
    private static void realVisible(Fragment fragment) {
        if (!checkIsAutoTrace()) {
            return;
        }

        if (fragment.getUserVisibleHint()
                && fragment.isResumed()
                && isParentFraVisible(fragment)) {

            // onFragemntShow 页面埋点
            XmTraceApi instance = XmTraceApi.getInstance();
            // In session mode only the check message is sent; the pageview event and the fragment
            // exposure pass are skipped, but onPageShow still runs.
            if (instance != null && instance.isSessionFlag()) {
                sendCheckEvent(fragment.getClass().getCanonicalName());
            } else {
                createPageShowEvent(fragment);

                ExposureTracker.traceFragmentExposure(fragment);
            }
            onPageShow(fragment);
        }
    }

    /**
     * Refreshes the page's exposure data under its object key and stops its draw listeners before
     * the pageExit event is built.
     */
    private static void realHidden(Fragment fragment) {
        if (!checkIsAutoTrace()) {
            return;
        }
        String pageKey = ViewTraceUtils.getObjectKey(fragment);
        ExposureTracker.refreshPageExposure(pageKey);
        ViewTraceManager.getInstance().stopDrawListeners(pageKey);
        createPageHideEvent(fragment);
    }


    /**
     * Only informs CacheManager; no trace event is produced.
     */
    public static void preFragmentShow(Fragment fragment) {
        fragment.getView();

        CacheManager.getInstance().onFragmentResumed(fragment);
    }

    /**
     * Pre-hook counterpart of onFragmentHiddenChanged that updates CacheManager only. Non-androidx
     * fragments are ignored.
     */
    public static void preFragmentHiddenChanged(Object fragment, boolean hidden) {
        if (!(fragment instanceof Fragment)) {
            return;
        }

        if (!hidden) {
            CacheManager.getInstance().onFragmentResumed((Fragment) fragment);
        } else {
            CacheManager.getInstance().onFragmentPaused((Fragment) fragment);
        }
    }

    /**
     * Passes the new hint to CacheManager; no page events are produced here.
     */
    public static void preFragmentUserVisibleHint(Object fragment, boolean isFragmentVisible) {
        if (!(fragment instanceof Fragment)) {
            return;
        }

        Fragment frag = (Fragment) fragment;

        CacheManager.getInstance().onFragmentVisibilityChanged(frag, isFragmentVisible);
    }

    /**
     * Marks an inflated layout root with its layout entry name, the page-root marker that
     * findNearestPageView looks for, and the owner's canonical class name. It returns early when
     * any argument is null or layoutId is not positive.
     */
    public static void setBuryPageAndLayoutTag(Object object, Context context, View view, int layoutId) {

        if (object == null || context == null || view == null || layoutId <= 0) {
            return;
        }
        // An unknown id yields an empty entry name rather than an exception.
        String viewEntryName = getResourceEntryName(context, layoutId);
        view.setTag(R.id.trace_record_layout_file_id, viewEntryName);
        view.setTag(R.id.trace_mark_view_is_page_root_view, true);
        view.setTag(R.id.trace_record_page_class_current, object.getClass().getCanonicalName());


        // Fragment owners also get their fragment key; a null key is stored as an empty string.
        if (object instanceof Fragment) {
            String fragmentId = ViewTraceUtils.getFragmentKey((Fragment) object);
            fragmentId = (fragmentId == null ? "" : fragmentId);
            view.setTag(R.id.trace_record_fragment_id, fragmentId); // fragment id
        }
    }

    /**
     * Empty or null titles leave any earlier title tag in place.
     */
    public static void setFragmentTitle(View view, String title) {

        if(view == null || TextUtils.isEmpty(title)) {
            return;
        }

        title = (title == null ? "" : title);
        view.setTag(R.id.trace_record_fragment_title, title); // fragment title
    }

    /**
     * Climbs from the view until a parent is a ViewPager and records that pager's current item,
     * not the index of the page holding the view. Example: a pager showing item 2 gives vpIndex
     * "2". A null view, or one with no ViewPager ancestor, gives an empty SpecialProperty.
     */
    private static SpecialProperty getFragmentSP(View view) {

        SpecialProperty sp = new SpecialProperty();

        if (view == null) {
            return sp;
        }

        // 添加viewpager标识
        View parent = view;

        while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
            if (parent.getParent() instanceof ViewPager) {
                sp.vpIndex = "" + ((ViewPager) parent.getParent()).getCurrentItem();
                break;
            } else {
                parent = (View) parent.getParent();
            }
        }

        return sp;
    }

    /**
     * Builds a pageview event from a fragment or activity. Arguments and a data provider are taken
     * from the fragment view or the activity decor view. Other object types get only the class
     * name and the object key.
     */
    private static void createPageShowEvent(@NonNull Object object) {
        // 1. 页面打点
        String pageName = object.getClass().getCanonicalName();//pageName = class name
        Bundle objBundle = null;
        String fragmentTitle = null;
        String fragmentId = null;
        View fragmentView = null;

        AutoTraceHelper.IDataProvider dataProvider = null;

        TraceLogger.debug(TAG, "createPageShow------- \npageName: " + pageName);
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            AutoTraceHelper.markFragmentVisible(fragment, true);
            fragmentView = fragment.getView();
            objBundle = fragment.getArguments();
            AutoTraceHelper.bindFragmentArguments(fragment, objBundle);
            fragmentId = ViewTraceUtils.getFragmentKey(fragment);

            String title = ViewTraceUtils.getFragmentTitleKey(fragmentView);

            // Unlike the exit event, the show event keeps the bare class name; only
            // createPageHideEvent appends the title to pageName.
            fragmentTitle = title; // fragmentTitle无需拼接到pageName上
            dataProvider = ViewTraceUtils.getDataProvider(fragmentView);
        } else if (object instanceof Activity) {
            Activity activity = (Activity) object;
            // Assumes the activity already has a window; getWindow() is dereferenced without a
            // check.
            dataProvider = ViewTraceUtils.getRootDataProvider(activity.getWindow().getDecorView());
            Intent intent = activity.getIntent();
            if (intent != null) {
                objBundle = intent.getExtras();
            }

            AutoTraceHelper.bindActivityArguments(activity, objBundle);
        }

        // Shares its shape with the exit event in createPageHideEvent; only the last numeric
        // argument differs (0 here, 1 there).
        Event pageEvent = Event.createPageEvent(ViewTraceUtils.getObjectKey(object), objBundle, pageName, fragmentTitle,
                fragmentId, getFragmentSP(fragmentView),
                1, 0, 0);
        pageEvent.setServiceId("pageview");
        // When the provider has no data yet, the provider itself is attached instead of a value.
        // The exit event attaches data only when present.
        if (dataProvider != null) {
            Object data = dataProvider.getData();
            if(data == null){
                pageEvent.setDataProvider(dataProvider);
            }else {
                pageEvent.setPageAppendData(data);
            }
        }



        ViewTraceUtils.ViewTraceInfo viewTraceInfo = new ViewTraceUtils.ViewTraceInfo(pageName, fragmentTitle, objBundle, dataProvider);
        pageEvent.setWrapViewData(viewTraceInfo);

        final Object o2 = object;

        // Page tracking and sending wait 100 on the main thread, while exit events are sent at
        // once. A page hidden within 100 of showing therefore has its exit dispatched before its
        // show.
        AppUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {

                PageTracker.updatePage(viewTraceInfo, o2.hashCode() + "");
                sendEvent(pageEvent);
            }
        },100);

    }

    /**
     * Activities get only their class name and object key here; no intent extras or data provider
     * are attached, unlike the show event.
     */
    private static void createPageHideEvent(Object object) {
        if (object == null) {
            return;
        }
        String pageName = object.getClass().getCanonicalName();
        Bundle objBundle = null;
        View fragmentView = null;
        String fragmentId = null;
        String fragmentTitle = null;
        AutoTraceHelper.IDataProvider dataProvider = null;

        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            AutoTraceHelper.markFragmentVisible(fragment, false);
            objBundle = fragment.getArguments();
            fragmentId = ViewTraceUtils.getFragmentKey(fragment);
            fragmentView = fragment.getView();
            fragmentTitle = ViewTraceUtils.getFragmentTitleKey(fragmentView);
            // The fragment title is joined onto pageName by ViewTraceUtils.appendKey, so exit
            // names can differ from show names for the same fragment.
            pageName = ViewTraceUtils.appendKey(pageName, fragmentTitle);
            dataProvider = ViewTraceUtils.getDataProvider(fragmentView);
        }


        Event pageEvent = Event.createPageEvent(ViewTraceUtils.getObjectKey(object), objBundle, pageName, fragmentTitle,
                fragmentId, getFragmentSP(fragmentView),
                1, 0, 1);
        pageEvent.setServiceId("pageExit");
        if(dataProvider != null){
            Object data = dataProvider.getData();
            if(data != null) {
                pageEvent.setPageAppendData(data);
            }
        }

        ViewTraceUtils.ViewTraceInfo viewTraceInfo = new ViewTraceUtils.ViewTraceInfo(pageName, fragmentTitle, objBundle, dataProvider);
        pageEvent.setWrapViewData(viewTraceInfo);
        // Sent synchronously, with no delay.
        sendEvent(pageEvent);
    }

    /**
     * 对应CheckedChangeListener
     */
    public void onCheckedChanged(final HookParam param) {
        // The arguments are cast without checks, so the hook must supply a CompoundButton and a
        // Boolean; any other shape throws before tracing starts.
        checkedChanged((CompoundButton) param.getArgs()[0], (boolean) param.getArgs()[1]);
    }

    /**
     * 对应OnItemClickListener
     */
    public void onItemLick(final HookParam param) {
        // Expects exactly the four listener arguments in order; the boxed int and long are unboxed
        // here.
        itemClick((AdapterView) param.getArgs()[0], (View) param.getArgs()[1], (int) param.getArgs()[2], (long) param.getArgs()[3]);
    }

    /**
     * 对应RadioGroup.OnCheckedChangeListener
     */
    public void rGOnCheckedChanged(final HookParam param) {
        // Routes to the RadioGroup overload, which looks up the checked button by id.
        checkedChanged((RadioGroup) param.getArgs()[0], (int) param.getArgs()[1]);
    }

    /**
     * 对应OnLongClickListener
     */
    public void onLongClick(final HookParam param) {
        // The first argument must be the View passed to onLongClick.
        longClick((View) param.getArgs()[0]);
    }

    /**
     * 对应OnClickListener
     */
    public void onClick(final HookParam param) {
        // Non-lambda click listeners reach click directly, with no stack check.
        click((View) param.getArgs()[0]);
    }

    /**
     * Only acts when the intercepted call has exactly one SeekBar argument.
     */
    public void seekBarStartTrack(final HookParam param){
        if(param.getArgs().length == 1 && param.getArgs()[0] instanceof SeekBar){
            startTrackingTouch((SeekBar) param.getArgs()[0]);
        }
    }

    /**
     * Same argument rule as seekBarStartTrack; the stop is then matched against the recorded bar.
     */
    public void seekBarStopTrack(final HookParam param){
        if(param.getArgs().length == 1 && param.getArgs()[0] instanceof SeekBar){
            stopTrackingTouch((SeekBar) param.getArgs()[0]);
        }
    }


    /**
     * Variant for lambda listeners. It uses the last four arguments, so any extra leading
     * arguments are ignored.
     */
    public void onItemLickLambda(final HookParam param) {
        Object[] args = param.getArgs();

        // The current thread's stack must show the lambda called from onItemClick inside
        // AdapterView.performItemClick; otherwise no event is sent.
        if (!isFromOnItemClick()) {
            return;
        }

        if (args == null || args.length < 4) {
            return;
        }
        // Only the AdapterView and View slots are type-checked; the last two are cast to int and
        // long directly.
        if (!(args[args.length - 4] instanceof AdapterView)) {
            return;
        }
        if (!(args[args.length - 3] instanceof View)) {
            return;
        }
        itemClick((AdapterView) param.getArgs()[args.length - 4], (View) param.getArgs()[args.length - 3], (int) param.getArgs()[args.length -2], (long) param.getArgs()[args.length - 1]);
    }

    /**
     * Lambda click path. The view, passed as the last argument, must be clickable and have
     * listeners. The stack is then checked on a worker thread, and click runs back on the main
     * thread.
     */
    public void onClickLambda(final HookParam param) {
        Object[] args = param.getArgs();

        if (args == null || args.length == 0) {
            return;
        }

        if (!(args[args.length - 1] instanceof View)) {
            return;
        }

        View view = (View) args[args.length - 1];

        if (view == null) {
            return;
        }

        // Skips views that are not clickable or have no click listener.
        if (!view.isClickable() || !view.hasOnClickListeners()) {
            return;
        }

        WeakReference<View> viewRef = new WeakReference<>(view);
        // The view is held weakly across both thread hops, so a view collected meanwhile is
        // silently skipped.
        app.lifecycle.AppUtils.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (viewRef == null) {
                    return;
                }

                if (viewRef.get() == null) {
                    return;
                }

                // The main thread's stack is sampled when this worker task runs, so the check
                // passes only if the main thread is still inside the lambda, onClick and
                // performClick chain at that moment.
                if (!isFromOnClick()) {
                    return;
                }

                app.lifecycle.AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewRef == null) {
                            return;
                        }

                        if (viewRef.get() == null) {
                            return;
                        }
                        click(viewRef.get());
                    }
                });
            }
        });
    }

    /**
     * Builds the event for a send type: 3 for a dialog click, 0 for a view click, 2 for a scroll,
     * 7 for a view event with no service id. Any other type creates nothing and returns null. It
     * works only when tracing is active and a dispatcher exists. Returns the short key once an
     * event is created, whether it was sent or parked.
     */
    public static String wrapEvent(View v, ViewTraceUtils.ViewTraceInfo viewTraceInfo, SpecialProperty sp, int sendType, String key, String currentPage, boolean isSingleSend) {

        XmTraceApi api = XmTraceApi.getInstance();
        if (api.isTraceActive() && api.getDispatcher() != null) {
            try {
                Event event = null;

                Object viewId = ViewTraceUtils.getTraceData(v);

                // The dialog branch does not look at puppetEvent, so a parked event stays in place
                // when a click inside a dialog follows.
                switch (sendType) {
                    case 3:
                        // 弹窗点击
                        event = Event.createDialogTraceEvent(viewTraceInfo.fragmentId, viewTraceInfo.shortKey,
                                viewId, sp, sendType, getSeq());
                        // 数据服务ID
                        event.setServiceId("dialogClick");
                        if (viewTraceInfo.extraData != null) {
                            // 弹窗额外数据
                            event.setDialogData(viewTraceInfo.extraData);
                        }
                        break;
                    case 0:
                        // A parked event for this same view is merged: the new click takes its
                        // client time, page data objects and current page, then the slot is freed.
                        if (puppetEvent != null && puppetEvent.viewRef.get() == v) {
                            event = Event.createViewEvent(puppetEvent.event.getClientTime(), viewTraceInfo.fragmentId, viewTraceInfo.shortKey,
                                    viewTraceInfo.fragmentTitleKey, viewTraceInfo.pageClassName, viewId, sp, sendType, getSeq());
                            event.setPageDataObj(puppetEvent.event.getPageDataObj());
                            event.setPageAppendData(puppetEvent.event.getPageAppendData());
                            event.setCurrPage(puppetEvent.event.getCurrPage());
                            // 数据服务ID
                            event.setServiceId("click");

                            puppetEvent = null;
                        } else {
                            // 数据服务ID
                            event = Event.createViewEvent(0, viewTraceInfo.fragmentId, viewTraceInfo.shortKey,
                                    viewTraceInfo.fragmentTitleKey, viewTraceInfo.pageClassName, viewId, sp, sendType, getSeq());
                            event.setServiceId("click");
                            event.setWrapViewData(viewTraceInfo);
                            // Without a parked event, provider data is attached only when it is
                            // non-null at click time.
                            AutoTraceHelper.IDataProvider dataProvider = viewTraceInfo.dataProvider;
                            if(dataProvider != null){
                                Object data = dataProvider.getData();
                                if(data != null) {
                                    event.setPageAppendData(data);
                                }
                            }

                        }

                        // The view index is computed later on the dispatcher and appended to the
                        // event, so it is added only if the view is still alive when that task
                        // runs.
                        XmTraceApi.EventHandler mDispatcher = XmTraceApi.getInstance().getDispatcher();
                        if(mDispatcher != null) {
                            WeakReference<View> viewRef = new WeakReference<View>(v);
                            final Event eventCopy = event;
                            mDispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(viewRef == null){
                                        return;
                                    }

                                    if(viewRef.get() != null) {
                                        eventCopy.addViewIndex(ViewTraceUtils.getViewIndex(viewRef.get())+ "");
                                    }
                                }
                            });
                        }
                        break;

                    // Scroll events use currentPage and get their view index the same deferred way
                    // as clicks.
                    case 2:
                        //  数据服务ID
                        event = Event.createScrollEvent(viewTraceInfo.fragmentId, viewTraceInfo.shortKey, viewTraceInfo.fragmentTitleKey,
                                viewTraceInfo.pageClassName, currentPage, viewId, sp, sendType, getSeq());
                        event.setServiceId("slipPage");
                        XmTraceApi.EventHandler mDispatcher2 = XmTraceApi.getInstance().getDispatcher();
                        if(mDispatcher2 != null) {
                            WeakReference<View> viewRef = new WeakReference<View>(v);
                            final Event eventCopy = event;
                            mDispatcher2.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(viewRef == null){
                                        return;
                                    }

                                    if(viewRef.get() != null) {
                                        eventCopy.addViewIndex(ViewTraceUtils.getViewIndex(viewRef.get())+ "");
                                    }
                                }
                            });
                        }
                        break;
                    // Type 7 gets no service id and no view index.
                    case 7:
                        event = Event.createViewEvent(0, viewTraceInfo.fragmentId, viewTraceInfo.shortKey,
                                viewTraceInfo.fragmentTitleKey, viewTraceInfo.pageClassName, viewId, sp, sendType, getSeq());
                        break;
                }

                // Common fields for every created event: wrapped view data, element path, heat-map
                // key, and the view's trace log map when present.
                if (event != null) {
                    event.setWrapViewData(viewTraceInfo);

                    event.setViewPath(viewTraceInfo.elementPath);
                    event.addHeatMapIndex(ViewTraceUtils.getViewKey(v));

                    if (ViewTraceUtils.getTraceLogMap(v) != null) {
                        event.logTag = ViewTraceUtils.getTraceLogMap(v);
                    }

                    // Single-send events replace any earlier parked event; an unconsumed one is
                    // lost.
                    if (isSingleSend) {
                        PluginAgent.puppetEvent = new PuppetEvent(v, event);
                    } else {
                        sendEvent(event);
                    }

                    return viewTraceInfo.shortKey;
                }
            } catch (Exception e) {
                // Any exception while building is logged and the method returns null.
                ViewTraceUtils.logError(e);
            }
        }

        return null;
    }

    /**
     * Shared path from a view to wrapEvent. It filters repeats, logs trace-tagged views, attaches
     * seek bar drag values, and picks dialog-click or view-click by whether the view sits in a
     * popup. Returns the short key, or null on null input, repeats or failure.
     */
    private static String getViewIdAndWrapEvent(View v, boolean isSingleSend) {

        if (v == null) {
            return null;
        }

        // 过滤短时间内同一个view的重复点击
        if (!isSingleSend) {
            // Single-send calls skip the filter and do not update its record, so the follow-up
            // real click is not mistaken for a repeat.
            if (checkIfRepeat(v)) {
                return null;
            }

        }

        // Views with a trace log map get a diagnostic log before the event is built. The step
        // value is "getId" followed by the auto-trace flag, for example "getIdtrue".
        Map<String, String> traceLogMap = ViewTraceUtils.getTraceLogMap(v);
        if(traceLogMap != null){
            Map<String, Object> xmLogMap = new HashMap<>();
            Iterator<Map.Entry<String, String>> iterator = traceLogMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                xmLogMap.put(next.getKey(), next.getValue());
            }
            xmLogMap.put("step", "getId" + String.valueOf(checkIsAutoTrace()));
            xmLogMap.put("time", String.valueOf(TimeUtils2.now()));
            XmTraceApi.getInstance().logEvent("clickEvent", "click", xmLogMap);
        }

        SpecialProperty sp = new SpecialProperty();

        // 特殊view特殊处理
        if (v instanceof SeekBar) {
            // Drag values are attached only when both start and stop were recorded, and are reset
            // together, so each drag is reported once.
            if (seekBarStopValue != null && seekBarStartValue != null) {
                sp.dragStartValue = seekBarStartValue + "";
                sp.dragStopValue = seekBarStopValue + "";
                seekBarStartValue = null;
                seekBarStopValue = null;
            }
        }

        try {

            ViewTraceUtils.ViewTraceInfo viewTraceInfo = ViewTraceUtils.buildTraceInfo(v, ViewTraceUtils.getViewIdName(v), sp);

            // The popped flag from buildTraceInfo selects send type 3 for views in a popup and 0
            // otherwise.
            if (!viewTraceInfo.popped) {
                wrapEvent(v, viewTraceInfo, sp, 0, null, null, isSingleSend);
            } else {
                wrapEvent(v, viewTraceInfo, sp, 3, null, null, isSingleSend);
            }

            // The key is returned even when wrapEvent created nothing because tracing was
            // inactive.
            return viewTraceInfo.shortKey;
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }

        return null;
    }

    /**
     * Builds a scroll event and returns it without sending. The key is passed in the fragment id
     * position, and the view index is added synchronously, unlike the deferred index in wrapEvent.
     * Returns null when tracing is inactive or building fails.
     */
    public static Event wrapEvents(View v, ViewTraceUtils.ViewTraceInfo viewTraceInfo, SpecialProperty sp, int sendType, String key, String currentPage) {

        XmTraceApi api = XmTraceApi.getInstance();
        if (api.isTraceActive() && api.getDispatcher() != null) {
            try {
                Event event = null;

                Object viewId = ViewTraceUtils.getTraceData(v);
                event = Event.createScrollEvent(key, viewTraceInfo.shortKey,
                        viewTraceInfo.fragmentTitleKey, viewTraceInfo.pageClassName, currentPage, viewId, sp, sendType, getSeq());
                event.setWrapViewData(viewTraceInfo);

                // 数据格式统一
                event.addViewIndex(ViewTraceUtils.getViewIndex(v)+ "");
                event.setViewPath(viewTraceInfo.elementPath);
                if (ViewTraceUtils.getTraceLogMap(v) != null) {
                    event.logTag = ViewTraceUtils.getTraceLogMap(v);
                }

                return event;
            } catch (Exception e) {
                ViewTraceUtils.logError(e);
            }
        }

        return null;
    }

    /**
     * True only if an entry exists for the key with the same send type; the stored time is not
     * consulted. Entries evicted from the 10-slot LRU count as not repeated.
     */
    private static boolean isRepeatEvent(String key, int sendType) {
        if (debounces == null) {
            return false;
        }

        try {
            DebounceEntry debounceEntry = debounces.get(key);

            if (debounceEntry == null) {
                return false;
            }

            if (debounceEntry.key.equals(key)) {
                if (sendType == debounceEntry.code) {
                    return true;
                }
            }

        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }

        return false;
    }

    /**
     * Removing a missing key has no effect.
     */
    private static void removeExitEvent(String key) {
        if(debounces == null){
            return;
        }

        try {
            debounces.remove(key);
        }catch (Exception e){
            ViewTraceUtils.logError(e);
        }
    }

    /**
     * Rebuilds the 10-entry cache if it is null, then stores a fresh entry.
     */
    private static void createAndCacheADebounce(String key, int sendType) {
        try {
            DebounceEntry debounceEntry = new DebounceEntry(key, sendType);

            if(debounces == null){
                debounces = new LruCache<String, DebounceEntry>(10);
            }

            // put replaces any entry for the key, which resets its time and send type.
            debounces.put(key, debounceEntry);

        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
    }

    /**
     * An id that does not resolve to a resource is logged and yields an empty string.
     */
    private static String getResourceEntryName(Context context, int layoutId) {
        try {
            return context.getResources().getResourceEntryName(layoutId);
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
        return "";
    }


    /**
     * The exposure is deferred by 600 on the dialog view's handler so the layout is finished
     * before it is scanned. A null view means no event.
     */
    private static void createDialogShowEvent(final Object weakFragment, final View dialogView, final String dialogClassName) {
        if (dialogView == null) {
            return;
        }

        // 延后等待弹窗布局完成再上报曝光
        dialogView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getLayoutInfo returns a pair: the trace string at index 0, whose emptiness
                // cancels the event, and the dialog data at index 1.
                Object[] data = ViewTraceUtils.getLayoutInfo(dialogView, dialogClassName);
                String itemTrace = (String) data[0];
                if (TextUtils.isEmpty(itemTrace)) {
                    return;
                }
                Event event = Event.createDialogExposureEvent(data[1], itemTrace,
                        4, getSeq());
                sendEvent(event);
            }
        }, 600);
    }

    public static void exposureFragment(Fragment fragment) {
        ExposureTracker.traceFragmentExposure(fragment);
    }

    /**
     * Sends message code 16 with the page name to the trace handler; without a handler the check
     * is dropped.
     */
    private static void sendCheckEvent(String pageName) {
        XmTraceApi instance = XmTraceApi.getInstance();
        if (instance.getTraceHandler() != null) {
            instance.getTraceHandler().sendMessage(instance.getTraceHandler().obtainMessage(16, pageName));
        }
    }

    /**
     * Entry point to the dispatcher for all events. While the API is not ready the event is
     * buffered. On the first call after readiness, buffered events are dispatched before the
     * current one.
     */
    public static void sendEvent(Event event) {
        XmTraceApi instance = XmTraceApi.getInstance();
        if(!instance.isReady()){
            addNonInitCache(event);
        } else {
            // Buffered events are dispatched only if auto trace holds and a dispatcher exists. The
            // buffer is cleared either way, so events held when tracing is inactive are discarded.
            if(checkIsAutoTrace() && instance.getDispatcher() != null && nonInitCacheEventes.size() > 0){
                for (int i = 0; i < nonInitCacheEventes.size(); i++) {
                    Event event1 = nonInitCacheEventes.get(i);
                    instance.getDispatcher().sendMessage(instance.getDispatcher().obtainMessageWithObj(4, event1));
                }
            }
            nonInitCacheEventes.clear();
        }


        // Each event goes out as message code 4. Events with a trace log map also produce a log
        // entry with step "sendEvent", the view id and the time.
        if (checkIsAutoTrace() && XmTraceApi.getInstance().getDispatcher() != null) {
            XmTraceApi.getInstance().getDispatcher().sendMessage(XmTraceApi.getInstance().getDispatcher().obtainMessageWithObj(4, event));
            if (event.logTag != null) {
                Map<String, Object> xmLogMap = new HashMap<>();
                Iterator<Map.Entry<String, String>> iterator = event.logTag.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    xmLogMap.put(next.getKey(), next.getValue());
                }
                xmLogMap.put("step", "sendEvent");
                xmLogMap.put("viewId", event.getViewId());
                xmLogMap.put("time", String.valueOf(TimeUtils2.now()));
                XmTraceApi.getInstance().logEvent("clickEvent", "click", xmLogMap);
            }
        }
    }

    /**
     * Returns the view itself or its nearest ancestor carrying the page-root marker set by
     * setBuryPageAndLayoutTag. Returns null when a non-ViewGroup parent or the top of the tree is
     * reached first.
     */
    private static View findNearestPageView(View view) {
        if (view == null) {
            return null;
        }
        if (view.getTag(R.id.trace_mark_view_is_page_root_view) != null) {
            return view;
        } else {
            ViewGroup viewGroup = null;
            do {
                ViewGroup parent = null;
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    parent = (ViewGroup) view.getParent();
                }
                viewGroup = parent;
                view = viewGroup;
                if (view == null) {
                    return null;
                }
            } while (view.getTag(R.id.trace_mark_view_is_page_root_view) == null);
            return viewGroup;
        }
    }

    /**
     * Passes the callback the time and getName of the page class, which differs from the canonical
     * name used elsewhere for nested classes. It then notifies XmTraceApi of the page show.
     */
    private static void onPageShow(Object pageObject) {

        if(pageObject == null){
            return;
        }

        if (XmTraceApi.getInstance().getTraceConfig() != null) {
            TraceAgent agent = XmTraceApi.getInstance().getTraceConfig().getCallback();
            if (agent != null) {
                agent.setUserInfo(TimeUtils2.now(), pageObject.getClass().getName());
            }
        }
        XmTraceApi.getInstance().notifyPageShow();
    }

    /**
     * Anonymous classes have an empty simple name, so the superclass name is used, and "pop" if
     * that is empty too. Example: an anonymous subclass of Dialog yields "Dialog".
     */
    private String getDialogClassName(Object object) {
        String objName = object.getClass().getSimpleName();
        if (TextUtils.isEmpty(objName)) {
            if (object.getClass().getSuperclass() != null) {
                objName = object.getClass().getSuperclass().getSimpleName();
                if (!TextUtils.isEmpty(objName)) {
                    return objName;
                }
            }
            objName = "pop";
        }
        return objName;
    }


    /**
     * Finds the tab view at position inside a horizontal tab strip and sends a click-style event
     * for it, or for its first interactive descendant.
     */
    public static void onTabScroll(HorizontalScrollView horizontal, int position) {
        if (horizontal.getChildCount() == 0) {
            return;
        }
        View view = horizontal.getChildAt(0);
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        // Descends through first children until a group has more than position children. Example:
        // a wrapper with one child, holding a row of five tabs, gives the row when position is 3.
        // A group with no children ends the loop, and getChildAt then returns null.
        while (viewGroup != null && viewGroup.getChildCount() > 0) {
            if (viewGroup.getChildCount() > position) {
                break;
            }
            View child = viewGroup.getChildAt(0);
            if (!(child instanceof ViewGroup)) {
                viewGroup = null;
            } else {
                viewGroup = (ViewGroup) child;
            }
        }
        if (viewGroup == null) {
            return;
        }

        View child = viewGroup.getChildAt(position);
        if (child == null) {
            return;
        }

        // An interactive tab is traced directly; otherwise its descendants are searched breadth
        // first and only the first interactive one is traced.
        if(ViewTraceUtils.isInteractive(child)){
            getViewIdAndWrapEvent(child, false);
        } else if(child instanceof ViewGroup){
            ViewGroup childView = (ViewGroup) child;
            Queue<View> views = new LinkedList<>();
            ViewTraceUtils.enqueueChildren(views, childView);
            child = null;
            while ((child = views.poll()) != null) {
                if (ViewTraceUtils.isInteractive(child)) {
                    getViewIdAndWrapEvent(child, false);
                    break;
                }
                ViewTraceUtils.enqueueChildren(views, child);
            }
        }
    }

    /**
     * Caches the display size in pixels; both values stay 0 until this runs with a context that
     * has resources.
     */
    public static void initScreenValue(Context context)
    {
        if( context != null )
        {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics dm = resources.getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
    }
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public final static String SUB_WINDOW_PAGE_NAME = "sub_window";


    /**
     * Checks whether the main thread is in a lambda that was called from onClick inside
     * View.performClick. Frame i+1 is the caller of frame i. Stacks shorter than 7 frames, and any
     * exception, give false.
     */
    public static boolean isFromOnClick() {
        boolean success = false;
        try {
            StackTraceElement[] stackTraces = Looper.getMainLooper().getThread().getStackTrace();

            if (stackTraces != null && stackTraces.length >= 7) {

                for (int i = 0; i < stackTraces.length; i++) {
                    StackTraceElement stackTraceElement = stackTraces[i];

                    if (TextUtils.isEmpty(stackTraceElement.getMethodName())) {
                        continue;
                    }

                    if (stackTraceElement.getMethodName().startsWith("lambda$")) {

                        // lambda 的下一帧是 onClick，再下一帧是 View.performClick
                        if (i < stackTraces.length - 2 && TextUtils.equals(stackTraces[i+1].getMethodName(), "onClick")) {
                            StackTraceElement s = stackTraces[i+2];
                            if (TextUtils.equals(s.getClassName(), "android.view.View")
                                    && TextUtils.equals(s.getMethodName(), "performClick")) {
                                success = true;
                                break;
                            }
                        }


                    }
                }

            }

        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }

        return success;
    }

    /**
     * Same pattern as isFromOnClick, but it reads the current thread's stack and matches
     * onItemClick inside AdapterView.performItemClick.
     */
    public static boolean isFromOnItemClick() {
        boolean success = false;
        try {
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();

            if (stackTraces != null && stackTraces.length >= 7) {

                for (int i = 0; i < stackTraces.length; i++) {
                    StackTraceElement stackTraceElement = stackTraces[i];

                    if (TextUtils.isEmpty(stackTraceElement.getMethodName())) {
                        continue;
                    }

                    if (stackTraceElement.getMethodName().startsWith("lambda$")) {

                        // lambda 的下一帧是 onItemClick，再下一帧是 AdapterView.performItemClick
                        if (i < stackTraces.length - 2 && TextUtils.equals(stackTraces[i+1].getMethodName(), "onItemClick")) {
                            StackTraceElement s = stackTraces[i+2];
                            if (TextUtils.equals(s.getClassName(), "android.widget.AdapterView")
                                    && TextUtils.equals(s.getMethodName(), "performItemClick")) {
                                success = true;
                                break;
                            }
                        }


                    }
                }

            }

        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }

        return success;
    }

}
