package com.ximalaya.ting.kid.playerservice.source;

import com.ximalaya.ting.kid.playerservice.model.Media;

/**
 * 媒体资源流
 * */
public interface MediaStream extends MediaSource {
    /**
     * 获取下一个Media
     * @return 下一个Media
     * */
    Media next() throws Throwable;
}
