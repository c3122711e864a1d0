package com.ximalaya.ting.android.xmtrace.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面栈中的一页：页面名与类、所在 Activity、父页面、显示状态、当前 currPage 及来源链。
 */
public class PageInfo {
    public String pageName;
    public Class<?> clazz;
    public String activityName;
    public String newPageId;
    public String currPage;
    public PageInfo parentPageInfo;
    public boolean isFromSingleton;
    public boolean isShowing;
    public boolean isVirtual;
    public boolean newOnResume;
    public PageTraceInfo traceInfo = new PageTraceInfo();
    /** 埋点 metaId 到本页生成的 traceId。 */
    public Map<Integer, String> traceIdMap = new HashMap<>();

    /**
     * 由本页跳转到 pageName 时的新页面：下一跳的 traceId 成为新页的 currTraceId，本页的 currTraceId
     * 成为新页的 prevTraceId；来源列表接上本页记下的下一跳来源（要求清除时只留这一条），最多 5 条。
     */
    public PageInfo next(String pageName, PageInfo parentPageInfo) {
        PageInfo page = new PageInfo();
        page.pageName = pageName;
        page.parentPageInfo = parentPageInfo;
        PageTraceInfo from = traceInfo;
        PageTraceInfo to = page.traceInfo;
        if (from != null) {
            to.currTraceId = from.nextTraceId != null ? from.nextTraceId : from.currTraceId;
            to.prevTraceId = from.nextTraceId != null ? from.currTraceId : from.prevTraceId;
            to.ubtSource = from.ubtSource == null ? new ArrayList<UbtSourceModel>() : new ArrayList<>(from.ubtSource);
            if (from.nextUbtSource != null) {
                if (from.nextUbtSource.shouldClearPrevSource) {
                    to.prevTraceId = null;
                    to.ubtSource.clear();
                }
                to.ubtSource.add(from.nextUbtSource);
                while (to.ubtSource.size() > 5) {
                    to.ubtSource.remove(0);
                }
            }
            from.nextTraceId = null;
            from.nextUbtSource = null;
        }
        return page;
    }
}
