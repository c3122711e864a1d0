package com.ximalaya.ting.android.xmtrace.model;

/**
 * A page on the page id stack with the id it got when it was shown.
 */
public class NewPageIdInfo {
    public String pageName;
    public String newPageId;

    public NewPageIdInfo(String pageName, String newPageId) {
        this.pageName = pageName;
        this.newPageId = newPageId;
    }
}
