/*
 * Decides when and which pop-up campaign to show on an app page, keeps a local copy of the plan
 * data in step with a server, and records how users engage with what was shown. Public calls such
 * as show, showPopByViewId and update only post messages to a background Handler thread. That
 * thread loads the cached data and searches the plans and fireworks of the page's location under
 * frequency limits, while optional server confirmation or ad lookups run asynchronously. A found
 * candidate is posted to a main-looper Handler that asks the controller to display it. A per-page
 * CheckingInfo carries the search cursor between these asynchronous steps, and hide() flags it so
 * late callbacks stop. After a display, the earning state follows the session through play and
 * page events and reports start, valid-stay and end logs.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import app.http.ExecutorProvider;
import app.http.HttpExecutor;
import app.http.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.firework.base.DoAction;
import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.base.PopActionCallback;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.EventPlanShowInfo;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import firework.cache.FireworkStore;
import app.util5.Logger2;
import time.TimeUtils2;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkApi {
    /**
     * Selects the server set passed to every FireworkUrls call; 1 unless setEnvironment changes
     * it.
     */
    private int environment = 1;
    /**
     * Time snapshot taken in show(Object). The plan, firework, location and biz window checks and
     * the stepLog timestamps compare against it, so they use the time of the last page show rather
     * than the moment the check runs.
     */
    private long currTime;
    private Context context;
    /**
     * Number of started but not yet stopped activities, kept by the lifecycle callbacks to detect
     * switches between foreground and background.
     */
    private int actCount;
    private int appId;
    /**
     * In-memory plans, locations and limits. It is loaded from cache on the worker thread and
     * merged by parseNetData, is null until then, and checkAndReSaveData serializes it whole.
     */
    private FireworkData fireworkData;
    private long lastUpdateTime;
    /**
     * Handler on the dedicated worker thread, where searching, persistence and network work are
     * queued. mainHandler runs the same message switch on the main looper and is sent only
     * EVENT_SHOW.
     */
    private FireworkHandler fireworkHandler;
    FireworkHandler mainHandler;
    /**
     * Absolute path of the app's files directory, set by init.
     */
    static String cacheDir;
    private static final int EVENT_HANDLE_CACHE = 1;//处理换存数据
    private static final int EVENT_SHOW = 2;
    private static final int EVENT_CHECK_FIREWORK = 3;
    private static final int EVENT_RE_SAVE_DATA = 4;//重写保存数据
    private static final int EVENT_UPDATE = 5;
    private static final int EVENT_REGISTRY = 6;
    private static final int EVENT_DELETE_OLD_DATA = 7;
    private static final int EVENT_SAVE_SHOW_INFO = 8;  //保存展示数据
    private static final int EVENT_FIND_LOCATION = 9;  //查找弹屏
    private static final int EVENT_SYNC_NATIVE_DIALOG = 17; //同步
    private static final int EVENT_SAVE_EARN_INFO = 18;  //保存打开信息
    private static final int EVENT_FIND_ACTION_LOCATION = 19;  //查找弹屏
    private static final int EVENT_VALID_SHOW_START = 20;  //有效展示计时
    private static final int EVENT_DELAY_CLOSE_LOG = 16;
    /**
     * Milliseconds a session must last before a valid-stay log is sent: 30 * 1000 = 30000.
     */
    static final long VALID_SHOW_TIME = 30 * 1000;
    /**
     * Follow-up session after a firework was shown, or null when there is none. startEarn creates
     * it, and normalEnd or playEnd clear it.
     */
    private FireworkPageState earning;
    /**
     * Show counts of action-triggered plans, keyed by plan id as a string. It is persisted as JSON
     * and checked against plan.displayNum.
     */
    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;
    /**
     * One in-progress search per page id. hide removes the entry and sets its hidden flag so that
     * pending callbacks of that search give up.
     */
    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();

    private IController controller;
    private IFireworkManager fireworkManager;
    private List<NativeDialog> natives;
    private FireworkFqControl.GlobalControl globalControl;
    /**
     * One-shot override for the next pop-up's callbacks, set by setPreCallback.
     */
    private PopActionCallback preCallback;
    /**
     * Last page id seen by show, the action calls or showPopByViewId. It serves as end page in
     * logs and as the fallback of getPageId.
     */
    private String currPageId;

    private IRequestPFactory requestPFactory;
    /**
     * Set at the end of init; it also keeps init from running twice.
     */
    private AtomicBoolean initFinish = new AtomicBoolean(false);
    private boolean ntDialogIsShowing = false;
    /**
     * Routes pop-up events to preCallback when one is set, else to the controller. preCallback is
     * dropped after a close, jump or load failure, but kept after onLoadSuccess so the same
     * override still receives the later close or jump.
     */
    private PopActionCallback popActionCallback = new PopActionCallback() {
        @Override
        public void onClose(Fragment fragment) {
            if (preCallback != null) {
                preCallback.onClose(fragment);
                preCallback = null;
            } else {
                controller.onClose(fragment);
            }
        }

        @Override
        public void onJump(Fragment fragment, FireworkButton jumpButton) {
            if (preCallback != null) {
                preCallback.onJump(fragment, jumpButton);
                preCallback = null;
            } else {
                controller.onJump(fragment, jumpButton);
            }
        }

        @Override
        public void onLoadSuccess() {
            if (preCallback != null) {
                preCallback.onLoadSuccess();
            } else {
                controller.onLoadSuccess();
            }
        }

        @Override
        public void onLoadFail() {
            if (preCallback != null) {
                preCallback.onLoadFail();
                preCallback = null;
            } else {
                controller.onLoadFail();
            }
        }
    };

    /**
     * Debug mode bypasses time windows and frequency limits in the searches; it can only be true
     * in a debug build (see setShowDebug).
     */
    private boolean showDebug = false;
    /**
     * True when the last activity start came from zero started activities; show then delays the
     * location search by 1500 ms.
     */
    private boolean backToFore = false;
    private boolean foreToBack = false;
    private boolean foreGround = false;
    /**
     * Time of the last request per event id that showed nothing; it throttles
     * getActionFireworkFromNet to once per 10 minutes per event.
     */
    ArrayMap<String, Long> lastRequestTime = new ArrayMap<>(5);
    /**
     * Buffer of close logs whose closeType is "10"; EVENT_DELAY_CLOSE_LOG sends them together.
     */
    private ArrayList<Map<String, String>> unKnowCloseLogs = new ArrayList<>();

    /**
     * Private so that InstanceHolder.INSTANCE is the only instance; the synchronized methods and
     * the synchronized(getInstance()) blocks therefore share one monitor.
     */
    private FireworkApi() {

    }

    /**
     * Adds a dialog the server accepted. It does nothing until getNativeDialog has fetched a list,
     * and skips a dialog that natives already contains.
     */
    private void addNativeDialog(NativeDialog nativeDialog) {
        if (natives == null)
            return;
        if (natives.contains(nativeDialog))
            return;
        synchronized (getInstance()) {
            natives.add(nativeDialog);
        }
    }

    /**
     * Buffers a close log with an unknown reason. While the size is at most 10 it appends, so the
     * buffer holds at most 11 entries; past that it is cleared first. Each call schedules a flush
     * 1600 ms later, so handleUnKnowCloseLog can still relabel the newest entry if the app goes to
     * background in between.
     */
    private synchronized void addUnKnowCloseLog(Map<String, String> logs) {
        if (unKnowCloseLogs.size() <= 10) {
            synchronized (this) {
                unKnowCloseLogs.add(logs);
            }
        } else {
            clearUnKnowCloseLog();
            unKnowCloseLogs.add(logs);
        }
        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_DELAY_CLOSE_LOG), 1600);
    }

    /**
     * Writes fireworkData to the cache only when a static change flag of one of the model classes
     * is set. All flags are cleared together because the whole object is written at once.
     */
    private synchronized void checkAndReSaveData() {
        if (FireworkShowInfo.changed || Firework.isChanged() || Plan.isChanged()
                || Location.isChanged() || FireworkData.isChanged()
                || BizLimit.isChanged()) {
            FireworkShowInfo.changed = false;
            Firework.setChanged(false);
            Plan.setChanged(false);
            Location.setChanged(false);
            BizLimit.setChanged(false);
            FireworkData.setChanged(false);
            String dataStr = new Gson().toJson(fireworkData);
            Logger2.log("fireworkData update:" + dataStr);
            FireworkCacheStore.saveFireworkData(context, dataStr);
        }
    }

    /**
     * 二次确认活动
     */
    private void checkFireworkValidFromNet(final Object show, final CheckingInfo checkingInfo, final Plan plan, final Firework firework, String callBackUrl) throws Exception {
        //检查活动
        Firework prevFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);
        // Asks the firework's callback URL whether to show it. The body carries the plan and
        // firework ids, the predecessor's id and status ("0" and "-1" when there is none), a
        // timestamp, and the user id when it is not 0. A string result goes to handleCheckResult;
        // a non-string result, a failure or any other result goes to netFail, which moves on to
        // the next plan.
        Map<String, String> params = new HashMap<>();
        params.put("planId", "" + plan.id);
        params.put("fireworkId", "" + firework.getId());
        params.put("prevFireworkId", prevFirework == null ? "0" : "" + prevFirework.getId());
        params.put("prevFireworkStatus", prevFirework == null ? "-1" : "" + prevFirework.getStatus());
        params.put("ts", "" + TimeUtils2.currentTime());
        long uid = requestPFactory.getUserId();
        if (uid != 0) {
            params.put("uid", "" + uid);
        }


        initOkHttp();
        HttpExecutor.getInstance().newRequest(callBackUrl)
                .setQueryParams(this.requestPFactory.getHeader())
                .setBodyParams(params)
                .setDispatcher(ExecutorProvider.getDefault()).postAsync(new ResultCallback() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                if (!(data instanceof String)) {
                    netFail(show, checkingInfo);
                    return;
                }
                handleCheckResult((String) data, show, checkingInfo, firework);
            }

            @Override
            public void onFailure(Exception exception) {
                netFail(show, checkingInfo);
            }

            @Override
            public void onResult(int responseCode, Object data) {
                netFail(show, checkingInfo);
            }
        });

    }

    /**
     * Starts the search that considers only fireworks flagged to ignore frequency control; it runs
     * when a location, total or global limit blocks the normal search.
     */
    private synchronized void checkFqIgnoreAndShowFirework(Object show, Location location, String pageId) {
        CheckingInfo checkingInfo = new CheckingInfo(location, pageId);
        // Registering the search under its page id lets hide cancel it.
        checkingInfos.put(checkingInfo.pageId, checkingInfo);
        findIgnoreFqFireworkAndShow(show, checkingInfo);
    }

    /**
     * Runs at startup. A stored earn_start_info written by startEarn and not removed by normalEnd
     * marks a session left open, so its end is reported here with endType 1. The key is removed
     * before parsing, so a parse error cannot repeat the report on the next start.
     */
    private void checkIfLossEnd() {
        String planInfo = FireworkCacheStore.getEarnStartInfo(context);
        if (planInfo == null)
            return;
        FireworkCacheStore.removeKey(context, "earn_start_info");
        try {
            JSONObject infoObj = new JSONObject(planInfo);
            String planId = infoObj.getString("planId");
            String fireworkId = infoObj.getString("fireworkId");
            String type = infoObj.getString("type");
            Map<String, String> logs = new HashMap<>(6);
            logs.put("endTime", System.currentTimeMillis() + "");
            logs.put("planId", planId);
            logs.put("fireworkId", fireworkId);
            logs.put("type", type);
            logs.put("endType", "1");
            logs.put("endPage", currPageId);
            fireworkManager.onTraceData(6195, "dialogView", logs);
            fireworkManager.onLog("firework", "endEarn", logs);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }


    /**
     * 校验广告的资源和落地页是否允许展示
     */
    private boolean checkIfRealValid(Object page, CheckingInfo checkingInfo, AdModel adModel) {
        // Rejects an ad whose resource or landing page was shown too recently. The link is
        // URL-decoded; if it has a url query parameter, that inner link is normalized by
        // getCommonUrl instead, an http link is normalized itself, and other links are kept as
        // they are. The normalized path and the resource md5 look up the last AdShowInfo, and no
        // record means the ad is allowed.
        String destUrl = adModel.realLink;
        if (!adModel.isValidAd())
            return false;
        try {
            if (destUrl != null) {
                destUrl = URLDecoder.decode(destUrl);
                Uri uri = Uri.parse(destUrl);
                String realUrl = uri.getQueryParameter("url");
                if (realUrl != null) {
                    String tmpUrl = getCommonUrl(uri, realUrl);
                    adModel.setCommonPath(tmpUrl);
                } else if (destUrl.startsWith("http")) {
                    destUrl = getCommonUrl(uri, destUrl);
                    adModel.setCommonPath(destUrl);
                } else {
                    adModel.setCommonPath(destUrl);
                }
            }
            // Chooses which md5 identifies the resource; for other content types resMd5 keeps its
            // parsed value.
            if (adModel.getContentType() == 33) {
                adModel.resMd5 = adModel.h5MD5;
            } else if (adModel.getContentType() == 32 || adModel.getContentType() == 39) {
                adModel.resMd5 = adModel.videoMD5;
            }
            AdShowInfo adShowInfo = FireworkStore.getInstance(context).findShowInfo(adModel.getCommonPath(), adModel.resMd5);
            if (adShowInfo == null) {
                return true;
            }
            // Outside the allowed interval, the reason code tells a repeated resource (4) apart
            // from a repeated landing page (5).
            if (!FireworkData.inResAndDestPageLimit(currTime, adShowInfo)) {
                if (adModel.resMd5 != null && adModel.resMd5.equals(adShowInfo.resMd5)) {
                    stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "", checkingInfo.plan.type + "", false, "4", "resRepetition:(" + adShowInfo.resMd5 + " : " + adModel.resMd5 + ")", checkingInfo.location);
                } else
                    stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "", checkingInfo.plan.type + "", false, "5", "sameDestPage:(" + adShowInfo.destUrl + " : " + adModel.realLink + ")", checkingInfo.location);
                return false;
            }
        } catch (Exception e) {
            // A decode or parse failure rejects the ad with reason 6.
            stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "", checkingInfo.plan.type + "", false, "6", "jump url or res md5 error:" + adModel.realLink, checkingInfo.location);
            return false;
        }
        return true;
    }

    /**
     * 校验一个有效的firework活动
     *
     * @param plan 待校验的计划
     */
    private synchronized Firework checkValidFirework(CheckingInfo checkingInfo, Plan plan) {
        // Resumes at checkingInfo.fireworkIndex and returns the first firework that is unshown,
        // valid and inside its window, storing its index in the cursor. A firework whose stored
        // control says it was already shown is marked and skipped. Example: no predecessor,
        // startAt 1000, expire 500 and currTime 1200 fall inside 1000..1500, so that firework is
        // returned.
        int index = checkingInfo.fireworkIndex;
        for (; index < plan.getFireworks().size(); index++) {
            Firework firework = plan.getFireworks().get(index);
            if (!firework.isHasShow() && firework.isValidFirework()) {
                FireworkFqControl.FireworkControl control = FireworkStore.getInstance(context).findControl(plan.id, firework.getId());
                if (control != null && control.isHasShow()) {
                    firework.setHasShow(true);
                    continue;
                }
                // In debug mode the first unshown valid firework is returned whatever the time.
                if (showDebug)
                    return firework;
                if (firework.prevFireworkId == 0) {
                    if (currTime > firework.startAt + firework.expireMilliseconds || currTime < firework.startAt) {
                        continue;
                    }
                    if (currTime <= firework.startAt + firework.expireMilliseconds) {
                        checkingInfo.fireworkIndex = index;
                        return firework;
                    }
                } else {
                    // A chained firework with its own startAt uses the fixed window
                    // startAt..startAt + expire.
                    if (firework.startAt != 0) {
                        if (currTime >= firework.startAt && currTime <= firework.startAt + firework.expireMilliseconds) {
                            checkingInfo.fireworkIndex = index;
                            return firework;
                        }
                    } else {
                        // Without its own start, the window follows the predecessor: start =
                        // predecessor's real end + preDelay, and a predecessor without a real end
                        // gets startAt + expire and status 1. Example: a predecessor at 1000 + 500
                        // ends at 1500, a delay of 200 starts this one at 1700, and an expire of
                        // 300 ends it at 2000. At currTime 2100 this firework gets real end 2000
                        // and status 1 and is skipped; only the end of the window is compared
                        // here.
                        Firework originFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);
                        if (originFirework == null) {
                            continue;
                        }
                        if (originFirework.getRealEndTime() <= 0) {
                            originFirework.setRealEndTime(originFirework.startAt + originFirework.expireMilliseconds);
                            originFirework.setStatus(1);
                        }
                        long startAt = originFirework.getRealEndTime() + firework.preDelayMilliseconds;
                        if ((startAt + firework.expireMilliseconds) < currTime) {
                            firework.setRealEndTime(startAt + firework.expireMilliseconds);
                            firework.setStatus(1);
                            continue;
                        }
                        checkingInfo.fireworkIndex = index;
                        return firework;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 弹屏计划
     */
    private synchronized void checkValidPlan(Object show, CheckingInfo checkingInfo) {
        // Walks the location's planIds in order from planIndex, so asynchronous steps can resume
        // the search by moving the cursors and calling back in. A plan matching an id must not be
        // terminated, must be inside its time window unless debugging, and must have status 2 or
        // 3. Ad plans go to getAdInfoFromNet, fireworks with a check URL go to
        // checkFireworkValidFromNet, and any other found firework is shown directly. The hidden
        // flag is checked at each step, so a page hidden mid-search stops it.
        if (!isValidPage(show) || checkingInfo.hidden.get()) {
            stepLog("f_plan", null, null, null, null, null, false, "11", "find_plan_page_hidden", checkingInfo.location);
            return;
        }
        int index = checkingInfo.planIndex;
        for (; index < checkingInfo.location.planIds.size(); index++) {
            for (Plan plan : fireworkData.plans) {
                if (checkingInfo.hidden.get()) {
                    stepLog("f_plan", null, null, null, null, null, false, "11", "find_plan_page_hidden", checkingInfo.location);
                    return;
                }
                if (!plan.isTerminated() && checkingInfo.location.planIds.get(index) != null && plan.id == checkingInfo.location.planIds.get(index)) {
                    if (plan.startAt > currTime
                            || plan.endAt < currTime) {
                        if (!showDebug)
                            continue;
                    }

                    if (!(plan.status == 3 || plan.status == 2))
                        continue;
                    checkingInfo.planIndex = index;
                    checkingInfo.plan = plan;
                    stepLog("f_plan", plan.id + "", plan.name, null, null, plan.type + "", false, null, "find", checkingInfo.location);
                    if (plan.isAdPopup()) {
                        stepLog("f_plan", plan.id + "", plan.name, null, null, plan.type + "", false, null, "find_ad", checkingInfo.location);
                        getAdInfoFromNet(show, checkingInfo, plan);
                        return;
                    }
                    // No firework is left in this plan, so the cursor is reset and the next plan
                    // starts at its first firework.
                    Firework firework = checkValidFirework(checkingInfo, plan);
                    if (firework == null) {
                        checkingInfo.fireworkIndex = 0;
                        continue;
                    }
                    stepLog("f_firework", plan.id + "", plan.name, firework.getId() + "", null, plan.type + "", false, null, "find_firework", checkingInfo.location);
                    //远程回调，二次确认
                    if (!TextUtils.isEmpty(firework.httpCheckCallback)) {
                        // A malformed callback URL skips the plan rather than showing it
                        // unconfirmed.
                        if (!isValidUrl(firework.httpCheckCallback)) {
                            checkingInfo.fireworkIndex = 0;
                            continue;
                        }
                        try {
                            checkFireworkValidFromNet(show, checkingInfo, plan, firework, firework.httpCheckCallback);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkingInfo.fireworkIndex = 0;
                            continue;
                        }
                    }
                    checkingInfo.showFirework = firework;
                    show(show, checkingInfo);
                    return;
                }
            }
        }
        // Reached only when every planId was tried without a candidate and without an asynchronous
        // hand-off.
        stepLog("f_firework", null, null, null, null, null, false, null, "not find plan", checkingInfo.location);
    }

    /**
     * Called while the instance monitor is held, by addUnKnowCloseLog and by the flush handler.
     */
    private void clearUnKnowCloseLog() {
        if (unKnowCloseLogs.size() > 0) {
            synchronized (this) {
                unKnowCloseLogs.clear();
            }
        }
    }

    /**
     * Same plan walk as checkValidPlan, limited to fireworks with ignoreFrequencyControl. Ad plans
     * and fireworks that need a server check are skipped because this path never waits on the
     * network. The firework loop does not stop at a match, so the last eligible firework in list
     * order is shown.
     */
    private void findIgnoreFqFireworkAndShow(Object show, CheckingInfo checkingInfo) {
        if (!isValidPage(show) || checkingInfo.hidden.get()) {
            return;
        }
        int index = checkingInfo.planIndex;
        for (; index < checkingInfo.location.planIds.size(); index++) {
            for (Plan plan : fireworkData.plans) {
                if (checkingInfo.hidden.get()) {
                    return;
                }
                if (!plan.isTerminated() && checkingInfo.location.planIds.get(index) != null && plan.id == checkingInfo.location.planIds.get(index)) {
                    if (plan.startAt > currTime
                            || plan.endAt < currTime) {
                        if (!showDebug)
                            continue;
                    }

                    if (!(plan.status == 3 || plan.status == 2))
                        continue;
                    checkingInfo.planIndex = index;
                    checkingInfo.plan = plan;
                    if (plan.isAdPopup()) {
                        continue;
                    } else {
                        Firework showingFirework = null;
                        for (int i = 0; i < plan.getFireworks().size(); i++) {
                            Firework firework = plan.getFireworks().get(i);
                            if (firework.isHasShow() || !firework.isValidFirework() || !firework.ignoreFrequencyControl) {
                                continue;
                            }
                            FireworkFqControl.FireworkControl control = FireworkStore.getInstance(context).findControl(plan.id, firework.getId());
                            if (control != null && control.isHasShow()) {
                                firework.setHasShow(true);
                                continue;
                            }
                            if (showDebug)
                                showingFirework = firework;
                            if (firework.prevFireworkId == 0) {
                                if (currTime > firework.startAt + firework.expireMilliseconds || currTime < firework.startAt)
                                    continue;
                                if (currTime <= firework.startAt + firework.expireMilliseconds) {
                                    checkingInfo.fireworkIndex = i;
                                    showingFirework = firework;
                                }
                            } else {
                                if (firework.startAt != 0) {
                                    if (currTime < firework.startAt) {
                                        continue;

                                    } else if (currTime > firework.startAt + firework.expireMilliseconds) {
                                        continue;
                                    } else {
                                        checkingInfo.fireworkIndex = i;
                                        showingFirework = firework;
                                    }
                                } else {
                                    Firework originFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);
                                    if (originFirework == null) {
                                        continue;
                                    }
                                    if (originFirework.getRealEndTime() <= 0) {
                                        originFirework.setRealEndTime(originFirework.startAt + originFirework.expireMilliseconds);
                                        originFirework.setStatus(1);
                                    }
                                    long startAt = originFirework.getRealEndTime() + firework.preDelayMilliseconds;
                                    if ((startAt + firework.expireMilliseconds) < currTime) {
                                        firework.setRealEndTime(startAt + firework.expireMilliseconds);
                                        firework.setStatus(1);
                                        continue;
                                    }
                                    checkingInfo.fireworkIndex = i;
                                    showingFirework = firework;
                                }
                            }
                        }

                        if (showingFirework == null)
                            continue;
                        if (!TextUtils.isEmpty(showingFirework.httpCheckCallback)) {
                            continue;
                        }

                        checkingInfo.showFirework = showingFirework;
                        show(show, checkingInfo);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Linear search comparing the page id with each location's value; null when the page has no
     * location.
     */
    private synchronized Location findLocation(@NonNull String pageId) {
        for (Location location : fireworkData.locations) {
            if (pageId.equals(location.value))
                return location;
        }
        return null;
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded.
     */
    public static FireworkApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on the worker thread and blocks it for a synchronous POST. A request for an event id
     * within 600000 ms of one that showed nothing is dropped: with last at 0, a call at 300000
     * returns early and one at 600000 goes ahead. The search is registered under the page id
     * first, so hide can cancel it while the request is in flight.
     */
    private void getActionFireworkFromNet(Location l, ActionEvent event) throws Exception {
        Long last = lastRequestTime.get(event.eventId);
        if (last != null) {
            if (TimeUtils2.currentTime() - last < 10 * 60 * 1000) {
                return;
            }
        }
        CheckingInfo checkingInfo = new CheckingInfo(l, event.pageId);
        checkingInfo.action = event;
        putCheckInfo(event.pageId, checkingInfo);

        Map<String, String> params = new HashMap<>(3);
        params.put("eventId", event.eventId);
        params.put("involvedId", event.involvedId);
        params.put("involvedType", event.involvedType);
        initOkHttp();
        Response response = HttpExecutor.getInstance().newRequest(FireworkUrls.getEventUrl(environment, appId))
                .setQueryParams(requestPFactory.getHeader()).setBodyParams(params)
                .setDispatcher(ExecutorProvider.getDefault()).postSync();
        // The response is closed on each early exit so its connection is released.
        if (checkingInfo.hidden.get()) {
            if (response != null && response.body() != null)
                response.close();
            return;
        }
        if (null == response || !response.isSuccessful() || response.body() == null) {
            if (response != null && response.body() != null)
                response.close();
            return;
        }
        String data = response.body().string();
        // Only a request that led to a show clears the throttle entry; one that showed nothing
        // starts a new 10-minute wait.
        if (!handleEventFireworkPlan(checkingInfo, data)) {
            lastRequestTime.put(event.eventId, TimeUtils2.currentTime());
        } else {
            lastRequestTime.remove(event.eventId);
        }
    }

    /**
     * Fetches ads for an ad plan and shows the first one that passes checkIfRealValid. Each
     * failure path calls tryToNextPlan so the search goes on with the next planId: bad JSON, ret
     * other than 0, empty data, an empty list, no valid ad, a network error or another result.
     */
    private void getAdInfoFromNet(final Object show, final CheckingInfo checkingInfo, final Plan plan) {
        Map<String, String> params = new HashMap<>(3);
        params.put("planId", plan.id + "");
        params.put("isFreeTraffic", requestPFactory.isFreeTraffic() + "");
        params.put("appId", appId + "");
        params.put("locationId", checkingInfo.location.locationId + "");
        initOkHttp();
        HttpExecutor.getInstance().newRequest(FireworkUrls.getCallbackUrl(environment))
                .setQueryParams(this.requestPFactory.getHeader())
                .setBodyParams(params)
                .setDispatcher(ExecutorProvider.getDefault()).getAsync(new ResultCallback() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                // A page hidden during the request ends the search silently.
                if (checkingInfo.hidden.get())
                    return;
                if (!(data instanceof String)) {
                    stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "网络返回数据错误", checkingInfo.location);
                    tryToNextPlan(show, checkingInfo);
                    return;
                }
                try {
                    JSONObject object = new JSONObject((String) data);
                    int ret = object.optInt("ret");
                    if (ret != 0) {
                        tryToNextPlan(show, checkingInfo);
                        stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "ret != 0", checkingInfo.location);
                        return;
                    }
                    String dataStr = object.optString("data");
                    if (TextUtils.isEmpty(dataStr)) {
                        tryToNextPlan(show, checkingInfo);
                        stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "net data is null", checkingInfo.location);
                        return;
                    }
                    Gson gson = new Gson();
                    List<AdModel> adModels = gson.fromJson(dataStr, new TypeToken<List<AdModel>>() {
                    }.getType());
                    if (adModels == null || adModels.size() == 0) {
                        tryToNextPlan(show, checkingInfo);
                        stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "ads list is null", checkingInfo.location);
                        return;
                    }
                    AdModel adModel = null;
                    // Whether one ad or several come back, the first valid ad in list order is
                    // used.
                    if (adModels.size() != 1) {
                        for (int i = 0; i < adModels.size(); i++) {
                            final AdModel adModel2 = adModels.get(i);
                            if (checkIfRealValid(show, checkingInfo, adModel2)) {
                                adModel = adModel2;
                                break;
                            }
                        }
                    } else {
                        final AdModel adModel2 = adModels.get(0);
                        if (checkIfRealValid(show, checkingInfo, adModel2)) {
                            adModel = adModel2;
                        }
                    }
                    if (adModel != null) {
                        stepLog("ad_callback", plan.id + "", plan.name, null, adModel.getId() + "", plan.type + "", false, null, "succ", checkingInfo.location);
                        checkingInfo.showFirework = adModel;
                        FireworkApi.this.show(show, checkingInfo);
                        return;
                    } else {
                        tryToNextPlan(show, checkingInfo);
                    }

                } catch (Exception e) {
                    stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", e.getClass().getSimpleName(), checkingInfo.location);
                    tryToNextPlan(show, checkingInfo);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "3", "net error " + exception.getClass().getSimpleName(), checkingInfo.location);
                tryToNextPlan(show, checkingInfo);

            }

            @Override
            public void onResult(int responseCode, Object data) {
                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "3", "net fail " + responseCode, checkingInfo.location);
                tryToNextPlan(show, checkingInfo);

            }
        });
    }

    private String getCommonUrl(Uri uri, String url) {
        Uri tmp = Uri.parse(url);
        List<String> paths = tmp.getPathSegments();
        if (paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path))
                    continue;
                if (path.startsWith("ts-")) {
                    url = url.replace(path, "*");
                    break;
                } else if (path.length() == String.valueOf(currTime).length()
                        && Character.isDigit(path.charAt(0))
                        && Character.isDigit(path.charAt(path.length() - 1))
                        && isTimestamp(path)) {
                    url = url.replace(path, "*");
                    break;
                }
            }
        }
        Set<String> params = tmp.getQueryParameterNames();
        if (params != null) {
            for (String k : params) {
                if ("ts".equals(k)) {
                    String value = tmp.getQueryParameter(k);
                    url = url.replace(k + "=" + value, "*");
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Builds the JSON detail for stepLog: the total limit, last show time, show count and
     * interval, plus the location's limit, count and interval when a location is given.
     */
    private String getDetail(Location location) throws Throwable {
        Map<String, String> data = new HashMap<>();
        if (fireworkData == null) {
            data.put("data", "null");
            return new Gson().toJson(data);
        }
        data.put("totalLimit", "" + fireworkData.limitCount);
        data.put("lastShowTime", "" + fireworkData.getLastPopupTime());
        data.put("showCount", "" + fireworkData.getShowCount());
        data.put("tInterval", "" + fireworkData.getIntervalMilliseconds());
        if (location != null) {
            data.put("pLimit", "" + location.limitCount);
            data.put("pShowCount", "" + location.getShowCount());
            data.put("pInterval", "" + location.getIntervalMilliSeconds());
        }
        return new Gson().toJson(data);
    }

    /**
     * Fetches the server's list of native dialogs. On success it replaces natives as a whole;
     * failures leave the old list in place.
     */
    private void getNativeDialog() {
        if (requestPFactory == null)
            return;
        if (fireworkManager == null)
            return;
        if (!fireworkManager.isOpen())
            return;
        final String data = requestPFactory.createRequestParams();
        if (data == null)
            return;
        initOkHttp();
        HttpExecutor.getInstance().newRequest(FireworkUrls.getPortalUrl(this.environment, appId))
                .setBody(data)
                .setQueryParams(requestPFactory.getHeader())
                .setDispatcher(ExecutorProvider.getDefault()).postAsync(new ResultCallback() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                if (!(data instanceof String))
                    return;
                if (requestPFactory == null)
                    return;
                FireworkData.WrapNativeDialog wrapNativeDialog = FireworkData.WrapNativeDialog.parse((String) data, requestPFactory);
                if (wrapNativeDialog != null) {
                    natives = wrapNativeDialog.natives;
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onResult(int responseCode, Object data) {
            }
        });
    }

    /**
     * First firework with the given id, or null.
     */
    private Firework getPreFirework(List<Firework> fireworks, int preFireworkId) {
        for (Firework firework : fireworks) {
            if (firework.getId() == preFireworkId)
                return firework;
        }
        return null;
    }

    /**
     * Worker-thread start-up: restores the event show counts and fireworkData from cache, resets
     * the day counters and fixes up each firework. syncConfig runs afterwards in every case, so
     * fresh data is fetched even when the cache is empty or unreadable.
     */
    private void handleCacheAndRequest() {
        String eventFirework = FireworkCacheStore.getEventFirework(context);
        if (eventFirework != null && !TextUtils.isEmpty(eventFirework))
            eventPlanShowInfoArrayMap = new Gson().fromJson(eventFirework, new TypeToken<ArrayMap<String, EventPlanShowInfo>>() {
            }.getType());
        if (eventPlanShowInfoArrayMap == null)
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        String dataStr = FireworkCacheStore.getFireworkData(context);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                FireworkData fireworkData = new Gson().fromJson(dataStr, FireworkData.class);
                if (fireworkData != null) {
                    fireworkData.initDayShowCount();
                    if (fireworkData.locations != null) {
                        Location.initDayShowCount(fireworkData.locations);
                    }
                    if (fireworkData.bizLimits != null) {
                        BizLimit.initDayShowCount(fireworkData.bizLimits);
                    }
                    if (fireworkData.plans != null) {
                        for (Plan plan : fireworkData.plans) {
                            if (plan.getFireworks().size() <= 0)
                                continue;
                            for (Firework firework : plan.getFireworks()) {
                                firework.compatibility();
                            }
                        }
                    }
                }

                FireworkFqControl.GlobalControl control = FireworkStore.getInstance(context).findGlobalControl();
                if (control != null) {
                    control.initDayCount();
                }
                //缓存数据和数据库记录不一致时取较大值
                if (fireworkData != null && control != null) {
                    // The cache and the database can disagree, and the larger value wins. Example:
                    // a cached show count of 3 and a stored one of 5 make both 5; the last popup
                    // time and the interval are reconciled the same way.
                    if (control.getShowCount() != fireworkData.getShowCount()) {
                        int count = Math.max(fireworkData.getShowCount(), control.getShowCount());
                        fireworkData.setShowCount(count);
                        control.setShowCount(count);
                    }
                    if (control.getLastPopupTime() != fireworkData.getLastPopupTime()) {
                        long lastTime = Math.max(control.getLastPopupTime(), fireworkData.getLastPopupTime());
                        control.setLastPopupTime(lastTime);
                        fireworkData.setLastPopupTime(lastTime);
                    }
                    if (control.getIntervalMilliseconds() != fireworkData.getIntervalMilliseconds()) {
                        long lastTime = Math.max(control.getIntervalMilliseconds(), fireworkData.getIntervalMilliseconds());
                        control.setIntervalMilliseconds(lastTime);
                        fireworkData.setIntervalMilliseconds(lastTime);
                    }
                } else if (fireworkData != null) {
                    // With no stored control, one is built from the cached numbers.
                    control = new FireworkFqControl.GlobalControl(fireworkData.getIntervalMilliseconds(), fireworkData.getLastPopupTime(), fireworkData.limitCount, fireworkData.resourceIntervals, fireworkData.getShowCount());
                }
                // Both references are swapped under the instance monitor, so code holding the same
                // monitor sees them change together.
                synchronized (FireworkApi.getInstance()) {
                    this.globalControl = control;
                    this.fireworkData = fireworkData;
                }
                checkAndReSaveData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syncConfig();
    }

    /**
     * 校验结果
     */
    private void handleCheckResult(String dataStr, Object page, CheckingInfo checkingInfo, Firework firework) {
        // Interprets the server's answer for one firework. A ret other than 0 counts as a network
        // failure. terminatePlan marks the plan terminated and moves to the next plan.
        // showFirework false moves to the next firework, or after the last one to the next plan
        // with that firework set to status 1. Otherwise the firework is shown, and a JSON error
        // ends the search without trying further plans.
        try {
            JSONObject object = new JSONObject(dataStr);
            int ret = object.optInt("ret", -1);
            if (ret != 0) {
                netFail(page, checkingInfo);
                return;
            }
            boolean stopPlan = object.optBoolean("terminatePlan", false);
            if (stopPlan) {
                checkingInfo.plan.setTerminated(true);
                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null, checkingInfo.plan.type + "", false, "7", "terminate", checkingInfo.location);
                checkingInfo.fireworkIndex = 0;
                checkingInfo.planIndex++;
                if (checkingInfo.planIndex >= checkingInfo.location.planIds.size())
                    return;
                checkValidPlan(page, checkingInfo);
                return;
            }
            boolean flag = object.optBoolean("showFirework", false);
            if (!flag) {
                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null, checkingInfo.plan.type + "", false, "8", "not show", checkingInfo.location);
                checkingInfo.fireworkIndex++;
                if (checkingInfo.fireworkIndex >= checkingInfo.plan.getFireworks().size()) {
                    checkingInfo.fireworkIndex = 0;
                    checkingInfo.planIndex++;
                    firework.setStatus(1);
                    if (checkingInfo.planIndex >= checkingInfo.location.planIds.size())
                        return;
                    checkValidPlan(page, checkingInfo);
                    return;
                }
                checkValidPlan(page, checkingInfo);
                return;
            }
            stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null, checkingInfo.plan.type + "", false, null, "succ", checkingInfo.location);
            checkingInfo.showFirework = firework;
            show(page, checkingInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a firework from plans fetched for an action event and shows it on the currently
     * resumed activity; returns true only when one is shown. A plan must pass the same
     * termination, time and status checks as page plans, stay under plan.displayNum by the counts
     * of saveEventFireworkShowInfo, and not be an ad plan. The last eligible firework of a plan
     * wins, and the first plan that has one is used.
     */
    private boolean handleEventFireworkPlan(CheckingInfo checkingInfo, String dataStr) {
        FireworkData eventFireworkData = FireworkData.parseEventFireworkData(dataStr);
        if (eventFireworkData == null)
            return false;
        if (eventFireworkData.plans != null && eventFireworkData.plans.size() > 0) {
            for (Plan plan : eventFireworkData.plans) {
                if (plan.isTerminated())
                    continue;
                if (plan.startAt > currTime
                        || plan.endAt < currTime) {
                    if (!showDebug)
                        continue;
                }
                if (!(plan.status == 3 || plan.status == 2))
                    continue;
                checkingInfo.plan = plan;
                EventPlanShowInfo showNum = eventPlanShowInfoArrayMap != null ? eventPlanShowInfoArrayMap.get(plan.id + "") : null;
                if (showNum != null) {
                    if (!showNum.inAllowShowLimit(plan.displayNum)) {
                        continue;
                    }
                }

                if (plan.isAdPopup()) {
                    continue;
                }
                //取最后一个有效的活动
                Firework showingFirework = null;
                for (int i = 0; i < plan.getFireworks().size(); i++) {
                    Firework firework = plan.getFireworks().get(i);
                    if (!firework.isValidFirework()) {
                        continue;
                    }
                    if (showDebug)
                        showingFirework = firework;
                    if (firework.prevFireworkId == 0) {
                        if (currTime > firework.startAt + firework.expireMilliseconds || currTime < firework.startAt)
                            continue;
                    } else {
                        if (firework.startAt != 0) {
                            if (currTime < firework.startAt) {
                                continue;
                            } else if (currTime > firework.startAt + firework.expireMilliseconds) {
                                continue;
                            }
                        } else {
                            Firework originFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);
                            if (originFirework == null) {
                                continue;
                            }
                            if (originFirework.getRealEndTime() <= 0) {
                                originFirework.setRealEndTime(originFirework.startAt + originFirework.expireMilliseconds);
                                originFirework.setStatus(1);
                            }
                            long startAt = originFirework.getRealEndTime() + firework.preDelayMilliseconds;
                            if ((startAt + firework.expireMilliseconds) < currTime) {
                                firework.setRealEndTime(startAt + firework.expireMilliseconds);
                                firework.setStatus(1);
                                continue;
                            }
                        }
                    }
                    showingFirework = firework;
                }
                if (showingFirework == null)
                    continue;
                checkingInfo.showFirework = showingFirework;
                show(FireworkUtils.findResumedActivity(), checkingInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the app goes to background: relabels the newest buffered close log with
     * closeType "4" before the pending flush sends it.
     */
    private synchronized void handleUnKnowCloseLog() {
        if (unKnowCloseLogs.size() > 0) {
            ArrayList<Map<String, String>> logs = unKnowCloseLogs;
            Map<String, String> log = logs.get(logs.size() - 1);
            log.put("closeType", "4");
        }
    }

    /**
     * Sets the shared HttpExecutor config before each request, using requestPFactory's custom
     * client when there is one.
     */
    private void initOkHttp() {
        if (requestPFactory != null && requestPFactory.getCustomHttpClient() != null)
            HttpExecutor.getInstance().setConfig(new HttpClientConfig.Builder(context).setClient(requestPFactory.getCustomHttpClient()).build());
        else HttpExecutor.getInstance().setConfig(HttpClientConfig.getInstance(context));
    }

    /**
     * True when the number lies within 2592000000 ms (30 days) of currTime either way; unparsable
     * text gives false.
     */
    private boolean isTimestamp(String timeStr) {
        try {
            long time = Long.valueOf(timeStr);
            if (time > currTime + 2592000000L
                    || time < currTime - 2592000000L) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * An activity counts while it is not finishing, and a fragment while it is added, not hidden
     * and visible; any other object is never a valid page.
     */
    private boolean isValidPage(Object show) {
        if (show instanceof Activity) {
            return !((Activity) show).isFinishing();
        } else if (show instanceof Fragment) {
            Fragment fragment = (Fragment) show;
            return !fragment.isHidden() && fragment.isAdded()
                    && fragment.getUserVisibleHint() && FireworkUtils.isFragmentVisible(fragment);
        }
        return false;
    }

    /**
     * Requires a URL that parses and whose text starts with http.
     */
    private boolean isValidUrl(String url) {
        if (url == null)
            return false;
        try {
            //noinspection unused
            URL tmpLink = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * A failed server check rejects the whole plan: the cursors move to the next planId, and the
     * search stops after the last one.
     */
    private void netFail(Object show, CheckingInfo checkingInfo) {
        stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, null, null, checkingInfo.plan.type + "", false, "9", "net fail", checkingInfo.location);
        checkingInfo.fireworkIndex = 0;
        checkingInfo.planIndex++;
        if (checkingInfo.planIndex >= checkingInfo.location.planIds.size())
            return;
        checkValidPlan(show, checkingInfo);
    }

    /**
     * 常规结束
     */
    private void normalEnd(final String pageId) {
        // Ends the follow-up session when its end page shows again; state 2 means it has already
        // ended. The first call only marks the session reported and checks again after 25000 ms
        // (VALID_SHOW_TIME - 5000). If hide has marked the session valid by then, nothing more
        // happens; otherwise that second call ends it.
        if (!isInFireworkEarning())
            return;
        if (earning.getState() == 2)
            return;
        if (!earning.getReported()) {
            earning.setReported(true);
            fireworkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (earning != null && earning.getValid())
                        return;
                    normalEnd(pageId);
                }
            }, VALID_SHOW_TIME - 5000l);
            return;
        }
        // Ending sets state 2, sends end trace type 1 and removes the stored start info. It sends
        // a valid-stay log if none went out and 30000 ms have passed since the session was
        // created.
        earning.setPageName(pageId);
        earning.setState(2);
        sendEndTrace(1);
        FireworkCacheStore.removeKey(context, "earn_start_info");
        if (!earning.getShown()) {
            earning.setShown(true);
            long currTime = TimeUtils2.currentTime();
            if (currTime - earning.createTime >= VALID_SHOW_TIME) {
                sendValidShowLog(earning.extraData, earning.path, earning.title, earning.pageId);
            }
        }
        fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
        // A session whose playback is running (clickable and not expanded) is kept, so playEnd can
        // close it later.
        if (!earning.getClickable() || earning.getExpanded())
            earning = null;
    }

    /**
     * 解析从网络获取到的数据
     *
     * @param data 网络返回的数据
     * @throws NullPointerException 参数错误，引发的异常
     * @throws Exception            解析异常
     */
    private void parseNetData(String data) throws NullPointerException, Exception {
        // Merges freshly downloaded data into fireworkData under the instance monitor, keeping
        // local counters and show state. If the download has no plans or no locations, both lists
        // are replaced and saved at once and the global control is left untouched.
        FireworkData tmpFireworkData;
        tmpFireworkData = FireworkData.parseData(data, requestPFactory);
        if (tmpFireworkData == null)
            return;
        synchronized (FireworkApi.getInstance()) {
            if (this.fireworkData == null) {
                this.fireworkData = new FireworkData();
            }
            this.fireworkData.limitCount = tmpFireworkData.limitCount;
            this.fireworkData.intervalMilliseconds = tmpFireworkData.intervalMilliseconds;
            saveLastUpdateTime();
            if (tmpFireworkData.bizLimits == null || tmpFireworkData.bizLimits.isEmpty()) {
                this.fireworkData.bizLimits = tmpFireworkData.bizLimits;
            }
            if (tmpFireworkData.plans == null || tmpFireworkData.plans.isEmpty()) {
                this.fireworkData.plans = tmpFireworkData.plans;
                this.fireworkData.locations = tmpFireworkData.locations;
                FireworkCacheStore.saveFireworkData(context, new Gson().toJson(fireworkData));
                return;
            } else if (tmpFireworkData.locations == null || tmpFireworkData.locations.isEmpty()) {
                this.fireworkData.plans = tmpFireworkData.plans;
                this.fireworkData.locations = tmpFireworkData.locations;
                FireworkCacheStore.saveFireworkData(context, new Gson().toJson(fireworkData));
                return;
            }
            // Plans are matched by id. A matched plan is updated when its updateAt differs, except
            // that a new status of 8 copies only the status. Local plans missing from the download
            // are removed and their fireworks handed to fireworkManager.delete, and unmatched
            // downloaded plans are appended. Example: local plans 1 and 2 with remote plans 2 and
            // 3 give 2 (updated) then 3.
            if (fireworkData.plans != null && fireworkData.plans.size() > 0) {
                List<Plan> deletedPlans = new ArrayList<>();
                List<Plan> hasSave = new ArrayList<>();
                for (Plan changedPlan : fireworkData.plans) {
                    boolean deleted = true;
                    for (Plan plan : tmpFireworkData.plans) {
                        if (changedPlan.id == plan.id) {
                            //更新本地活动状态
                            hasSave.add(plan);
                            if (plan.status != 8 && changedPlan.updateAt != plan.updateAt) {
                                changedPlan.update(plan);
                            } else if (plan.status == 8) {
                                changedPlan.status = plan.status;
                            }
                            deleted = false;
                            break;
                        }
                    }
                    if (deleted) {
                        deletedPlans.add(changedPlan);
                    }
                }
                if (!deletedPlans.isEmpty()) {
                    fireworkData.plans.removeAll(deletedPlans);
                    //删除所有的activity缓存
                    for (Plan plan : deletedPlans) {
                        for (Firework firework : plan.getFireworks()) {
                            fireworkManager.delete(firework);
                        }
                    }
                }
                if (!hasSave.isEmpty()) {
                    tmpFireworkData.plans.removeAll(hasSave);
                }
                if (tmpFireworkData.plans.size() > 0) {
                    fireworkData.plans.addAll(tmpFireworkData.plans);
                }
                // Runs after matched plans were removed from tmpFireworkData, so only newly
                // received plans get a receive log.
                upLog(tmpFireworkData);
                if (fireworkData.locations == null) {
                    fireworkData.locations = tmpFireworkData.locations;
                } else {
                    // Locations are matched by value in the same way. A removed location that is
                    // not a page location also drops the event show counts whose actionId equals
                    // its value.
                    List<Location> hasSaveLocation = new ArrayList<>();
                    List<Location> deletedLocations = new ArrayList<>();
                    for (Location changedLocation : fireworkData.locations) {
                        boolean deleted = true;
                        for (Location location : tmpFireworkData.locations) {
                            if (changedLocation.value.equals(location.value)) {
                                changedLocation.update(location);
                                hasSaveLocation.add(location);
                                deleted = false;
                                break;
                            }
                        }
                        if (deleted) {
                            deletedLocations.add(changedLocation);
                        }
                    }
                    if (hasSaveLocation.size() > 0) {
                        tmpFireworkData.locations.removeAll(hasSaveLocation);
                    }
                    if (deletedLocations.size() > 0) {
                        fireworkData.locations.removeAll(deletedLocations);
                        if (eventPlanShowInfoArrayMap != null && eventPlanShowInfoArrayMap.size() > 0) {
                            for (Location deleteL : deletedLocations) {
                                if (deleteL.isPageLocation())
                                    continue;
                                for (Iterator<Map.Entry<String, EventPlanShowInfo>> it = eventPlanShowInfoArrayMap.entrySet().iterator(); it.hasNext(); ) {
                                    Map.Entry<String, EventPlanShowInfo> item = it.next();
                                    if (item.getValue().actionId.equals(deleteL.value)) {
                                        it.remove();
                                    }
                                }

                            }
                        }
                    }
                    if (tmpFireworkData.locations.size() > 0) {
                        fireworkData.locations.addAll(tmpFireworkData.locations);
                    }
                }
            } else {
                // With no local plans, the downloaded plans and locations are taken as they are
                // and every plan is logged.
                fireworkData.plans = tmpFireworkData.plans;
                fireworkData.locations = tmpFireworkData.locations;
                upLog(tmpFireworkData);
            }
            //处理bizLimits
            if (fireworkData.bizLimits != null && !fireworkData.bizLimits.isEmpty()) {
                // Biz limits are matched by bizId and are updated, removed or appended like plans.
                List<BizLimit> hasSaveBiz = new ArrayList<>();
                List<BizLimit> deleteBiz = new ArrayList<>();
                for (BizLimit bizLimit : fireworkData.bizLimits) {
                    boolean deleted = true;
                    for (BizLimit limit : tmpFireworkData.bizLimits) {
                        if (bizLimit.bizId == limit.bizId) {
                            bizLimit.update(limit);
                            hasSaveBiz.add(limit);
                            deleted = false;
                            break;
                        }
                    }
                    if (deleted) {
                        deleteBiz.add(bizLimit);
                    }
                }
                if (hasSaveBiz.size() > 0) {
                    tmpFireworkData.bizLimits.removeAll(hasSaveBiz);
                }
                if (deleteBiz.size() > 0) {
                    fireworkData.bizLimits.removeAll(deleteBiz);
                }
                if (tmpFireworkData.bizLimits.size() > 0) {
                    fireworkData.bizLimits.addAll(tmpFireworkData.bizLimits);
                }
            } else {
                this.fireworkData.bizLimits = tmpFireworkData.bizLimits;
            }

            // After merging, the data and the event counts are saved, and the global control is
            // rebuilt from the merged numbers and stored in the database.
            Gson gson = new Gson();
            FireworkCacheStore.saveFireworkData(context, gson.toJson(fireworkData));
            if (eventPlanShowInfoArrayMap != null) {
                FireworkCacheStore.saveEventFirework(context, gson.toJson(eventPlanShowInfoArrayMap));
            }
            globalControl = new FireworkFqControl.GlobalControl(fireworkData.getIntervalMilliseconds(), fireworkData.getLastPopupTime(), fireworkData.limitCount, fireworkData.resourceIntervals, fireworkData.getShowCount());
            FireworkStore.getInstance(context).saveGlobalControl(globalControl);
        }
    }

    /**
     * Registers a native dialog the server does not know yet. The signature is computed over all
     * other parameters and added last, so it does not cover itself. On ret 0 a dialog holding just
     * the native id is added to natives, so later tryShowNativeDialog calls find it.
     */
    private void registerNativeDialog(final NativeDialog nativeDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("nativeName", nativeDialog.dialogId);
        params.put("nativeId", nativeDialog.nativeId);
        if (!TextUtils.isEmpty(nativeDialog.title)) {
            params.put("title", nativeDialog.title);
        }
        if (!TextUtils.isEmpty(nativeDialog.dialogClass)) {
            params.put("dialogClass", nativeDialog.dialogClass);
        }
        params.put("os", "android");
        params.put("version", requestPFactory.getAppVersion());
        params.put("signature", requestPFactory.createResultSignature(params));
        String reqestData = new Gson().toJson(params);
        initOkHttp();
        HttpExecutor.getInstance().newRequest(FireworkUrls.getRegistryUrl(environment, appId))
                .setQueryParams(requestPFactory.getHeader())
                .setBody(reqestData)
                .setDispatcher(ExecutorProvider.getDefault()).postAsync(new ResultCallback() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                if (!(data instanceof String))
                    return;
                String result = (String) data;
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.optInt("ret", -1);
                    if (ret == 0) {
                        NativeDialog temp = new NativeDialog(nativeDialog.nativeId);
                        addNativeDialog(temp);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }

            @Override
            public void onResult(int responseCode, Object data) {

            }
        });
    }

    /**
     * 注册广播接受者，监听锁屏和屏幕点亮
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        //屏幕变为亮
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕变为暗
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //解屏亮屏
        filter.addAction(Intent.ACTION_USER_PRESENT);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解屏亮屏

                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    /**
     * 上报结束埋点
     */
    private void sendEndTrace(int type) {
        // Reports the end of the follow-up session with an end type: normalEnd passes 1 and
        // playEnd passes 2. The end time is also stored on the session.
        if (!isInFireworkEarning())
            return;
        if (fireworkManager == null)
            return;
        earning.setLastShowTime(TimeUtils2.currentTime());
        Map<String, String> logs = new HashMap<>(6);
        logs.put("endTime", earning.lastShowTime + "");
        logs.put("planId", earning.title);
        logs.put("fireworkId", earning.pageId);
        logs.put("type", earning.type + "");
        logs.put("endType", type + "");
        logs.put("endPage", earning.getPageName());
        fireworkManager.onTraceData(6195, "dialogView", logs);
        fireworkManager.onLog("firework", "endEarn", logs);
    }

    /**
     * Logs how long playback ran; the caller passes the difference between the pause or end time
     * and the last seen time.
     */
    private void sendPlayPauseLog(long albumId, long currTime, long duration) {
        Map<String, Object> data = new HashMap<>(6);
        data.put("clientTime", currTime);
        data.put("albumId", albumId);
        data.put("playTime", duration);
        data.put("byPlanId", earning.title);
        data.put("type", earning.type);
        data.put("byFireworkId", earning.pageId);
        fireworkManager.onLog(data, "firework", "playDuration");
    }

    /**
     * Logs that the user stayed past the valid-show time; the parameter names say what each value
     * is.
     */
    private void sendValidShowLog(String showPage, String toPage, String planId, String fireworkId) {
        //展示->跳转 上报
        Map<String, String> logs = new HashMap<>(6);
        logs.put("location", showPage);
        logs.put("pageName", toPage);
        logs.put("pId", planId);
        logs.put("fId", fireworkId);
        fireworkManager.onLog("firework", "pageValidStay", logs);
    }

    /**
     * Queues an action-triggered search on the worker thread. Nothing is queued before the data
     * and handlers exist, or when the page has no key.
     */
    private void showFireworkByAction(Object page, String eventId, String involvedId, String involvedType) {
        if (page == null)
            return;
        if (eventId == null)
            return;
        if (fireworkData == null)
            return;
        if (fireworkManager == null)
            return;
        if (fireworkHandler == null)
            return;
        String pageId = FireworkUtils.getPageKey(page);
        if (pageId == null)
            return;
        currPageId = pageId;
        ActionEvent event = new ActionEvent(eventId, involvedId, involvedType, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, event));
    }

    /**
     * 同步网络数据
     */
    private void syncConfig() {
        // Posts the request parameters to the sync URL. On success, headers, when present, go to
        // requestPFactory.onResponseHeaders and a string body goes to parseNetData. Skipped when
        // the manager reports the feature closed or no parameters can be built.
        if (requestPFactory == null)
            return;
        if (fireworkManager == null)
            return;
        if (!fireworkManager.isOpen())
            return;
        final String data = requestPFactory.createRequestParams();
        if (data == null)
            return;
        initOkHttp();
        HttpExecutor.getInstance().newRequest(FireworkUrls.getSyncUrl(this.environment, appId))
                .setBody(data)
                .setQueryParams(requestPFactory.getHeader())
                .setDispatcher(ExecutorProvider.getDefault())
                .postAsync(new ResultCallback() {
                    @Override
                    public void onSuccess(int responseCode, Object data) {
                        if (headers != null && requestPFactory != null)
                            requestPFactory.onResponseHeaders(headers);
                        if (!(data instanceof String))
                            return;
                        try {
                            parseNetData((String) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onResult(int responseCode, Object data) {

                    }
                });

    }

    /**
     * 序列依次尝试
     */
    private void tryToNextPlan(Object page, CheckingInfo checkingInfo) {
        // Moves to the next planId after an ad or other plan-level failure; it stops on a hidden
        // page or after the last planId.
        if (checkingInfo.hidden.get())
            return;
        checkingInfo.planIndex++;
        if (checkingInfo.planIndex >= checkingInfo.location.planIds.size())
            return;
        checkValidPlan(page, checkingInfo);
    }

    /**
     * Sends one receive log per plan in the given data, with user and device ids.
     */
    private void upLog(FireworkData fireworkData) {
        if (fireworkManager == null)
            return;
        if (fireworkData == null || fireworkData.plans.isEmpty())
            return;
        for (Plan plan : fireworkData.plans) {
            Map<String, String> data = new HashMap<>();
            data.put("uid", "" + requestPFactory.getUserId());
            data.put("deviceId", requestPFactory.getDeviceId());
            data.put("planId", "" + plan.id);
            data.put("planName", plan.name);
            data.put("receiveAt", "" + TimeUtils2.currentTime());
            fireworkManager.onLog("firework", "receive", data);
        }
    }

    /**
     * Adds a page that counts as an end page of the running session.
     */
    public void addEndPage(String page) {
        if (!isInFireworkEarning())
            return;
        earning.addPath(page);
    }

    /**
     * A purchase during a session counts as a valid stay at once: if no valid-stay log went out,
     * the delayed message is cancelled and the log is sent now. Then the purchase is logged with
     * the session's plan and firework.
     */
    public void buyAction(String goodsId, String type, String orderId, double price) {
        if (isInFireworkEarning()) {
            if (fireworkManager == null)
                return;
            //补充价值用户上报
            if (!earning.getShown()) {
                earning.setShown(true);
                fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
                sendValidShowLog(earning.extraData, earning.path, earning.title, earning.pageId);
            }
            Map<String, Object> data = new HashMap<>(7);
            data.put("clientTime", TimeUtils2.currentTime());
            data.put("thingType", goodsId);
            data.put("thingId", type);
            data.put("orderId", orderId);
            data.put("money", price);
            data.put("type", earning.type);
            data.put("byPlanId", earning.title);
            data.put("byFireworkId", earning.pageId);
            fireworkManager.onLog(data, "firework", "buy");
        }
    }


    /**
     * 关闭原因记录
     *
     * @param logs 关闭原因
     */
    public void closeLog(Map<String, String> logs) {
        if (logs == null || fireworkManager == null)
            return;
        // Close type "10" is held in a buffer instead of being logged at once.
        if ("10".equals(logs.get("closeType"))) {
            addUnKnowCloseLog(logs);
        } else
            fireworkManager.onLog("firework", "close_type", logs);
    }

    /**
     * Asks the manager to download the resources of each firework not yet shown, stamping each
     * with its plan's id and name first.
     */
    public void downloadOffLineRes() {
        synchronized (FireworkApi.getInstance()) {
            if (fireworkData == null || fireworkData.plans == null)
                return;
            for (Plan plan : fireworkData.plans) {
                if (plan.getFireworks() == null)
                    continue;
                for (Firework firework : plan.getFireworks()) {
                    if (firework == null)
                        continue;
                    if (firework.isHasShow()) {
                        continue;
                    }
                    firework.inPlanId = plan.id;
                    firework.inPlanName = plan.name;
                    fireworkManager.download(firework);
                }
            }
        }
    }

    /**
     * Logs the end of a pop-up; the location is the event id for action pop-ups and the page id
     * otherwise. An extra endPage log goes out when the user is now on another page.
     */
    public void feedbackFirework(CheckingInfo info) {
        if (info == null || fireworkManager == null)
            return;
        if (requestPFactory == null)
            return;
        Map<String, String> data = new HashMap<>();
        data.put("uid", "" + requestPFactory.getUserId());
        data.put("deviceId", requestPFactory.getDeviceId());
        data.put("planId", "" + info.plan.id);
        data.put("planName", info.plan.name);
        data.put("fireworkId", "" + info.showFirework.getId());
        data.put("fireworkName", info.showFirework.getName());
        String location = info.action != null && info.action.eventId != null ? info.action.eventId : info.pageId;
        data.put("location", location);
        data.put("closeAt", "" + info.showFirework.getRealEndTime());
        data.put("jumpAt", "" + info.showFirework.getJumpTime());
        fireworkManager.onLog("firework", "popupEnd", data);

        if (currPageId != null && !currPageId.equals(info.pageId)) {
            Map<String, String> logs = new HashMap<>();
            logs.put("pId", "" + info.plan.id);
            logs.put("fId", "" + info.showFirework.getId());
            logs.put("endPage", currPageId);
            fireworkManager.onLog("firework", "endPage", logs);
        }
    }

    /**
     * Adds user and device ids to native dialog logs; skipped when native dialogs are off.
     */
    public void feedbackNativeLog(Map<String, String> logs) {
        if (logs == null)
            return;
        if (requestPFactory == null)
            return;
        if (fireworkManager == null || !fireworkManager.openNativeDialog())
            return;
        logs.put("uid", "" + requestPFactory.getUserId());
        logs.put("deviceId", requestPFactory.getDeviceId());
        fireworkManager.onLog("firework", "native", logs);
    }

    @Nullable
    public FireworkShowInfo getCurrShowInfo() {
        if (controller != null)
            return controller.getCurrShowInfo();
        return null;
    }

    @Nullable
    public String getPageId(Context context) {
        // Prefers the manager's top page and falls back to the last page seen here.
        if (!initFinish.get())
            return null;
        String pageId = fireworkManager.getTopPageId(context);
        return pageId == null ? currPageId : pageId;
    }

    public void getPreviewFirework(String url, PreviewCallback callback) {
        // Fetches a preview from the given URL and hands the result to PreviewResponseHandler with
        // the callback.
        initOkHttp();
        HttpExecutor.getInstance().newRequest(url).setQueryParams(requestPFactory.getHeader())
                .getAsync(new PreviewResponseHandler(this, callback));
    }

    /**
     * 隐藏前会回调这个方法
     */
    public void hide(Object show) {
        // Called before a page hides. It marks the session valid when the hidden page equals the
        // session's path, cancels that page's pending search, and queues a data save.
        if (controller == null)
            return;
        if (!initFinish.get())
            return;
        String pageId = FireworkUtils.getPageKey(show);
        if (earning != null && pageId.equals(earning.path)) {
            earning.setValid(true);
        }
        CheckingInfo checkingInfo = checkingInfos.remove(pageId);
        if (checkingInfo != null) {
            checkingInfo.hidden.set(true);
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }

    /**
     * Null arguments or a second call are ignored. The worker thread is started before the first
     * message is queued, and cached data is loaded there. initFinish is set last, so the methods
     * that check it do nothing until every field is assigned. Activity lifecycle tracking needs an
     * Application context.
     */
    public void init(Context context, @NonNull IFireworkManager fireworkManager, @NonNull IRequestPFactory requestPFactory, int appId) {
        if (fireworkManager == null || requestPFactory == null)
            return;
        if (initFinish.get()) {
            return;
        }
        TimeUtils2.prepare();
        this.context = context;
        this.fireworkManager = fireworkManager;
        this.requestPFactory = requestPFactory;
        this.appId = appId;

        controller = new FireworkController(context, fireworkManager);
        HandlerThread fireworkTh = new HandlerThread("弹屏处理线程");
        fireworkTh.setPriority(Thread.MAX_PRIORITY);
        fireworkTh.start();
        fireworkHandler = new FireworkHandler(fireworkTh.getLooper());
        mainHandler = new FireworkHandler(context.getMainLooper());
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_HANDLE_CACHE));
        if (context instanceof Application) {
            registerActLifeLisn((Application) context);
        }
        cacheDir = context.getFilesDir().getAbsolutePath();
        initFinish.set(true);
    }

    /**
     * 是否显示调试信息
     */
    public boolean isShowDebug() {
        // Reads the persisted debug flag and applies it through setShowDebug, so the result is
        // false outside a debug build.
        setShowDebug(FireworkCacheStore.isDebug(context));
        return showDebug;
    }

    public void onBackPressed(Activity page) {
        if (controller == null)
            return;
        if (!initFinish.get())
            return;
        // When the controller does not consume back, the pop-up container on the page is hidden.
        if (!controller.onBackPressed(page)) {
            View rootView = FireworkUtils.getRootView(page);
            if (rootView != null) {
                View container = rootView.findViewById(R.id.firework_container_id);
                if (container != null && mainHandler != null) {
                    container.setVisibility(View.GONE);
                }
            }
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }

    /**
     * Playback finished. The session is marked expanded and loaded, so later play calls are
     * ignored, and a valid-stay log goes out once 30000 ms have passed since first seen. Play
     * duration is logged, and a session that normalEnd already ended (state 2) is closed with end
     * type 2.
     */
    public void playEnd(long albumId) {
        if (!isInFireworkEarning())
            return;
        if (fireworkManager == null)
            return;
        if (!earning.getClickable())
            return;
        earning.setExpanded(true);
        earning.setLoaded(true);
        long currTime = TimeUtils2.currentTime();
        earning.setDuration(currTime);
        if (!earning.getShown() && currTime - earning.firstSeenTime >= VALID_SHOW_TIME) {
            earning.setShown(true);
            fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
            sendValidShowLog(earning.extraData, earning.path, earning.title, earning.pageId);
        }


        FireworkCacheStore.removeKey(context, "earn_play_start");
        if (earning.getLastSeenTime() > 0) {
            sendPlayPauseLog(albumId, currTime, earning.getDuration() - earning.getLastSeenTime());
        }
        if (earning.getState() == 2) {
            sendEndTrace(2);
            earning = null;
        }
    }

    /**
     * A pause before the session is loaded marks it expanded and sends a valid-stay log if due.
     * When a last seen time was recorded, it also logs the play time since then.
     */
    public void playPause(long albumId) {
        if (!isInFireworkEarning())
            return;
        if (fireworkManager == null)
            return;
        if (earning.getLoaded())
            return;
        earning.setExpanded(true);
        long currTime = TimeUtils2.currentTime();
        if (!earning.getShown() && currTime - earning.firstSeenTime >= VALID_SHOW_TIME) {
            earning.setShown(true);
            fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
            sendValidShowLog(earning.extraData, earning.path, earning.title, earning.pageId);
        }

        if (earning.getLastSeenTime() > 0) {
            earning.setDuration(currTime);
            sendPlayPauseLog(albumId, currTime, earning.getDuration() - earning.getLastSeenTime());
        }
    }

    /**
     * Start of playback inside a session. An album id, or else the media id, that the session
     * reports as expired ends playback through playEnd instead. Otherwise the session becomes
     * clickable and not expanded, so normalEnd keeps it, and the play start is logged and
     * persisted under earn_play_start (arg1 2).
     */
    public void playStart(long albumId, long mediaId) {
        if (!isInFireworkEarning())
            return;
        if (fireworkManager == null)
            return;
        if (earning.getLoaded())
            return;
        if (albumId != 0) {
            if (earning.isExpiredAt(albumId)) {
                playEnd(albumId);
                return;
            }
        } else if (earning.isExpiredAt(mediaId)) {
            playEnd(mediaId);
            return;
        }
        long currTime = TimeUtils2.currentTime();
        earning.setExpanded(false);
        earning.setClickable(true);
        earning.recordSeen(currTime);
        earning.setDuration(0);
        earning.setStartTime(albumId);
        earning.setEndTime(mediaId);
        Map<String, Object> logs = new HashMap<>(6);
        logs.put("clientTime", currTime);
        logs.put("albumId", albumId);
        logs.put("mediaId", mediaId);
        logs.put("type", earning.type);
        logs.put("byPlanId", earning.title);
        logs.put("byFireworkId", earning.pageId);
        fireworkManager.onLog(logs, "firework", "playTime");
        Map<String, String> startEarn = new HashMap<>(3);
        startEarn.put("planId", earning.title);
        startEarn.put("fireworkId", earning.pageId);
        startEarn.put("type", earning.type + "");
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_EARN_INFO, 2, 0, startEarn));
    }

    public void removeDoAction(DoAction action) {
        if (action == null)
            return;
        DoActionManager.getInstance().removeAction(action);
    }

    public void removeDoAction(String actionId) {
        if (actionId == null)
            return;
        DoActionManager.getInstance().removeActionById(actionId);
    }

    /**
     * Counts one more show of an action plan and saves the whole map; the location value is
     * recorded when a plan's entry is first created.
     */
    public void saveEventFireworkShowInfo(long showTime, CheckingInfo checkingInfo) {
        if (checkingInfo == null)
            return;
        if (eventPlanShowInfoArrayMap == null) {
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        }
        EventPlanShowInfo showInfo = eventPlanShowInfoArrayMap.get(checkingInfo.plan.id + "");
        if (showInfo == null) {
            showInfo = new EventPlanShowInfo(checkingInfo.plan.id, checkingInfo.location.value, 0, 0);
        }
        showInfo.showNum++;
        showInfo.lastShowTime = showTime;
        eventPlanShowInfoArrayMap.put(showInfo.planId + "", showInfo);
        FireworkCacheStore.saveEventFirework(context, new Gson().toJson(eventPlanShowInfoArrayMap));
    }

    /**
     * Saves changed data right away on the caller's thread, then queues the show record; for an ad
     * model a resource and landing-page record is also written there.
     */
    public void saveShowInfo(CheckingInfo checkingInfo) {
        if (checkingInfo == null)
            return;
        checkAndReSaveData();
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_SHOW_INFO, checkingInfo.plan.id, 0, checkingInfo.showFirework));
    }

    /**
     * A changed request is persisted even outside a debug build, but showDebug only becomes true
     * in one.
     */
    public void setShowDebug(boolean debug) {
        if (debug != showDebug) {
            FireworkCacheStore.setDebug(context, debug);
        }
        showDebug = FireworkUtils.isDebugBuild(context) && debug;
    }

    /**
     * Entry point when a page becomes visible. It returns early for pop-up pages, when the
     * controller is closed or already showing, for ignored pages, and when there are no locations
     * or plans. The page travels through a WeakReference so the queued message does not keep it
     * alive. Just after the app returns to foreground, the search waits 1500 ms.
     */
    public void show(Object page) {
        if (controller == null)
            return;
        if (!initFinish.get())
            return;
        if (page instanceof IFireworkPopPage)
            return;
        String pageId = FireworkUtils.getPageKey(page);
        if (!controller.isOpen())
            return;
        if (controller.isShowing())
            return;
        if (fireworkManager.ignorePages(pageId))
            return;
        currPageId = pageId;
        if (fireworkData == null || fireworkData.locations == null || fireworkData.locations.size() <= 0)
            return;
        if (fireworkData.plans == null || fireworkData.plans.size() <= 0)
            return;
        if (TextUtils.isEmpty(pageId) || pageId == null)
            return;
        currTime = TimeUtils2.currentTime();
        // Returning to the session's end page triggers normalEnd.
        if (earning != null && earning.matchesPath(pageId)) {
            normalEnd(pageId);
        }
        WeakReference<Object> pageRef = new WeakReference<>(page);
        if (backToFore) {
            fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_FIND_LOCATION, new Object[]{pageRef, pageId}), 1500);
        } else
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_LOCATION, new Object[]{pageRef, pageId}));
    }

    public void showFireworkOnAction(Fragment fragment, String eventId, String involvedId, String involvedType) {
        showFireworkByAction(fragment, eventId, involvedId, involvedType);
    }

    public void showFireworkOnAction(Activity activity, String eventId, String involvedId, String involvedType) {
        showFireworkByAction(activity, eventId, involvedId, involvedType);
    }

    /**
     * Searches for the location whose value equals viewId; data travels as the event's involvedId.
     */
    public void showPopByViewId(@NonNull String viewId, @NonNull String pageId, String data) {
        if (fireworkData == null)
            return;
        if (fireworkManager == null)
            return;
        if (fireworkHandler == null)
            return;
        currPageId = pageId;
        ActionEvent event = new ActionEvent(viewId, data, null, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, event));
    }

    /**
     * Starts a follow-up session for a firework just shown. The valid-show message fires after
     * 30000 ms unless cancelled, and default end pages are added. Start logs are sent, and the
     * start info is persisted as earn_start_info (arg1 1) so checkIfLossEnd can report it after a
     * restart.
     */
    public void startEarn(CheckingInfo checkingInfo) {
        if (checkingInfo == null)
            return;
        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_VALID_SHOW_START, checkingInfo), VALID_SHOW_TIME);
        earning = new FireworkPageState(checkingInfo.plan.id + "", checkingInfo.showFirework.getId() + "", checkingInfo.plan.type, checkingInfo.plan.name, checkingInfo.location.value, checkingInfo.pageId);
        Map<String, String> logs = new HashMap<>(6);
        logs.put("startTime", earning.createTime + "");
        logs.put("planId", earning.title);
        logs.put("fireworkId", earning.pageId);
        logs.put("type", earning.type + "");
        logs.put("planName", earning.url);
        logs.put("showPage", earning.extraData);
        List<String> defPages = fireworkManager.getDefaultEndPage();
        if (defPages != null) {
            for (String defPage : defPages) {
                earning.addPath(defPage);
            }
        }
        fireworkManager.onTraceData(6194, "dialogView", logs);
        fireworkManager.onLog("firework", "startEarn", logs);
        Map<String, String> startEarn = new HashMap<>(3);
        startEarn.put("planId", earning.title);
        startEarn.put("fireworkId", earning.pageId);
        startEarn.put("type", earning.type + "");
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_EARN_INFO, 1, 0, startEarn));
    }

    /**
     * Sends one fTrace step log. The timestamp is the currTime snapshot, and the detail comes from
     * getDetail; it is left out when building it throws.
     */
    public void stepLog(String step, String planId, String planName, String fireworkId, String adId, String type, boolean result, String reason, String des, Location location) {
        if (fireworkManager == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("step", step);
        data.put("planId", planId);
        data.put("planName", planName);
        data.put("fireworkId", fireworkId);
        data.put("adId", adId);
        data.put("type", type);
        data.put("result", String.valueOf(result));
        data.put("reason", reason);
        try {
            data.put("detail", getDetail(location));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        data.put("des", des);
        data.put("timestamp", currTime + "");
        if (location != null) {
            data.put("locationId", "" + location.getLocationId());
        }
        fireworkManager.onLog("firework", "fTrace", data);
    }

    public void syncNativeDialog() {
        if (fireworkHandler != null) {
            if (fireworkManager == null || !fireworkManager.isOpen())
                return;
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SYNC_NATIVE_DIALOG));
        }
    }

    /**
     * @return true显示弹屏，false不显示
     */
    public boolean tryShowNativeDialog(NativeDialog nativeDialog) {
        // Returns true (allow) whenever it cannot decide: feature off, bad input, not initialized,
        // no data, or no list yet. An unknown dialog is queued for registration and allowed. A
        // known dialog is refused when switched off, and when inFrequency is set it is allowed
        // only inside fireworkData's time limit.
        if (fireworkManager == null || !fireworkManager.openNativeDialog()) {
            return true;
        }
        if (nativeDialog == null)
            return true;
        if (!initFinish.get())
            return true;
        if (fireworkData == null)
            return true;
        if (TextUtils.isEmpty(nativeDialog.dialogId))
            return true;
        if (TextUtils.isEmpty(nativeDialog.nativeId))
            return true;
        if (natives == null)
            return true;
        NativeDialog temp = null;
        for (NativeDialog dialog : natives) {
            if (nativeDialog.nativeId.equals(dialog.nativeId)) {
                temp = dialog;
                break;
            }
        }
        if (temp == null) {
            if (fireworkHandler != null)
                fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_REGISTRY, nativeDialog));
            return true;
        }
        if (temp.isOn()) {
            //不在限频内
            if (temp.inFrequency) {
                nativeDialog.setInFrequency(true);
                if (!fireworkData.inTimeLimit(TimeUtils2.currentTime()))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Logs a jump out of a pop-up with the plan, the firework, the jump time and the location
     * value.
     */
    public void upJumpLog(CheckingInfo checkingInfo) {
        if (checkingInfo == null || fireworkManager == null)
            return;
        if (requestPFactory == null)
            return;
        Map<String, String> data = new HashMap<>();
        data.put("pId", "" + checkingInfo.plan.id);
        data.put("fId", "" + checkingInfo.showFirework.getId());
        data.put("jmpAt", "" + checkingInfo.showFirework.getJumpTime());
        data.put("location", checkingInfo.location.value);
        fireworkManager.onLog("firework", "popJump", data);
    }

    /**
     * Without data, the cache is loaded first, which also syncs; otherwise only a sync is queued.
     */
    public void update() {
        if (fireworkHandler == null)
            return;
        if (fireworkManager == null || !fireworkManager.isOpen())
            return;
        if (fireworkData == null) {
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_HANDLE_CACHE));
        } else fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_UPDATE));
    }

    /**
     * Counts one more show in both the data and the global control; only the control's numbers are
     * written to the database.
     */
    public void updateDeviceShowCount(long lastShowTime) {
        if (fireworkData != null) {
            fireworkData.setLastPopupTime(lastShowTime);
            fireworkData.setShowCount(fireworkData.getShowCount() + 1);
        }
        if (globalControl != null) {
            globalControl.setLastPopupTime(lastShowTime);
            globalControl.setShowCount(globalControl.getShowCount() + 1);
            FireworkStore.getInstance(context).updateGlobalPopup(globalControl.getShowCount(), globalControl.getLastPopupTime());
        }
    }

    public void updateLastPopupTime(long lastShowTime) {
        if (fireworkData != null)
            fireworkData.setLastPopupTime(lastShowTime);
    }

    public void registerDoAction(DoAction doAction) {
        if (doAction != null)
            DoActionManager.getInstance().putAction(doAction);
    }

    @Nullable
    public DoAction findActionById(String id) {
        if (id == null)
            return null;
        return DoActionManager.getInstance().getAction(id);
    }

    public void clearFireworkCache(Context context) {
        FireworkCacheStore.clearCache(context);
    }

    public void forceEnd() {
        isInFireworkEarning();
    }


    public Context getContext() {
        return context;
    }

    public int getEnvironment() {
        return environment;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public PopActionCallback getPopActionCallback() {
        return popActionCallback;
    }

    /**
     * True while a session exists, whether or not it has reached state 2.
     */
    public boolean isInFireworkEarning() {
        return earning != null;
    }

    /**
     * True while a session exists and has not reached state 2.
     */
    public boolean isInNormalEarning() {
        return earning != null && earning.getState() != 2;
    }

    public boolean isNtDialogIsShowing() {
        return ntDialogIsShowing;
    }

    public boolean isOpenNativeDialog() {
        return fireworkManager != null && fireworkManager.openNativeDialog();
    }

    public boolean isShowing() {
        return controller != null && controller.isShowing();
    }

    public boolean pageChanged() {
        return controller != null && controller.pageChanged();
    }

    public void putCheckInfo(String pageId, CheckingInfo checkingInfo) {
        if (pageId == null || checkingInfo == null)
            return;
        checkingInfos.put(pageId, checkingInfo);
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setNtDialogIsShowing(boolean ntDialogIsShowing) {
        this.ntDialogIsShowing = ntDialogIsShowing;
    }

    public void setPreCallback(PopActionCallback originCallback) {
        this.preCallback = originCallback;
    }

    /**
     * Describes an action trigger; for showPopByViewId the view id becomes eventId and the data
     * becomes involvedId.
     */
    public static class ActionEvent {
        public String eventId;
        public String involvedId;
        public String involvedType;
        public String pageId;

        public ActionEvent(String eventId, String involvedId, String involvedType, String pageId) {
            this.eventId = eventId;
            this.involvedId = involvedId;
            this.involvedType = involvedType;
            this.pageId = pageId;
        }
    }

    /**
     * 检查的中间结果
     */
    public static class CheckingInfo {
        /**
         * Cursor into location.planIds, moved forward by the asynchronous steps.
         */
        public int planIndex = 0;
        /**
         * Cursor into the plan's fireworks, where checkValidFirework resumes.
         */
        public int fireworkIndex = 0;
        public Plan plan = null;
        /**
         * Firework or ad chosen for display.
         */
        public FireworkShowInfo showFirework;
        public Location location;
        public String pageId;
        /**
         * Set by hide; each step of a search checks it before going on.
         */
        public AtomicBoolean hidden = new AtomicBoolean(false);
        public AtomicBoolean ended = new AtomicBoolean(false);
        public ActionEvent action;
        /**
         * Set by show when the plan's bizId has a limit entry.
         */
        public BizLimit bizLimit;

        public CheckingInfo(Location location, String pageId) {
            this.pageId = pageId;
            this.location = location;
        }
    }

    public static class InstanceHolder {
        public static final FireworkApi INSTANCE = new FireworkApi();
    }

    /**
     * Message switch shared by the worker and main handlers; the looper a message was sent to
     * decides which thread runs it.
     */
    public class FireworkHandler extends Handler {

        public FireworkHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case EVENT_UPDATE:
                    FireworkApi.getInstance().syncConfig();
                    break;
                case EVENT_SHOW://展示
                    // Runs on the main looper; the page is checked again because it may have
                    // finished or been hidden since the search.
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] param = (Object[]) msg.obj;
                    if (param.length != 2)
                        return;
                    Object page2 = param[0];
                    CheckingInfo checkingInfo = (CheckingInfo) param[1];
                    if (checkingInfo.hidden.get())
                        return;
                    if (page2 instanceof Activity) {
                        if (((Activity) page2).isFinishing())
                            return;
                        FireworkApi.getInstance().controller.show((Activity) page2, checkingInfo);
                    } else if (page2 instanceof Fragment) {
                        if (!FireworkUtils.isFragmentVisible((Fragment) page2))
                            return;
                        FireworkApi.getInstance().controller.show((Fragment) page2, checkingInfo);
                    }
                    break;
                case EVENT_CHECK_FIREWORK:
                    break;
                case EVENT_HANDLE_CACHE:
                    // First message after init: loads the cache and syncs, reads the debug flag,
                    // then reports a session left open by the previous run.
                    FireworkApi.getInstance().handleCacheAndRequest();
                    FireworkApi.getInstance().isShowDebug();
                    checkIfLossEnd();
                    break;
                case EVENT_RE_SAVE_DATA:
                    //重新保存数据
                    FireworkApi.getInstance().checkAndReSaveData();
                    break;
                case EVENT_REGISTRY:
                    if (!(msg.obj instanceof NativeDialog))
                        return;
                    FireworkApi.getInstance().registerNativeDialog((NativeDialog) msg.obj);
                    break;
                case EVENT_SYNC_NATIVE_DIALOG:
                    FireworkApi.getInstance().getNativeDialog();
                    break;
                case EVENT_FIND_LOCATION:
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] objArray = (Object[]) msg.obj;
                    if (objArray.length != 2)
                        return;
                    if (objArray[0] == null)
                        return;
                    // The weak reference is resolved here; a page already collected or no longer
                    // valid ends the search.
                    objArray[0] = ((WeakReference) objArray[0]).get();
                    if (objArray[0] == null)
                        return;
                    Object page = objArray[0];
                    if (!isValidPage(page))
                        return;
                    if (FireworkApi.getInstance().controller.isShowing())
                        return;
                    final String pageId = (String) objArray[1];
                    final Location location = findLocation(pageId);
                    if (location == null)
                        return;
                    if (location.planIds == null || location.planIds.size() <= 0)
                        return;
                    // The location, total and global limits are checked in that order. Any one
                    // that blocks leaves only fireworks that ignore frequency control, and debug
                    // mode skips all three.
                    if (!location.inLimit(currTime) && !showDebug) {
                        FireworkApi.getInstance().checkFqIgnoreAndShowFirework(page, location, pageId);
                        return;
                    }
                    FireworkApi.getInstance().stepLog("f_location", null, null, null, null, null, false, null, "find", location);
                    if (!fireworkData.inLimit(TimeUtils2.currentTime()) && !showDebug) {
                        FireworkApi.getInstance().checkFqIgnoreAndShowFirework(page, location, pageId);
                        stepLog("in_t_lmt", null, null, null, null, null, false, "1", "limit", location);
                        return;
                    }
                    if (globalControl != null && globalControl.beIntercepted(TimeUtils2.currentTime()) && !showDebug) {
                        FireworkApi.getInstance().checkFqIgnoreAndShowFirework(page, location, pageId);
                        stepLog("in_t_lmt", null, null, null, null, null, false, "1", "global limit", location);
                        return;
                    }
                    // A new search replaces any earlier one for the same page id.
                    CheckingInfo checkingInfo1 = new CheckingInfo(location, pageId);
                    checkingInfos.put(checkingInfo1.pageId, checkingInfo1);
                    checkValidPlan(page, checkingInfo1);
                    break;
                case EVENT_SAVE_SHOW_INFO:
                    // For an ad, the show is recorded by normalized path and md5. Records older
                    // than the resource-and-page interval before this show are deleted.
                    if (msg.obj instanceof AdModel) {
                        AdModel adModel = (AdModel) msg.obj;
                        AdShowInfo adShowInfo = new AdShowInfo();
                        adShowInfo.adId = adModel.getId();
                        adShowInfo.showTime = adModel.getRealStartTime();
                        adShowInfo.resMd5 = adModel.resMd5;
                        adShowInfo.destUrl = adModel.getCommonPath();
                        FireworkStore.getInstance(FireworkApi.getInstance().getContext()).insertShowInfo(adShowInfo);
                        //清除过期的展示记录
                        FireworkStore.getInstance(FireworkApi.getInstance().getContext()).deleteShowInfoBefore(adModel.getRealStartTime() - FireworkData.getResAndDestPageIntervals());
                    }
                    // The global control is written only when changed.
                    if (globalControl != null && globalControl.isChange()) {
                        FireworkStore.getInstance(context).saveGlobalControl(globalControl);
                        globalControl.setChange(false);
                    }
                    FireworkApi.getInstance().checkAndReSaveData();
                    FireworkStore.getInstance(FireworkApi.this.context).trimFireworkInfo();
                    break;
                case EVENT_SAVE_EARN_INFO:
                    if (!(msg.obj instanceof Map))
                        return;
                    // arg1 1 stores the session start from startEarn; any other value stores the
                    // play start from playStart.
                    if (msg.arg1 == 1) {
                        Map<String, String> earnStart = (Map<String, String>) msg.obj;
                        FireworkCacheStore.saveMap(FireworkApi.this.context, "earn_start_info", earnStart);
                    } else {
                        Map<String, String> earnStart = (Map<String, String>) msg.obj;
                        FireworkCacheStore.saveMap(FireworkApi.this.context, "earn_play_start", earnStart);
                    }
                    break;
                case EVENT_FIND_ACTION_LOCATION:
                    if (!(msg.obj instanceof ActionEvent))
                        return;
                    ActionEvent actionEvent = (ActionEvent) msg.obj;
                    // Action locations are matched by event id. The total and global limits apply
                    // unless the location ignores global frequency, and the location's own limit
                    // always applies unless debugging.
                    if (fireworkData.locations == null || fireworkData.locations.size() <= 0)
                        return;
                    Location location2 = null;
                    for (Location location1 : fireworkData.locations) {
                        if (actionEvent.eventId.equals(location1.value)) {
                            location2 = location1;
                            break;
                        }
                    }
                    if (location2 == null)
                        return;
                    if (!location2.isIgnoreGlobalFrequence()) {
                        if (!fireworkData.inLimit(TimeUtils2.currentTime()) && !showDebug)
                            return;

                        if (globalControl != null && globalControl.beIntercepted(TimeUtils2.currentTime()) && !showDebug) {
                            return;
                        }
                    }

                    if (!location2.inLimit(currTime) && !showDebug) {
                        return;
                    }
                    // Blocking network call; other queued worker messages wait until it returns.
                    try {
                        FireworkApi.getInstance().getActionFireworkFromNet(location2, actionEvent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case EVENT_VALID_SHOW_START:
                    // Fires 30000 ms after startEarn. It sends the valid-stay log unless the
                    // session already sent one, and with no session left it is sent anyway.
                    if (!(msg.obj instanceof CheckingInfo))
                        return;
                    CheckingInfo info = (CheckingInfo) msg.obj;
                    if (earning != null && !earning.getShown()) {
                        earning.setShown(true);
                        sendValidShowLog(info.pageId, info.location.value, "" + info.plan.id, "" + info.showFirework.getId());
                    } else if (earning == null) {
                        sendValidShowLog(info.pageId, info.location.value, "" + info.plan.id, "" + info.showFirework.getId());
                    }
                    break;
                case EVENT_DELAY_CLOSE_LOG:
                    // Sends and clears all buffered unknown-reason close logs under the instance
                    // monitor.
                    if (unKnowCloseLogs.size() > 0) {
                        synchronized (FireworkApi.getInstance()) {
                            for (Map<String, String> map : unKnowCloseLogs) {
                                fireworkManager.onLog("firework", "close_type", map);
                            }
                            clearUnKnowCloseLog();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Activity 生命周期监听
     */
    private void registerActLifeLisn(Application app) {
        // Counts started activities. A start from 0 sets backToFore; a stop that brings the count
        // to 0 or below marks background and relabels the newest buffered close log. A negative
        // count is reset to 0 before a start is counted.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (actCount < 0)
                    actCount = 0;
                if (actCount == 0)
                    backToFore = true;
                else backToFore = false;
                actCount++;
                foreGround = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                actCount--;
                if (actCount <= 0) {
                    handleUnKnowCloseLog();
                    foreGround = false;
                    foreToBack = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Called by parseNetData after each successful parse.
     */
    private void saveLastUpdateTime() {
        lastUpdateTime = TimeUtils2.currentTime();
    }

    /**
     * Final gate before display: a hidden page stops it, and a plan whose bizId has an exhausted
     * biz limit is dropped unless debugging. The display is posted to the main looper and a data
     * save to the worker.
     */
    private void show(Object page, CheckingInfo checkingInfo) {
        if (checkingInfo.hidden.get()) {
            FireworkApi.getInstance().stepLog("real_show", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", checkingInfo.showFirework.getId() + "", checkingInfo.plan.type + "", false, "11", "page hidden", checkingInfo.location);
            return;
        }
        if (checkingInfo.plan != null && fireworkData != null && fireworkData.bizLimits != null && !fireworkData.bizLimits.isEmpty()) {
            long bizId = checkingInfo.plan.bizId;
            for (BizLimit bizLimit : fireworkData.bizLimits) {
                if (bizId == bizLimit.bizId) {
                    if (!bizLimit.inLimit(currTime) && !showDebug) {
                        return;
                    }
                    checkingInfo.bizLimit = bizLimit;
                    break;
                }
            }
        }
        mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_SHOW, new Object[]{page, checkingInfo}));
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }

    public interface PreviewCallback {
    }
}
