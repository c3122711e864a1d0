/*
 * Adds up the byte counts of single requests into running totals, split by mobile and wifi, and
 * keeps a list of records for each URL. It hands these out as a snapshot, which also resets the
 * counters. init must run first, because addFlowData drops every call until then. init also reads
 * the current network type and registers a listener that keeps mNetType up to date. addFlowData
 * and generateFlowData are synchronized on the singleton and share the totals, the list and
 * cacheSize.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import app.util5.Logger2;

/**
 * 按请求统计流量（按网络类型和 url 汇总）
 */
public class UseHttpEventListenerApi implements ICountFlowData {

    /**
     * Holder for the singleton; instance is built when Inner is first loaded, which happens on the
     * first getInstance call.
     */
    public static class Inner {
        private static UseHttpEventListenerApi instance = new UseHttpEventListenerApi();

        private Inner() {
        }
    }

    private UseHttpEventListenerApi() {
    }

    public static UseHttpEventListenerApi getInstance() {
        return Inner.instance;
    }

    /**
     * Set by init; used to read the network type again whenever mNetType is "notnet".
     */
    private Context mContext;
    //记录有效流量
    private long totalCost;

    /**
     * Byte totals for each direction and network type; traffic on any other network type is
     * counted only in totalCost.
     */
    private long totalReceiveCostWithMobile;
    private long totalSendCostWithMobile;
    private long totalReceiveCostWithWifi;
    private long totalSendCostWithWifi;

    //当前网络状态
    private String mNetType;

    //是否初始化过（环境是否准备好）
    private boolean hasInit;

    /**
     * Merge threshold in megabytes; requests smaller than mUrlMergeNum * 1048576 bytes are keyed
     * by host and path and merged into one entry.
     */
    private int mUrlMergeNum = 1;
    /**
     * Records gathered since the last generateFlowData; a merged entry is matched by both url and
     * netType.
     */
    private final List<FlowData.FlowUrlFlowData> flowUrlFlowDataList = new ArrayList<>();
    /**
     * Sum of the getBytes lengths of the URLs added to the list; it does not grow when bytes are
     * merged into an existing entry.
     */
    private long cacheSize;

    /**
     * Does nothing here; the reset happens inside generateFlowData.
     */
    @Override
    public void initFlowData() {

    }

    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * Returns without counting if init has not run, if url or host is empty, if both byte counts
     * are zero, or if HttpUtil.isTestOrUatHost flags the host. A true typeFlag gives requestType
     * 1, and false gives 0.
     */
    public synchronized void addFlowData(String host, String url, String path, long receiveCost, long sendCost, boolean typeFlag) {
        Logger2.i(UseHttpEventListenerApi.class.getSimpleName(), host + "  " + url + "  " + path + " " + receiveCost + "  " + sendCost + "  " + hasInit);
        if (!hasInit) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (receiveCost == 0 && sendCost == 0) {
            return;
        }
        if (TextUtils.isEmpty(host) || HttpUtil.isTestOrUatHost(host)) {
            return;
        }
        // A stale "notnet" is checked against the system before the request is dropped, and the
        // new value is kept for later calls.
        if ("notnet".equals(mNetType)) {
            mNetType = NetWorkStatusManager.getNetworkType(mContext);
        }
        if (TextUtils.isEmpty(mNetType) || "notnet".equals(mNetType)) {
            Logger2.i(UseHttpEventListenerApi.class.getSimpleName(), "netType in valid " + url);
            return;
        }
        // Every accepted request adds to totalCost, even when the type is neither mobile nor wifi.
        totalCost += receiveCost + sendCost;
        if ("mobile".equals(mNetType)) {
            totalReceiveCostWithMobile += receiveCost;
            totalSendCostWithMobile += sendCost;
        } else if ("wifi".equals(mNetType)) {
            totalReceiveCostWithWifi += receiveCost;
            totalSendCostWithWifi += sendCost;
        }
        String flowUrl = url;
        boolean needMerged = false;
        // With mUrlMergeNum 1, a request of 500 KB received and 10 KB sent is under 1048576 bytes,
        // so it is keyed as host + "/" + path and can be merged. A 2 MB request keeps its full
        // url.
        if ((receiveCost + sendCost) < mUrlMergeNum * 1024 * 1024) {
            flowUrl = host + "/" + path;
            //标记为true，需要合并
            needMerged = true;
        }
        if (TextUtils.isEmpty(flowUrl)) {
            Logger2.i(UseHttpEventListenerApi.class.getSimpleName(), "flowUrl is null " + url);
            return;
        }
        Logger2.i(UseHttpEventListenerApi.class.getSimpleName(), "valid url " + flowUrl);
        FlowData.FlowUrlFlowData urlFlowData = new FlowData.FlowUrlFlowData();
        if (needMerged) {
            boolean urlExist = false;
            for (FlowData.FlowUrlFlowData existFlowData : flowUrlFlowDataList) {
                // Linear scan: the first entry with the same key and net type takes in the bytes,
                // and its requestType stays as first recorded.
                if (flowUrl.equals(existFlowData.url) && existFlowData.netType.equals(mNetType)) {
                    existFlowData.receiveCost += receiveCost;
                    existFlowData.sendCost += sendCost;
                    //标记为true，url已存在
                    urlExist = true;
                    break;
                }
            }
            if (!urlExist) {
                cacheSize += flowUrl.getBytes().length;
                urlFlowData.url = flowUrl;
                if (typeFlag) {
                    urlFlowData.requestType = 1;
                } else {
                    urlFlowData.requestType = 0;
                }
                urlFlowData.receiveCost = receiveCost;
                urlFlowData.sendCost = sendCost;
                urlFlowData.netType = mNetType;
                flowUrlFlowDataList.add(urlFlowData);
            }
        } else {
            // Large requests are never merged, so repeated requests to the same url each add their
            // own entry.
            cacheSize += flowUrl.getBytes().length;
            urlFlowData.url = flowUrl;
            urlFlowData.receiveCost = receiveCost;
            urlFlowData.sendCost = sendCost;
            urlFlowData.netType = mNetType;
            if (typeFlag) {
                urlFlowData.requestType = 1;
            } else {
                urlFlowData.requestType = 0;
            }
            flowUrlFlowDataList.add(urlFlowData);
        }
    }

    @Override
    public synchronized FlowData generateFlowData() {
        // The list is copied before it is cleared, so the returned data keeps its entries. All
        // totals and cacheSize then go back to zero.
        FlowData flowData = new FlowData();
        flowData.totalCost = totalCost;
        //构造netTypeCost信息
        flowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
        flowData.totalReceiveCost.mobile = totalReceiveCostWithMobile;
        flowData.totalReceiveCost.wifi = totalReceiveCostWithWifi;

        flowData.totalSendCost = new FlowData.FlowCostWithNetType();
        flowData.totalSendCost.mobile = totalSendCostWithMobile;
        flowData.totalSendCost.wifi = totalSendCostWithWifi;

        //每个url得数据
        flowData.data = new ArrayList<FlowData.FlowUrlFlowData>(flowUrlFlowDataList);
        //重置初始状态
        flowUrlFlowDataList.clear();
        totalCost = 0;
        totalReceiveCostWithMobile = 0;
        totalReceiveCostWithWifi = 0;
        totalSendCostWithMobile = 0;
        totalSendCostWithWifi = 0;
        cacheSize = 0;
        return flowData;
    }

    /**
     * Returns null when no request has been accepted since the last snapshot; otherwise it returns
     * the snapshot and resets the counters.
     */
    @Override
    public FlowData getFlowData() {
        if (totalCost == 0) {
            return null;
        }
        return generateFlowData();
    }

    /**
     * Stores whatever type is reported, even an empty one or "notnet"; addFlowData then rejects
     * requests until the type is valid again.
     */
    private NetWorkStatusManager.INetStateChangeListener netStateChangeListener = new NetWorkStatusManager.INetStateChangeListener() {
        @Override
        public void netStateHasChanged(String type) {
            mNetType = type;
        }
    };

    /**
     * Ignores a null context and any repeated call; the counters are not cleared.
     */
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        if (hasInit) {
            return;
        }
        mContext = context;
        hasInit = true;
        mNetType = NetWorkStatusManager.getNetworkType(context);
        NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
    }

    /**
     * After release, addFlowData ignores calls, but the totals already gathered can still be
     * fetched.
     */
    @Override
    public void release() {
        if (hasInit) {
            NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
            hasInit = false;
        }
    }

    /**
     * Values below 1 are ignored and the previous threshold stays.
     */
    public void setUrlMergeNum(int urlMergeNum) {
        if (urlMergeNum >= 1) {
            this.mUrlMergeNum = urlMergeNum;
        }
    }
}
