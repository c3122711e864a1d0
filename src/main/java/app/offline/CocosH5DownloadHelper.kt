/*
 * Keeps an offline copy of Cocos H5 resources in the app's cache directory under cocos_h5 and
 * serves them back to the web view. cacheResources walks a DownloadResourceInfo list and downloads
 * each url that has no recorded, existing file. Each download goes to a .tmp file, and only after
 * a successful rename to the final name is the bean saved in the DAO with its query-free url.
 * shouldInterceptRequest and findCachedFile look that stripped url up in the DAO and rebuild the
 * same file name, so a hit needs both the row and the file. The DAO is shared lazily through
 * initDao, and caching and serving are skipped when the EnableCocosH5Offline config flag is off.
 */
package app.offline

import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.database.greendao.CocosH5DownloadResourceBeanDao
import com.ximalaya.ting.kid.data.database.model.CocosH5DownloadResourceBean
import com.ximalaya.ting.kid.data.database.model.DownloadResourceInfo
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.database.DaoSessionManager
import app.util3.FileHelper
import app.util4.LogUtil
import download.DownloadListenerAdapter
import download.DownloadManager2
import download.DownloadManager2.startDownload
import kotlinx.coroutines.GlobalScope
import org.greenrobot.greendao.query.Query
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.LinkedHashMap

/**
 * Cocos H5 资源下载缓存
 * 支持：
 * 离线缓存功能
 */
object CocosH5DownloadHelper {

    /**
     * Filled lazily by initDao; it stays null if no DAO session can be made, and then every lookup
     * returns null and nothing is recorded.
     */
    private var daoCache: CocosH5DownloadResourceBeanDao? = null

    // 初始化 DAO
    fun initDao() {
        // Only the first successful call builds the DAO; later calls return at once, so the
        // session stays tied to the account and child that were current at that first call.
        if (daoCache != null) return
        val context = TingApplication.getInstance()
        val accountService = context.serviceManager.accountService
        val daoSessionManager = DaoSessionManager.create(
            context,
            accountService.currentAccount,
            accountService.selectedChild
        )
        daoCache = daoSessionManager?.session?.cocosH5ResourceDao
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        initDao()
        // Both the database rows and the cocos_h5 folder are cleared, so no row is left pointing
        // at a file that is gone.
        daoCache?.deleteAll()
        val targetDir = File(TingApplication.getInstance().cacheDir, "cocos_h5")
        if (targetDir.exists()) {
            FileHelper.deleteFile(targetDir.absolutePath)
        }
    }

    fun cacheResources(resourceInfo: DownloadResourceInfo) {
        if (!isOfflineEnabled()) return
        initDao()

        val targetDir = File(TingApplication.getInstance().cacheDir, "cocos_h5")
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }

        resourceInfo.resources?.let { resources ->
            for (res in resources) {
                val pureUrl = stripQuery(res.resourceUrl)
                // The lookup uses the query-free url because that is the form saved after a
                // download; the bean itself still carries its original url, which downloadResource
                // fetches.
                val existingFile = findCachedFile(pureUrl)
                if (existingFile == null) {
                    downloadResource(targetDir, res)
                }
            }
        }
    }

    fun queryBean(url: String?): CocosH5DownloadResourceBean? {
        if (url.isNullOrBlank()) return null
        initDao()
        val dao = daoCache ?: return null
        val query: Query<CocosH5DownloadResourceBean> = dao.queryBuilder()
            .where(CocosH5DownloadResourceBeanDao.Properties.ResourceUrl.eq(url))
            .build()
        // The stored url is matched exactly, so callers must pass the url already stripped of its
        // query and fragment.
        return query.unique()
    }

    fun findCachedFile(url: String?): File? {
        if (url.isNullOrBlank()) return null
        initDao()
        val bean = queryBean(url) ?: return null
        val resourceUrl = bean.resourceUrl
        if (resourceUrl.isNullOrBlank()) return null

        // The file name is derived from the whole url, so each url has its own local file.
        val fileName = extractFileName(resourceUrl)
        // A url ending in "/" has an empty name part and gives no file.
        if (fileName.isNullOrBlank()) return null

        val targetDir = File(TingApplication.getInstance().cacheDir, "cocos_h5")
        val localFile = File(targetDir, fileName)
        // A DAO row whose file has been deleted counts as a miss, which lets cacheResources
        // download it again.
        return if (localFile.exists()) localFile else null
    }

    fun stripQuery(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return if (url.contains("?") || url.contains("#")) {
            url.substringBefore('?').substringBefore('#')
        } else {
            url
        }
    }

    fun shouldInterceptRequest(url: String): WebResourceResponse? {
        if (!isOfflineEnabled()) return null
        val pureUrl = stripQuery(url)
        val localFile = findCachedFile(pureUrl)

        if (localFile != null && localFile.exists()) {
            val bean = queryBean(pureUrl)
            // The response uses the mime type saved with the bean, so a row without one is not
            // served even when the file exists.
            if (bean != null && !bean.resourceUrl.isNullOrBlank() && !bean.mimeType.isNullOrBlank()) {
                LogUtil.logDebug("CocosH5DownloadHelper", "离线资源匹配成功:" + url + " " + localFile.absolutePath)
                try {
                    val headers: MutableMap<String, String> = LinkedHashMap()
                    // This header lets the page read the served file across origins.
                    headers["Access-Control-Allow-Origin"] = "*"
                    return WebResourceResponse(
                        bean.mimeType,
                        "UTF-8",
                        200,
                        "OK",
                        headers,
                        FileInputStream(localFile)
                    )
                } catch (ignored: Exception) {
                    // If the file can't be opened, control falls through to null and the web view
                    // loads the url from the network.
                    ignored.printStackTrace()
                }
            }
        }
        return null
    }

    private fun downloadResource(
        targetDir: File,
        download: CocosH5DownloadResourceBean
    ) {
        LogUtil.logDebug("CocosH5DownloadHelper", "startDownload download = $download")
        val mimeType = download.mimeType
        val resourceUrl = download.resourceUrl
        if (mimeType.isNullOrBlank() || resourceUrl.isNullOrBlank()) {
            return
        }

        // This uses the same stripped url as findCachedFile, so both sides derive the same file
        // name.
        val fileName = extractFileName(stripQuery(resourceUrl))
        if (fileName.isNullOrBlank()) {
            return
        }

        val localFile = File(targetDir, fileName)
        // The download writes to a sibling .tmp file so that a partial download is never found
        // under the final name.
        val tempFile = File(targetDir, "$fileName.tmp")

        GlobalScope.startDownload(
            resourceUrl,
            tempFile,
            object : DownloadListenerAdapter() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    LogUtil.logDebug("CocosH5DownloadHelper", "下载失败" + resourceUrl)
                }

                override fun onComplete(file: File) {
                    super.onComplete(file)
                    LogUtil.logDebug("CocosH5DownloadHelper", "下载success:" + file.absolutePath)
                    // The row is written only after the rename succeeds, so a saved row means a
                    // finished file at that moment; the url is stripped before saving because
                    // every lookup uses the stripped form.
                    if (file.exists() && file.renameTo(localFile)) {
                        download.resourceUrl = stripQuery(download.resourceUrl)
                        daoCache?.insertOrReplace(download)
                    }
                }
            }
        ).start(true)
    }

    // 以完整 url 的摘要加最后一个 "/" 之后的部分作为文件名
    private fun extractFileName(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val index = url.lastIndexOf("/")
        if (index < 0) return null
        val name = url.substring(index + 1)
        if (name.isBlank()) return name
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) } + "_" + name
    }

    private fun isOfflineEnabled(): Boolean {
        // The default is true, so offline caching stays on unless the config center turns it off.
        return ConfigManager.getBoolOrDefault("EnableCocosH5Offline", true)
    }
}
