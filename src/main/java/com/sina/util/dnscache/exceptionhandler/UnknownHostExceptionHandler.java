/*
 * Records diagnostics when a host fails to resolve: queryIpUse114 throttles requests and hands
 * them to a background pool, where query resolves the host again through a UdpDns instance, logs
 * the outcome as JSON, and stores models that produced addresses in a map read by
 * getUnknownHostModel. The throttle timestamp is static, so the interval applies across all
 * handler instances, and beta builds bypass it. Nothing runs when the constructor's
 * unknownHostUpload flag is false.
 */
package com.sina.util.dnscache.exceptionhandler;

import android.content.Context;

import com.sina.util.dnscache.dnsp.impl.UdpDns;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.model.UnknownHostModel;
import com.sina.util.dnscache.thread.RealTimeThreadPool;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util5.Logger2;

public class UnknownHostExceptionHandler {

    private static final String TAG = "UnknownHostExceptionHandler";
    /**
     * Start time in epoch milliseconds of the last accepted lookup; static, so shared by every
     * instance, and zero until the first one.
     */
    private static long lastStartTime;

    /**
     * Host to last model with at least one address; concurrent because pool tasks write it while
     * callers read it.
     */
    private final Map<String, UnknownHostModel> mIpMap;
    private boolean mNeedCheck = false;
    private int mCheckIntervalSec = 5;
    private boolean mBetaVersion = false;

    public UnknownHostExceptionHandler(boolean unknownHostUpload, int checkIntervalSec, boolean betaVersion) {
        mIpMap = new ConcurrentHashMap<>();
        mNeedCheck = unknownHostUpload;
        mCheckIntervalSec = checkIntervalSec;
        mBetaVersion = betaVersion;
        Logger2.log(TAG, "UnknownHostExceptionHandler UnknownHostExceptionHandler unknownHostUpload="
                + unknownHostUpload + ", checkIntervalSec=" + checkIntervalSec + ", mBetaVersion=" + mBetaVersion);
    }

    /**
     * Runs on a pool thread with an IPv4-only lookup and noCheck set; toJson must run before the
     * ipCount test, because toJson is the call that sets ipCount.
     */
    private void query(String host, Context context) {
        UdpDns netWorkSingleUtil = new UdpDns();
        netWorkSingleUtil.mPriority = 88;
        netWorkSingleUtil.mProviderName = "xmly";
        netWorkSingleUtil.noCheck = true;
        netWorkSingleUtil.setIfUseIpv6(false);
        HttpDnsPack response = netWorkSingleUtil.requestDns(host);
        UnknownHostModel unknownHostModel = new UnknownHostModel();
        unknownHostModel.host = host;
        unknownHostModel.netAvailable = NetworkType.isNetworkConnected(context);
        if (response != null && response.xmcdns != null && response.xmcdns.length > 0) {
            unknownHostModel.ips = response.xmcdns;
        } else {
            unknownHostModel.reason = "fail";
            unknownHostModel.ips = null;
        }

        String error = unknownHostModel.toJson();
        // Failed lookups are logged but not stored, so getUnknownHostModel keeps returning an
        // earlier successful model for the host, or null.
        if (unknownHostModel.ipCount > 0) {
            mIpMap.put(host, unknownHostModel);
        }

        XmLogger.log("apm", "unknownHostError", error);
        Logger2.log(TAG, "UnknownHostExceptionHandler query: " + error);
    }

    public void queryIpUse114(String host, Context context) {
        if (!mNeedCheck) {
            return;
        }
        long now = System.currentTimeMillis();
        // Math.abs keeps a clock moved backward from blocking checks: now=1,000 and
        // lastStartTime=9,000 gives 8,000, which passes the default 5,000 ms interval instead of a
        // negative value that would always be under it.
        long duration = Math.abs(now - lastStartTime);
        // With the default 5 seconds, a call 3,000 ms after the last accepted one returns early;
        // beta builds skip this test entirely.
        if (!mBetaVersion && duration < (mCheckIntervalSec * 1000L)) {
            Logger2.log(TAG, "UnknownHostExceptionHandler queryIpUse114 return duration=" + duration);
            return;
        }

        // Set before the task runs, so the interval counts from when a lookup was scheduled, not
        // from when it finished.
        lastStartTime = now;

        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                query(host, context);
            }
        });
    }

    /**
     * Returns null for hosts never resolved successfully.
     */
    public UnknownHostModel getUnknownHostModel(String host) {
        return mIpMap.get(host);
    }
}
