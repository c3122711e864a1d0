/*
 * Starts a bundle download when a broadcast carries a BundleDetailInfo under the "data" extra. It
 * marks the download as not a preload, then forwards progress and result to
 * XMCCManager.preLoadProgress with code 1 for progress, 2 for success with the saved path and 3
 * for failure with the error text.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ximalaya.ting.android.xmccmanager.XMCCManager
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo

class DownloadBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // A missing intent or a missing extra ends the call without downloading.
        val data = intent.getParcelableExtra<BundleDetailInfo>("data") ?: return
        data.isPreLoad = false
        XMCCManager.getInstance().downloadFile(data, object : XMCCNetworkInterface.DownloadListener {

            override fun onProgressChange(progress: Float) {
                XMCCManager.getInstance()
                    .preLoadProgress(data.url, data.bundleName, data.version, progress, 1, "")
            }

            override fun onDownloadFinish(
                isSuccess: Boolean,
                savePath: String,
                error: String
            ) {
                // Only isSuccess decides the outcome here; the save path is passed on without an
                // emptiness check, unlike in CocosPreLoad.downloadZip.
                if (isSuccess) {
                    XMCCManager.getInstance()
                        .preLoadProgress(
                            data.url,
                            data.bundleName,
                            data.version,
                            0f,
                            2,
                            savePath
                        )
                } else {
                    XMCCManager.getInstance()
                        .preLoadProgress(
                            data.url,
                            data.bundleName,
                            data.version,
                            0f,
                            3,
                            error
                        )
                }
            }
        })
    }
}
