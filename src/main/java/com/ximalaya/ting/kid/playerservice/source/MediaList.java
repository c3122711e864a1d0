package com.ximalaya.ting.kid.playerservice.source;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Media;

/**
 * 媒体资源列表定义
 *
 * */
public interface MediaList<T extends Media> extends MediaSource {

    /**
     * 获取资源个数。
     *
     * @return 资源个数
     * */
    @IntRange(from = 0)
    long size() throws Throwable;

    /**
     * 获取指定index的资源。
     *
     * @return 资源
     * */
    @NonNull
    T get(long index) throws Throwable;

    /**
     * 获取指定资源的index。
     *
     * @return index
     * */
    @IntRange(from = 0)
    long indexOf(T media) throws Throwable;
}
