/*
 * Base fragment that reports page timing, errors and click events, and that tracks child-page
 * visibility. onCreateView records a start time, and showLoading2 reports how long the page took.
 * Durations of five seconds or more are dropped. page, rootItem and searchId are static, so every
 * fragment reads and writes the same values. For child fragments, visibility hints are posted to
 * the UI thread and turned into onResumeView/onPauseView calls only when the visible state
 * actually flips.
 */
package com.ximalaya.ting.kid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.firework.FragmentFireworkHelper;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;

import java.util.HashMap;

import app.network.composite.CompositeConnectionManager;
import app.core.YouShuReporter;

public abstract class AnalyticFragment extends KidFragment {
    /**
     * Static, so setting any of these three fields in one fragment changes what every fragment
     * reports.
     */
    public static Event.Page page;
    public static Event.Item rootItem;
    public static String searchId;

    public boolean canResumeView() {
        return true;
    }

    public boolean shouldTrackPage() {
        return true;
    }

    public boolean shouldReportPageEnd() {
        return true;
    }

    public Event.Page getPage() {
        return page;
    }

    /**
     * The page that screens opened from here report as their parent; tab hosts answer with their
     * current tab's.
     */
    public Event.Page getParentPage() {
        return getPage();
    }

    public Event.Item getRootItem() {
        return rootItem;
    }

    public String getPageTag() {
        return null;
    }

    public int getPageType() {
        return 0;
    }

    public void setRootItem(Event.Item item) {
        rootItem = item;
    }

    public void setSearchId(String id) {
        searchId = id;
    }

    public void sendTrace(String module, String trace) {
        YouShuReporter.INSTANCE.sendYouShuMessage(module, trace);
    }

    /**
     * A value of 0 means no start is pending; reportPageEnd returns early in that case and resets
     * the field to 0 after using it.
     */
    public long pageStartTime = 0;
    /**
     * Per instance; once true, reportPageErrorOnce sends nothing more from this fragment.
     */
    public boolean errorReported = false;

    public String getPageName() {
        return null;
    }




    /**
     * Returns early only when both the page name and the url are empty. The success-time key is
     * the url if one is given, otherwise the page name, but the start trace always carries the
     * page name.
     */
    public void reportPageStart(String url) {
        if (TextUtils.isEmpty(getPageName()) && TextUtils.isEmpty(url)) {
            return;
        }
        pageStartTime = System.currentTimeMillis();
        CompositeConnectionManager.getInstance().recordSuccessTime(TextUtils.isEmpty(url) ? getPageName() : url, pageStartTime);
        YouShuReporter.INSTANCE.sendYouShuMessage("strace", YouShuReporter.INSTANCE.buildPageTrace(getPageName(), "pageStart", 0L, null));
    }

    /**
     * Example: start at 1000 ms, end at 4200 ms gives 3200 ms, which is sent. Ending at 6000 ms
     * gives 5000 ms, which is dropped and clears the start.
     */
    public void reportPageEnd() {
        if (TextUtils.isEmpty(getPageName()))
            return;
        if (pageStartTime <= 0)
            return;
        long timeSpan = System.currentTimeMillis() - pageStartTime;
        // Durations of five seconds or more are discarded
        if (timeSpan >= 5 * 1000) {
            pageStartTime = 0;
            return;
        }
        HashMap<String, String> extraParam = new HashMap<>();
        String compositeUrl = getPageName();
        // Looked up by page name, which matches the key reportPageStart recorded only when that
        // call had no url, as in onCreateView. The record is then cleared so the next start begins
        // fresh.
        String useCompositeState = CompositeConnectionManager.getInstance().getWeakNetStatus(compositeUrl);
        extraParam.put("useCompositeConnection", useCompositeState);
        CompositeConnectionManager.getInstance().clearUrlRecord(compositeUrl);
        YouShuReporter.INSTANCE.sendYouShuMessage("strace", YouShuReporter.INSTANCE.buildPageTraceWithMap(getPageName(), "pageEnd", timeSpan, null, extraParam));
        // Cleared so that a second call returns early instead of reporting a duration again.
        pageStartTime = 0;
    }

    public void reportNetworkError() {
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) return;
        sendTrace("strace", YouShuReporter.INSTANCE.buildPageTrace(pageName, "pageError", 0L, "network error"));
    }

    /**
     * With an empty page name nothing is sent and the flag stays false, so a later call with a
     * name can still report.
     */
    public void reportPageErrorOnce(boolean success, Throwable throwable) {
        String uri = getPageName();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (!errorReported) {
            errorReported = true;
        } else {
            return;
        }
        sendTrace("page_error_module", YouShuReporter.INSTANCE.buildPageLoad(uri, success, throwable).getTranceContent());
    }

    public void reportPageError(String uri, boolean success, Throwable throwable) {
        sendTrace("page_error_module", YouShuReporter.INSTANCE.buildPageLoad(uri, success, throwable).getTranceContent());
    }

    /**
     * Accepts only "played", which also gets the shared search id and root item, and
     * "loginSusseed". Any other id throws IllegalArgumentException.
     */
    public Event createEvent(String serviceId) {
        Event event = new Event();
        event.setServiceId(serviceId);
        if (serviceId.equals("played")) {
            applySearchId(event);
            applyRootItem(event);
        } else if (serviceId.equals("loginSusseed")) {
        } else throw new IllegalArgumentException("wrong serviceId!");
        return event;
    }

    /**
     * A click on item of this page, not yet sent.
     */
    public Event buildEvent(Event.Item item) {
        return new Event().setServiceId("click").setCurPage(getPage()).setCurItem(item);
    }

    public void sendEvent(Event.Item item) {
        buildEvent(item).send();
    }

    /**
     * Reads the static field once into a local; an empty or null search id leaves the event
     * unchanged.
     */
    public final void applySearchId(@NonNull Event event) {
        String searchId0 = searchId;
        if (!TextUtils.isEmpty(searchId0)) {
            event.setSearchId(searchId0);
        }
    }

    public final void applyRootItem(@NonNull Event event) {
        Event.Item rootItem0 = rootItem;
        if (rootItem0 != null) {
            event.setRootItem(rootItem0);
        }
    }

    @Override
    public void showLoading2() {
        super.showLoading2();
        // Each showLoading2 call ends the pending timing when shouldReportPageEnd allows it.
        if (shouldReportPageEnd()) reportPageEnd();
    }

    @Override
    public void showLoadError() {
        super.showLoadError();
        reportNetworkError();
    }

    public boolean pageVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes no url, so the page name becomes the record key; nothing is recorded when
        // getPageName is empty.
        if (shouldTrackPage()) reportPageStart(null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentFireworkHelper.onVisibilityChanged(this, hidden);
    }

    @Override
    public void onPause() {
        FragmentFireworkHelper.showIfVisible(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentFireworkHelper.showIfShown(this);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // When canResumeView is false, super still runs, but pageVisible and onVisibilityChanged
        // are left untouched.
        if (!canResumeView()) {
            return;
        }
        pageVisible = true;
        // onPauseView, by contrast, does not reset pageVisible; updateVisibility sets the flag
        // itself before calling either method.
        onVisibilityChanged(true);
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        onVisibilityChanged(false);
    }

    /**
     * Called when the page is resumed or paused as a view (onResumeView / onPauseView).
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(getPageTag())) {
            FragmentFireworkHelper.setPageLogicName(view, getPageTag());
        }
        // updateVisibility does nothing while getView is null, so a hint that came before the view
        // existed is posted again here.
        if (getUserVisibleHint() && isChild()) {
            scheduleVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentFireworkHelper.onHiddenChanged(this, isVisibleToUser);
        // Fragments that are not children get the helper callback but no visibility update.
        if (!isChild()) {
            return;
        }

        scheduleVisibility(isVisibleToUser);
    }

    public void scheduleVisibility(boolean isVisibleToUser) {
        // Runs later on the UI thread; the checks in updateVisibility use the state at that
        // moment, not at posting time.
        postToUi(() -> updateVisibility(isVisibleToUser));
    }

    private void updateVisibility(boolean isVisibleToUser) {
        if (!isChild() || getView() == null) {
            return;
        }
        // Example: two posted updates of true in a row give one onResumeView call; the second sees
        // pageVisible already true and returns.
        if (pageVisible== isVisibleToUser) {
            return;
        }
        pageVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Becoming visible while this fragment or a parent is hidden sets pageVisible but
            // skips onResumeView. Becoming invisible always calls onPauseView.
            if (!isHiddenIncludeParent()) onResumeView();
        } else {
            onPauseView();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        super.showError(throwable);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
