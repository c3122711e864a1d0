package com.ximalaya.ting.kid.util;

import performance.PerformanceData;

/**
 * 性能监控监听器接口，用于接收性能数据的更新通知。
 */
public interface PerformanceMonitor$PerformanceListener {
    /**
     * 性能数据更新时调用。
     *
     * @param data 相关性能数据。
     */
    void onPerformanceUpdate(PerformanceData data);
}
