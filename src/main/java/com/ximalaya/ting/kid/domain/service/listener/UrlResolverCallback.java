/*
 * Looks up a URL in a config center by key, and gets a group front string for a URL and key.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface UrlResolverCallback {

    String getUrlFromConfigCenter(String key);

    String getGroupFrontString(String url, String key);

}
