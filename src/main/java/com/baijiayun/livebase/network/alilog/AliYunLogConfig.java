/*
 * Constants for log uploads: store names, the API version header value and the 30-second upload
 * interval.
 */
package com.baijiayun.livebase.network.alilog;

public class AliYunLogConfig {
    private AliYunLogConfig() {
    }

    public static final String LOG_STORE = "live-log";
    public static final String DUAL_TEACHER_LOG_STORE = "dual-teacher";
    public static final String LOG_API_VERSION = "0.6.0";

    public static final int LOG_REPORT_INTERVAL = 30; // 30秒上传一次

}
