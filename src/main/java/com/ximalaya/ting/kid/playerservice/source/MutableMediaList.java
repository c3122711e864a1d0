/*
 * Extends the read-only list contract with add, insert, bulk add, remove and clear, plus
 * registration of observers that are told when the list changes.
 */
package com.ximalaya.ting.kid.playerservice.source;

import com.ximalaya.ting.kid.playerservice.model.Media;

import java.util.List;

public interface MutableMediaList extends MediaList {

    void add(Media media);

    void add(Media media, long position);

    void addAll(List<Media> mediaList);

    void remove(Media media);

    void clear();

    /**
     * 向这个MediaList添加一个MediaListObserver，当Media发生变化时调用。
     */
    void addMediaListObserver(MediaListObserver observer);

    /**
     * 从这个MediaList中移除一个MediaListObserver。
     */
    void removeMediaListObserver(MediaListObserver observer);

    /**
     * 监听这个列表的变化，
     */
    interface MediaListObserver {
        /**
         * Carries no details, so an observer has to query the list itself to see what changed.
         */
        void onMediaListChanged();
    }
}
