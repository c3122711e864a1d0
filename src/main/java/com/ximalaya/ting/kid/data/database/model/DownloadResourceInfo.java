/*
 * Groups a content id with the list of resources for it, each a URL and MIME type pair;
 * setResources stores the list reference it is given, and getResources returns that same
 * reference.
 */
package com.ximalaya.ting.kid.data.database.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DownloadResourceInfo {
    private String contentId;

    private List<CocosH5DownloadResourceBean> resources;

    public String getContentId() {
        return contentId;
    }

    public List<CocosH5DownloadResourceBean> getResources() {
        return resources;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setResources(List<CocosH5DownloadResourceBean> resources) {
        this.resources = resources;
    }
}
