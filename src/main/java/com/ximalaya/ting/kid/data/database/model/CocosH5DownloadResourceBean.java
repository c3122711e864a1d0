/*
 * Holds one downloadable resource as a URL paired with its MIME type; it can be built whole or
 * empty and then filled through setters, and it has no logic beyond toString.
 */
package com.ximalaya.ting.kid.data.database.model;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation keeps this class and its members through code shrinking, so their
 * names stay as written.
 */
@Keep
public class CocosH5DownloadResourceBean {

    private String resourceUrl;
    private String mimeType;

    public CocosH5DownloadResourceBean(String resourceUrl, String mimeType) {
        this.resourceUrl = resourceUrl;
        this.mimeType = mimeType;
    }

    public CocosH5DownloadResourceBean() {
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public String toString() {
        return "CocosH5DownloadResourceBean{" +
                "resourceUrl='" + resourceUrl + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
