/*
 * Buffers per-request traffic for the flow monitor. addFlowData filters records and adds their
 * bytes to totals split by mobile and wifi. It also stores each record in a url list, merging
 * small requests under a host/service key. getFlowData snapshots and resets the buffer through
 * generateFlowData. init records the network type and subscribes to changes, while release
 * unsubscribes, and records are ignored before init and after release.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.ICountFlowData;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowData;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;

import java.util.ArrayList;
import java.util.List;

import app.util5.Logger2;

public class UseHttpEventListenerApi implements ICountFlowData {

    private Context mContext;

    private boolean hasInit;

    private String mNetType;

    private int mUrlMergeNum = 1;

    /**
     * Skips records before init, with an empty url or host, with zero bytes both ways, or for
     * hosts HttpUtil marks as test or UAT.
     */
    public synchronized void addFlowData(String host, String url, String service, long receiveCost, long sendCost, boolean isDownload) {
        Logger2.i("UseHttpEventListenerApi", host + "  " + url + "  " + service + " " + receiveCost + "  " + sendCost + "  " + hasInit);
        if (!hasInit) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (receiveCost == 0 && sendCost == 0) {
            return;
        }
        //filter url of testing host and uat host
        if (TextUtils.isEmpty(host) || HttpUtil.isTestOrUatHost(host)) {
            return;
        }

        // A stored "notnet" is queried afresh; the record is dropped only if the type is still
        // empty or "notnet".
        if ("notnet".equals(mNetType)) {
            mNetType = NetWorkStatusManager.getNetworkType(mContext);
        }
        if (TextUtils.isEmpty(mNetType) || "notnet".equals(mNetType)) {
            Logger2.i("UseHttpEventListenerApi", "netType in valid " + url);
            return;
        }

        // totalCost counts every record that passes the filters, while the split totals count only
        // "mobile" and "wifi", so other types add to totalCost alone.
        totalCost = totalCost + receiveCost + sendCost;
        if ("mobile".equals(mNetType)) {
            totalReceiveCostWithMobile += receiveCost;
            totalSendCostWithMobile += sendCost;
        } else if ("wifi".equals(mNetType)) {
            totalReceiveCostWithWifi += receiveCost;
            totalSendCostWithWifi += sendCost;
        }

        String flowUrl;
        boolean needMergeUrl = false;
        //接口在短时间内报的数据超过mUrlMergeNum M，记录整个url
        if (receiveCost + sendCost < mUrlMergeNum * 1024 * 1024) {
            //合并url
            needMergeUrl = true;
            // Example with mUrlMergeNum 1: the limit is 1,048,576 bytes, so a 200 KB request to
            // host "a.com", service "s" is stored as "a.com/s", while a 2 MB request keeps its
            // full url.
            flowUrl = host + "/" + service;
        } else {
            flowUrl = url;
        }
        //对合并后的url进行过滤
        if (TextUtils.isEmpty(flowUrl)) {
            Logger2.i("UseHttpEventListenerApi", "flowUrl is null " + url);
            return;
        }
        Logger2.i("UseHttpEventListenerApi", "valid url " + flowUrl);
        FlowData.FlowUrlFlowData flowUrlFlowData = new FlowData.FlowUrlFlowData();
        if (needMergeUrl) {
            boolean isExist = false;
            for (FlowData.FlowUrlFlowData urlFlowData : flowUrlFlowDataList) {
                // Matches need the same key and network type, so one key on wifi and mobile keeps
                // two entries; a merged entry keeps its first requestType.
                if (flowUrl.equals(urlFlowData.url) && urlFlowData.netType.equals(mNetType)) {
                    isExist = true;
                    urlFlowData.receiveCost += receiveCost;
                    urlFlowData.sendCost += sendCost;
                    break;
                }
            }
            if (!isExist) {
                // cacheSize grows by the url's byte length only when an entry is added, never on a
                // merge.
                cacheSize += flowUrl.getBytes().length;
                flowUrlFlowData.url = flowUrl;
                if (isDownload) {
                    flowUrlFlowData.requestType = 1;
                } else {
                    flowUrlFlowData.requestType = 0;
                }
                flowUrlFlowData.receiveCost = receiveCost;
                flowUrlFlowData.sendCost = sendCost;
                flowUrlFlowData.netType = mNetType;
                flowUrlFlowDataList.add(flowUrlFlowData);
            }
        } else {
            // Large requests always get their own entry, even when the same url is already listed.
            cacheSize += flowUrl.getBytes().length;
            flowUrlFlowData.url = flowUrl;
            flowUrlFlowData.receiveCost = receiveCost;
            flowUrlFlowData.sendCost = sendCost;
            flowUrlFlowData.netType = mNetType;
            if (isDownload) {
                flowUrlFlowData.requestType = 1;
            } else {
                flowUrlFlowData.requestType = 0;
            }
            flowUrlFlowDataList.add(flowUrlFlowData);
        }
    }

    private long totalCost;
    private long totalReceiveCostWithMobile;
    private long totalReceiveCostWithWifi;
    private long totalSendCostWithMobile;
    private long totalSendCostWithWifi;
    private final List<FlowData.FlowUrlFlowData> flowUrlFlowDataList = new ArrayList<>();


    @Override
    public synchronized FlowData generateFlowData() {
        FlowData flowData = new FlowData();
        flowData.totalCost = totalCost;
        FlowData.FlowCostWithNetType receiveCost = new FlowData.FlowCostWithNetType();
        receiveCost.mobile = totalReceiveCostWithMobile;
        receiveCost.wifi = totalReceiveCostWithWifi;
        flowData.totalReceiveCost = receiveCost;
        FlowData.FlowCostWithNetType sendCost = new FlowData.FlowCostWithNetType();
        sendCost.mobile = totalSendCostWithMobile;
        sendCost.wifi = totalSendCostWithWifi;
        flowData.totalSendCost = sendCost;
        //拷贝列表后清空
        flowData.data = new ArrayList<>(flowUrlFlowDataList);
        flowUrlFlowDataList.clear();
        totalCost = 0;
        totalReceiveCostWithMobile = 0;
        totalReceiveCostWithWifi = 0;
        totalSendCostWithMobile = 0;
        totalSendCostWithWifi = 0;
        cacheSize = 0;
        return flowData;
    }

    private long cacheSize;

    public long getCacheSize() {
        return cacheSize;
    }

    @Override
    public void initFlowData() {

    }

    /**
     *
     * @return FlowData
     */
    @Override
    public FlowData getFlowData() {
        // A zero total means nothing was counted since the last snapshot, so null is returned and
        // nothing is reset.
        if (totalCost == 0) {
            return null;
        }
        return generateFlowData();
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }

        // Only the first init counts until release clears hasInit.
        if (hasInit) {
            return;
        }

        mContext = context;
        hasInit = true;
        // The type is read once here; later changes arrive through netStateChangeListener.
        mNetType = NetWorkStatusManager.getNetworkType(mContext);
        NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
    }

    @Override
    public void release() {
        // Unsubscribes and turns addFlowData off; buffered totals and the url list are kept.
        if (hasInit) {
            NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
            hasInit = false;
        }
    }

    private NetWorkStatusManager.INetStateChangeListener netStateChangeListener = new NetWorkStatusManager.INetStateChangeListener() {
        @Override
        public void netStateHasChanged(String type) {
            mNetType = type;
        }
    };

    private UseHttpEventListenerApi() {
    }

    public static UseHttpEventListenerApi getInstance() {
        return UseHttpEventListenerApi.Inner.instance;
    }

    public static class Inner {
        private static UseHttpEventListenerApi instance = new UseHttpEventListenerApi();

        private Inner() {
        }
    }

    public void setUrlMergeNum(int urlMergeNum) {
        // Values below 1 are ignored, so the threshold stays at least 1 MB.
        if (urlMergeNum >= 1) {
            this.mUrlMergeNum = urlMergeNum;
        }
    }

}
