/*
 * Collects analytics properties for one event in a string-keyed map and hands the finished event
 * to AnalyticsHolder.INSTANCE through send. Setters chain by returning this. Most skip null or
 * empty strings and negative numbers, but several root setters delete their key instead, so a
 * later empty value clears an earlier one. Item and Page are mutable holders that setCurItem,
 * setPreItem, setRootItem and the matching page setters unpack into cur, prev or root keys. The
 * timestamp is fixed when the event is constructed.
 */
package com.ximalaya.ting.kid.domain.model.anaytics;

import android.text.TextUtils;

import analytics.AnalyticsHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Event {

    /**
     * These are the keys written into mProps, and it is the strings, not the constant names, that
     * reach the map: for example, SEQ writes key "id" and SESSION writes "trace_id".
     */
    public static final String ACTION_URL = "action-url";
    public static final String ALBUM_ID = "albumId";
    public static final String BANNER_BM = "bm";
    public static final String BANNER_BR = "br";
    public static final String CUR_ITEM = "currItem";
    public static final String CUR_ITEM_CHANNEL = "currItemChannel";
    public static final String CUR_ITEM_ID = "currItemId";
    public static final String CUR_ITEM_POSITION = "currItemPosition";
    public static final String CUR_ITEM_SCORE = "currItemScore";
    public static final String CUR_ITEM_STATUS = "currItemStatus";
    public static final String CUR_ITEM_TYPE = "currItemType";
    public static final String CUR_MODULE = "currModule";
    public static final String CUR_MODULE_ID = "currModuleId";
    public static final String CUR_MODULE_POSITION = "currModulePosition";
    public static final String CUR_MODULE_TYPE = "currModuleType";
    public static final String CUR_PAGE = "currPage";
    public static final String CUR_PAGE_ID = "currPageId";
    public static final String CUR_PAGE_TYPE = "currPageType";
    public static final String CUR_POSITION = "currPosition";
    public static final String END_AT = "endAt";
    public static final String IS_FREE = "isFree";
    public static final String IS_VIP = "isVIP";
    public static final String KEYWORD = "keyword";
    public static final String LOGIN_TYPE = "loginMethod";
    public static final String MODULE_NAME = "moduleName";
    public static final String MODULE_POSITION = "modulePosition";
    public static final String NAME = "name";
    public static final String OFFLINE_FLAG = "offlineFlag";
    public static final String PERMISSION_GRANTED = "premissionGranted";
    public static final String PERMISSION_TYPE = "premissionType";
    public static final String PICTURE = "picture";
    public static final String PLAY_DURATION = "duration";
    public static final String PLAY_END_TIME = "endTime";
    public static final String PLAY_PROCESS = "playProcess";
    public static final String PLAY_PROGRESS = "playedSecs";
    public static final String PLAY_START_TIME = "startTime";
    public static final String PLAY_TYPE = "playType";
    public static final String PRE_ITEM = "prevItem";
    public static final String PRE_ITEM_ID = "prevItemId";
    public static final String PRE_MODULE = "prevModule";
    public static final String PRE_MODULE_ID = "prevModuleId";
    public static final String PRE_MODULE_NAME = "prevModuleName";
    public static final String PRE_PAGE = "prevPage";
    public static final String PRE_PAGE_DURATION = "prevDurationTime";
    public static final String PRE_PAGE_ID = "prevPageId";
    public static final String REC_SRC = "recSrc";
    public static final String REC_TRACK = "recTrack";
    public static final String RESULTS = "resultID";
    public static final String ROOT_ITEM = "rootItem";
    public static final String ROOT_ITEM_ID = "rootItemId";
    public static final String ROOT_MODULE = "rootModule";
    public static final String ROOT_MODULE_ID = "rootModuleId";
    public static final String ROOT_MODULE_NAME = "rootModuleName";
    public static final String ROOT_PAGE = "rootPage";
    public static final String ROOT_PAGE_ID = "rootPageId";
    public static final String SEARCH_ID = "searchId";
    public static final String SEQ = "id";
    public static final String SERVICE_ACTIVE = "engagement";
    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_LAUNCH = "openAPP";
    public static final String SERVICE_LEAVE = "sleep";
    public static final String SERVICE_LOGIN = "loginSusseed";
    public static final String SERVICE_PLAY = "played";
    public static final String SESSION = "trace_id";
    public static final String SRC_POSITION = "srcPosition";
    public static final String START_AT = "startAt";
    public static final String STYLE = "moduleStyle";
    public static final String TAG = "tag";
    public static final String TOTAL_NUMBER = "totalReturnNumber";
    public static final String TRACK_DURATION = "trackDuration";
    public static final String TRACK_ID = "trackId";
    public static final String TYPE = "type";
    public static final String USER_ID = "user_id";

    /**
     * Property map shared by every setter; getProps returns this same map, not a copy.
     */
    private Map<String, Object> mProps;
    /**
     * Creation time in milliseconds, set only in the constructor; no setter changes it, and
     * toString leaves it out.
     */
    private long mTimestamp;

    public Event() {
        mProps = new HashMap<>();
        // Every event starts with the appName property, and setProp can still overwrite it because
        // it accepts any non-empty key.
        mProps.put("appName", "kid-event");
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * True only when the service id equals SERVICE_PLAY ("played"), as setServiceId writes it. The
     * stored value must be a String; a non-String put under "serviceId" through setProp would make
     * the cast throw ClassCastException.
     */
    public boolean isPlayEvent() {
        String id = (String) mProps.get(SERVICE_ID);
        return id != null && id.equals(Event.SERVICE_PLAY);
    }

    /**
     * Accepts a string only if it is neither null nor zero-length; a blank such as " " still
     * passes.
     */
    private boolean checkArg(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Accepts zero and above. Int arguments widen to long, so an Item's default position of -1 is
     * rejected and no position is written.
     */
    private boolean checkArg(long value) {
        return value >= 0;
    }

    /**
     * Rejects only null, so empty strings and zero pass through setProp.
     */
    private boolean checkValue(Object value) {
        return value != null;
    }

    public Event setActionUrl(String actionUrl) {
        if (checkArg(actionUrl)) {
            mProps.put(ACTION_URL, actionUrl);
        }
        return this;
    }

    /**
     * Stored without checks, so a negative id or 0 is kept as given.
     */
    public Event setAlbumId(long albumId) {
        mProps.put(ALBUM_ID, albumId);
        return this;
    }

    /**
     * The banner action is stored under key "br" and the image url, in the next setter, under
     * "bm".
     */
    public Event setBannerAction(String bannerAction) {
        if (checkArg(bannerAction)) {
            mProps.put(BANNER_BR, bannerAction);
        }
        return this;
    }

    public Event setBannerImageUrl(String bannerImageUrl) {
        if (checkArg(bannerImageUrl)) {
            mProps.put(BANNER_BM, bannerImageUrl);
        }
        return this;
    }

    /**
     * Writes the permission type and then the granted flag, both into this event.
     */
    public Event setCameraPermission(boolean granted) {
        mProps.put(PERMISSION_TYPE, "camera");
        return setPermissionGranted(granted);
    }

    /**
     * Extra props are copied first and the named fields second, so a named field overwrites an
     * extra prop with the same key: putItem("currItem", "a") plus setItem("b") ends as "b". A
     * named field that is null or empty is skipped, which leaves the extra prop in place. The
     * module name lands under MODULE_NAME, not under a cur key.
     */
    public Event setCurItem(Item item) {
        if (item == null) {
            return this;
        }
        Map<String, String> props = item.getProps();
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                mProps.put(entry.getKey(), entry.getValue());
            }
        }

        // Each call resolves to the String or int overload, not back to this Item overload,
        // because the getters return String and int.
        return setCurModule(item.getModule())
                .setCurItem(item.getItem())
                .setCurItemId(item.getItemId())
                .setCurItemType(item.getItemType())
                .setCurItemPosition(item.getItemPosition())
                .setCurModuleName(item.getModuleName())
                .setCurModuleId(item.getModuleId())
                .setCurModuleType(item.getModuleType())
                .setCurItemStatus(item.getItemStatus())
                .setCurItemChannel(item.getItemChannel())
                .setCurItemScore(item.getItemScore());
    }

    public Event setCurItem(String curItem) {
        if (checkArg(curItem)) {
            mProps.put(CUR_ITEM, curItem);
        }
        return this;
    }

    public Event setCurItemChannel(String curItemChannel) {
        if (checkArg(curItemChannel)) {
            mProps.put(CUR_ITEM_CHANNEL, curItemChannel);
        }
        return this;
    }

    public Event setCurItemId(String curItemId) {
        if (checkArg(curItemId)) {
            mProps.put(CUR_ITEM_ID, curItemId);
        }
        return this;
    }

    /**
     * A position of 0 is kept, while -1, Item's default, is dropped.
     */
    public Event setCurItemPosition(int curItemPosition) {
        if (checkArg(curItemPosition)) {
            mProps.put(CUR_ITEM_POSITION, curItemPosition);
        }
        return this;
    }

    public Event setCurItemScore(String curItemScore) {
        if (checkArg(curItemScore)) {
            mProps.put(CUR_ITEM_SCORE, curItemScore);
        }
        return this;
    }

    public Event setCurItemStatus(String curItemStatus) {
        if (checkArg(curItemStatus)) {
            mProps.put(CUR_ITEM_STATUS, curItemStatus);
        }
        return this;
    }

    public Event setCurItemType(String curItemType) {
        if (checkArg(curItemType)) {
            mProps.put(CUR_ITEM_TYPE, curItemType);
        }
        return this;
    }

    public Event setCurModule(String curModule) {
        if (checkArg(curModule)) {
            mProps.put(CUR_MODULE, curModule);
        }
        return this;
    }

    public Event setCurModuleId(String curModuleId) {
        if (checkArg(curModuleId)) {
            mProps.put(CUR_MODULE_ID, curModuleId);
        }
        return this;
    }

    /**
     * Writes the same key as the String overload but stores a Long, so the value's type depends on
     * which overload ran.
     */
    public Event setCurModuleId(long curModuleId) {
        if (checkArg(curModuleId)) {
            mProps.put(CUR_MODULE_ID, curModuleId);
        }
        return this;
    }

    public Event setCurModuleName(String moduleName) {
        if (checkArg(moduleName)) {
            mProps.put(MODULE_NAME, moduleName);
        }
        return this;
    }

    public Event setCurModulePosition(String curModulePosition) {
        if (checkArg(curModulePosition)) {
            mProps.put(CUR_MODULE_POSITION, curModulePosition);
        }
        return this;
    }

    public Event setCurModuleType(String curModuleType) {
        if (checkArg(curModuleType)) {
            mProps.put(CUR_MODULE_TYPE, curModuleType);
        }
        return this;
    }

    public Event setCurPage(String curPage) {
        if (checkArg(curPage)) {
            mProps.put(CUR_PAGE, curPage);
        }
        return this;
    }

    /**
     * A null page is a no-op; otherwise the page, id and type each pass the empty-string check
     * separately.
     */
    public Event setCurPage(Page page) {
        if (page == null) {
            return this;
        }

        return setCurPage(page.getPage())
                .setCurPageId(page.getPageId())
                .setCurPageType(page.getPageType());
    }

    public Event setCurPageId(String curPageId) {
        if (checkArg(curPageId)) {
            mProps.put(CUR_PAGE_ID, curPageId);
        }
        return this;
    }

    public Event setCurPageType(String curPageType) {
        if (checkArg(curPageType)) {
            mProps.put(CUR_PAGE_TYPE, curPageType);
        }
        return this;
    }

    public Event setCurPosition(long curPosition) {
        if (checkArg(curPosition)) {
            mProps.put(CUR_POSITION, curPosition);
        }
        return this;
    }

    public Event setEndAt(long endAt) {
        mProps.put(END_AT, endAt);
        return this;
    }

    /**
     * These booleans are stored as the ints 1 or 0, unlike setPermissionGranted, which stores the
     * strings "true" or "false".
     */
    public Event setIsFree(boolean free) {
        mProps.put(IS_FREE, free ? 1 : 0);
        return this;
    }

    public Event setIsVip(boolean vip) {
        mProps.put(IS_VIP, vip ? 1 : 0);
        return this;
    }

    /**
     * Unchecked: a null or empty keyword is stored as is, since HashMap accepts null values;
     * setType behaves the same way.
     */
    public Event setKeyword(String keyword) {
        mProps.put(KEYWORD, keyword);
        return this;
    }

    public Event setLoginType(String loginType) {
        if (checkArg(loginType)) {
            mProps.put(LOGIN_TYPE, loginType);
        }
        return this;
    }

    public Event setModulePosition(long modulePosition) {
        if (checkArg(modulePosition)) {
            mProps.put(MODULE_POSITION, modulePosition);
        }
        return this;
    }

    public Event setName(String name) {
        if (checkArg(name)) {
            mProps.put(NAME, name);
        }
        return this;
    }

    public Event setOffline(boolean offline) {
        mProps.put(OFFLINE_FLAG, offline ? 1 : 0);
        return this;
    }

    public Event setPicture(String picture) {
        if (checkArg(picture)) {
            mProps.put(PICTURE, picture);
        }
        return this;
    }

    /**
     * Unchecked, like setTrackDuration, so negative durations are stored.
     */
    public Event setPlayDuration(int duration) {
        mProps.put(PLAY_DURATION, duration);
        return this;
    }

    public Event setPlayEndTime(String playEndTime) {
        if (checkArg(playEndTime)) {
            mProps.put(PLAY_END_TIME, playEndTime);
        }
        return this;
    }

    /**
     * Stores 1 for local play and 0 otherwise under the "playType" key.
     */
    public Event setPlayLocal(boolean local) {
        mProps.put(PLAY_TYPE, local ? 1 : 0);
        return this;
    }

    public Event setPlayProcess(String playProcess) {
        if (checkArg(playProcess)) {
            mProps.put(PLAY_PROCESS, playProcess);
        }
        return this;
    }

    public Event setPlayProgress(String playProgress) {
        if (checkArg(playProgress)) {
            mProps.put(PLAY_PROGRESS, playProgress);
        }
        return this;
    }

    public Event setPlayStartTime(String playStartTime) {
        if (checkArg(playStartTime)) {
            mProps.put(PLAY_START_TIME, playStartTime);
        }
        return this;
    }

    public Event setPreItem(String preItem) {
        if (checkArg(preItem)) {
            mProps.put(PRE_ITEM, preItem);
        }
        return this;
    }

    /**
     * Copies fewer fields than setCurItem: only module, item, item id, module name and module id.
     * The item's extra props, type, position, status, channel and score are ignored.
     */
    public Event setPreItem(Item item) {
        if (item == null) {
            return this;
        }

        return setPreModule(item.getModule())
                .setPreItem(item.getItem())
                .setPreItemId(item.getItemId())
                .setPreModuleName(item.getModuleName())
                .setPreModuleId(item.getModuleId());
    }

    public Event setPreItemId(String preItemId) {
        if (checkArg(preItemId)) {
            mProps.put(PRE_ITEM_ID, preItemId);
        }
        return this;
    }

    public Event setPreModule(String preModule) {
        if (checkArg(preModule)) {
            mProps.put(PRE_MODULE, preModule);
        }
        return this;
    }

    public Event setPreModuleId(String preModuleId) {
        if (checkArg(preModuleId)) {
            mProps.put(PRE_MODULE_ID, preModuleId);
        }
        return this;
    }

    /**
     * Same key as the String overload, but the value is stored as a Long.
     */
    public Event setPreModuleId(long preModuleId) {
        if (checkArg(preModuleId)) {
            mProps.put(PRE_MODULE_ID, preModuleId);
        }
        return this;
    }

    public Event setPreModuleName(String preModuleName) {
        if (checkArg(preModuleName)) {
            mProps.put(PRE_MODULE_NAME, preModuleName);
        }
        return this;
    }

    public Event setPrePage(String prePage) {
        if (checkArg(prePage)) {
            mProps.put(PRE_PAGE, prePage);
        }
        return this;
    }

    /**
     * Unlike setCurPage, this does not copy the page type.
     */
    public Event setPrePage(Page page) {
        if (page == null) {
            return this;
        }

        return setPrePage(page.getPage())
                .setPrePageId(page.getPageId());
    }

    public Event setPrePageDuration(long prePageDuration) {
        if (checkArg(prePageDuration)) {
            mProps.put(PRE_PAGE_DURATION, prePageDuration);
        }
        return this;
    }

    public Event setPrePageId(String prePageId) {
        if (checkArg(prePageId)) {
            mProps.put(PRE_PAGE_ID, prePageId);
        }
        return this;
    }

    /**
     * Only setCameraPermission reaches this, and it stores the flag as the string "true" or
     * "false".
     */
    private Event setPermissionGranted(boolean granted) {
        mProps.put(PERMISSION_GRANTED, granted ? "true" : "false");
        return this;
    }

    /**
     * Returns silently when the value is null or the key is null or empty. Any other key,
     * including one of the named constants, is overwritten.
     */
    public Event setProp(String key, Object value) {
        if (!checkValue(value) || !checkArg(key)) {
            return this;
        }
        mProps.put(key, value);
        return this;
    }

    public Event setRecSrc(String recSrc) {
        if (checkArg(recSrc)) {
            mProps.put(REC_SRC, recSrc);
        }
        return this;
    }

    public Event setRecTrack(String recTrack) {
        if (checkArg(recTrack)) {
            mProps.put(REC_TRACK, recTrack);
        }
        return this;
    }

    /**
     * A null or empty list removes the key, so a list set earlier does not linger. A non-empty
     * list is stored as the same List object.
     */
    public Event setResults(List<ModelId> results) {
        if (results == null || results.size() == 0) {
            mProps.remove(RESULTS);
        } else {
            mProps.put(RESULTS, results);
        }
        return this;
    }

    /**
     * The root setters for item, item id, module, page and page id delete their key on null or
     * empty input instead of leaving the old value. For example, setRootItem("x") followed by
     * setRootItem("") leaves no rootItem key.
     */
    public Event setRootItem(String rootItem) {
        if (checkArg(rootItem)) {
            mProps.put(ROOT_ITEM, rootItem);
        } else {
            mProps.remove(ROOT_ITEM);
        }
        return this;
    }

    /**
     * A null item leaves every root key untouched. Otherwise root module id and name follow the
     * ordinary skip rule, while the other three keys may be removed.
     */
    public Event setRootItem(Item item) {
        if (item == null) {
            return this;
        }
        return setRootModule(item.getModule())
                .setRootItem(item.getItem())
                .setRootItemId(item.getItemId())
                .setRootModuleId(item.getModuleId())
                .setRootModuleName(item.getModuleName());
    }

    public Event setRootItemId(String rootItemId) {
        if (checkArg(rootItemId)) {
            mProps.put(ROOT_ITEM_ID, rootItemId);
        } else {
            mProps.remove(ROOT_ITEM_ID);
        }
        return this;
    }

    public Event setRootModule(String rootModule) {
        if (checkArg(rootModule)) {
            mProps.put(ROOT_MODULE, rootModule);
        } else {
            mProps.remove(ROOT_MODULE);
        }
        return this;
    }

    /**
     * Unlike setRootModule, this does not remove anything: an empty root module id leaves any
     * earlier value in place.
     */
    public Event setRootModuleId(String rootModuleId) {
        if (checkArg(rootModuleId)) {
            mProps.put(ROOT_MODULE_ID, rootModuleId);
        }
        return this;
    }

    public Event setRootModuleId(long rootModuleId) {
        if (checkArg(rootModuleId)) {
            mProps.put(ROOT_MODULE_ID, rootModuleId);
        }
        return this;
    }

    public Event setRootModuleName(String rootModuleName) {
        if (checkArg(rootModuleName)) {
            mProps.put(ROOT_MODULE_NAME, rootModuleName);
        }
        return this;
    }

    public Event setRootPage(String rootPage) {
        if (checkArg(rootPage)) {
            mProps.put(ROOT_PAGE, rootPage);
        } else {
            mProps.remove(ROOT_PAGE);
        }
        return this;
    }

    /**
     * Both copied fields use removing setters, so a page without an id clears a rootPageId set
     * earlier.
     */
    public Event setRootPage(Page page) {
        if (page == null) {
            return this;
        }
        return setRootPage(page.getPage())
                .setRootPageId(page.getPageId());
    }

    public Event setRootPageId(String rootPageId) {
        if (checkArg(rootPageId)) {
            mProps.put(ROOT_PAGE_ID, rootPageId);
        } else {
            mProps.remove(ROOT_PAGE_ID);
        }
        return this;
    }

    public Event setSearchId(String searchId) {
        if (checkArg(searchId)) {
            mProps.put(SEARCH_ID, searchId);
        }
        return this;
    }

    /**
     * Stored under the key "id"; negatives are skipped and 0 is kept.
     */
    public Event setSeq(long seq) {
        if (checkArg(seq)) {
            mProps.put(SEQ, seq);
        }
        return this;
    }

    /**
     * Setting SERVICE_PLAY here is what makes isPlayEvent return true.
     */
    public Event setServiceId(String serviceId) {
        if (checkArg(serviceId)) {
            mProps.put(SERVICE_ID, serviceId);
        }
        return this;
    }

    public Event setSession(String session) {
        if (checkArg(session)) {
            mProps.put(SESSION, session);
        }
        return this;
    }

    /**
     * Unchecked, unlike setCurPosition, so -1 is stored.
     */
    public Event setSrcPosition(long srcPosition) {
        mProps.put(SRC_POSITION, srcPosition);
        return this;
    }

    public Event setStartAt(long startAt) {
        mProps.put(START_AT, startAt);
        return this;
    }

    public Event setStyle(String style) {
        if (checkArg(style)) {
            mProps.put(STYLE, style);
        }
        return this;
    }

    public Event setTag(String tag) {
        if (checkArg(tag)) {
            mProps.put(TAG, tag);
        }
        return this;
    }

    public Event setTotalNumber(long totalNumber) {
        mProps.put(TOTAL_NUMBER, totalNumber);
        return this;
    }

    public Event setTrackDuration(int trackDuration) {
        mProps.put(TRACK_DURATION, trackDuration);
        return this;
    }

    public Event setTrackId(long trackId) {
        if (checkArg(trackId)) {
            mProps.put(TRACK_ID, trackId);
        }
        return this;
    }

    public Event setType(String type) {
        mProps.put(TYPE, type);
        return this;
    }

    /**
     * A user id of 0 passes the check and is written; only negatives are skipped.
     */
    public Event setUserId(long userId) {
        if (checkArg(userId)) {
            mProps.put(USER_ID, userId);
        }
        return this;
    }

    /**
     * Returns the live map, so callers see later setter calls and can change the event through it.
     */
    public Map<String, Object> getProps() {
        return mProps;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Mutable, serializable holder for item and module values. Its setters store values without
     * checks; filtering happens only when Event copies them.
     */
    public static class Item implements Serializable {
        /**
         * -1 marks an unset position; Event's checkArg rejects it, so no position key is written.
         */
        private int mItemPosition = -1;
        private String mItem;
        private String mItemChannel;
        private String mItemId;
        private String mItemScore;
        private String mItemStatus;
        private String mItemType;
        private String mModule;
        private String mModuleId;
        private String mModuleName;
        private String mModuleType;
        /**
         * Extra key/value pairs, null until the first putItem creates the map; only setCurItem
         * copies them into an event.
         */
        private Map<String, String> props;

        public Item putItem(String key, String value) {
            if (props == null) {
                props = new HashMap<>();
            }
            props.put(key, value);
            return this;
        }

        public Item setItem(String item) {
            mItem = item;
            return this;
        }

        public Item setItemId(String itemId) {
            mItemId = itemId;
            return this;
        }

        public Item setModuleId(long moduleId) {
            mModuleId = String.valueOf(moduleId);
            return this;
        }

        /**
         * The long overloads convert with String.valueOf, so 42 becomes "42" and the getters
         * return Strings.
         */
        public Item setItem(long item) {
            mItem = String.valueOf(item);
            return this;
        }

        public Item setItemId(long itemId) {
            mItemId = String.valueOf(itemId);
            return this;
        }

        public Item setModuleId(String moduleId) {
            mModuleId = moduleId;
            return this;
        }

        public String getItem() {
            return mItem;
        }

        public String getItemChannel() {
            return mItemChannel;
        }

        public String getItemId() {
            return mItemId;
        }

        public int getItemPosition() {
            return mItemPosition;
        }

        public String getItemScore() {
            return mItemScore;
        }

        public String getItemStatus() {
            return mItemStatus;
        }

        public String getItemType() {
            return mItemType;
        }

        public String getModule() {
            return mModule;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public String getModuleName() {
            return mModuleName;
        }

        public String getModuleType() {
            return mModuleType;
        }

        public Map<String, String> getProps() {
            return props;
        }

        public Item setItemChannel(String itemChannel) {
            mItemChannel = itemChannel;
            return this;
        }

        public Item setItemPosition(int itemPosition) {
            mItemPosition = itemPosition;
            return this;
        }

        public Item setItemScore(String itemScore) {
            mItemScore = itemScore;
            return this;
        }

        public Item setItemStatus(String itemStatus) {
            mItemStatus = itemStatus;
            return this;
        }

        public Item setItemType(String itemType) {
            mItemType = itemType;
            return this;
        }

        public Item setModule(String module) {
            mModule = module;
            return this;
        }

        public Item setModuleName(String moduleName) {
            mModuleName = moduleName;
            return this;
        }

        public Item setModuleType(String moduleType) {
            mModuleType = moduleType;
            return this;
        }
    }

    /**
     * Serializable holder for page name, id and type, unpacked by setCurPage, setPrePage and
     * setRootPage; the last two ignore the type.
     */
    public static class Page implements Serializable {
        private String mPage;
        private String mPageId;
        private String mPageType;

        public Page setPageId(String pageId) {
            mPageId = pageId;
            return this;
        }

        /**
         * Converts with String.valueOf, so 7 is stored as "7".
         */
        public Page setPageId(long pageId) {
            mPageId = String.valueOf(pageId);
            return this;
        }

        public String getPage() {
            return mPage;
        }

        public String getPageId() {
            return mPageId;
        }

        public String getPageType() {
            return mPageType;
        }

        public Page setPage(String page) {
            mPage = page;
            return this;
        }

        public Page setPageType(String pageType) {
            mPageType = pageType;
            return this;
        }
    }

    /**
     * Element type for the list given to setResults; its fields are public and are set by the
     * constructor without checks.
     */
    public static class ModelId {
        public ModelId(String id, String t) {
            this.id = id;
            this.type = t;
        }

        public String id;
        public String type;
    }
    /**
     * Prints only the property map; the timestamp is left out.
     */
    @Override
    public String toString() {
        return "Event{" +
                "mProps=" + mProps +
                '}';
    }

    /**
     * Passes this event object itself, carrying its map and timestamp, to
     * AnalyticsHolder.INSTANCE.sendEvent.
     */
    public void send() {
        AnalyticsHolder.INSTANCE.sendEvent(this);
    }
}
