package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;

/**
 * 页面的来源链：本页与上一页的 traceId、到达本页的来源列表，以及从本页离开时记下的下一跳信息。
 */
public class PageTraceInfo {
    public String currTraceId;
    public String prevTraceId;
    public List<UbtSourceModel> ubtSource;
    public int nextClick;
    public String nextTraceId;
    public UbtSourceModel nextUbtSource;
}
