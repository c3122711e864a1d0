package com.ximalaya.ting.kid.playerservice.source;

/**
 * 媒体资源
 * */
public interface MediaSource {

    /**
     * 初始化资源
     * */
    void init() throws Throwable;
}
