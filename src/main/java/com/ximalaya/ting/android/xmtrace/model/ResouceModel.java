package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;

/**
 * An event that becomes a trace source of the pages it leads to, with the properties the source
 * keeps.
 */
public class ResouceModel {
    public int metaId;
    public List<String> attrs;
}
