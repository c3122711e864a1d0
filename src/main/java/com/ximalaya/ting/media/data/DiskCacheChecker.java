package com.ximalaya.ting.media.data;

/**
 * Decides per media whether it may be cached on disk.
 */
public interface DiskCacheChecker {

    boolean checkDiskCacheEnable(String mediaUrl, long duration);
}
