/*
 * Declares the values a config-center provider supplies: size limits in megabytes, a close flag
 * and refresh interval per config, an overall refresh interval, an APM sample rate given as a
 * string, and an HTML-config match flag.
 */
package com.ximalaya.android.resource.offline.apm;

import com.ximalaya.android.resource.offline.utils.NoProguard;

@NoProguard
public interface IConfigCenterData {
    public int getMaxActivityValidSizeWithMb();
    public int getMaxValidSizeWithMb();
    // 获取配置是否关闭，一个配置一个阀门
    public boolean getSingleConfigCloseStatus();
    // 获取配置刷新时间，一个配置一个刷新时间
    public long getSingleConfigRefreshIntervalTime();
    // 配置刷新时间
    public long getConfigRefreshIntervalTime();

    public String apmSampleRate();
    public boolean matchHtmlConfigData();
}
