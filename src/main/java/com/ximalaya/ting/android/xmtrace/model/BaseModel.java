package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;
import java.util.Map;

/**
 * A trace config entry bound to a view: its view id and the custom properties ({name, value})
 * that tell apart entries sharing that id.
 */
public class BaseModel {
    public String viewId;
    public List<Map<String, String>> keyProperties;
}
