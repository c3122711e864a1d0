/*
 * Preloads hot-update bundles before they are needed. fetchConfig asks XMCCManager for the remote
 * config; if preload is enabled and the response parses into a non-empty bundle list, it stores
 * the raw config and passes the list to checkConfig. checkConfig orders the bundles through the
 * IPreLoad given to init, then calls downloadZip for each bundle whose version differs from the
 * stored one and whose zip is not yet on disk. downloadZip sends progress and outcome back through
 * preLoadProgress with codes 1, 2 and 3. init must run before a fetch, or checkConfig checks
 * nothing.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate

import com.ximalaya.ting.android.xmccmanager.XMCCManager
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil
import com.ximalaya.ting.android.xmccmanager.utils.XMFileUtils

object CocosPreLoad {
    private const val TAG = "CocosPreLoad"

    /**
     * Host-supplied ordering strategy; stays null until init, and while null no bundle is checked
     * or downloaded.
     */
    private var iPreLoad: IPreLoad? = null

    /**
     * 获取云端配置文件
     */
    fun fetchConfig() {
        // If preload is disabled, no request is sent at all.
        if (!XMCCManager.getInstance().preLoadEnable()) {
            LogUtil.d(TAG, "fetchConfig preload closed")
            return
        }

        val checkUpdateUrl = XMCCManager.getInstance().getCheckUpdateUrl()
        val checkUpdateParams = XMCCManager.getInstance().checkUpdateParams

        LogUtil.d(TAG, "fetchConfig url:$checkUpdateUrl")

        XMCCManager.getInstance().requestHotUpdateConfig(
            checkUpdateUrl,
            checkUpdateParams
        ) { isSuccess, config, _ ->
            LogUtil.d(TAG, "fetchConfig result:$isSuccess config:$config")
            if (isSuccess && !config.isNullOrEmpty()) {
                val updateResponse =
                    XMCCManager.getInstance().getXMCheckUpdateResponse(config)
                val data = updateResponse?.data
                if (data != null && data.isNotEmpty()) {

                    // The raw config is stored only when it has at least one bundle, and before
                    // any download starts.
                    XMCCManager.getInstance().setHotUpdateConfig(config)

                    checkConfig(data)

                }
            }
        }
    }

    private fun checkConfig(data: List<BundleDetailInfo>) {
        // Downloads start in the order of the list prioritySort returns.
        iPreLoad?.prioritySort(data)?.let {
            for (item in it) {

                val name = item.bundleName
                val version = XMCCManager.getInstance().getHotUpdateVersion(name)
                val file = XMCCManager.getInstance().getCocosDownloadTargetFile(item).absolutePath
                LogUtil.d(
                    TAG,
                    "checkConfig oldV:$version newV:${item.version} url:${item.url}"
                )

                // A version mismatch alone does not trigger a download: stored "1.0" against "1.1"
                // downloads only if the target zip is missing, and an existing zip is left as it
                // is.
                if (item.version != version) {
                    if (!XMFileUtils.isFileExist(file)) {
                        LogUtil.d(TAG, "checkConfig $name 本地没有压缩包")
                        downloadZip(item)
                    } else {
                        LogUtil.d(TAG, "checkConfig $name 本地有压缩包")
                    }
                } else {
                    LogUtil.d(TAG, "checkConfig 没有新版本")
                }
            }
        }
    }

    private fun downloadZip(data: BundleDetailInfo) {
        // Null fields become empty strings so every preLoadProgress report gets non-null values.
        val url = data.url ?: ""
        val version = data.version ?: ""
        val name = data.bundleName ?: ""

        // Marks this download as a preload; DownloadBroadcastReceiver sets the same flag to false.
        data.isPreLoad = true

        LogUtil.d(TAG, "downloadZip 下载开始:${name} ${url}")

        XMCCManager.getInstance().downloadFile(data, object : XMCCNetworkInterface.DownloadListener {

            override fun onProgressChange(progress: Float) {
                XMCCManager.getInstance()
                    .preLoadProgress(url, name, version, progress, 1, "")

                LogUtil.d(TAG, "downloadZip 下载进度:${name} $progress")
            }

            override fun onDownloadFinish(
                isSuccess: Boolean,
                savePath: String?,
                errorMsg: String?
            ) {
                LogUtil.d(
                    TAG,
                    "downloadZip 下载完成:${name} $isSuccess $savePath $errorMsg"
                )

                // Code 2 carries the saved path and needs both success and a non-empty path;
                // anything else reports code 3 with the error message.
                if (isSuccess && !savePath.isNullOrEmpty()) {
                    XMCCManager.getInstance()
                        .preLoadProgress(url, name, version, 0f, 2, savePath)
                } else {
                    XMCCManager.getInstance()
                        .preLoadProgress(url, name, version, 0f, 3, errorMsg)
                }
            }
        })
    }

    fun init(iPreLoad: IPreLoad) {
        this.iPreLoad = iPreLoad
    }

}
