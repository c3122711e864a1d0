package util;

import android.os.HandlerThread;

import app.download.PlayRecordManager;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.data.internal.record.RecordService;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.AlbumWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.FrequentlyPlayingWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.SubscriptionsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.search.AutoWordWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.search.HotSearchResultWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.search.SearchCarouselWrapper;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.album.Albums;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlayings;
import com.ximalaya.ting.kid.domain.model.record.Record;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.HotSearches;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.CollectionStateListener;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.domain.service.listener.SearchHistoryListener;
import com.ximalaya.ting.kid.domain.service.listener.SubscriptionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import params.EmptyParams;

/**
 * The UserDataService of one account and child (both may be null: signed out, no child chosen).
 * Play records live in the greenDAO table through PlayRecordManager, which also syncs them with
 * the server; other records (picture books) go to RecordService; the search history is kept in the
 * data store under a key per child; hot words, searches and collections are asked of the server
 * whose host the env gives.
 */
public class PageSession extends BaseTingService implements UserDataService {

    private final ServiceHttpClient httpClient;
    private final DataStoreCompat dataStore;
    private final Account account;
    private final Child child;
    private final PlayRecordManager playRecordManager;
    private final HandlerThread recordThread;
    private final RecordService recordService;
    private final String searchHistoryKey;

    private final Set<PlayRecordListener> playRecordListeners = new CopyOnWriteArraySet<>();
    private final Set<CollectionStateListener> collectionStateListeners = new CopyOnWriteArraySet<>();
    private final Set<SearchHistoryListener> searchHistoryListeners = new CopyOnWriteArraySet<>();
    private final Set<SubscriptionListener> subscriptionListeners = new CopyOnWriteArraySet<>();

    /**
     * PlayRecordManager holds one listener; this one hands each change to every registered
     * listener.
     */
    private final PlayRecordListener playRecordDispatcher = new PlayRecordListener() {
        @Override
        public void onPlayRecordChanged(List<PlayRecord> records) {
            for (PlayRecordListener listener : playRecordListeners) {
                listener.onPlayRecordChanged(records);
            }
        }
    };

    public PageSession(WebServiceEnv env, ServiceHttpClient httpClient, DataStoreCompat dataStore,
                       Account account, Child child, MMKV kvStore) {
        super(env, kvStore);
        this.httpClient = httpClient;
        this.dataStore = dataStore;
        this.account = account;
        this.child = child;
        playRecordManager = new PlayRecordManager(httpClient, sdk, env.getContext(), account, child);
        playRecordManager.setListener(playRecordDispatcher);
        recordThread = new HandlerThread("records");
        recordThread.start();
        recordService = new RecordService(env.getContext(), recordThread.getLooper(), account, child);
        searchHistoryKey = "search_history_" + (child == null ? 0 : child.getId());
    }

    private String url(String path) {
        String host = env.getBaseHost();
        if (host == null) {
            return path;
        }
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + path;
    }

    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        if (account != null) {
            params.put("uid", account.getId());
        }
        if (child != null) {
            params.put("babyId", child.getId());
        }
        return params;
    }

    @Override
    public TingService.CancelFlag getHotSearches(TingService.Callback<List<HotSearches>> callback) {
        return httpClient.getAsync(url("/kids/search/hot-searches"), userParams(),
                new ApiCallback<List<HotSearches>, HotSearchResultWrapper>(callback) {
                    @Override
                    public void handleWrapper(HotSearchResultWrapper wrapper, TingService.Callback<List<HotSearches>> callback) {
                        callback.onSuccess(wrapper.convert());
                    }
                });
    }

    @Override
    public TingService.CancelFlag getHotWords(TingService.Callback<List<HotWord>> callback) {
        return httpClient.getAsync(url("/kids/search/hot-words"), userParams(),
                new ApiCallback<List<HotWord>, HotWordsWrapper>(callback) {
                    @Override
                    public void handleWrapper(HotWordsWrapper wrapper, TingService.Callback<List<HotWord>> callback) {
                        callback.onSuccess(wrapper.data == null ? new ArrayList<HotWord>() : wrapper.data);
                    }
                });
    }

    @Override
    public TingService.CancelFlag searchCarousel(TingService.Callback<List<String>> callback) {
        return httpClient.getAsync(url("/kids/search/carousel"), userParams(),
                new ApiCallback<List<String>, SearchCarouselWrapper>(callback) {
                    @Override
                    public void handleWrapper(SearchCarouselWrapper wrapper, TingService.Callback<List<String>> callback) {
                        callback.onSuccess(wrapper.convert());
                    }
                });
    }

    /**
     * The newest key comes first; a key searched again moves to the front.
     */
    @Override
    public void addSearchKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        List<String> keys = loadSearchHistory();
        keys.remove(key);
        keys.add(0, key);
        saveSearchHistory(keys);
    }

    @Override
    public void clearSearchHistory() {
        saveSearchHistory(new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private List<String> loadSearchHistory() {
        Object stored = dataStore.get(searchHistoryKey);
        if (stored instanceof List) {
            return new ArrayList<>((List<String>) stored);
        }
        return new ArrayList<>();
    }

    private void saveSearchHistory(List<String> keys) {
        dataStore.put(searchHistoryKey, new ArrayList<>(keys));
        for (SearchHistoryListener listener : searchHistoryListeners) {
            listener.onSearchHistoryChanged(new ArrayList<>(keys));
        }
    }

    @Override
    public boolean addCollection(ResId resId) throws Throwable {
        return changeCollection(resId, true);
    }

    @Override
    public boolean removeCollection(ResId resId) throws Throwable {
        return changeCollection(resId, false);
    }

    /**
     * Blocks on the server; the listeners hear of the new state only when the server took it.
     */
    private boolean changeCollection(ResId resId, boolean collected) throws Throwable {
        Map<String, Object> params = userParams();
        params.put("resType", resId.getResType());
        params.put("id", resId.getId());
        params.put("groupId", resId.getGroupId());
        String path = collected ? "/kids/content/subscribe/add" : "/kids/content/subscribe/remove";
        boolean ok = new ResponseConverter<Boolean, StateWrapper>(httpClient.postSync(url(path), params)) {
            @Override
            public Boolean handleWrapper(StateWrapper wrapper) {
                return wrapper.ret == 0;
            }
        }.convert();
        if (ok) {
            for (CollectionStateListener listener : collectionStateListeners) {
                listener.onCollectionStateChanged(collected, resId);
            }
            loadSubscriptions();
        }
        return ok;
    }

    /**
     * Asks the server for the first page of subscriptions (the size the subscription pages load)
     * and hands it to the subscription listeners.
     */
    private void loadSubscriptions() {
        if (subscriptionListeners.isEmpty()) {
            return;
        }
        Map<String, Object> params = userParams();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        httpClient.getAsync(sdk.getSubscribeUrl(), params,
                new ApiCallback<List<Subscription>, SubscriptionsWrapper>(new TingService.CallbackAdapter<List<Subscription>>() {
                    @Override
                    public void doOnSuccess(List<Subscription> subscriptions) {
                        for (SubscriptionListener listener : subscriptionListeners) {
                            listener.onSubscriptionChanged(subscriptions);
                        }
                    }
                }) {
                    @Override
                    public void handleWrapper(SubscriptionsWrapper wrapper, TingService.Callback<List<Subscription>> callback) {
                        callback.onSuccess(BaseWrapper.bulkConvert(wrapper.data.content));
                    }
                });
    }

    @Override
    public TingService.CancelFlag getAutomatedKeyword(String key, TingService.Callback<AutoWord> callback) {
        Map<String, Object> params = userParams();
        params.put("keyword", key);
        return httpClient.getAsync(url("/kids/search/associative"), params, autoWordCallback(callback));
    }

    @Override
    public TingService.CancelFlag searchAlbum(String key, SortType sortType, int contentType, int bookVersionId, TingService.Callback<AutoWord> callback) {
        return httpClient.postJsonAsync(url("/mobile/album/search/v2/search"),
                searchParams(key, sortType, contentType, bookVersionId), autoWordCallback(callback));
    }

    @Override
    public TingService.CancelFlag searchAlbums(EmptyParams params, Callback<Albums> callback) {
        Map<String, Object> query = userParams();
        query.put("pageNo", params.pageIndex);
        query.put("pageSize", params.pageSize);
        return httpClient.getAsync(url("/kids/search/albums"), query,
                new ApiCallback<Albums, AlbumsWrapper>(callback) {
                    @Override
                    public void handleWrapper(AlbumsWrapper wrapper, TingService.Callback<Albums> callback) {
                        callback.onSuccess(new Albums(BaseWrapper.bulkConvert(wrapper.data.list),
                                wrapper.data.hasMore, wrapper.data.total));
                    }
                });
    }

    @Override
    public TingService.CancelFlag searchTrack(String key, SortType sortType, int contentType, int bookVersionId, TingService.Callback<AutoWord> callback) {
        return httpClient.postJsonAsync(url("/kids/search/tracks"),
                searchParams(key, sortType, contentType, bookVersionId), autoWordCallback(callback));
    }

    private Map<String, Object> searchParams(String key, SortType sortType, int contentType, int bookVersionId) {
        Map<String, Object> params = userParams();
        params.put("keyword", key);
        params.put("sortType", sortType == null ? SortType.Common.ordinal() : sortType.ordinal());
        params.put("contentType", contentType);
        params.put("bookVersionId", bookVersionId);
        return params;
    }

    private ApiCallback<AutoWord, AutoWordWrapper> autoWordCallback(TingService.Callback<AutoWord> callback) {
        return new ApiCallback<AutoWord, AutoWordWrapper>(callback) {
            @Override
            public void handleWrapper(AutoWordWrapper wrapper, TingService.Callback<AutoWord> callback) {
                callback.onSuccess(wrapper.convert());
            }
        };
    }

    @Override
    public List<PlayRecord> getPlayRecords() {
        return playRecordManager.getRecords();
    }

    @Override
    public void getPlayRecord(long trackId, Callback<PlayRecord> callback) {
        playRecordManager.getRecord(trackId, callback);
    }

    /**
     * Play records are kept one per album; this finds the one of the given album.
     */
    @Override
    public PlayRecord getPlayRecord(long subjectId) {
        List<PlayRecord> records = playRecordManager.getRecords();
        if (records != null) {
            for (PlayRecord record : records) {
                if (record.albumId == subjectId) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * A synced record is merged into the server's too; the others are stored locally only.
     */
    @Override
    public void addPlayRecord(boolean sync, PlayRecord playRecord) {
        playRecordManager.addRecord(sync, playRecord);
    }

    @Override
    public void addPlayRecords(boolean sync, List<PlayRecord> playRecords) {
        playRecordManager.addRecords(sync, playRecords);
    }

    @Override
    public void putRecord(Record record) {
        recordService.put(record);
    }

    @Override
    public void clearPlayRecords() {
        playRecordManager.clearRecords();
    }

    @Override
    public void removePlayRecord(List<PlayRecord> records) {
        playRecordManager.deleteRecords(records);
    }

    @Override
    public void deleteLocalPlayRecordsImmediately(List<PlayRecord> records) {
        playRecordManager.removeRecords(records);
    }

    @Override
    public void getFrequentlyPlayings(TingService.Callback<FrequentlyPlayings> callback) {
        httpClient.getAsync(url("/kids/content/frequently-playings"), userParams(),
                new ApiCallback<FrequentlyPlayings, FrequentlyPlayingsWrapper>(callback) {
                    @Override
                    public void handleWrapper(FrequentlyPlayingsWrapper wrapper, TingService.Callback<FrequentlyPlayings> callback) {
                        callback.onSuccess(new FrequentlyPlayings(BaseWrapper.bulkConvert(wrapper.data)));
                    }
                });
    }

    /**
     * Drops this child's local data: play records, other records and the search history.
     */
    @Override
    public void clearData() {
        playRecordManager.clearRecords();
        recordService.clear();
        clearSearchHistory();
    }

    @Override
    public void release() {
        playRecordListeners.clear();
        collectionStateListeners.clear();
        searchHistoryListeners.clear();
        subscriptionListeners.clear();
        playRecordManager.release();
        recordService.release();
        recordThread.quitSafely();
    }

    @Override
    public void addCollectionStateListener(CollectionStateListener listener) {
        collectionStateListeners.add(listener);
    }

    @Override
    public void removeCollectionStateListener(CollectionStateListener listener) {
        collectionStateListeners.remove(listener);
    }

    /**
     * The new listener is handed the current records at once.
     */
    @Override
    public void registerPlayRecordListener(PlayRecordListener listener) {
        playRecordListeners.add(listener);
        playRecordManager.setListener(playRecordDispatcher);
    }

    @Override
    public void unregisterPlayRecordListener(PlayRecordListener listener) {
        playRecordListeners.remove(listener);
    }

    /**
     * The new listener is handed the current history at once.
     */
    @Override
    public void registerSearchHistoryListener(SearchHistoryListener listener) {
        searchHistoryListeners.add(listener);
        listener.onSearchHistoryChanged(loadSearchHistory());
    }

    @Override
    public void unregisterSearchHistoryListener(SearchHistoryListener listener) {
        searchHistoryListeners.remove(listener);
    }

    /**
     * The new listener is handed the subscriptions once the server answers.
     */
    @Override
    public void registerSubscriptionListener(SubscriptionListener listener) {
        subscriptionListeners.add(listener);
        loadSubscriptions();
    }

    @Override
    public void unregisterSubscriptionListener(SubscriptionListener listener) {
        subscriptionListeners.remove(listener);
    }

    public static class HotWordsWrapper extends BaseWrapper<List<HotWord>> {
    }

    public static class FrequentlyPlayingsWrapper extends BaseWrapper<List<FrequentlyPlayingWrapper>> {
    }

    public static class StateWrapper extends BaseWrapper<Object> {
    }

    public static class AlbumsWrapper extends BaseWrapper<AlbumsWrapper.Data> {
        public static class Data {
            public List<AlbumWrapper> list;
            public boolean hasMore;
            public long total;
        }
    }
}
