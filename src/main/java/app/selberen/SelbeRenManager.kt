/*
 * Keeps an offline cache of H5 resource packages. It asks the injected OfflineApi for a config and
 * downloads each package zip that is not already present. Each zip is checked against the first
 * eight characters of its MD5, then unzipped into a moduleName-version-hash directory under
 * cacheRoot, and the oldest directory is pruned when a module has more than two. The config is
 * saved as offline.json, which later lookups read to map request paths to CacheFile entries and
 * resolve them to files inside those directories. init must run first because cacheRoot and
 * downloader start null, and requestConfig does nothing until offlineEnabled is set.
 */
package app.selberen

import android.content.Context
import android.util.Log
import app.json.FileJsonUtils
import com.galtefen.android.selberen.bean.CacheFile
import com.galtefen.android.selberen.bean.ConfigFail
import com.galtefen.android.selberen.bean.ConfigOk
import com.galtefen.android.selberen.bean.DownloadFail
import com.galtefen.android.selberen.bean.DownloadOk
import com.galtefen.android.selberen.bean.OffLinePackage
import com.galtefen.android.selberen.bean.OffLineResponse
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object  SelbeRenManager {

    var logEnabled = false
    private var cacheRoot: String? = null
    var downloader: OfflineApi? = null
    var offlineEnabled = false
    /**
     * Stops config requests from overlapping: it is set before the network call and cleared in the
     * callback whatever the result.
     */
    @Volatile
    private var requesting: Boolean = false



    /**
     * The file is named from the URL through FileJsonUtils and must resolve inside cacheRoot,
     * otherwise IOException is thrown; missing parent directories are created.
     */
    private fun prepareDownloadFile(url: String): File {
        val fileName = FileJsonUtils.getFileNameFromUrl(url)
        val targetFile = File("$cacheRoot${File.separator}$fileName")
        if (!isWithin(File("$cacheRoot"), targetFile)) {
            throw IOException("Invalid download file name: $fileName")
        }
        targetFile.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }
        return targetFile
    }

    /**
     * The directory name must match the folderName built in downloadPackages and findCachedFile,
     * or installed packages will not be found again.
     */
    private fun getUnzipDir(moduleName: String, version: String, hash: String): File {
        val dir = File("$cacheRoot${File.separator}${moduleName}-${version}-${hash}")
        if (!isWithin(File("$cacheRoot"), dir)) {
            throw IOException("Invalid module directory: ${moduleName}-${version}-${hash}")
        }
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test, e.g. base /c/selberen and
     * file /c/selberen/../x give /c/x, which fails. The trailing separator stops a sibling such as
     * /c/selberen2 from matching, and it also means the base itself is not within. Any exception
     * counts as false.
     */
    private fun isWithin(base: File, file: File): Boolean {
        return runCatching {
            val basePath = base.canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        }.getOrDefault(false)
    }


    /**
     * Packages without a url are skipped; the download result arrives in a callback, and the
     * hashing and unzipping are moved onto a coroutine.
     */
    private fun downloadPackage(pkg: OffLinePackage) {
        val url = pkg.url ?: return
        val targetFile = try {
            prepareDownloadFile(url)
        } catch (e: IOException) {
            logMessage("下载路径无效:$url")
            return
        }
        downloader?.downloadFile(url, targetFile) { result ->
            when (result) {
                is DownloadOk -> {
                    val zipFile = result.data
                    logMessage("下载success:${zipFile.absolutePath}")
                    GlobalScope.launch {
                        try {
                            // 校验zip包md5前8位与hash一致后再解压
                            if (verifyFileHash(pkg.hash ?: "", zipFile)) {
                                val moduleDir =
                                    getUnzipDir(pkg.moduleName ?: "", pkg.version ?: "", pkg.hash ?: "").absolutePath
                                FileJsonUtils.unzip(zipFile.absolutePath, moduleDir)
                                logMessage("解压成功:${moduleDir}")
                                zipFile.delete()
                                // 解压后清理多余目录
                                clearRedundantDirs(pkg.moduleName ?: "")
                            } else {
                                zipFile.delete()
                                logMessage("文件校验失败")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            zipFile.delete()
                            logMessage("解压失败")
                        }

                    }
                }

                is DownloadFail -> {
                    logMessage("请求失败$result")
                    result.throwable.printStackTrace()
                }
                else -> Unit
            }
        }
    }

    private fun clearRedundantDirs(moduleName: String) {
        val root = File(cacheRoot ?: "")
        if (!root.exists() || root.isFile) return

        // 获取所有名称以 "moduleName-" 开头的目录
        val moduleDirs = root.listFiles()?.filter {
            it.isDirectory && it.name.startsWith("$moduleName-")
        } ?: emptyList()

        // Two or fewer directories for a module are left untouched.
        if (moduleDirs.size <= 2) {
            logMessage("$moduleName:文件夹个数符合要求,大小:${moduleDirs.size}")
            return
        }

        val sortedDirs = if (moduleDirs.size > 1) {
            moduleDirs.sortedWith(ModifiedTimeComparator())
        } else {
            moduleDirs
        }

        // The list is sorted by ascending modification time, so first is the oldest; only one
        // directory is removed per call, so four directories become three.
        val dirToDelete = sortedDirs.first()

        logMessage("$moduleName:清理多余文件，${dirToDelete.absolutePath}")
        FileJsonUtils.deleteRecursively(dirToDelete)
    }

    private class ModifiedTimeComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int =
            o1.lastModified().compareTo(o2.lastModified())
    }


    /**
     * Returns an empty string when offline.json is missing. Lines are joined without separators,
     * which JSON tolerates because newlines only act as whitespace.
     */
    fun readOfflineJson(): String {
        val jsonFile = File("$cacheRoot${File.separator}offline.json")
        if (!jsonFile.exists() || !jsonFile.isFile) return ""
        val sb = StringBuilder()
        BufferedReader(InputStreamReader(FileInputStream(jsonFile))).use { reader ->
            reader.lineSequence().forEach { sb.append(it) }
        }
        return sb.toString()
    }


    /**
     * Any parse failure is printed and turned into null, so callers treat it the same as having no
     * saved config.
     */
    private fun loadOfflineResponse(): OffLineResponse? {
        return runCatching {
            FileJsonUtils.fromJson2(readOfflineJson(), OffLineResponse::class.java)
        }.onFailure { it.printStackTrace() }.getOrNull()
    }


    /**
     * Runs on the IO dispatcher. A null or blank serialisation leaves the previous offline.json in
     * place; otherwise the whole file is overwritten.
     */
    private suspend fun saveResponseSuspend(response: OffLineResponse) 
    {
        withContext(Dispatchers.IO) {
            val json = FileJsonUtils.toJson2(response)

            if (json == null || json.isBlank()) return@withContext

            val file = File("$cacheRoot${File.separator}offline.json")
            file.parentFile?.let { parent ->
                if (!parent.exists()) parent.mkdirs()
            }
            file.outputStream().use { it.write(json.toByteArray()) }
        }
    }


    /**
     * Two containment checks, the directory inside cacheRoot and the file inside the directory,
     * keep a relativePath containing ".." from reaching other modules. A missing file yields null.
     */
    private fun findCachedFile(relativePath: String, moduleName: String, version: String, hash: String): File? {
        val dirPath = "$cacheRoot${File.separator}${moduleName}-${version}-${hash}"
        val dir = File(dirPath)
        if (!isWithin(File("$cacheRoot"), dir)) return null
        val file = File(dirPath, relativePath)
        if (!isWithin(dir, file)) return null
        return if (file.exists()) file else null
    }

    /**
     * 请求H5离线资源配置
     * 步骤：
     * 1、请求H5离线资源接口,并解析json
     * 2、保存json到本地,对比每个模块的名称、版本和hash,本地没有相同资源时下载压缩文件zip到缓存文件夹,校验后解压
     * 3、清理重复文档，如果同一模块的目录超过2个，删除最早修改的目录
     */
    fun requestConfig() {
        if (!offlineEnabled) return
        if (requesting) return
        requesting = true
        // requesting is cleared for both ConfigOk and ConfigFail, so a failed request can be
        // retried at once.
        downloader?.requestConfig { result ->
            requesting = false
            logMessage("请求成功")
            when (result) {
                is ConfigOk -> {
                    GlobalScope.launch {
                        kotlin.runCatching {
                            val response = result.data
                            // Downloads are decided before the new config is saved, so the
                            // comparison uses the previously saved offline.json.
                            downloadPackages(response)
                            saveResponseSuspend(response)
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                }
                is ConfigFail -> {
                    logMessage("请求失败$result")
                    result.throwable.printStackTrace()

                }
                else -> Unit
            }
        }
    }

    /**
     * A package is skipped only when its directory exists and the old config lists the same
     * module, version and hash; a directory that is no longer listed is downloaded again.
     */
    private fun downloadPackages(response: OffLineResponse) {
        val packages = response.packages ?: return
        val existResponse = loadOfflineResponse()
        val existSet = existResponse?.packages?.map { "${it.moduleName}-${it.version}-${it.hash}" }?.toSet() ?: emptySet()
        packages.forEach {
            val folderName = "${it.moduleName}-${it.version}-${it.hash}"
            if (File("${cacheRoot}${File.separator}$folderName").exists() && folderName in existSet) {
                logMessage("本地有相同资源，不再下载${it.url}")
            } else {
                downloadPackage(it)
            }
        }
    }

    /**
     * Only packages whose appModuleStatus is "0" are included. An entry needs a non-empty path,
     * fileName and md5. If two packages share a path, the later one overwrites the earlier.
     */
    fun buildCacheFileMap(): HashMap<String, CacheFile> {
        return HashMap<String, CacheFile>().apply {
            loadOfflineResponse()?.packages?.forEach { pkg ->
                if (pkg.appModuleStatus != "0") return@forEach
                pkg.files?.forEach { (path, fileName, md5) ->
                    if (!path.isNullOrEmpty() &&
                        fileName != null && !fileName.isBlank() &&
                        md5 != null && !md5.isBlank()
                    ) {
                        put(path, CacheFile(fileName, md5, pkg.moduleName ?: "", pkg.version ?: "", pkg.hash ?: "", ""))
                    }
                }
            }
        }
    }

    /**
     * An exact path match is tried first, then the path with its query and fragment removed, e.g.
     * "/a/index.js?v=2#x" becomes "/a/index.js". The returned CacheFile is the map's own instance,
     * so setting fileAbsolutePath changes the map entry.
     */
    fun findCacheFile(
        cacheFileMap: Map<String, CacheFile>?,
        requestPath: String?
    ): CacheFile? {
        if (requestPath == null || requestPath.isBlank()) return null
        val cacheFile = cacheFileMap?.get(requestPath)
            ?: if (requestPath.contains("?") || requestPath.contains("#")) {
                val path = requestPath.substringBefore('?').substringBefore('#')
                cacheFileMap?.get(path)
            } else null

        val localFile = getCachedFile(cacheFile)
        if (localFile == null || !localFile.exists()) return null

        // cacheFile is non-null here because getCachedFile returns null for a null entry.
        return cacheFile!!.apply {
            fileAbsolutePath = localFile.absolutePath
        }
    }


    /**
     * fileName is treated as a path relative to the package's moduleName-version-hash directory.
     */
    fun getCachedFile(cacheFile: CacheFile?): File? {
        if (cacheFile == null) return null
        return findCachedFile(cacheFile.fileName, cacheFile.moduleName, cacheFile.version, cacheFile.hash)
    }

    /**
     * A missing file, a null digest, or one shorter than eight characters fails. The comparison is
     * an exact, case-sensitive string match against the prefix computeMd5 returns.
     */
    private fun verifyFileHash(expectedHash: String, file: File): Boolean {
        if (!file.exists() || !file.isFile) return false
        val actualHash = FileJsonUtils.computeMd5(file)?.let { fullMd5 ->
            if (fullMd5.length >= 8) fullMd5.substring(0, 8) else null
        } ?: return false
        return expectedHash == actualHash
    }

    /**
     * Subject to the same offlineEnabled and requesting guards.
     */
    fun refreshConfig(){
        requestConfig()
    }

    fun getCacheDirectory(): String? {
        return cacheRoot
    }

    /**
     * Prefers the external cache directory and falls back to the internal one. It does not set
     * offlineEnabled.
     */
    fun init(context: Context, net: OfflineApi, enableLog: Boolean) {
        cacheRoot = "${(context.externalCacheDir ?: context.cacheDir).absolutePath}${File.separator}selberen"
        logEnabled = enableLog
        downloader = net
    }
    internal fun logMessage(message: String?) {
        if (logEnabled) {
            // A null message is logged as the text "null".
            Log.d("SelbeRen", message.toString())
        }
    }
}
