/*
 * Supplies the view, URL and page name describing one monitored page.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.view.View;

public interface PageInfoProvider {
    View getPageView();
    String getUrl();
    String getPageName2();
}
