/*
 * Builds one tracking record for a page show or leave, a view click, a scroll, a scroll depth, or
 * a dialog event, and fills its properties from the matching configuration. Factory methods call
 * the private full constructor, which captures the current page's name and data for trace and
 * scroll events. The caller then runs a find method to pick the config entry and a parse method
 * that evaluates each attribute's express path against the event data, the page Bundle, the append
 * data or the SpecialProperty. Static maps and a page stack track the current page, show counts,
 * previous pages, show start times and a pending source module. A page's show event must be parsed
 * before its leave event, because the leave reads and removes the start time that the show stored.
 */
package com.ximalaya.ting.android.xmtrace.model;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.trace.TraceLogger;
import app.trace.ViewTraceUtils;
import albedor.ModelCache;
import albedor.PageTracker;
import time.TimeUtils2;

public class Event {
    public static final String DATA_DATA_TYPE_NORMAL = "datas.data";
    /**
     * Express prefixes: "special" and "pageData" are tested by prefix, "append#data" selects the
     * page append data inside a pageData path, and any other dotted express is read from the
     * event's own data after its first six characters ("datas.") are dropped.
     */
    public static final String DATA_TYPE_NORMAL = "datas";
    public static final String DATA_TYPE_PAGE = "pageData";
    public static final String DATA_PRE_PAGE = "append#data";
    public static final String DATA_TYPE_SPECIAL = "special";

    //trace事件
    public static final int EVENT_TYPE_TRACE_EVENT = 0;
    //曝光事件
    public static final int EVENT_TYPE_EXPOSURE_EVENT = 1;
    //scroll事件
    public static final int EVENT_TYPE_SCROLL_EVENT = 2;
    //弹窗上的事件
    public static final int EVENT_TYPE_DIALOG_TRACE_EVENT = 3;
    //弹窗上的曝光事件
    public static final int EVENT_TYPE_DIALOG_VIEW_EVENT = 4;
    //区域内scroll事件
    public static final int EVENT_TYPE_SCROLL_MULTI_EVENT = 5;
    //未被圈选的数据
    public static final int EVENT_TYPE_NO_TRACK_EVENT = 6;
    //页面scroll深度事件
    public static final int EVENT_TYPE_SCROLL_DEPTH_EVENT = 7;

    //attr值的最终值
    public static final String VALUE_TYPE_FINAL_ATTR_VALUE = "2";
    //属性中的源模块
    public static final String VALUE_TYPE_SOURCE_MODULE = "3";

    /**
     * Source module per page, stored by checkSrcModule under pageId so later show events of that
     * page reuse it when no new value is pending.
     */
    private static Map<String, SrcModule> sSrcModuleMap = new ConcurrentHashMap<>();
    /**
     * Pending source module from saveSrcModule or setSrcModuleStr; the next checkSrcModule or
     * getSrcModuleStr call consumes it and sets it back to null.
     */
    private static SrcModule srcModule = null;

    /**
     * Show time (elapsedRealtime in ms) per pageObjStringValue; computePageStayTime removes the
     * entry, so each recorded show yields at most one non-zero stay time.
     */
    private static Map<String, Long> sPageStayTimeMap = new ConcurrentHashMap<>();
    /**
     * Previous page and show count per pageObjStringValue; checkPrePageLeftEvent creates entries,
     * and updatePageShowNum only counts entries that already exist.
     */
    private static Map<String, PageShowInfo> pageShowInfoMap = new ConcurrentHashMap<>();
    /**
     * Pages in show order, with the newest at the end; getTopPage reads the last element and the
     * pop methods remove from it.
     */
    public static List<PageShowStack> pageShowStacks = new CopyOnWriteArrayList<>();

    /**
     * Sequence number passed in by the factory method; it has no role in the property parsing
     * here.
     */
    private long seq;

    @Expose
    private String pageName;
    @Expose
    private String serviceId;
    @Expose
    private HashMap<String, String> properties;
    /**
     * Copied from the matched config entry and added to reported parameter errors.
     */
    public transient int metaId;
    @Expose
    public ConfigModel.TrackEvent trackEvent;
    @Expose
    public ConfigModel.ExposureEvent exposureEvent;
    @Expose
    public ConfigModel.DialogExposure dialogExposure;
    @Expose
    public int dataId = 0;
    @Expose
    public List<ConfigModel.GRes> greses;

    //触发事件的时间
    @Expose
    private long clientTime;
    /**
     * Extra named property groups, appended by addProperties.
     */
    public List<UploadEvent.PropsM> propsM;

    private int cid;
    private String pageKey;

    public String ubtTraceId;
    public String ubtPrevTraceId;
    private transient String pageId;
    private transient String pageTitle;
    private transient String appendPageId;

    /**
     * Starts at -1 and stays there for createEmptyEvent; the private full constructor sets it from
     * its listRegion argument.
     */
    private transient int eventType = -1;
    /**
     * Elapsed realtime at construction; a show stores it and a leave subtracts the stored value
     * from its own to get the stay time.
     */
    private transient long cpuTime;
    /**
     * Attribute rules of the matched config entry; parseProperties walks this field, not the list
     * passed to parseTraceProperties.
     */
    private transient List<ConfigModel.Attr> attrs = null;
    private transient String viewId;
    private transient String scrollViewId;
    /**
     * Key for the page maps and the page stack entries of this page.
     */
    private transient String pageObjStringValue;
    public transient String heatMapIndex;

    public transient Map<String, String> logTag;
    private transient Object data;
    private transient String viewIndex;
    private transient String viewPath;
    /**
     * Set when a leave event finds no positive stay time; parsing stops there for that event.
     */
    private transient boolean invalid = false;
    public String triggerPage = null;

    /**
     * Held weakly, so the event does not keep the provider alive; getDataProvider returns null
     * once it is collected.
     */
    private transient WeakReference<AutoTraceHelper.IDataProvider> dataProviderWeakReference;

    /**
     * The full constructor never leaves this null; createEmptyEvent and the synthetic top page
     * event leave it null.
     */
    private transient SpecialProperty specialProperty;
    private transient String currPage;
    private transient String prePage;
    private transient Object pageAppendData;
    private transient Bundle pageDataObj;
    private transient String dialogId;
    private transient Object dialogData;

    public List<UbtSourceModel> ubtSource = new ArrayList<>();

    /**
     * Passed to the config lookups; its bundle and data provider take priority over page data in
     * parsePageData.
     */
    private transient ViewTraceUtils.ViewTraceInfo wrapView;

    /**
     * Parse errors are recorded only after createErrorInfo has created this; setError does nothing
     * while it is null.
     */
    private transient ErrorInfo error;

    /**
     * Leaves properties, specialProperty and eventType at their defaults, so the parse methods
     * need the full constructor's setup.
     */
    private Event() {

    }

    private void checkAndHandleIfPageShowAheadOfLastPageExit(Event actionEvent) {
        if (Event.currPageEvent != null) {
            Event selfEvent = Event.currPageEvent.pageEvent;
            if (selfEvent != null && !selfEvent.pageName.equals(actionEvent.pageName)) {
                //把这个事件放到当前页面事件之前
                actionEvent.clientTime = Event.currPageEvent.pageEvent.clientTime - 1;
            }
        }
    }

    /**
     * Resolves specialProperty.currPage in this order: own currPage, the current page event's
     * name, own pageName, then the external current page. When all are null the old value stays.
     */
    private void checkCurrPageEvent() {
        if (currPage != null) {
            specialProperty.currPage = currPage;
        } else if (Event.currPageEvent != null && Event.currPageEvent.pageEvent != null) {
            specialProperty.currPage = Event.currPageEvent.pageEvent.pageName;
        } else if (pageName != null) {
            specialProperty.currPage = pageName;
        } else if (externalCurrPage != null) {
            specialProperty.currPage = externalCurrPage;
        }
    }

    /**
     * Copies the page object's show count into specialProperty as a string; nothing happens when
     * the page has no entry yet.
     */
    private void checkPageShowNum() {
        if (TextUtils.isEmpty(pageObjStringValue)) {
            return;
        }
        PageShowInfo pageShowInfo = pageShowInfoMap.get(pageObjStringValue);
        if (pageShowInfo != null) {
            specialProperty.pageShowNum = pageShowInfo.getShowNum() + "";
        }
    }

    /**
     * Consumes the stored show time for this page object and stores the stay time in seconds, as a
     * string, on specialProperty.
     */
    private long checkPageStayTime() {
        long stayTime = computePageStayTime(pageObjStringValue, cpuTime);
        specialProperty.pageStayTime = String.valueOf(stayTime);
        TraceLogger.debug("Event", "页面停留时间： " + pageObjStringValue + "  " + stayTime);
        return stayTime;
    }

    /**
     * 设置当前页面和前一个页面
     *
     * @param pageCacheEvent 栈顶的页面
     */
    private void checkPrePageLeftEvent(PageShowStack pageCacheEvent) {
        // An explicit currPage wins over the event's own pageName.
        if (currPage != null) {
            specialProperty.currPage = currPage;
        } else {
            specialProperty.currPage = pageName;
        }
        PageShowInfo pageShowInfo = null;
        if (!TextUtils.isEmpty(pageObjStringValue)) {
            pageShowInfo = pageShowInfoMap.get(pageObjStringValue);
        }
        // The first show of a page object creates its entry with count 0; without a key the entry
        // is used for this call only and not cached.
        if (pageShowInfo == null) {
            //加入缓存中
            pageShowInfo = new PageShowInfo(null, 0);
            if (!TextUtils.isEmpty(pageObjStringValue)) {
                pageShowInfoMap.put(pageObjStringValue, pageShowInfo);
            }
        }
        // Previous page in this order: explicit prePage, the one stored for this page object, the
        // one-shot external value, then the page on top of the stack, which is stored for later
        // shows.
        if (prePage != null) {
            specialProperty.prePage = prePage;
            prePageStr = prePage;
        } else {
            if (pageShowInfo.getPrePage() != null) {
                specialProperty.prePage = pageShowInfo.getPrePage();
            } else if (!TextUtils.isEmpty(externalPrePageStr)) {
                prePageStr = specialProperty.prePage = externalPrePageStr;
                // The external previous page serves only one show.
                externalPrePageStr = null;
            } else if (pageCacheEvent != null) {
                specialProperty.prePage = pageCacheEvent.getPageName();
                pageShowInfo.setPrePage(specialProperty.prePage);
            }
        }

        // prePageStr ends up as the resolved previous page, or null when no source gave one;
        // getPrePageStr falls back to it.
        prePageStr = specialProperty.prePage;
    }

    /**
     * A fresh pending module wins, is stored under pageId for later shows and is cleared; without
     * one, the value stored for this pageId is reused.
     */
    private void checkSrcModule() {
        //检测srcModule，如果没有新的srcModule，则取该页面存储过的值
        if (srcModule != null && !TextUtils.isEmpty(srcModule.moduleValue)) {
            specialProperty.srcModule = srcModule.moduleValue;
            sSrcModuleMap.put(pageId, srcModule);
            srcModule = null;
        } else {
            SrcModule tempSrcModule = sSrcModuleMap.get(pageId);
            if (tempSrcModule != null && !TextUtils.isEmpty(tempSrcModule.moduleValue)) {
                specialProperty.srcModule = tempSrcModule.moduleValue;
            }
        }
    }

    /**
     * Converts a value with String.valueOf. A null value records error code 0 and returns null; a
     * conversion that throws records code 1 and returns "errorValue".
     */
    private String checkValueType(Object obj, String name, ErrorInfo errorInfo) {
        String value = null;
        try {
            if (obj == null) {
                setError(name, 0);
            } else {
                value = String.valueOf(obj);
            }
        } catch (Exception e) {
            setError(name, 1);
            value = "errorValue";
        }
        return value;
    }

    /**
     * No page, view or data is set; clientTime 0 makes the constructor use the current time.
     */
    public static Event createDialogExposureEvent(Object dialogObj, String dialogPath, int eventType, long seq) {
        Event event = new Event(0, null, null, null, null, null, null, null, null, null, null, eventType, seq);
        event.dialogData = dialogObj;
        event.dialogId = dialogPath;
        return event;
    }

    /**
     * viewPath goes into the constructor's viewId slot, so findDialogTrace compares it with the
     * configured viewId.
     */
    public static Event createDialogTraceEvent(String dialogPath, String viewPath, Object data, SpecialProperty specialProperty, int eventType, long seq) {
        Event event = new Event(0, null, null, null, null, null, null, viewPath, null, data, specialProperty, eventType, seq);
        event.dialogId = dialogPath;
        return event;
    }

    /**
     * Event type 0 (EVENT_TYPE_TRACE_EVENT) makes a show config (Exposure), any other a leave
     * config (Departure); the stored eventType later picks between the show and leave paths.
     */
    private void createExposureEvent(int eventType) {
        if (eventType == Event.EVENT_TYPE_TRACE_EVENT) {
            exposureEvent = new ConfigModel.Exposure();
        } else {
            exposureEvent = new ConfigModel.Departure();
        }
        exposureEvent.eventType = eventType;
    }

    public static Event createEmptyEvent() {
        return new Event();
    }

    /**
     * The Event's own eventType comes from enterOrLeave, while the last argument only chooses show
     * or leave for exposureEvent.
     */
    public static Event createPageEvent(String pageObjStringValue, Bundle pageData, String pageId, String pageTitle, String appendPageId, SpecialProperty specialProperty, int enterOrLeave, long seq, int eventType) {
        Event event = new Event(0, pageObjStringValue, pageData, null, pageId, pageTitle, appendPageId, null, null, null, specialProperty, enterOrLeave, seq);
        event.createExposureEvent(eventType);
        return event;
    }

    /**
     * serviceId lands in the constructor's scrollViewId slot, which findScrollEventConfig requires
     * to be non-empty.
     */
    public static Event createScrollEvent(String pageId, String viewId, String pageTitle, String appendPageId, String serviceId,
                                          Object data, SpecialProperty specialProperty, int eventType, long seq) {
        return new Event(0, null, null, null, pageId, pageTitle, appendPageId, viewId, serviceId, data, specialProperty, eventType, seq);
    }

    /**
     * A curtime of zero or less is replaced by the current time in the constructor.
     */
    public static Event createViewEvent(long curtime, String pageId, String viewId, String pageTitle, String appendPageId, Object data,
                                        SpecialProperty specialProperty, int eventType, long seq) {
        return new Event(curtime, null, null, null, pageId, pageTitle, appendPageId, viewId, null, data, specialProperty, eventType, seq);
    }

    /**
     * Takes the first dialog whose path equals dialogId and the first of its track events with a
     * matching viewId. A matching dialog without track events ends the search with null, while one
     * without the view goes on to later dialogs.
     */
    private ConfigModel.TrackEvent findDialogTrace(ConfigDataModel configDataModel) {
        //配置中取
        if (configDataModel.dialogs == null || configDataModel.dialogs.size() == 0) {
            return null;
        }
        for (ConfigModel.DialogView dialogViewModel : configDataModel.dialogs) {
            if (dialogViewModel.path.equals(dialogId)) {
                if (dialogViewModel.trackEvens == null) {
                    return null;
                }
                for (ConfigModel.TrackEvent traceEvent : dialogViewModel.trackEvens) {
                    if (traceEvent.viewId.equals(viewId)) {
                        return traceEvent;
                    }
                }
            }

        }
        return null;
    }

    @NonNull
    private Object getCurrPageAppendDataObj() {
        if (pageAppendData != null) {
            return pageAppendData;
        }
        if (Event.currPageEvent != null && Event.currPageEvent.pageEvent != null) {
            return Event.currPageEvent.pageEvent.pageAppendData;
        }
        return null;
    }

    @NonNull
    private Bundle getCurrPageDataObj() {
        if (pageDataObj != null) {
            return pageDataObj;
        }
        if (Event.currPageEvent != null && Event.currPageEvent.pageEvent != null) {
            return Event.currPageEvent.pageEvent.pageDataObj;
        }
        return null;
    }

    /**
     * Previous page resolved by the last show event, used by getPrePageStr as its fallback.
     */
    private static String prePageStr = null;
    /**
     * Current page, set by each parsed show event and moved to the stack's top page when the
     * current page leaves.
     */
    private static CachePageEvent currPageEvent;
    /**
     * Previous page supplied from outside, used once by the next show that has no other previous
     * page.
     */
    private static String externalPrePageStr = null;

    /**
     * Fallback current page for checkCurrPageEvent; each parsed show event clears it.
     */
    private static transient String externalCurrPage;

    /**
     * Name of the current page event, or null before any show has been parsed.
     */
    public static String getCurrPageStr() {
        if (currPageEvent != null && currPageEvent.pageEvent != null) {
            return currPageEvent.pageEvent.pageName;
        }
        return null;
    }

    /**
     * With a current pageId containing ":", an empty index gives the current page name, otherwise
     * prePageStr. Without ":", a different page object gives the current page name. Example:
     * current pageId "Home" asked for "Detail" gives the current name, asked for "Home" gives
     * prePageStr.
     */
    public static String getPrePageStr(String pageObjStringValue, String index) {
        if (currPageEvent != null && currPageEvent.pageEvent != null && currPageEvent.pageEvent.pageId != null) {
            String currPageId = currPageEvent.pageEvent.pageId;
            if (currPageId.contains(":")) {
                if (TextUtils.isEmpty(index)) {
                    return currPageEvent.pageEvent.pageName;
                } else {
                    if (currPageEvent.pageEvent.pageId.equals(pageObjStringValue + index)) {
                        return prePageStr;
                    }
                }
            } else {
                if (!currPageEvent.pageEvent.pageId.equals(pageObjStringValue)) {
                    return currPageEvent.pageEvent.pageName;
                }
            }
        }
        return prePageStr;
    }

    public static boolean prePageIsNull() {
        return false;
    }

    @Nullable
    private Field getPropertyFiled(Object obj, String propertyName) {
        Field propertyField = null;
        try {
            propertyField = obj.getClass().getDeclaredField(propertyName);
        } catch (NoSuchFieldException e) {
            Class clz = obj.getClass();

            while (clz.getSuperclass() != null) {
                try {
                    propertyField = clz.getSuperclass().getDeclaredField(propertyName);
                    return propertyField;
                } catch (Exception ex) {
                    clz = clz.getSuperclass();
                }
            }
        }
        return propertyField;
    }

    /**
     * 读取对象的属性值，支持 name[index] 形式读取列表或数组中的元素
     *
     * @param object
     * @param propertyName
     * @param errorInfo
     * @return 处理后的值
     */
    @SuppressWarnings("unchecked")
    private Object getPropertyValue(Object object, String propertyName, @Nullable ErrorInfo errorInfo) throws Exception {
        Object value = null;
        int index = -1;
        String pointstr = null;
        if (propertyName.endsWith("]")) {
            String tmpName = propertyName.substring(propertyName.indexOf('[') + 1, propertyName.indexOf(']'));
            pointstr = tmpName;
            propertyName = propertyName.substring(0, propertyName.indexOf('['));
        }
        if (pointstr != null && TextUtils.isDigitsOnly(pointstr)) {
            index = Integer.valueOf(pointstr);
            Field propertyField = getPropertyFiled(object, propertyName);
            propertyField.setAccessible(true);
            Object listobj = propertyField.get(object);
            if (listobj instanceof List) {
                List list = (List<?>) listobj;
                if (index < 0 || index >= list.size()) {
                    index = 0;
                    if (list.size() > 0) {
                        value = list.get(0);
                    }
                } else {
                    value = list.get(index);
                }
            } else if (listobj.getClass().isArray()) {
                if (index < 0 || index >= Array.getLength(listobj)) {
                    index = 0;
                    if (Array.getLength(listobj) > 0) {
                        value = Array.get(listobj, 0);
                    }
                } else {
                    value = Array.get(listobj, index);
                }
            }
        } else {
            if (object instanceof Map) {
                value = ((Map<String, Object>) object).get(propertyName);
            } else {
                Field propertyField = getPropertyFiled(object, propertyName);
                if (propertyField != null) {
                    propertyField.setAccessible(true);
                    value = propertyField.get(object);
                } else {
                    TraceLogger.error("event", "getPropertyValue field==null : " + propertyName);
                }

            }
        }
        return value;
    }

    /**
     * Returns the pending module value and clears it, so a second call returns null.
     */
    public static String getSrcModuleStr() {
        if (srcModule != null) {
            String module = srcModule.moduleValue;
            srcModule = null;
            return module;
        }
        return null;
    }

    @Nullable
    public static PageShowStack getTopPage() {
        if (pageShowStacks != null && pageShowStacks.size() > 0) {
            return pageShowStacks.get(pageShowStacks.size() - 1);
        }
        return null;
    }


    /**
     * Only trace and scroll events take a snapshot of the current page's name, data and append
     * data at construction, so a later page change does not alter them.
     */
    private void initPageData() {
        if (eventType == Event.EVENT_TYPE_TRACE_EVENT || eventType == Event.EVENT_TYPE_SCROLL_EVENT) {
            currPage = getCurrPageStr();
            pageDataObj = getCurrPageDataObj();
            pageAppendData = getCurrPageAppendDataObj();
        }
    }


    private void letupPageShowNum() {
        if (TextUtils.isEmpty(pageObjStringValue)) {
            return;
        }
        PageShowInfo pageShowInfo = pageShowInfoMap.get(pageObjStringValue);
        if (pageShowInfo != null) {
            pageShowInfo.letUp();
        }
    }

    /**
     * 解析GRes中的属性，结果同时存入全局的GRes
     *
     * @param isNeedTrack true按trace事件解析，false按页面事件解析
     * @param attnarr
     */
    private void parseGSrc(boolean isNeedTrack, @NonNull List<ConfigModel.GRes> attnarr) {
        if (attnarr == null || attnarr.isEmpty()) {
            return;
        }
        if (greses == null) {
            greses = new ArrayList<>();
        }
        Map<String, String> attrs;
        for (ConfigModel.GRes gSrcArr : attnarr) {

            String name = gSrcArr.name;
            if (gSrcArr.attrs != null && gSrcArr.attrs.size() > 0) {
                if (isNeedTrack) {
                    attrs = parseTraceProperties(gSrcArr.attrs);
                } else {
                    attrs = parsePageProperties(gSrcArr.attrs);
                }
                ConfigModel.GRes modelTrackRules = new ConfigModel.GRes();
                modelTrackRules.name = name;
                modelTrackRules.props = attrs;
                greses.add(modelTrackRules);
            }
        }
        ConfigModel.GRes.greses = greses;
    }

    /**
     * 解析页面事件的属性
     *
     * @param targetModelArr
     * @return
     */
    private Map<String, String> parsePageProperties(@NonNull List<ConfigModel.Attr> targetModelArr) {
        Map<String, String> attrs = new HashMap<>();
        for (ConfigModel.Attr modelTrackRule : targetModelArr) {
            String type = modelTrackRule.type;
            String varName = modelTrackRule.name;
            String oex = modelTrackRule.express;
            try {
                if (VALUE_TYPE_FINAL_ATTR_VALUE.equals(type)) {
                    getFinalAttValue(modelTrackRule, attrs);
                    continue;
                }
                // Only the part after the first colon is kept; "x:pageData.id" becomes
                // "pageData.id".
                if (oex.contains(":")) {
                    oex = oex.split(":")[1];
                }
                if (oex.startsWith(DATA_TYPE_SPECIAL)) {
                    parseSpecialValue(oex, varName, attrs, error);
                } else {
                    parsePageData(pageDataObj, oex, varName, attrs, error);
                }

            } catch (Exception e) {
                ViewTraceUtils.logError(e);
                if (e instanceof NoSuchFieldException) {
                    setError(varName, 2);
                } else {
                    setError(varName, 3);
                }
            }

        }
        return attrs;
    }

    /**
     * Error codes used in this class: 0 null value, 1 value could not be turned into a string, 2
     * missing field or key, 3 any other failure.
     */
    private void setError(String key, int errorCode) {
        if (error != null) {
            error.putError(key, errorCode);
        }
    }

    /**
     * Pushes onto the end of the stack, which is the top.
     */
    public static void putPageShow(PageShowStack pageShowStack) {
        if (pageShowStacks != null) {
            pageShowStacks.add(pageShowStack);
        }
    }

    /**
     * Pops the top page. If that page object has show info, its previous page becomes pageCode and
     * the entry stays popped; otherwise the entry is renamed to pageCode and pushed back.
     */
    public static void setPrePageNameWhenFromBack(String pageCode) {
        PageShowStack pageShowStack = popPageShowStack();
        if (pageShowStack != null) {
            PageShowInfo pageShowInfo = pageShowInfoMap.get(pageShowStack.getPageObjStringValue());
            if (pageShowInfo != null) {
                pageShowInfo.setPrePage(pageCode);
            } else {
                pageShowStack.setPageName(pageCode);
                putPageShow(pageShowStack);
            }
        }
    }

    @Nullable
    public static PageShowStack popByPageObjString(@NonNull String pageObjectStr) {
        if (TextUtils.isEmpty(pageObjectStr)) {
            return null;
        }
        if (pageShowStacks != null && pageShowStacks.size() > 0) {
            for (int i = pageShowStacks.size() - 1; i >= 0; i--) {
                PageShowStack tmpActionEvent = pageShowStacks.get(i);
                if (TextUtils.equals(tmpActionEvent.pageObjStringValue, pageObjectStr)) {
                    return pageShowStacks.remove(i);
                }
            }
        }
        return null;
    }

    @Nullable
    public static PageShowStack popPageShowStack() {
        if (pageShowStacks != null && pageShowStacks.size() > 0) {
            return pageShowStacks.remove(pageShowStacks.size() - 1);
        }
        return null;
    }


    /**
     * Example: shown at 10000 ms and left at 12300 ms gives ceil(2.3) = 3 seconds. A missing or
     * non-positive start gives 0. The start is removed, so a second leave for the same show gets
     * 0.
     */
    public long computePageStayTime(String pageId, long cpuTime) {
        if (TextUtils.isEmpty(pageId)) {
            return 0L;
        }
        Long pss = sPageStayTimeMap.remove(pageId);
        if (pss != null && pss > 0) {
            return (long) Math.ceil((cpuTime - pss) / 1000.0);
        }
        return 0L;
    }

    /**
     * Must run before parsing for setError to record anything; an existing ErrorInfo is kept.
     */
    public void createErrorInfo() {
        if (error == null) {
            error = new ErrorInfo();
        }
    }

    /**
     * Parses only when findDialogTrace found a track event for this dialog and view.
     */
    public void findAndParseDialogTraceEvent(ConfigDataModel configDataModel) {
        ConfigModel.TrackEvent traceModel = findDialogTrace(configDataModel);
        if (traceModel != null) {
            parseViewTraceData(traceModel);
        }
    }

    /**
     * Uses the first dialog with this path that has an exposure config; only dataId, metaId and
     * name are copied into a new DialogExposure, and properties are parsed only when the config
     * has attributes.
     */
    public void findAndParseDialogViewEvent(ConfigDataModel configDataModel) {
        //配置中取
        if (configDataModel.dialogs == null || configDataModel.dialogs.size() == 0) {
            return;
        }
        for (ConfigModel.DialogView dialogViewModel : configDataModel.dialogs) {
            if (dialogViewModel.path.equals(dialogId) && dialogViewModel.dialogExposure != null) {
                ConfigModel.DialogExposure copyTempDialogExporure = new ConfigModel.DialogExposure();
                copyTempDialogExporure.dataId = dialogViewModel.dialogExposure.dataId;
                copyTempDialogExporure.metaId = dialogViewModel.dialogExposure.metaId;
                metaId = dialogViewModel.dialogExposure.metaId;
                copyTempDialogExporure.name = dialogViewModel.dialogExposure.name;
                dialogExposure = copyTempDialogExporure;
                List<ConfigModel.Attr> attrList = dialogViewModel.dialogExposure.exposureAttrs;
                if (attrList != null && attrList.size() > 0) {
                    attrs = attrList;
                    //设置currPage
                    checkCurrPageEvent();
                    properties = (HashMap<String, String>) parseTraceProperties(attrs);
                }
                break;
            }

        }
    }

    /**
     * Same lookup and parsing as findAndParseScrollDepthsEvent, but returns the config found or
     * null.
     */
    public ConfigModel.ScrollDepths findAndParseScrollDepthsConfig() {
        ConfigModel.ScrollDepths pageViewConfig = ConfigDataModel.scrollDepthConfigs.find(
                wrapView, specialProperty
        );
        if (pageViewConfig == null) {
            return null;
        }
        metaId = pageViewConfig.metaId;
        dataId = pageViewConfig.dataId;
        serviceId = pageViewConfig.name;
        attrs = pageViewConfig.attrs;
        // parseTraceProperties returns this.properties or a new HashMap, so the cast holds.
        properties = (HashMap<String, String>) parseTraceProperties(attrs);
        return pageViewConfig;
    }

    /**
     * Same lookup and parsing as findAndParseScrollDepthsConfig, reporting only whether a config
     * was found.
     */
    public boolean findAndParseScrollDepthsEvent() {
        ConfigModel.ScrollDepths pageViewConfig = ConfigDataModel.scrollDepthConfigs.find(
                wrapView, specialProperty
        );
        if (pageViewConfig == null) {
            return false;
        }
        metaId = pageViewConfig.metaId;
        dataId = pageViewConfig.dataId;
        serviceId = pageViewConfig.name;
        attrs = pageViewConfig.attrs;
        properties = (HashMap<String, String>) parseTraceProperties(attrs);
        return true;
    }

    /**
     * Parses nothing when findScrollEventConfig returns null.
     */
    public void findAndParseScrollEvent() throws Exception {
        ConfigModel.TrackEvent scrollEvent = findScrollEventConfig();
        if (scrollEvent != null) {
            parseViewTraceData(scrollEvent);
        }
    }

    @Nullable
    public ConfigModel.ExposureEvent findPageConfig(ConfigDataModel configDataModel) {
        if (!ConfigDataModel.hasPageConfig()) {
            return null;
        }
        if (specialProperty != null) {
            specialProperty.lastPage = PageTracker.getPreviousPageName();
        }
        ConfigModel pageConfigModel = null;
        if (!TextUtils.isEmpty(pageTitle)) {
            pageConfigModel = ConfigDataModel.findPageConfigModel(pageId, pageTitle, wrapView);
            //找到了则赋值
            if (pageConfigModel != null) {
                // A title match keeps pageTitle as part of pageId.
                pageId = ViewTraceUtils.appendKey(pageId, pageTitle);
            }
        }
        if (pageConfigModel == null) {
            //判断传入的pageId是否带有冒号数据
            if (!TextUtils.isEmpty(pageId) && pageId.contains(":")) {
                pageId = pageId.split(":")[0];
            }
            pageConfigModel = ConfigDataModel.findPageConfigModel(pageId, null, wrapView);
        }
        if (pageConfigModel == null) {
            return null;
        } else {
            ConfigModel.ExposureEvent exposureEvent;
            if (this.exposureEvent.eventType == Event.EVENT_TYPE_TRACE_EVENT) {
                exposureEvent = pageConfigModel.exposureEvent;
            } else {
                exposureEvent = pageConfigModel.departureEvent;
            }
            // pageName and isCommonPage are set from the page config even when it has no event of
            // the needed kind.
            isCommonPage = pageConfigModel.isCommon == 1;
            pageName = pageConfigModel.pageName;
            TraceLogger.debug("FindConfig", "寻找页面：\n" + (exposureEvent == null ? "没有找到相关的配置项 pageId: " + pageId : exposureEvent.toString()));
            return exposureEvent;
        }
    }

    /**
     * @param configDataModel
     * @return 是否找到页面配置
     */
    public boolean findPageEventConfigAndParseValue(ConfigDataModel configDataModel) throws Exception {
        ConfigModel.ExposureEvent exposureEvent = findPageConfig(configDataModel);
        if (exposureEvent != null) {
            parsePageTraceData(exposureEvent);
            return true;
        }
        return false;
    }

    /**
     * Both ids must be non-empty, but the lookup itself uses wrapView and specialProperty.
     */
    public ConfigModel.TrackEvent findScrollEventConfig() throws Exception {
        if (TextUtils.isEmpty(scrollViewId) || TextUtils.isEmpty(pageId)) {
            return null;
        }
        ConfigModel.TrackEvent scrollViewConfig = ConfigDataModel.pageScrollConfigs.find(
                wrapView, specialProperty
        );
        return scrollViewConfig;
    }

    private boolean isCommonPage = false;

    /**
     * After the lookup, pageName, pageId and viewId take the values held by the lookup state
     * whether or not a model was found; triggerPage is set only for a non-empty page name.
     */
    public ConfigModel.TrackEvent findViewTraceConfig(ConfigDataModel configDataModel) {
        ModelCache.LookupState lookupState = new ModelCache.LookupState<>();
        ConfigModel.TrackEvent traceModel = ConfigDataModel.trackEventConfigs.findModelWithState(
                wrapView, specialProperty, lookupState
        );
        TraceLogger.debug("FindConfig", "寻找配置项：\n" + (traceModel == null ? "没有找到相关的配置项 viewid: " + viewId : traceModel.toString()));
        pageName = lookupState.page;
        pageId = lookupState.matchedKey;
        viewId = lookupState.matchedViewId;
        if (!TextUtils.isEmpty(pageName)) {
            setTriggerPage(pageName);
        }
        return traceModel;
    }

    /**
     * Parses properties only when a track event config matched.
     */
    public void findViewTraceConfigAndPackData(ConfigDataModel configDataModel) throws Exception {
        clearSrcModule();

        ConfigModel.TrackEvent traceEvent = findViewTraceConfig(configDataModel);
        if (traceEvent != null) {
            parseViewTraceData(traceEvent);
        }
    }

    public static void clearSrcModule() {
    }

    /**
     * Data source in this order: wrapView's non-empty bundle, then obj, then the current page
     * Bundle. Append data comes from wrapView's provider when it has data, else from this event or
     * the current page.
     */
    private void parsePageData(Object obj, String oex, String varName, Map<String, String> attrs, @Nullable ErrorInfo error) throws Exception {

        Object object = null;
        //优先使用view上绑定的数据
        if (wrapView != null && wrapView.bundle != null && !wrapView.bundle.isEmpty()) {
            object = wrapView.bundle;
        } else {
            object = obj;
        }
        if (object == null) {
            // 没有传入数据时，从当前页面的pageData中取
            object = (Bundle) getCurrPageDataObj();
        }
        if (wrapView != null && wrapView.dataProvider != null && wrapView.dataProvider.getData() != null) {
            pageAppendData = wrapView.dataProvider.getData();
        }
        if (pageAppendData == null) {
            pageAppendData = getCurrPageAppendDataObj();
        }
        if (oex.startsWith(Event.DATA_TYPE_PAGE)) {
            // "pageData" has 8 characters, so index 9 also drops the dot; "pageData.albumId"
            // becomes "albumId".
            oex = oex.substring(9, oex.length());
        }
        if (oex.contains(".")) {
            int isAppendPage = 0;
            if (oex.startsWith(Event.DATA_PRE_PAGE)) {
                // Drops "append#data." (12 characters), and the remaining path is read from
                // pageAppendData.
                oex = oex.substring(12);
                isAppendPage = 1;
            }
            String[] variables = oex.split("\\.");
            String var = null;
            if (isAppendPage == 1) {
                object = pageAppendData;
            } else if (object instanceof Bundle) {
                Object tmpObj = ((Bundle) object).get(variables[0]);
                if (variables.length == 1) {
                    attrs.put(varName, checkValueType(tmpObj, variables[0], error));
                    return;
                }
                object = tmpObj;
                variables[0] = null;
            }
            if (object == null) {
                return;
            }
            for (int i = 0; i < variables.length; i++) {
                var = variables[i];
                if (var == null) {
                    continue;
                }
                Object tmpObj = getPropertyValue(object, var, error);
                // A null "data" segment is skipped, so a path works whether or not the value is
                // wrapped in a data field.
                if (tmpObj == null && TextUtils.equals(var, "data")) {
                    continue;
                }
                // A numeric segment on a List or array picks that element when it is in range; a
                // non-numeric one only prints the parse error.
                if (object instanceof List) {
                    List pageObj = (List<?>) object;
                    try {
                        int position = Integer.parseInt(var);
                        if (position >= 0 && position < pageObj.size()) {
                            tmpObj = pageObj.get(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getClass().isArray()) {
                    try {
                        int len = Array.getLength(object);
                        int position = Integer.parseInt(var);
                        if (position >= 0 && position < len) {
                            tmpObj = Array.get(object, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stops at the last segment or at the first null, storing the string form; a null
                // records code 0.
                if (i == variables.length - 1 || tmpObj == null) {
                    attrs.put(varName, checkValueType(tmpObj, varName, error));
                    return;
                }
                object = tmpObj;
            }
        } else {
            if (object != null) {
                if (object instanceof Bundle) {
                    Object finalObj = ((Bundle) object).get(oex);
                    String tmp = checkValueType(finalObj, varName, error);
                    // A Bundle that lacks the key also records code 2, so a missing key differs
                    // from a key mapped to null.
                    if (finalObj == null && !((Bundle) object).keySet().contains(oex)) {
                        //键值不存在
                        setError(varName, 2);
                    }
                    attrs.put(varName, tmp);
                } else {
                    Object finalObj = getPropertyValue(object, oex, error);
                    String tmp = checkValueType(finalObj, varName, error);

                    attrs.put(varName, tmp);
                }
            } else {
                // Without any data object, a single-name express is looked up in Map append data,
                // and only non-null values are stored.
                if (pageAppendData != null && pageAppendData instanceof Map) {
                    Object tempValue = ((Map) pageAppendData).get(oex);
                    if (tempValue != null) {
                        attrs.put(varName, String.valueOf(tempValue));
                    }
                }
            }
        }

    }

    /**
     * Evaluates every rule in this.attrs into attrs; each failing rule is logged, recorded with a
     * code and reported with its metaId, viewId and express, and the next rule still runs.
     */
    private void parseProperties(Object pageData, int index, Map<String, String> attrs) {
        Map<String, Object> otherMap;
        Object object = pageData;
        for (ConfigModel.Attr modelTrackRule : this.attrs) {
            String type = modelTrackRule.type;
            String varName = modelTrackRule.name;
            String oex = modelTrackRule.express;
            otherMap = new HashMap<>(3);
            // 解析失败的信息记录到otherMap中上报
            try {
                if (VALUE_TYPE_FINAL_ATTR_VALUE.equals(type)) {
                    getFinalAttValue(modelTrackRule, attrs);
                } else if (VALUE_TYPE_SOURCE_MODULE.equals(type)) {
                    if (!TextUtils.isEmpty(modelTrackRule.express)) {
                        if(eventType == EVENT_TYPE_EXPOSURE_EVENT
                                || eventType == EVENT_TYPE_TRACE_EVENT
                                || eventType == EVENT_TYPE_DIALOG_TRACE_EVENT){
                            saveSrcModule(modelTrackRule);
                        }
                        attrs.put(modelTrackRule.name, modelTrackRule.express);
                    }
                } else {
                    if (oex.contains(":")) {
                        String modifyOex = oex.split(":")[1];
                        oex = modifyOex;
                    }
                    if (oex.startsWith(DATA_TYPE_SPECIAL)) {
                        parseSpecialValue(oex, varName, attrs, this.error);
                    } else if (oex.startsWith(DATA_TYPE_PAGE)) {
                        //弹窗事件优先从弹窗数据中取
                        if (dialogData != null && (eventType == EVENT_TYPE_DIALOG_TRACE_EVENT || eventType == EVENT_TYPE_DIALOG_VIEW_EVENT)) {
                            parsePageData(dialogData, oex, varName, attrs, this.error);
                        } else {
                            parsePageData(getPageDataObj(), oex, varName, attrs, this.error);
                        }
                    } else {
                        if (oex.contains(".")) {
                            // 去掉 "datas." 前缀
                            oex = oex.substring(6, oex.length());
                            // "data.index" uses the DataWrap index when one was given, instead of
                            // reading a field.
                            if (TextUtils.equals("data.index", oex) && index != -1) {
                                attrs.put(varName, index + "");
                                continue;
                            }
                            String[] splitStrs = oex.split("\\.");

                            int len = splitStrs.length;
                            int pos = 0;
                            Object tmpObj = object;
                            // Example: "datas.data.album.title" becomes ["data","album","title"];
                            // "data" resolves the wrapper by map key or field, or keeps the object
                            // when the field is null, then album and title are read.
                            if (len > 1 && TextUtils.equals("data", splitStrs[0])) {
                                try {
                                    if (object instanceof Map) {
                                        tmpObj = ((Map) object).get("data");
                                    } else {
                                        tmpObj = ViewTraceUtils.readFieldValue(object, "data");
                                        if (tmpObj == null) {
                                            tmpObj = object;
                                        }
                                    }
                                    pos = 1;
                                } catch (Exception e) {
                                    ViewTraceUtils.logError(e);
                                    tmpObj = object;
                                }
                            }

                            while (pos < splitStrs.length) {
                                String tmpStr = splitStrs[pos];
                                if (tmpObj instanceof Map) {
                                    tmpObj = ((Map<?, ?>) tmpObj).get(tmpStr);
                                } else if (tmpObj instanceof List) {
                                    try {
                                        int temPos = Integer.parseInt(tmpStr);
                                        List<?> tempList = ((List<?>) tmpObj);
                                        // An empty List yields null; an unparsable or out-of-range
                                        // index is logged and also yields null, which stops the
                                        // walk.
                                        if (tempList != null && !tempList.isEmpty()) {
                                            tmpObj = tempList.get(temPos);
                                        } else {
                                            tmpObj = null;
                                        }
                                    } catch (Exception e) {
                                        ViewTraceUtils.logError(e);
                                        tmpObj = null;
                                    }
                                } else {
                                    Object temp = tmpObj;
                                    tmpObj = ViewTraceUtils.readFieldValue(temp, tmpStr);
                                }
                                // A null at any segment stores nothing for this rule.
                                if (tmpObj == null) {
                                    break;
                                }
                                if (pos == splitStrs.length - 1) {
                                    // A "position" attribute whose last segment is index or
                                    // position with value 0 uses the view index from addViewIndex.
                                    if (TextUtils.equals(varName, "position") && (TextUtils.equals(tmpStr, "index") || TextUtils.equals(tmpStr, "position")) && TextUtils.equals(String.valueOf(tmpObj), "0")) {
                                        attrs.put(varName, specialProperty.index + "");
                                    } else {
                                        String tmpValue = checkValueType(tmpObj, varName, this.error);
                                        attrs.put(varName, tmpValue);
                                    }
                                    break;
                                }
                                pos++;
                            }
                        } else if (object instanceof Map) {
                            // 字符串数据被包装成只含 "property" 的Map
                            Map<?, ?> dataMap = (Map<?, ?>) object;
                            if (dataMap.size() == 1) {
                                Object property = dataMap.get("property");
                                if (property instanceof String) {
                                    attrs.put(varName, String.valueOf(property));
                                }
                            }
                        } else {
                            attrs.put(varName, String.valueOf(object));
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                ViewTraceUtils.logError(e);
                setError(varName, 2);
                otherMap.put("metaId", metaId);
                otherMap.put("viewId", viewId);
                otherMap.put("type", oex + ": " + "no such field ");
                otherMap.put("dataObj", object != null ? object.getClass().getSimpleName() : "data is null");
                otherMap.put("oex", modelTrackRule.express);
            } catch (IllegalAccessException e) {
                ViewTraceUtils.logError(e);
                setError(varName, 3);
                otherMap.put("metaId", metaId);
                otherMap.put("viewId", viewId);
                otherMap.put("type", oex + ": " + e.getMessage());
                otherMap.put("dataObj", object != null ? object.getClass().getSimpleName() : "data is null");
                otherMap.put("oex", modelTrackRule.express);
            } catch (Exception e) {
                ViewTraceUtils.logError(e);
                setError(varName, 3);
                otherMap.put("metaId", metaId);
                otherMap.put("viewId", viewId);
                otherMap.put("type", oex + ": " + e.getMessage());
                otherMap.put("dataObj", object != null ? object.getClass().getSimpleName() : "data is null");
                otherMap.put("oex", modelTrackRule.express);
            }
            if (otherMap.size() > 0) {
                XmTraceApi.getInstance().reportParamError(otherMap);
            }
        }
    }

    private void partCloneExposureEvent(@NonNull ConfigModel.ExposureEvent exposureEvent, ConfigModel.ExposureEvent eventForTrack) {
        eventForTrack.name = exposureEvent.name;
        eventForTrack.eventType = exposureEvent.eventType;
        eventForTrack.desc = exposureEvent.desc;
    }

    /**
     * Only the identifying fields are copied; attrs and greses stay on the config model.
     */
    private void partCloneTraceEvent(@NonNull ConfigModel.TrackEvent traceEvent, @NonNull ConfigModel.TrackEvent eventForTrack) {
        eventForTrack.desc = traceEvent.desc;
        eventForTrack.name = traceEvent.name;
        eventForTrack.type = traceEvent.type;
        eventForTrack.viewId = traceEvent.viewId;
        eventForTrack.dataId = traceEvent.dataId;
        eventForTrack.metaId = traceEvent.metaId;
    }

    /**
     * "special.extra.key" reads field extra of SpecialProperty and, when it is a Map, the value
     * under key; only the second path segment is used. The field must be declared on
     * SpecialProperty itself, and a null value records code 0 and stores nothing.
     */
    private void parseSpecialValue(String oex, String varName, Map<String, String> attrs, @Nullable ErrorInfo error) throws NoSuchFieldException, IllegalAccessException {
        oex = oex.substring(8, oex.length()); // 去掉 "special." 前缀
        String realProperty = null;
        if (oex.contains(".")) {
            String[] subStrs = oex.split("\\.");
            oex = subStrs[0];
            realProperty = subStrs[1];
        }
        Field propertyField = this.specialProperty.getClass().getDeclaredField(oex);
        propertyField.setAccessible(true);
        Object propertyValue = propertyField.get(this.specialProperty);
        if (propertyValue != null) {
            if (propertyValue instanceof Map && realProperty != null) {
                propertyValue = ((Map<?, ?>) propertyValue).get(realProperty);
            }
            String tmpValue = checkValueType(propertyValue, varName, error);
            attrs.put(varName, tmpValue);

        }else {
            checkValueType(propertyValue, varName, error);
        }
    }

    /**
     * 解析trace事件的属性
     *
     * @param targetModelArr
     * @return
     */
    private Map<String, String> parseTraceProperties(List<ConfigModel.Attr> targetModelArr) {
        Map<String, String> attrs = this.properties;
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        if (targetModelArr == null || targetModelArr.isEmpty()) {
            return attrs;
        }
        Object realData = this.data;
        int index = -1;
        if (this.data instanceof AutoTraceHelper.DataWrap) {
            index = ((AutoTraceHelper.DataWrap) this.data).getIndex();
            realData = ((AutoTraceHelper.DataWrap) this.data).getData();
        }
        parseProperties(realData, index, attrs);
        return attrs;
    }

    /**
     * Type "2" rules use the express string itself as the value.
     */
    private void getFinalAttValue(ConfigModel.Attr modelTrackRule, Map<String, String> attrs) throws Exception {
        String varName = modelTrackRule.name;
        String oex = modelTrackRule.express;
        attrs.put(varName, oex);
    }

    /**
     * The module is only held as pending here; checkSrcModule later ties it to a page.
     */
    private static void saveSrcModule(ConfigModel.Attr modelTrackRule) {
        srcModule = new SrcModule(modelTrackRule.name, modelTrackRule.express);
    }

    public int getCid() {
        return cid;
    }

    public long getClientTime() {
        return clientTime;
    }

    public String getCurrPage() {
        return currPage;
    }

    public Object getData() {
        return data;
    }

    /**
     * Null when no provider was set or it has been collected.
     */
    public AutoTraceHelper.IDataProvider getDataProvider() {
        AutoTraceHelper.IDataProvider dataProvider = null;
        if (dataProviderWeakReference != null) {
            dataProvider = dataProviderWeakReference.get();
        }
        return dataProvider;
    }

    public ErrorInfo getError() {
        return error;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean getIsCommonPage() {
        return isCommonPage;
    }

    public Object getPageAppendData() {
        return pageAppendData;
    }

    public Bundle getPageDataObj() {
        return pageDataObj;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageObjStringValue() {
        return pageObjStringValue;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public long getSeq() {
        return seq;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTriggerPage() {
        return triggerPage;
    }

    public String getViewId() {
        return viewId;
    }

    public ViewTraceUtils.ViewTraceInfo getWrapView() {
        return wrapView;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    /**
     * A null provider keeps any provider set earlier.
     */
    public void setDataProvider(AutoTraceHelper.IDataProvider dataProvider) {
        if (dataProvider != null) {
            this.dataProviderWeakReference = new WeakReference<>(dataProvider);
        }
    }

    public void setDialogData(Object dialogData) {
        this.dialogData = dialogData;
    }

    public void setPageAppendData(Object pageAppendData) {
        this.pageAppendData = pageAppendData;
    }

    public void setPageDataObj(Bundle pageDataObj) {
        this.pageDataObj = pageDataObj;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setProperties(HashMap<String, String> paramInfo) {
        this.properties = paramInfo;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * An empty name clears triggerPage to null.
     */
    public void setTriggerPage(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            this.triggerPage = "" + pageName;
        } else {
            this.triggerPage = null;
        }
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public void setWrapViewData(ViewTraceUtils.ViewTraceInfo viewTraceInfo) {
        this.wrapView = viewTraceInfo;
    }

    /**
     * Arguments map to: tag pageObjStringValue, controller pageDataObj, failed pageName, key
     * pageId, target pageTitle, pageKey appendPageId, tag2 viewId, target2 scrollViewId, requestId
     * data, mainactivity specialProperty, listRegion eventType.
     */
    private Event(long curtime, String tag, Bundle controller, String failed, String key, String target, String pageKey, String tag2, String target2, Object requestId, SpecialProperty mainactivity, int listRegion, long seq) {
        pageObjStringValue = tag;
        pageDataObj = controller;
        pageName = failed;
        this.pageId = key;
        this.pageTitle = target;
        this.appendPageId = pageKey;
        this.viewId = tag2;
        this.scrollViewId = target2;
        this.data = requestId;
        this.eventType = listRegion;
        properties = new HashMap<>();
        this.clientTime = curtime;
        if (this.clientTime <= 0) {
            this.clientTime = TimeUtils2.getCurrentTime();
        }
        cpuTime = SystemClock.elapsedRealtime();
        this.attrs = null;
        this.seq = seq;
        // specialProperty is never null after this constructor, which the parse methods read
        // without a check.
        if (mainactivity == null) {
            this.specialProperty = new SpecialProperty();
        } else {
            this.specialProperty = mainactivity;
        }
        String exploreType = this.specialProperty.exploreType;
        if (exploreType != null) {
            // exploreType is copied into properties only for scroll events.
            if (listRegion == EVENT_TYPE_SCROLL_EVENT) {
                properties.put("exploreType", exploreType);
            }
        }
        // String data is wrapped as {"property": value}; parseProperties unwraps this for dot-less
        // expressions.
        if (data instanceof String) {
            Map<String, String> map = new HashMap<>();

            map.put("property", (String) data);

            this.data = map;
        }
        // Runs last because it depends on eventType having been set.
        initPageData();

    }

    /**
     * Empty keys or values are ignored, as is any call on an event without a properties map.
     */
    public void addDefaultProps(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (properties != null) {
                properties.put(key, value);
            }
        }
    }

    /**
     * Kept both on the event and on specialProperty, where special expressions can read it.
     */
    public void addHeatMapIndex(String index) {
        if (specialProperty != null) {
            specialProperty.heatMapIndex = index;
        }
        heatMapIndex = index;
    }

    /**
     * Null or empty maps are ignored; each other call appends one more entry, so a repeated name
     * appears more than once.
     */
    public void addProperties(String primeName, Map<String, String> propsValue) {
        if(propsValue != null && !propsValue.isEmpty()){
            if (this.propsM == null) {
                this.propsM = new ArrayList<>();
            }
            UploadEvent.PropsM props = new UploadEvent.PropsM(primeName, propsValue);

            this.propsM.add(props);
        }


    }

    /**
     * Null is ignored; sources accumulate over calls.
     */
    public void addSources(List<UbtSourceModel> sourceModels) {
        if (sourceModels != null) {
            this.ubtSource.addAll(sourceModels);
        }
    }

    /**
     * Read by the "position" rule in parseProperties when the data gives 0.
     */
    public void addViewIndex(String position) {
        if (specialProperty != null) {
            specialProperty.index = position;
        }
    }

    /**
     * Page bookkeeping without a config: a show stores its start time and copies the show count
     * into properties, while a leave stores durationTime, pops its stack entry and marks the event
     * invalid at zero. currPageEvent is not changed here.
     */
    public void parsePageTraceData() {

        if (exposureEvent.eventType == EVENT_TYPE_TRACE_EVENT) {
            savePageShowEventForStayTime();
            updatePageShowNum();
            checkPageShowNum();

            if (this.properties != null && this.specialProperty != null && !TextUtils.isEmpty(this.specialProperty.pageShowNum)) {
                this.properties.put("pageShowNum", this.specialProperty.pageShowNum);
            }

        } else {
            specialProperty.currPage = pageName;

            long stayTime = checkPageStayTime();

            if (this.properties != null) {
                this.properties.put("durationTime", stayTime + "");
            }
            popByPageObjString(pageObjStringValue);
            if (stayTime <= 0) {
                invalid = true;
                return;
            }
        }

        if (specialProperty.currPage == null) {
            specialProperty.currPage = pageName;
        }

        if (ConfigModel.GRes.greses != null) {
            greses = ConfigModel.GRes.greses;
        }
    }

    /**
     * For a show, order matters: the previous page is taken from the stack top before this page is
     * pushed. Example: the first show creates info with count 0, which updatePageShowNum raises to
     * 1, so pageShowNum is "1".
     */
    public void parsePageTraceData(ConfigModel.ExposureEvent copyModel) {
        if (copyModel == null) {
            return;
        }
        attrs = copyModel.attrs;
        exposureEvent.name = copyModel.name;
        exposureEvent.dataId = copyModel.dataId;
        exposureEvent.desc = copyModel.desc;
        exposureEvent.metaId = copyModel.metaId;
        this.metaId = copyModel.metaId;
        if (exposureEvent.eventType == EVENT_TYPE_TRACE_EVENT) {
            // This show becomes the current page before currPage and the previous page are
            // resolved.
            currPageEvent = new CachePageEvent(clientTime, this);
            externalCurrPage = null;
            checkSrcModule();
            savePageShowEventForStayTime();
            checkPrePageLeftEvent(getTopPage());
            updatePageShowNum();
            checkPageShowNum();
            putPageShow(new PageShowStack(pageObjStringValue, pageName, pageId, PageShowStack.PageState.PAGE_SHOWING, clientTime));
            checkCurrPageEvent();
        } else {
            specialProperty.currPage = pageName;
            long stayTime = checkPageStayTime();
            popByPageObjString(pageObjStringValue);
            if (stayTime <= 0) {
                invalid = true;
                return;
            }
            //离开的是当前页面时，当前页面改为栈顶的页面
            if (currPageEvent != null && currPageEvent.pageEvent != null
                    && TextUtils.equals(currPageEvent.pageEvent.pageObjStringValue, pageObjStringValue)) {
                PageShowStack topPage = getTopPage();
                if (topPage != null) {
                    Event topPageEvent = new Event();
                    topPageEvent.pageObjStringValue = topPage.pageObjStringValue;
                    topPageEvent.pageName = topPage.pageName;
                    topPageEvent.pageId = topPage.pageClassName;
                    currPageEvent = new CachePageEvent(topPage.showTime, topPageEvent);
                }
            }
        }
        if (attrs != null && attrs.size() > 0) {
            if (specialProperty.currPage == null) {
                specialProperty.currPage = pageName;
            }
            AutoTraceHelper.IDataProvider dataProvider = getDataProvider();
            if (pageAppendData == null && dataProvider != null) {
                pageAppendData = dataProvider.getData();
                // The provider has no data yet, so the event is marked as waiting and left
                // unparsed; parseWaitingPageEvent completes it later.
                if (pageAppendData == null) {
                    //数据还没准备好，等待数据后再解析
                    exposureEvent.setNeedWaiting(true);
                    return;
                }
                exposureEvent.setNeedWaiting(false);
            } else {
                exposureEvent.setNeedWaiting(false);
            }
            Map<String, String> paramMap = parsePageProperties(attrs);
            properties = (HashMap<String, String>) paramMap;
        }

        // Own greses are evaluated as page attributes; without them, the shared list is reused.
        List<ConfigModel.GRes> greses = copyModel.greses;
        if (greses != null) {
            parseGSrc(false, greses);
        } else if (ConfigModel.GRes.greses != null) {
            this.greses = ConfigModel.GRes.greses;
        }
    }

    /**
     * 解析TraceEvent轨迹事件
     *
     * @param copyModel
     */
    public void parseViewTraceData(@NonNull ConfigModel.TrackEvent copyModel) {
        attrs = copyModel.attrs;
        trackEvent = new ConfigModel.TrackEvent();
        this.metaId = copyModel.metaId;
        partCloneTraceEvent(copyModel, trackEvent);  //copy
        checkCurrPageEvent();
        if (attrs != null && attrs.size() > 0) {
            Map<String, String> paramMap = parseTraceProperties(attrs);
            properties = (HashMap<String, String>) paramMap;
        }
        List<ConfigModel.GRes> greses = copyModel.greses;
        if (greses != null) {
            parseGSrc(true, greses);
        } else if (ConfigModel.GRes.greses != null) {
            this.greses = ConfigModel.GRes.greses;
        }
    }

    /**
     * Runs the same steps as parseViewTraceData on the given track event.
     */
    public void parseViewTraceDataForCheck(@NonNull ConfigModel.TrackEvent copyEvent) {
        attrs = copyEvent.attrs;
        trackEvent = new ConfigModel.TrackEvent();
        this.metaId = copyEvent.metaId;
        partCloneTraceEvent(copyEvent, trackEvent);  //copy
        checkCurrPageEvent();
        if (attrs != null && attrs.size() > 0) {
            Map<String, String> paramMap = parseTraceProperties(attrs);
            properties = (HashMap<String, String>) paramMap;
        }
        List<ConfigModel.GRes> greses = copyEvent.greses;
        if (greses != null) {
            parseGSrc(true, greses);
        } else if (ConfigModel.GRes.greses != null) {
            this.greses = ConfigModel.GRes.greses;
        }
    }

    /**
     * Completes a page event left waiting for data; it does no stack, count or stay-time work, and
     * clears the waiting flag even when the provider still returns null.
     */
    public void parseWaitingPageEvent(ConfigModel.ExposureEvent copyModel) {
        if (copyModel == null) {
            return;
        }
        attrs = copyModel.attrs;
        exposureEvent.name = copyModel.name;
        exposureEvent.dataId = copyModel.dataId;
        exposureEvent.desc = copyModel.desc;
        exposureEvent.metaId = copyModel.metaId;
        this.metaId = copyModel.metaId;
        if (attrs != null && attrs.size() > 0) {
            if (specialProperty.currPage == null) {
                specialProperty.currPage = pageName;
            }
            AutoTraceHelper.IDataProvider dataProvider = getDataProvider();
            if (pageAppendData == null && dataProvider != null) {
                pageAppendData = dataProvider.getData();
            }
            exposureEvent.setNeedWaiting(false);

            Map<String, String> paramMap = parsePageProperties(attrs);
            properties = (HashMap<String, String>) paramMap;
        }

        List<ConfigModel.GRes> greses = copyModel.greses;
        if (greses != null) {
            parseGSrc(false, greses);
        } else if (ConfigModel.GRes.greses != null) {
            this.greses = ConfigModel.GRes.greses;
        }
    }

    /**
     * One entry of the page stack; pageClassName takes the event's pageId when pushed, and becomes
     * the synthetic current event's pageId when the page above it leaves.
     */
    public static class PageShowStack {
        private int pageState;
        private String pageObjStringValue;
        private String pageName;
        private String pageClassName;
        private long showTime;

        public PageShowStack(String pageObjStringValue, String pageName, String pageClassName, int pageState, long showTime) {
            this.pageObjStringValue = pageObjStringValue;
            this.pageName = pageName;
            this.pageClassName = pageClassName;
            this.pageState = pageState;
            this.showTime = showTime;
        }

        public String getPageClassName() {
            return pageClassName;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageObjStringValue() {
            return pageObjStringValue;
        }

        public int getPageState() {
            return pageState;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setPageClassName(String pageClassName) {
            this.pageClassName = pageClassName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageObjStringValue(String pageObjStringValue) {
            this.pageObjStringValue = pageObjStringValue;
        }

        public void setPageState(int pageState) {
            this.pageState = pageState;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        /**
         * Source-retention int constants; parsePageTraceData pushes entries as PAGE_SHOWING.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PageState {
            int PAGE_SHOWING = 0x1010;
            int PAGE_HIDDEN = 0x1011;

        }
    }

    //页面的显示状态
    public static class PageShowInfo {
        private String prePage;
        private int showNum;

        public PageShowInfo(String prePage, int showNum) {
            this.prePage = prePage;
            this.showNum = showNum;
        }

        public void addShowNum() {
            showNum++;
        }

        public String getPrePage() {
            return prePage;
        }

        public int getShowNum() {
            return showNum;
        }

        /**
         * Decrements but never below zero.
         */
        public void letUp() {
            if (showNum > 0) {
                showNum--;
            }
        }

        public void setPrePage(String prePage) {
            this.prePage = prePage;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }
    }

    /**
     * Holds the current page event and the time passed in: the show's clientTime or the stack
     * entry's showTime.
     */
    public static class CachePageEvent {
        public Event pageEvent;
        private long leftTime;

        public CachePageEvent(long leftTime, Event pageEvent) {
            this.leftTime = leftTime;
            this.pageEvent = pageEvent;
        }

        public Event getPageEvent() {
            return pageEvent;
        }
    }

    public static class PageStayTime {
        public String pageId;
        public long startTime;

        public PageStayTime(String pageId, long startTime) {
            this.pageId = pageId;
            this.startTime = startTime;
        }
    }

    /**
     * A source module value and its attribute name.
     */
    public static class SrcModule {
        public String moduleName;
        public String moduleValue;

        public SrcModule(String srcModuleName, String srcModuleValue) {
            this.moduleName = srcModuleName;
            this.moduleValue = srcModuleValue;
        }
    }

    /**
     * Used by checkCurrPageEvent only when no other current page is known; the next page show
     * clears it.
     */
    public static void setExternalCurrPage(String externalCurrPage) {
        Event.externalCurrPage = externalCurrPage;
    }

    /**
     * @param externalPrePageName 外部设置的前一个页面
     */
    public static void setExternalPrePageStr(String externalPrePageName) {
        // Used once by the next show that has neither an explicit nor a stored previous page.
        externalPrePageStr = externalPrePageName;
    }

    /**
     * Removing the entry makes the next show of this page object start at count 0 and without a
     * stored previous page.
     */
    public static void removePageShowInfo(String pageObjStringValue) {
        pageShowInfoMap.remove(pageObjStringValue);
    }

    /**
     * The key must match the pageId that checkSrcModule stored it under.
     */
    public static void removeSrcModule(String pageObjStringValue) {
        sSrcModuleMap.remove(pageObjStringValue);
    }

    public static CachePageEvent getPrePageLeftEvent() {
        return null;
    }

    /**
     * Null clears the pending value; otherwise it is stored under the fixed name "srcModule".
     */
    public static void setSrcModuleStr(String moduleStr) {
        if (moduleStr == null) {
            srcModule = null;
        } else {
            srcModule = new SrcModule("srcModule", moduleStr);
        }
    }

    /**
     * A later show of the same page object overwrites the start time.
     */
    private void savePageShowEventForStayTime() {
        if (!TextUtils.isEmpty(pageObjStringValue)) {
            sPageStayTimeMap.put(pageObjStringValue, cpuTime);
        }
    }

    /**
     * Only existing entries are counted, and not when this event carries an ErrorInfo.
     */
    private void updatePageShowNum() {
        if (TextUtils.isEmpty(pageObjStringValue)) {
            return;
        }
        PageShowInfo pageShowInfo = pageShowInfoMap.get(pageObjStringValue);
        if (pageShowInfo != null && error == null) {
            pageShowInfo.addShowNum();
        }
    }

    @Override
    public String toString() {
        return "eventType: " + eventType + " viewId: " + viewId + " pageId: " + pageId + " pageTitle: " + pageTitle + " pageName: " + pageName + " seq: " + seq;
    }
}
