package com.ximalaya.ting.kid.platform;

/**
 * Lets an implementer report the top system inset.
 */
public interface SystemInsetSupportable {
    /**
     * 获取顶部系统填充距离
     *
     * @return 顶部系统填充
     */
    int getTopInset();
}
