/*
 * Process-wide singleton that keeps running byte totals across all reported requests. When a
 * callback is set, it passes each request's figures to that callback together with the updated
 * totals. The HOLDER class creates the instance when getInstance first touches it.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

/**
 * 网络流量管理器
 */
public class NetworkFlowManager {

    /**
     * 本地流量回调
     */
    private INetworkFlowCallback mNetworkFlowCallback = null;

    /**
     * 总接收流量
     */
    private long mTotalReceived = 0;
    /**
     * 总发送流量
     */
    private long mTotalSend = 0;

    public static final class HOLDER {
        private static final NetworkFlowManager INSTANCE = new NetworkFlowManager();

        private HOLDER() {
        }
    }

    public static NetworkFlowManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public void addFlowData(String url,
                            long requestTimestamp,
                            String method,
                            String protocol,
                            long requestFlow,
                            long responseFlow) {
        // Both totals are updated inside one lock so that concurrent reports do not lose
        // additions. The callback is invoked outside the lock.
        synchronized (this) {
            mTotalReceived += requestFlow;
            mTotalSend += responseFlow;
        }
        // With no callback set, a report only updates the totals.
        if (mNetworkFlowCallback != null) {
            mNetworkFlowCallback.onFlowDataCallback(url,
                    requestTimestamp,
                    method,
                    protocol,
                    requestFlow,
                    responseFlow,
                    mTotalReceived,
                    mTotalSend);
        }
    }

    /**
     * 总接收流量
     */
    public long getTotalReceived() {
        return mTotalReceived;
    }

    /**
     * 总发送流量
     */
    public long getTotalSend() {
        return mTotalSend;
    }


    /**
     * 流量回调
     */
    public interface INetworkFlowCallback {
        /**
         * 流量回调
         *
         * @param url          接口解析的host
         * @param startTime    接口请求的时间
         * @param method       接口请求方式
         * @param protocol     请求协议，http/https
         * @param requestFlow  请求接口发送的流量（字节数）
         * @param responseFlow 请求接口返回的流量（字节数）
         * @param totalReceive 总共接收流量
         * @param totalSend    总共发送流量
         */
        void onFlowDataCallback(String url,
                                long startTime,
                                String method,
                                String protocol,
                                long requestFlow,
                                long responseFlow,
                                long totalReceive,
                                long totalSend);
    }

    /**
     * 设置流量回调
     */
    public void setNetworkFlowCallback(INetworkFlowCallback callback) {
        // Replaces any previous callback; passing null stops forwarding while the totals keep
        // accumulating.
        this.mNetworkFlowCallback = callback;
    }

}
