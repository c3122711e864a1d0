/*
 * Network contract the host app supplies for the Cocos manager. It takes bundle downloads and URL
 * requests, and reports progress and results back through the two listeners.
 */
package com.ximalaya.ting.android.xmccmanager;

import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo;

import java.util.Map;

public interface XMCCNetworkInterface {
    void download(BundleDetailInfo bundleDetailInfo, DownloadListener downloadListener);
    /**
     * XMCCManagerInternal calls this with method "POST" and null headers, so implementations must
     * accept a null header map.
     */
    void requestWithUrl(String url, String method, Map<String,Object> params, Map<String, String> header, RequestListener requestListener);

    interface DownloadListener{
        void onProgressChange(float progress);
        void onDownloadFinish(boolean success, String file, String msg);
    }

    interface RequestListener{
        void onRequestFinish(boolean success, String response, String msg);
    }
}
