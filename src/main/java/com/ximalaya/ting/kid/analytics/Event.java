/*
 * Builds one analytics record as a string-keyed property map plus a creation timestamp, through
 * chained setters that each return the same Event. Most setters check their input first and skip
 * the write when a string is null or empty or a number is negative. setRootPage, setRootPageId,
 * setRootItem, setRootItemId and setRootModule remove the key instead, and a few setters store
 * whatever they get. The nested Item and Page holders carry navigation context that the Item and
 * Page overloads unpack into flat keys. Once filled, send passes the event to Analytics.add.
 */
package com.ximalaya.ting.kid.analytics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Event {
    /**
     * These constants are the map keys and fixed values; the setters and isPlayEvent look entries
     * up by them, so changing a value changes the key the record carries.
     */
    public static final String MODULE_NAME = "moduleName";
    public static final String PERMISSION_GRANTED = "premissionGranted";
    public static final String PERMISSION_TYPE = "premissionType";
    public static final String PLAY_DURATION = "duration";
    public static final String TRACK_DURATION = "trackDuration";
    public static final String PLAY_START_TIME = "startTime";
    public static final String PLAY_END_TIME = "endTime";
    public static final String TAG="tag";
    public static final String RESULTS="resultID";
    public static final String TOTAL_NUMBER="totalReturnNumber";
    public static final String LOGIN_TYPE = "loginMethod";
    public static final String KEYWORD = "keyword";
    public static final String SEARCH_ID = "searchId";

    public static final String NAME = "name";
    public static final String MODULE_POSITION = "modulePosition";
    public static final String STYLE = "moduleStyle";
    public static final String PICTURE = "picture";
    public static final String ALBUM_ID = "albumId";
    public static final String TRACK_ID = "trackId";
    public static final String USER_ID = "user_id";
    public static final String IS_VIP = "isVIP";
    public static final String IS_FREE = "isFree";
    public static final String PLAY_TYPE = "playType";

    public static final String CUR_PAGE_ID = "currPageId";
    public static final String CUR_PAGE = "currPage";
    public static final String CUR_PAGE_TYPE = "currPageType";
    public static final String PRE_PAGE_DURATION = "prevDurationTime";
    public static final String PRE_PAGE = "prevPage";
    public static final String PRE_PAGE_ID = "prevPageId";
    public static final String ROOT_PAGE_ID = "rootPageId";
    public static final String ROOT_PAGE = "rootPage";
    public static final String CUR_MODULE_ID = "currModuleId";
    public static final String CUR_MODULE = "currModule";
    public static final String CUR_MODULE_TYPE = "currModuleType";
    public static final String CUR_MODULE_POSITION = "currModulePosition";
    public static final String CUR_POSITION = "currPosition";
    public static final String CUR_ITEM_TYPE = "currItemType";
    public static final String CUR_ITEM_POSITION = "currItemPosition";
    public static final String CUR_ITEM_ID = "currItemId";
    public static final String CUR_ITEM = "currItem";
    public static final String CUR_ITEM_CHANNEL = "currItemChannel";
    public static final String CUR_ITEM_STATUS = "currItemStatus";
    public static final String CUR_ITEM_SCORE = "currItemScore";
    public static final String PRE_MODULE_ID = "prevModuleId";
    public static final String PRE_MODULE_NAME = "prevModuleName";
    public static final String PRE_ITEM_ID = "prevItemId";
    public static final String PRE_MODULE = "prevModule";
    public static final String PRE_ITEM = "prevItem";
    public static final String ROOT_MODULE_ID = "rootModuleId";
    public static final String ROOT_MODULE_NAME = "rootModuleName";
    public static final String ROOT_ITEM_ID = "rootItemId";
    public static final String ROOT_MODULE = "rootModule";
    public static final String ROOT_ITEM = "rootItem";
    public static final String PLAY_PROCESS = "playProcess";
    public static final String PLAY_PROGRESS = "playedSecs";
    public static final String OFFLINE_FLAG = "offlineFlag";

    public static final String SRC_POSITION = "srcPosition";//子位置编号
    public static final String START_AT = "startAt";
    public static final String END_AT = "endAt";
    public static final String REC_SRC = "recSrc";
    public static final String REC_TRACK = "recTrack";
    public static final String SESSION = "trace_id";
    public static final String ACTION_URL = "action-url";
    public static final String SERVICE_ACTIVE = "engagement";
    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_LAUNCH = "openAPP";
    public static final String SERVICE_LOGIN = "loginSusseed";
    /**
     * isPlayEvent compares the stored service id against this value.
     */
    public static final String SERVICE_PLAY = "played";
    public static final String SERVICE_LEAVE = "sleep";
    public static final String SEQ = "id";
    public static final String TYPE = "type";

    /**
     * Keys written by setBannerImageUrl and setBannerAction.
     */
    public static final String BANNER_BM = "bm";
    public static final String BANNER_BR = "br";

    /**
     * Holds every property, one value per key, so a later write replaces an earlier one. Being a
     * HashMap, it also accepts the null values that the unchecked setters can store.
     */
    private Map<String, Object> mProps = new HashMap<>();
    /**
     * Wall-clock milliseconds taken when the event is constructed, not when send is called.
     */
    private long mTimestamp;

    public Event() {
        // Every event starts with this entry; setProp with the name "appName" can overwrite it.
        mProps.put("appName", "kid-event");
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns the live map itself, so changes made through it show up in this event.
     */
    public Map<String, Object> getProps() {
        return mProps;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Expects any value under SERVICE_ID to be a String, as setServiceId stores. A different type
     * put there through setProp would make the cast throw ClassCastException. A missing id gives
     * false.
     */
    public boolean isPlayEvent() {
        String serviceId = (String) mProps.get(SERVICE_ID);
        return serviceId != null && serviceId.equals(SERVICE_PLAY);
    }

    /**
     * Hands this same instance to Analytics.add, so later setter calls still change the object
     * that was handed over.
     */
    public void send() {
        Analytics.add(this);
    }

    public Event setActionUrl(String url) {
        if (checkArg(url)) {
            mProps.put(ACTION_URL, url);
        }
        return this;
    }

    /**
     * Stored without the checkArg test, so a negative id is kept as is.
     */
    public Event setAlbumId(long albumId) {
        mProps.put(ALBUM_ID, albumId);
        return this;
    }

    public Event setBannerAction(String action) {
        if (checkArg(action)) {
            mProps.put(BANNER_BR, action);
        }
        return this;
    }

    public Event setBannerImageUrl(String imageUrl) {
        if (checkArg(imageUrl)) {
            mProps.put(BANNER_BM, imageUrl);
        }
        return this;
    }

    /**
     * Records the permission type and the grant result as a pair, the result as the string "true"
     * or "false".
     */
    public Event setCameraPermission(boolean granted) {
        mProps.put(PERMISSION_TYPE, "camera");
        setPermissionGranted(granted);
        return this;
    }

    /**
     * Copies the Item's extra key/value pairs first, then runs the typed setters. Because the
     * typed writes come second, they win on the same key. Example: props holds currItem="x" and
     * the item is "y", so the map ends with "y". If the item is null, "x" survives.
     */
    public Event setCurItem(Item param) {
        if (param != null) {
            Map<String, String> props = param.getProps();
            if (props != null) {
                for (Map.Entry<String, String> entry : props.entrySet()) {
                    // Extra pairs are put without any check, so null or empty values from putItem
                    // go straight into the map.
                    mProps.put(entry.getKey(), entry.getValue());
                }
            }
            // Each setter applies its own check, so unset Item fields are skipped rather than
            // erasing earlier values. getModuleId returns a String, which selects the String
            // overload of setCurModuleId. The module name is stored under MODULE_NAME, not under a
            // curr-prefixed key.
            setCurModule(param.getModule())
                    .setCurItem(param.getItem())
                    .setCurItemId(param.getItemId())
                    .setCurItemType(param.getItemType())
                    .setCurItemPosition(param.getItemPosition())
                    .setCurModuleName(param.getModuleName())
                    .setCurModuleId(param.getModuleId())
                    .setCurModuleType(param.getModuleType())
                    .setCurItemStatus(param.getItemStatus())
                    .setCurItemChannel(param.getItemChannel())
                    .setCurItemScore(param.getItemScore());
        }
        return this;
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
     * The int widens to the long overload of checkArg, so Item's default position of -1 is dropped
     * while 0 is kept.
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

    /**
     * Stores a Long under the same key that the String overload fills with a String, so the
     * value's type depends on which overload ran last.
     */
    public Event setCurModuleId(long curModuleId) {
        if (checkArg(curModuleId)) {
            mProps.put(CUR_MODULE_ID, curModuleId);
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
     * Writes the MODULE_NAME key, the same key a plain module name uses.
     */
    public Event setCurModuleName(String curModuleName) {
        if (checkArg(curModuleName)) {
            mProps.put(MODULE_NAME, curModuleName);
        }
        return this;
    }

    /**
     * setCurItem(Item) never calls this, so the module position must be set separately.
     */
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

    /**
     * Copies page name, id and type. A null Page leaves the map untouched, and empty fields are
     * skipped one by one.
     */
    public Event setCurPage(Page param) {
        if (param != null) {
            setCurPage(param.getPage())
                    .setCurPageId(param.getPageId())
                    .setCurPageType(param.getPageType());
        }
        return this;
    }

    public Event setCurPage(String page) {
        if (checkArg(page)) {
            mProps.put(CUR_PAGE, page);
        }
        return this;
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

    /**
     * Zero passes the check; only negative positions are dropped.
     */
    public Event setCurPosition(long position) {
        if (checkArg(position)) {
            mProps.put(CUR_POSITION, position);
        }
        return this;
    }

    /**
     * The literal matches END_AT. Stored unconditionally, negatives included.
     */
    public Event setEndAt(long endAt) {
        mProps.put("endAt", endAt);
        return this;
    }

    /**
     * Booleans here are sent as 1 or 0, not as true or false.
     */
    public Event setIsFree(boolean isFree) {
        mProps.put(IS_FREE, isFree ? 1 : 0);
        return this;
    }

    public Event setIsVip(boolean isVip) {
        mProps.put(IS_VIP, isVip ? 1 : 0);
        return this;
    }

    /**
     * No check is made, so a null keyword is stored as a null value under KEYWORD.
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

    public Event setModulePosition(long position) {
        if (checkArg(position)) {
            mProps.put(MODULE_POSITION, position);
        }
        return this;
    }

    public Event setName(String name) {
        if (checkArg(name)) {
            mProps.put(NAME, name);
        }
        return this;
    }

    public Event setOffline(boolean isOffline) {
        mProps.put(OFFLINE_FLAG, isOffline ? 1 : 0);
        return this;
    }

    public Event setPicture(String picture) {
        if (checkArg(picture)) {
            mProps.put(PICTURE, picture);
        }
        return this;
    }

    /**
     * Stored unconditionally, including zero and negative durations.
     */
    public Event setPlayDuration(int playDuration) {
        mProps.put(PLAY_DURATION, playDuration);
        return this;
    }

    public Event setPlayEndTime(String endTime) {
        if (checkArg(endTime)) {
            mProps.put(PLAY_END_TIME, endTime);
        }
        return this;
    }

    /**
     * The literal matches PLAY_TYPE: 1 for local playback, 0 otherwise.
     */
    public Event setPlayLocal(boolean isLocal) {
        mProps.put("playType", isLocal ? 1 : 0);
        return this;
    }

    public Event setPlayProcess(String playProcess) {
        if (checkArg(playProcess)) {
            mProps.put(PLAY_PROCESS, playProcess);
        }
        return this;
    }

    /**
     * The literal matches PLAY_PROGRESS; the progress is kept as a string.
     */
    public Event setPlayProgress(String playProgress) {
        if (checkArg(playProgress)) {
            mProps.put("playedSecs", playProgress);
        }
        return this;
    }

    public Event setPlayStartTime(String startTime) {
        if (checkArg(startTime)) {
            mProps.put(PLAY_START_TIME, startTime);
        }
        return this;
    }

    /**
     * Copies fewer fields than setCurItem: module, item, item id, module name and module id. It
     * ignores type, position, status, channel, score and the Item's extra pairs.
     */
    public Event setPreItem(Item param) {
        if (param != null) {
            setPreModule(param.getModule())
                    .setPreItem(param.getItem())
                    .setPreItemId(param.getItemId())
                    .setPreModuleName(param.getModuleName())
                    .setPreModuleId(param.getModuleId());
        }
        return this;
    }

    public Event setPreItem(String preItem) {
        if (checkArg(preItem)) {
            mProps.put(PRE_ITEM, preItem);
        }
        return this;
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
     * Puts a Long under the same key as the String overload; a negative id is skipped.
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

    /**
     * Copies only page name and id; the Page's type is not recorded for the previous page.
     */
    public Event setPrePage(Page param) {
        if (param != null) {
            setPrePage(param.getPage())
                    .setPrePageId(param.getPageId());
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
     * Zero is kept; negative durations are dropped.
     */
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
     * Generic escape hatch that can write any key, including ones the typed setters or the
     * constructor own. It requires a non-null value and a non-empty name.
     */
    public Event setProp(String name, Object value) {
        if (checkValue(value) && checkArg(name)) {
            mProps.put(name, value);
        }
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
     * A non-empty list is stored by reference, so later edits to that list are seen in the map.
     */
    public Event setResults(List<ModelId> results) {
        if (results == null || results.size() == 0) {//如果推荐(搜索)结果为空，则删除该参数
            mProps.remove(RESULTS);
        } else {
            mProps.put(RESULTS, results);
        }
        return this;
    }

    /**
     * Empty Item fields clear the root module, item and item id keys, because those setters remove
     * on invalid input. The root module id and name keys keep any earlier value.
     */
    public Event setRootItem(Item param) {
        if (param != null) {
            setRootModule(param.getModule())
                    .setRootItem(param.getItem())
                    .setRootItemId(param.getItemId())
                    .setRootModuleId(param.getModuleId())
                    .setRootModuleName(param.getModuleName());
        }
        return this;
    }

    /**
     * An empty or null value removes any earlier root item rather than leaving it in place.
     */
    public Event setRootItem(String rootItem) {
        if (checkArg(rootItem)) {
            mProps.put(ROOT_ITEM, rootItem);
        } else {
            mProps.remove(ROOT_ITEM);
        }
        return this;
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
     * Unlike setRootModule, invalid input leaves an existing value in place.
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

    /**
     * A null Page changes nothing, but a Page with an empty name or id removes the matching root
     * key.
     */
    public Event setRootPage(Page param) {
        if (param != null) {
            setRootPage(param.getPage())
                    .setRootPageId(param.getPageId());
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
     * Stored under the key "id"; negative sequence numbers are skipped and 0 is kept.
     */
    public Event setSeq(long seq) {
        if (checkArg(seq)) {
            mProps.put(SEQ, seq);
        }
        return this;
    }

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
     * Stored unconditionally, so negative positions are kept.
     */
    public Event setSrcPosition(long position) {
        mProps.put(SRC_POSITION, position);
        return this;
    }

    public Event setStartAt(long startAt) {
        mProps.put("startAt", startAt);
        return this;
    }

    public Event setStyle(String style) {
        if (checkArg(style)) {
            mProps.put(STYLE, style);
        }
        return this;
    }

    public Event setTag(String tag){
        if(checkArg(tag)){
            mProps.put(TAG, tag);
        }
        return this;
    }

    /**
     * Stored unconditionally, so zero and negative totals are kept.
     */
    public Event setTotalNumber(long totalNumber){
        mProps.put(TOTAL_NUMBER,totalNumber);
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

    /**
     * No check, so null or empty types are stored as given.
     */
    public Event setType(String type) {
        mProps.put(TYPE, type);
        return this;
    }

    public Event setUserId(long userId) {
        if (checkArg(userId)) {
            mProps.put(USER_ID, userId);
        }
        return this;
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
     * Rejects both null and the empty string via TextUtils.isEmpty.
     */
    private boolean checkArg(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Accepts zero and positive values; any negative value fails. The int setters reach this
     * overload by widening.
     */
    private boolean checkArg(long l) {
        return l >= 0;
    }

    /**
     * Only null is rejected here, so empty strings and negative numbers pass setProp.
     */
    private boolean checkValue(Object object) {
        return object != null;
    }

    /**
     * Stores the flag as the text "true" or "false", unlike the 1/0 ints of the other boolean
     * setters.
     */
    private Event setPermissionGranted(boolean granted) {
        mProps.put(PERMISSION_GRANTED, granted ? "true" : "false");
        return this;
    }

    /**
     * Serializable holder for one clicked or shown element and its module. The Event setters that
     * take an Item read it through its getters. Its setters store values unchecked; Event filters
     * them later.
     */
    public static class Item implements Serializable {
        private String mItem;
        private String mItemChannel;
        private String mItemId;
        /**
         * -1 means unset; checkArg rejects it, so an unset position never reaches the map.
         */
        private int mItemPosition = -1;
        private String mItemScore;
        private String mItemStatus;
        private String mItemType;
        private String mModule;
        private String mModuleId;
        private String mModuleName;
        private String mModuleType;
        
        /**
         * Extra pairs copied as-is by Event.setCurItem. Stays null until putItem is first called,
         * which setCurItem allows for.
         */
        private Map<String, String> props;

        public Item() {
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

        /**
         * Creates the map on first use. Repeated keys replace earlier values.
         */
        public Item putItem(String key, String value) {
            if (props == null) {
                props = new HashMap<>();
            }
            props.put(key, value);
            return this;
        }


        public Item setItem(String mItem) {
            this.mItem = mItem;
            return this;
        }

        /**
         * Converts the number to text, e.g. 42 becomes "42", so Event receives a String either
         * way.
         */
        public Item setItem(long item) {
            this.mItem = String.valueOf(item);
            return this;
        }

        public Item setItemChannel(String mItemChannel) {
            this.mItemChannel = mItemChannel;
            return this;
        }

        public Item setItemId(String mItemId) {
            this.mItemId = mItemId;
            return this;
        }

        public Item setItemId(long itemId) {
            this.mItemId = String.valueOf(itemId);
            return this;
        }

        public Item setItemPosition(int mItemPosition) {
            this.mItemPosition = mItemPosition;
            return this;
        }

        public Item setItemScore(String mItemScore) {
            this.mItemScore = mItemScore;
            return this;
        }

        public Item setItemStatus(String mItemStatus) {
            this.mItemStatus = mItemStatus;
            return this;
        }

        public Item setItemType(String mItemType) {
            this.mItemType = mItemType;
            return this;
        }

        public Item setModule(String mModule) {
            this.mModule = mModule;
            return this;
        }

        /**
         * Kept as text, so Event.setCurItem stores the id as a String even when it came from a
         * long.
         */
        public Item setModuleId(long moduleId) {
            this.mModuleId = String.valueOf(moduleId);
            return this;
        }

        public Item setModuleId(String mModuleId) {
            this.mModuleId = mModuleId;
            return this;
        }

        public Item setModuleName(String mModuleName) {
            this.mModuleName = mModuleName;
            return this;
        }

        public Item setModuleType(String mModuleType) {
            this.mModuleType = mModuleType;
            return this;
        }
    }

    /**
     * Serializable page descriptor. setCurPage reads name, id and type, while setPrePage and
     * setRootPage read only name and id.
     */
    public static class Page implements Serializable {
        private String mPage;
        private String mPageId;
        private String mPageType;

        public Page() {}

        public String getPage() {
            return mPage;
        }

        public String getPageId() {
            return mPageId;
        }

        public String getPageType() {
            return mPageType;
        }

        public Page setPage(String mPage) {
            this.mPage = mPage;
            return this;
        }

        public Page setPageId(String mPageId) {
            this.mPageId = mPageId;
            return this;
        }

        /**
         * Converts the numeric id to its decimal string, e.g. 7 becomes "7".
         */
        public Page setPageId(long pageId) {
            this.mPageId = String.valueOf(pageId);
            return this;
        }

        public Page setPageType(String mPageType) {
            this.mPageType = mPageType;
            return this;
        }
    }

    /**
     * Id and type pair; a list of these is what setResults stores under RESULTS.
     */
    public static class ModelId{
        public String id;
        public String type;

        public ModelId(String id,String type){
            this.id=id;
            this.type=type;
        }
    }
}
