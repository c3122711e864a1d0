/*
 * Immutable value holder for a page id, a page title, a page type and an item id. @Keep stops
 * shrinking tools from removing or renaming the class and its members, so reflection or
 * serialization can still find the fields by name.
 */
package com.ximalaya.ting.kid.domain.service.request;

import androidx.annotation.Keep;

@Keep
public class RecommendRefreshSingleRequest {

    public final int pageId;
    public final String pageTitle;
    public final int pageType;
    public final String itemId;

    public RecommendRefreshSingleRequest(int pageId,
                                         String pageTitle,
                                         int pageType,
                                         String itemId) {
        this.pageId = pageId;
        this.pageTitle = pageTitle;
        this.pageType = pageType;
        this.itemId = itemId;
    }
}
