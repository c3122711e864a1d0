package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTracker;

/**
 * 对每一个 http 请求的埋点进行统计
 * 通过 trackConnection
 */
public interface HttpTrackerFactory {
    /**
     * 返回以为当前的 url 的请求类
     * 统计这个请求整个生命周期内的流量及时长等信息
     *
     * @param urlString 对应 url
     * @return
     */
    HttpConnectionTracker trackConnection(String urlString, String appKeyByUrl);
}
