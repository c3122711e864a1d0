/*
 * Declares the user-data service: search, local search history, collections, play records and
 * frequently played items, each with listener registration for changes. Search lookups return a
 * CancelFlag and answer through a TingService.Callback. Collection changes are blocking calls that
 * throw. Play records are read either directly or through a callback, and writes take a lazy
 * switch.
 */
package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.album.Albums;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlayings;
import com.ximalaya.ting.kid.domain.model.record.Record;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.HotSearches;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.listener.CollectionStateListener;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.domain.service.listener.SearchHistoryListener;
import com.ximalaya.ting.kid.domain.service.listener.SubscriptionListener;

import params.EmptyParams;

import java.util.List;

public interface UserDataService extends TingService{

    /**
     * Passed to searchAlbum and searchTrack to choose the result order.
     */
    enum SortType {
        /**
         * 普通排序
         */
        Common,
        /**
         * 最新
         */
        LatestUpdate,
        /**
         * Third order choice, alongside Common and LatestUpdate.
         */
        MostStar
    }

    TingService.CancelFlag getHotSearches(TingService.Callback<List<HotSearches>> callback);

    TingService.CancelFlag getHotWords(TingService.Callback<List<HotWord>> callback);

    TingService.CancelFlag searchCarousel(TingService.Callback<List<String>> callback);

    /**
     * Returns void with no throws. Changes to the history have listeners registered through
     * registerSearchHistoryListener.
     */
    void addSearchKey(String key);

    void clearSearchHistory();

    /**
     * Blocking and returns a boolean result. Collection changes have listeners registered through
     * addCollectionStateListener.
     */
    boolean addCollection(ResId resId) throws Throwable;

    boolean removeCollection(ResId resId) throws Throwable;

    TingService.CancelFlag getAutomatedKeyword(String key, TingService.Callback<AutoWord> callback);

    /**
     * searchTrack has the same arguments, and both deliver an AutoWord through the callback.
     */
    TingService.CancelFlag searchAlbum(String key, SortType sortType, int contentType, int bookVersionId, TingService.Callback<AutoWord> callback);

    TingService.CancelFlag searchAlbums(EmptyParams params, Callback<Albums> callback);

    TingService.CancelFlag searchTrack(String key, SortType sortType, int contentType, int bookVersionId, TingService.Callback<AutoWord> callback);

    List<PlayRecord> getPlayRecords();

    /**
     * Overload resolution is by the callback argument: this one takes a trackId, while the
     * blocking overload below takes a subjectId, though both are long.
     */
    void getPlayRecord(long trackId, Callback<PlayRecord> callback);

    PlayRecord getPlayRecord(long subjectId);

    /**
     * addPlayRecords takes the same lazy switch for a whole list.
     */
    void addPlayRecord(boolean lazy, PlayRecord playRecord);

    void addPlayRecords(boolean lazy, List<PlayRecord> playRecords);

    void putRecord(Record record);

    void clearPlayRecords();

    /**
     * A separate method from deleteLocalPlayRecordsImmediately below, which takes the same List of
     * PlayRecord.
     */
    void removePlayRecord(List<PlayRecord> records);

    void deleteLocalPlayRecordsImmediately(List<PlayRecord> records);

    /**
     * Returns void, so there is no CancelFlag for this request.
     */
    void getFrequentlyPlayings(TingService.Callback<FrequentlyPlayings> callback);

    void clearData();

    void release();

    void addCollectionStateListener(CollectionStateListener listener);

    void removeCollectionStateListener(CollectionStateListener listener);

    void registerPlayRecordListener(PlayRecordListener listener);

    void unregisterPlayRecordListener(PlayRecordListener listener);

    void registerSearchHistoryListener(SearchHistoryListener listener);

    void unregisterSearchHistoryListener(SearchHistoryListener listener);

    /**
     * Each register method here has an unregister counterpart taking the same listener.
     */
    void registerSubscriptionListener(SubscriptionListener listener);

    void unregisterSubscriptionListener(SubscriptionListener listener);
}
