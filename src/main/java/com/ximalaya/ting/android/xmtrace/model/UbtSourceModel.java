package com.ximalaya.ting.android.xmtrace.model;

import java.util.Map;

/**
 * 一条来源记录：触发页面跳转的埋点 metaId 及其属性。
 */
public class UbtSourceModel {
    public int metaId;
    public Map<String, String> props;
    /** 为 true 时丢弃之前的来源链，只保留本条。 */
    public boolean shouldClearPrevSource;
}
