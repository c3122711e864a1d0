/*
 * Keeps an in-memory index of skin resource files, keyed by file name without extension and built
 * from unzipped packages under the app's "skin" files directory. A package is downloaded to a file
 * named by type and id. It is then unzipped on an IO coroutine into "package_<type>_<id>" and
 * checked for every image key its type needs. Only after that check passes is it indexed. On first
 * use of the object, the index is filled from packages already on disk whose id matches the saved
 * skin params for their type.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.WorkerThread
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.kid.TingApplication
import download.DownloadListenerAdapter
import download.DownloadManager2.startDownload
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util4.LogUtil
import skin.AppSkinHelper
import skin.ImageKeyRegistry
import app.util3.FileUtils2

object SkinPackageHelper {

    /**
     * Maps a resource base name to its SkinInfo; a later file with the same base name replaces an
     * earlier one, even across packages.
     */
    val skinInfoCache = mutableMapOf<String, SkinInfo>()

    init {
        loadMatchingPackages(getSkinRootDir(), null, null)
    }

    /**
     * Returns false at the first image key for this type that has no image anywhere under
     * packageDir; with no keys it returns true.
     */
    fun isSkinPackageValid(type: Int, packageDir: String): Boolean {
        val files = collectSkinFiles(packageDir)

        val imageNames = ImageKeyRegistry.getImageKeys(type)

        imageNames.forEach {
            if (files[it] == null) {
                LogUtil.instance.logDebug("AppSkinHelper", "checkSkinFileValid: $it")
                return false
            }
        }
        return true
    }

    /**
     * Walks dir recursively and keeps only .png, .webp or .gif files; a missing or unlistable dir
     * yields an empty map.
     */
    private fun collectSkinFiles(dir: String): MutableMap<String, File> {
        val root = File(dir)
        val files = root.listFiles() ?: return mutableMapOf()
        val result = mutableMapOf<String, File>()

        files.forEach { file ->
            if (file.isDirectory) {
                result += collectSkinFiles(file.path)
            } else {
                val name = file.name
                if (isImageFile(name)) {
                    result[file.nameWithoutExtension] = file
                }
            }
        }

        return result
    }

    fun downloadSkinPackage(
        url: String,
        type: Int,
        id: Long,
        onDownloadResult: (Boolean, String?) -> Unit,
    ) {

        val downloadFile = getDownloadFile(type, id)

        GlobalScope.startDownload(url, downloadFile, object : DownloadListenerAdapter() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    onDownloadResult(false, e.message)
                    LogUtil.instance.logDebug("AppSkinHelper", "download failed")
                }

                override fun onComplete(file: File) {
                    super.onComplete(file)
                    LogUtil.instance.logDebug("AppSkinHelper", "download downloadSucceed")
                    // Installation runs on an IO coroutine, so onDownloadResult may be called off
                    // the main thread.
                    onDownloadSucceeded(downloadFile.path, type, id, onDownloadResult)
                }
            })
            .start(true)
    }

    fun getDownloadFile(type: Int, id: Long): File {
        // Creates the parent download directory when needed, but not the file itself.
        val path = getSkinRootDir() + File.separator + "/download/skin_package_${type}_${id}"
        val file = File(path)
        val parent = file.parentFile
        if (parent?.exists() != true) {
            parent?.mkdirs()
        }
        return file
    }

    /**
     * Returns a new filtered copy, so changing it does not touch the cache.
     */
    fun getSkinInfosByType(type: Int): MutableMap<String, SkinInfo> {
        return skinInfoCache.filter { (_, v) ->
            v.type == type
        }.toMutableMap()
    }

    fun getSkinInfo(resName: String): SkinInfo? = skinInfoCache[resName]

    fun getSkinRootDir(): String {
        return TingApplication.getAppContext().filesDir.absolutePath + File.separator + "skin"
    }

    fun getPackageDir(type: Int, id: Long): String {
        return "${getSkinRootDir()}/package_${type}_${id}"
    }

    private fun isImageFile(fileName: String): Boolean {
        val imageExtensions = arrayOf(
            ".png",
            ".webp",
            ".gif"
        )
        // The extension check ignores case, so "BG.PNG" counts as an image.
        return imageExtensions.any { fileName.lowercase(Locale.getDefault()).endsWith(it) }
    }

    /**
     * Indexes every file here, not only images, and tags each with the given type and id.
     */
    private fun scanSkinInfos(root: String, type: Int, id: Long) {
        val root = File(root)
        val files = root.listFiles() ?: return
        files.forEach { file ->
            if (file.isDirectory) {
                scanSkinInfos(file.path, type, id)
            } else {
                val nameWithoutExtension = file.nameWithoutExtension
                skinInfoCache[nameWithoutExtension] =
                    SkinInfo.create(type, id, nameWithoutExtension, file.path)
            }
        }
    }

    private fun loadMatchingPackages(
        root: String,
        typeParam: Int? = null,
        idParam: Long? = null
    ) {
        val rootDir = File(root)
        val files = rootDir.listFiles() ?: return

        files.forEach { file ->
            val name = file.nameWithoutExtension
            // For example, directory "package_3_42" splits to "package", "3", "42", giving type 3
            // and id 42.
            val parts = name.split("_")

            if (name.contains("package") && parts.size >= 3) {
                val type = parts[1].toIntOrNull()
                val id = parts[2].toLongOrNull()

                // 优先判断是否精确匹配传参
                val shouldInclude = if (type != null && idParam != null) {
                    type == typeParam && id == idParam
                } else {
                    // fallback: 根据缓存校验
                    val cached = AppSkinHelper.getSavedSkinParams(type ?: 0)
                    cached?.decorationId == id
                }

                if (shouldInclude) {
                    // An unparsable id skips the entry; an unparsable type falls back to 0.
                    scanSkinInfos(file.path, type ?: 0, id ?: return@forEach)
                }
            }
        }
    }


    @WorkerThread
    fun installPackage(
        packageRootDir: String,
        type: Int,
        id: Long,
        onDownloadResult: (Boolean, String?) -> Unit,
    ) {
        try {
            val targetDir = getPackageDir(type, id)

            // packageRootDir is the downloaded archive file, which is unzipped into the package
            // directory for this type and id.
            FileUtils2.unzip(packageRootDir, targetDir)
            if (isSkinPackageValid(type, targetDir)) {
                // Rescanning the whole root with an exact type and id adds only this package's
                // files to the cache.
                loadMatchingPackages(getSkinRootDir(), type, id)
                onDownloadResult(true, null)
                // The type is posted only after the success callback has run.
                PlayStoreAccessor.getVolume().postValue(type)
            } else {
                onDownloadResult(false, "资源下载失败")
            }
        } catch (e: Throwable) {
            // Any exception, whether from unzipping or from validation, ends with the same failure
            // message.
            onDownloadResult(false, "资源下载失败")
            e.printStackTrace()
        }
    }

    private fun onDownloadSucceeded(
        packageRootDir: String,
        type: Int,
        id: Long,
        onDownloadResult: (Boolean, String?) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            installPackage(packageRootDir, type, id, onDownloadResult)
        }
    }
}
