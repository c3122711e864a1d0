/*
 * Measures the app's traffic by sampling the cumulative per-uid byte counters from TrafficStats.
 * Each change is booked under the network type last known. init records the uid, a baseline for
 * the counters and the current type, and registers a listener. When the type changes, the listener
 * books the change since the last sample under the old type before switching. getFlowData books
 * the pending change under the current type, takes a snapshot and zeroes the totals. The baselines
 * are never reset, so each byte is booked at most once.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

/**
 * 使用系统TrafficStats  来监听流量消耗
 */
public class UseTrafficStatApi implements ICountFlowData {

    /**
     * Holder for the singleton, built when Inner is first loaded.
     */
    public static class Inner {
        private static UseTrafficStatApi instance = new UseTrafficStatApi();

        private Inner() {
        }
    }

    private UseTrafficStatApi() {
    }

    public static UseTrafficStatApi getInstance() {
        return Inner.instance;
    }

    //获取指定uid收到的信息（零时）
    private long mRxBytes;

    //获取指定uid发出的数据（零时）
    private long mTxBytes;

    //当前uid
    private int mUid;


//------------------统计一段时间内的数据-----------------
    public  long totalCost;//总流量

    /**
     * Totals for the current period; initFlowData zeroes them after every getFlowData.
     */
    private long totalReceiveCostWithWifi;       //接受得流量（wifi）
    private long totalReceiveCostWithMobile;  //接受得流量（移动蜂窝网络）
    private long totalSendCostWithWifi;      //发送得流量（wifi）
    private long totalSendCostWithMobile; //发送得流量（移动蜂窝网络）

//------------------统计一段时间内的数据-----------------

    //记录当前网络状态
    private String mLastNetType;

    //是否初始化过（环境是否准备好）
    private boolean hasInit;

    /**
     * Returns 0 if the lookup throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private int getApplicationUid(Context context) {
        int uid = 0;
        try {
            ApplicationInfo aplInfo = context.getApplicationInfo();
            uid = aplInfo.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Example: with baseline 1000 and the counter now at 1500, 500 is added to mobile receive and
     * to totalCost, and the baseline becomes 1500.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private synchronized void updateMobileData() {
        long totalBytesReceive = TrafficStats.getUidRxBytes(mUid);
        long totalBytesSend = TrafficStats.getUidTxBytes(mUid);
        //这里需要计算一次（总流量）
        this.totalCost = this.totalCost + (totalBytesReceive - mRxBytes) + (totalBytesSend - mTxBytes);
        this.totalReceiveCostWithMobile += totalBytesReceive - mRxBytes;
        this.totalSendCostWithMobile += totalBytesSend - mTxBytes;
        mRxBytes = totalBytesReceive;
        mTxBytes = totalBytesSend;
    }

    /**
     * Same as updateMobileData, but the change is booked under wifi.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private synchronized void updateWifiData() {
        long totalBytesReceive = TrafficStats.getUidRxBytes(mUid);
        long totalBytesSend = TrafficStats.getUidTxBytes(mUid);
        //这里需要计算一次（总流量）
        this.totalCost = this.totalCost + (totalBytesReceive - mRxBytes) + (totalBytesSend - mTxBytes);
        this.totalReceiveCostWithWifi += totalBytesReceive - mRxBytes;
        this.totalSendCostWithWifi += totalBytesSend - mTxBytes;
        mRxBytes = totalBytesReceive;
        mTxBytes = totalBytesSend;
    }

    /**
     * Only copies the totals; getFlowData does the reset afterwards.
     */
    @Override
    public synchronized FlowData generateFlowData() {
        FlowData flowData = new FlowData();
        flowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
        flowData.totalReceiveCost.wifi = this.totalReceiveCostWithWifi;
        flowData.totalReceiveCost.mobile = this.totalReceiveCostWithMobile;

        flowData.totalSendCost = new FlowData.FlowCostWithNetType();
        flowData.totalSendCost.wifi = this.totalSendCostWithWifi;
        flowData.totalSendCost.mobile = this.totalSendCostWithMobile;

        //记录总的流量使用（区别wifi or 移动流量）
        flowData.totalCost = this.totalCost;
        return flowData;
    }

    /**
     * Traffic while the type is neither mobile nor wifi is not booked here. The baseline does not
     * move either, so that traffic is booked later under whichever type is sampled next.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public synchronized FlowData getFlowData() {
        if ("mobile".equals(mLastNetType)) {
            updateMobileData();
        } else if ("wifi".equals(mLastNetType)) {
            updateWifiData();
        }
        // The totals are cleared even when null is returned.
        if (totalCost == 0) {
            initFlowData();
            return null;
        }
        FlowData flowData = generateFlowData();
        initFlowData();
        return flowData;
    }

    /**
     * If the incoming type is empty or no earlier type is known, mLastNetType is left unchanged.
     * The pending change is booked under the old type before the switch, so it is not booked under
     * the new one.
     */
    private NetWorkStatusManager.INetStateChangeListener netStateChangeListener = new NetWorkStatusManager.INetStateChangeListener() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        public void netStateHasChanged(String type) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(mLastNetType)) {
                return;
            }
            if ("mobile".equals(mLastNetType) && !"mobile".equals(type)) {
                updateMobileData();
            } else if ("wifi".equals(mLastNetType) && !"wifi".equals(type)) {
                updateWifiData();
            }
            mLastNetType = type;
        }
    };

    /**
     * The baseline is set here, so traffic from before init is never counted.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        if (hasInit) {
            return;
        }
        hasInit = true;
        mUid = getApplicationUid(context);
        mRxBytes = TrafficStats.getUidRxBytes(mUid);
        mTxBytes = TrafficStats.getUidTxBytes(mUid);
        mLastNetType = NetWorkStatusManager.getNetworkType(context);
        NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
    }

    /**
     * Zeroes only the period totals; the counter baselines and the net type stay.
     */
    @Override
    public synchronized void initFlowData() {
        totalCost = 0;
        totalReceiveCostWithWifi = 0;
        totalSendCostWithWifi = 0;
        totalReceiveCostWithMobile = 0;
        totalSendCostWithMobile = 0;
    }

    /**
     * Only unregisters the listener; the baselines are kept, so getFlowData can still sample.
     */
    @Override
    public void release() {
        if (hasInit) {
            NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
            hasInit = false;
        }
    }

}
