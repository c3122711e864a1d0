package com.ximalaya.ting.android.configurecenter;

/**
 * Callbacks for config changes, sync start, cache loading and each kind of failure.
 */
public interface ConfigureListener {
    void onConfigChanged(ConfigureCenterImpl configureCenter);

    /**
     * cache configData
     *
     * @param msg 错误信息
     */
    void onCacheError(Exception msg);

    /**
     * configData request error
     *
     * @param msg exception or null
     */
    void onRequestError(Exception msg);

    /**
     * 合并配置出错
     *
     * @param ex 错误信息
     */
    void onMergeError(Exception ex);

    /*
     * 配置同步开始
     * */
    void onSyncStart();

    /**
     * 配置缓存加载成功
     */
    void onCacheLoaded();
}
