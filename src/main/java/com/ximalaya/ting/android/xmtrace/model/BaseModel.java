package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;
import java.util.Map;

/**
 * A trace config entry bound to a view: its view id, whether that id is a mark, and the custom properties ({name, value})
 * that tell apart entries sharing that id.
 */
public class BaseModel {
    public String viewId;
    /**
     * The entry is bound to a view by a mark the app set on it, so a hit on it is final.
     */
    public boolean isMarkId;
    public List<Map<String, String>> keyProperties;
}
