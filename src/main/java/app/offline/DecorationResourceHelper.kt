/*
 * Pre-downloads decoration resources into the app's cache directory under decoration_resource and
 * serves them back to the web view as zip responses. startPredownload, gated by a low-device check
 * and a config switch, fetches the user's current decoration items and then the latest suit, and
 * feeds both lists to downloadItems; predownloadUrls does the same for plain url strings. Each
 * resource is keyed by its url without query or fragment and named from md52() of that url plus
 * .zip. It is downloaded to a .tmp file that is renamed when complete. downloadingUrls is shared
 * across coroutines in the IO scope and keeps one download per url in flight, and
 * loadOfflineResponse serves only a non-empty final file.
 */
package app.offline

import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.accompany.DecorationResourceItem
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util3.FileHelper
import app.util3.LowDeviceChecker
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.md52
import download.DownloadListenerAdapter
import download.DownloadManager2
import download.DownloadManager2.startDownload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.io.FileInputStream
import java.util.Collections

/**
 * 装扮资源预下载缓存
 *
 * 下载目录: {cacheDir}/decoration_resource
 */
object DecorationResourceHelper {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope; the
     * work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * 正在下载中的 url（已剥离 query 的纯 url），用于去重。
     */
    private val downloadingUrls = Collections.synchronizedSet(mutableSetOf<String>())

    fun clearCache() {
        val dir = File(TingApplication.getInstance().cacheDir, "decoration_resource")
        if (dir.exists()) FileHelper.deleteFile(dir.absolutePath)
        // Clearing the set lets urls be downloaded again; downloads that are still running call
        // back later and remove their url, which does no harm.
        downloadingUrls.clear()
    }

    /**
     * 预下载给定的 url 列表。
     */
    fun predownloadUrls(urls: List<String>) {
        if (urls.isEmpty()) return
        val dir = getResourceDir()
        for (url in urls) {
            val pureUrl = stripUrlParams(url)
            if (pureUrl.isBlank()) continue
            val target = File(dir, fileNameFor(pureUrl))
            // An empty file counts as not downloaded and is fetched again.
            if (target.exists() && target.length() > 0) {
                LogUtil.logDebug("DecorationResDl", "skip downloaded: $pureUrl")
                continue
            }
            startDownload(tempFileOf(target), target, pureUrl)
        }
    }

    /**
     * 下载各 item 的 resourceUrl
     */
    fun downloadItems(items: List<DecorationResourceItem>?) {
        if (items.isNullOrEmpty()) return
        val dir = getResourceDir()
        for (item in items) {
            // These are the same steps as predownloadUrls, using each item's resourceUrl; items
            // without a url are skipped.
            val pureUrl = stripUrlParams(item.resourceUrl)
            if (pureUrl.isBlank()) continue
            val target = File(dir, fileNameFor(pureUrl))
            if (target.exists() && target.length() > 0) {
                LogUtil.logDebug("DecorationResDl", "skip downloaded: $pureUrl")
                continue
            }
            startDownload(tempFileOf(target), target, pureUrl)
        }
    }

    /**
     * The folder is created on demand here; loadOfflineResponse doesn't create it and treats a
     * missing folder as a miss.
     */
    private fun getResourceDir(): File {
        val dir = File(TingApplication.getInstance().cacheDir, "decoration_resource")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * 拉取最新的 SSR 套装资源，下载其中 items 的 resourceUrl。
     */
    private fun fetchLatestSuit() {
        // Errors are only logged; items from this response pass through the same skip and dedup
        // checks as the user's current items.
        FlowApi.getDecorationResourceDetail()
            .doOnNext { response -> downloadItems(response.data?.items) }
            .doOnError { t -> LogUtil.logDebug("DecorationResDl", "queryLatestSsrSuit error: $t") }
            .launchIn(scope)
            .start()
    }

    private fun stripUrlParams(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return url.substringBefore('?').substringBefore('#')
    }

    /**
     * The .tmp file sits in the same folder as the target, so the final renameTo moves it within
     * one directory.
     */
    private fun tempFileOf(target: File) = File(target.parentFile, target.name + ".tmp")

    /** 本地文件名：url 的 md5 加 .zip 后缀 */
    private fun fileNameFor(pureUrl: String) = "${pureUrl.md52()}.zip"

    /**
     * 拦截资源 url，优先返回本地缓存文件。
     * 命中返回 WebResourceResponse；未命中返回 null。
     */
    fun loadOfflineResponse(url: String?): WebResourceResponse? {
        if (url.isNullOrBlank()) return null
        val pureUrl = stripUrlParams(url)
        if (pureUrl.isBlank()) return null
        val dir = File(TingApplication.getInstance().cacheDir, "decoration_resource")
        if (!dir.exists()) return null
        val target = File(dir, fileNameFor(pureUrl))
        // A zero-length file counts as a miss, which matches the skip check used before
        // downloading.
        if (!target.exists() || target.length() <= 0) return null
        return try {
            val headers = mutableMapOf<String, String>()
            headers["Access-Control-Allow-Origin"] = "*"
            LogUtil.logDebug("DecorationResDl", "本地装扮资源命中: $url -> ${target.absolutePath}")
            // The mime type is fixed to application/zip, which matches the .zip names that
            // fileNameFor gives.
            WebResourceResponse(
                "application/zip",
                "UTF-8",
                200,
                "OK",
                headers,
                FileInputStream(target)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // If opening fails, null is returned so the request goes to the network.
            null
        }
    }

    private fun isPredownloadEnabled(): Boolean {
        val accompanyConfig = ConfigManager.getJsonObject("kid_accompany_config")
        // A missing config object or key leaves predownload off.
        return accompanyConfig?.optBoolean("android_predownload_switch", false) ?: false
    }

    fun startPredownload() {
        // 低端机不预下载
        if (LowDeviceChecker.isLowDevice()) return
        if (!isPredownloadEnabled()) {
            LogUtil.logDebug("DecorationResDl", "startDownload: preDownload switch disabled")
            return
        }
        LogUtil.logDebug("DecorationResDl", "startDownload: ")
        // 触发当前用户正在使用的的装扮资源预下载
        FlowApi.getDecorationResources()
            .doOnNext { response ->
                val items = response.data?.items
                downloadItems(items)
                // 再拉取最新的 SSR 套装资源
                fetchLatestSuit()
            }
            .doOnError { t ->
                LogUtil.logDebug("DecorationResDl", "queryUserCurrentDecorationResourceList error: $t")
                // 拉资源失败也要继续拉最新套装
                fetchLatestSuit()
            }
            .launchIn(scope)
            .start()
    }

    private fun startDownload(tmp: File, target: File, resUrl: String) {
        // add returns false when the url is already in flight, so a second request for it is
        // dropped; both callbacks remove the entry so a later call can retry.
        if (!downloadingUrls.add(resUrl)) {
            LogUtil.logDebug("DecorationResDl", "skip downloading: $resUrl")
            return
        }
        LogUtil.logDebug("DecorationResDl", "startDownload: $resUrl -> ${target.absolutePath}")
        scope.startDownload(
            resUrl,
            tmp,
            object : DownloadListenerAdapter() {
                override fun onComplete(file: File) {
                    super.onComplete(file)
                    downloadingUrls.remove(resUrl)
                    // If the rename fails, the temp file is deleted so the next call downloads
                    // again; the completion log is still written.
                    if (!file.renameTo(target)) {
                        LogUtil.logDebug("DecorationResDl", "rename 失败 ${file.name} -> ${target.name}")
                        file.delete()
                    }
                    LogUtil.logDebug("DecorationResDl", "下载完成 ${target.absolutePath}")
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    downloadingUrls.remove(resUrl)
                    // The partial file is deleted so no stale .tmp is left behind after a failure.
                    tmp.delete()
                    LogUtil.logDebug("DecorationResDl", "下载失败 $resUrl: $throwable")
                }
            }
        ).start(true)
    }

    /** Re-runs the predownload of the signed-in user's decoration resources (e.g. after an account change). */
    fun refresh() = startPredownload()
}
