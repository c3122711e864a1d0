/*
 * Measures this app's network traffic through the per-uid counters of TrafficStats and splits it
 * into wifi and mobile buckets. init records a baseline of received and sent bytes and registers a
 * network-change listener. Whenever the network type leaves wifi or mobile, the bytes since the
 * last baseline are added to that bucket and the baseline moves forward. getFlowData flushes the
 * current bucket, returns a snapshot and zeroes the totals, so each call reports one period. The
 * instance is a lazy singleton, and the counters are guarded by the instance lock.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.ICountFlowData;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowData;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;

/**
 * 说明:该类是依靠TrafficStats实现数据统计
 */
public class UseTrafficStatApi implements ICountFlowData {
  /**
   * Baseline of the uid's cumulative counter at the last flush; each update adds only the growth
   * since this value.
   */
  private long mTxBytes; // 发送的数据
  private long mRxBytes; // 接收的数据
  /**
   * Network type seen at the last change; it decides which bucket the next flush is charged to.
   */
  private String mLastNetType;

  private long totalReceiveCostWithWifi;  // wifi下的总接收流量
  private long totalSendCostWithWifi;     // wifi下的总发送流量
  private long totalReceiveCostWithMobile;// 移动网络下的总接收流量
  private long totalSendCostWithMobile;   // 移动网络下的总发送流量
  /**
   * Sum of both directions over both network types since the last reset; getFlowData treats zero
   * here as an empty period.
   */
  public long totalCost;             // 总消耗流量
  private int mUid;                  // 应用在系统中的uid
  private boolean hasInit;           // 数据对象是否初始化数据

  private NetWorkStatusManager.INetStateChangeListener netStateChangeListener = new NetWorkStatusManager.INetStateChangeListener() {

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void netStateHasChanged(String netState) {
      // If either type is empty, nothing is flushed and the stored type stays as it was. A switch
      // from wifi to mobile flushes into wifi. Bytes seen while the type is neither value are not
      // flushed here, so they fall into whichever bucket flushes next.
      if (!TextUtils.isEmpty(netState) && !TextUtils.isEmpty(mLastNetType)) {
        if ("mobile".equals(mLastNetType) && !"mobile".equals(netState)) {
          // 上一次状态是移动网络，而现在网络不是移动网络，说明刚刚是移动网络，因此获取移动网络这段时间的流量
          updateMobileData();
        } else if ("wifi".equals(mLastNetType) && !"wifi".equals(netState)) {
          // 上一次状态是wifi连接，而现在网络不是wifi连接，说明刚刚是wifi连接，因此获取wifi连接这段时间的流量
          updateWifiData();
        }
        mLastNetType = netState;
      }
    }

  };


  @RequiresApi(api = Build.VERSION_CODES.DONUT)
  private int getApplicationUid(Context context) {
    // Falls back to 0 when reading the application info throws.
    int uid = 0;
    try {
      ApplicationInfo appInfo = context.getApplicationInfo();
      uid = appInfo.uid;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return uid;
  }

  /**
   * 更新手机网络下上传和下载的流量,并累计总流量
   */
  @RequiresApi(api = Build.VERSION_CODES.FROYO)
  private synchronized void updateMobileData() {
    long txd = TrafficStats.getUidRxBytes(mUid);
    long rxd = TrafficStats.getUidTxBytes(mUid);
    // Example: with baselines mRxBytes 1000 and mTxBytes 600, and counters now 1500 and 800, 500 +
    // 200 = 700 bytes are added here. The baselines then become 1500 and 800, so the same bytes
    // are not counted twice.
    totalCost = totalCost + ((txd - mRxBytes) + (rxd - mTxBytes));
    totalReceiveCostWithMobile = totalReceiveCostWithMobile + (txd - mRxBytes);
    totalSendCostWithMobile = totalSendCostWithMobile + (rxd - mTxBytes);
    mRxBytes = txd;
    mTxBytes = rxd;
  }


  /**
   * 更新wifi下上传和下载的流量,并累计总流量
   */
  @RequiresApi(api = Build.VERSION_CODES.FROYO)
  private synchronized void updateWifiData() {
    long txd = TrafficStats.getUidRxBytes(mUid);
    long rxd = TrafficStats.getUidTxBytes(mUid);
    // Same delta arithmetic as the mobile update, charged to the wifi totals.
    totalCost = totalCost + ((txd - mRxBytes) + (rxd - mTxBytes));
    totalReceiveCostWithWifi = totalReceiveCostWithWifi + (txd - mRxBytes);
    totalSendCostWithWifi = totalSendCostWithWifi + (rxd - mTxBytes);
    mRxBytes = txd;
    mTxBytes = rxd;
  }

  @Override
  public synchronized FlowData generateFlowData() {
    FlowData flowData = new FlowData();
    flowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
    flowData.totalReceiveCost.wifi = totalReceiveCostWithWifi;
    flowData.totalReceiveCost.mobile = totalReceiveCostWithMobile;
    flowData.totalSendCost = new FlowData.FlowCostWithNetType();
    flowData.totalSendCost.wifi = totalSendCostWithWifi;
    flowData.totalSendCost.mobile = totalSendCostWithMobile;
    flowData.totalCost = totalCost;
    return flowData;
  }

  /**
   * 开始一轮新的流量统计并返回流量统计的数据结果
   */
  @RequiresApi(api = Build.VERSION_CODES.FROYO)
  @Override
  public synchronized FlowData getFlowData() {
    // 先统计一下前面流量的情况
    if ("mobile".equals(mLastNetType)) {
      // Flushes the bytes since the last change into the bucket of the current type before the
      // totals are read; with any other type nothing is flushed.
      updateMobileData();
    } else if ("wifi".equals(mLastNetType)) {
      updateWifiData();
    }
    // A period with no traffic yields null instead of an all-zero object, and the totals are reset
    // in both branches.
    if (totalCost == 0) {
      // 该区段没有流量统计数据,直接传空数据
      initFlowData();
      return null;
    } else {
      FlowData flowData = generateFlowData();
      // The reset comes after the snapshot is taken, so the returned object keeps this period's
      // numbers.
      initFlowData();
      return flowData;
    }
  }

  /**
   * 初始化类
   *
   * @param context 上下文
   */
  @RequiresApi(api = Build.VERSION_CODES.FROYO)
  @Override
  public void init(Context context) {
    if (context == null) {
      return;
    }
    // A second init does nothing until release clears the flag, so the baseline and listener are
    // set up once per init/release pair.
    if (hasInit) return;
    hasInit = true;
    mUid = getApplicationUid(context);
    // Baselines are the cumulative counters at this moment, so traffic from before init is never
    // counted.
    mRxBytes = TrafficStats.getUidRxBytes(mUid);
    mTxBytes = TrafficStats.getUidTxBytes(mUid);
    mLastNetType = NetWorkStatusManager.getNetworkType(context);
    NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
  }

  @Override
  public synchronized void initFlowData() {
    // Only the totals are cleared; the baselines stay, so the next period counts from the last
    // flush.
    totalCost = 0;
    totalReceiveCostWithWifi = 0;
    totalSendCostWithWifi = 0;
    totalReceiveCostWithMobile = 0;
    totalSendCostWithMobile = 0;
  }

  /**
   * 停止统计
   */
  @Override
  public void release() {
    // Unregisters the listener and clears the flag, so a later init takes new baselines; totals
    // collected so far are kept.
    if (hasInit) {
      NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
      hasInit = false;
    }
  }

  private UseTrafficStatApi() {

  }

  /**
   * Inner's static field is created on first access to Inner, so the class loader builds the
   * instance lazily and once.
   */
  public static UseTrafficStatApi getInstance() {
    return Inner.instance;
  }

  public static class Inner {
    private static UseTrafficStatApi instance = new UseTrafficStatApi();

    private Inner() {
    }
  }
}
