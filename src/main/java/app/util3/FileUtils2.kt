/*
 * Helpers for local files: copying a bundled asset once into a storage folder and reusing that
 * copy, writing raw bytes or 16-bit samples to disk, making empty cache files, unpacking zip
 * archives and building file or resource Uris. getAssetFilePath gets its target folder from
 * getStorageDir and does the copy through copyStream. getAssetFilePath, writeBytesToFile and
 * ensureFileExists print exceptions and carry on, returning null or nothing. copyStream and unzip
 * let exceptions reach the caller.
 */
package app.util3

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object FileUtils2 {
    /**
     * fixme 方式失败的话需统计出来
     */
    @JvmStatic
    fun getAssetFilePath(context: Context, name: String?): String? {
        try {
            val outFile = File(getStorageDir(context), name)
            // An existing copy is returned as is, so each asset is copied only on the first call,
            // and later asset changes never reach the stored file.
            if (outFile.exists()) {
                return outFile.absolutePath
            } else {
                val resId = context.assets.open(name!!)
                try {
                    copyStream(resId, outFile)
                } catch (e: Exception) {
                    // Deleting the partial copy stops the exists() check from handing out a
                    // truncated file next time; the rethrow lands in the outer catch, so the
                    // result is null, as it is for a null name.
                    outFile.delete()
                    throw e
                }
                return outFile.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * power shorts to bytes
     *
     * @param src  src shorts
     * @param size shorts lenght
     * @return bytes
     */
    @JvmStatic
    fun shortsToBytes(src: ShortArray, size: Int): ByteArray {
        // Each short becomes two bytes, low byte first, so 0x1234 is written as 0x34 then 0x12.
        // The size argument must not exceed src.size.
        val bytes = ByteArray(size shl 1)
        for (i in 0..<size) {
            val value = src[i]
            bytes[i shl 1] = (value.toInt() and 0xff).toByte()
            bytes[(i shl 1) + 1] = (value.toInt() shr 8 and 0xff).toByte()
        }
        return bytes
    }

    /**
     * 写入bytes到文件
     * fixme 检查下此方法的应用场景，业务端通常应该检查这些结果
     *
     * @param fileName fileName
     * @param bytes    bytes
     */
    @JvmStatic
    fun writeBytesToFile(fileName: String?, bytes: ByteArray?) {
        try {
            val file = File(fileName)
            // Missing parent folders are made first. An existing file is overwritten from the
            // start, and failures are only printed, so callers can't tell whether the write
            // happened.
            if (!file.exists()) {
                val parent = file.parentFile
                if (null != parent) {
                    parent.mkdirs()
                }
                file.createNewFile()
            }
            FileOutputStream(file).use { fos ->
                fos.write(bytes)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 复制文件
     */
    @Throws(Exception::class)
    fun copyStream(inputStream: InputStream, outFile: File) {
        var len: Int
        val buffer = ByteArray(4096)
        inputStream.use {
            FileOutputStream(outFile).use { outputStream ->
                while ((inputStream.read(buffer, 0, buffer.size).also { len = it } > 0)) {
                    outputStream.write(buffer, 0, len)
                }
            }
        }
    }

    /**
     * 默认存储目录, 路径末尾没有"/"
     */
    fun getStorageDir(context: Context): File {
        var dir: File? = null
        // The external app folder is used only while media is mounted. If it isn't mounted, or
        // mkdirs left no folder, filesDir is returned, so the result is never null.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            dir = File(Environment.getExternalStorageDirectory(), "Android/data/" + context.applicationInfo.packageName + "/files")
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        if (null == dir || !dir.exists()) {
            dir = context.filesDir
        }
        return dir
    }

    fun getImageCacheFile(context: Context, imageUrl: String?): File? {
        if (TextUtils.isEmpty(imageUrl)) return null
        val folder = File(context.externalCacheDir, "images")
        // The url string becomes the relative path under images, so any slashes in it become
        // subfolders, which ensureFileExists creates.
        val file = File(folder, imageUrl)
        ensureFileExists(file.absolutePath)
        return file
    }

    fun getFileUri(context: Context, file: File?): Uri? {
        if (null == file) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.ximalaya.ting.kid.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun ensureFileExists(filePath: String?) {
        try {
            val file = File(filePath)
            if (!file.exists()) {
                val parent = file.parentFile
                if (null != parent) {
                    parent.mkdirs()
                }
                file.createNewFile()
            } else {
                file.deleteOnExit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解压zip
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    fun unzip(zipFilePath: String, outPathString: String) {
        val buffer = ByteArray(4096)
        ZipInputStream(FileInputStream(zipFilePath)).use { zipInputStream ->
            val outDir = File(outPathString).canonicalPath + File.separator
            var zipEntry = zipInputStream.nextEntry
            while (zipEntry != null) {
                val fileName = zipEntry.name
                // An entry named ../x resolves outside outDir and is skipped without being
                // written.
                val file = File(outPathString + File.separator + fileName)
                // 跳过会解压到目标目录之外的条目
                if (!file.canonicalPath.startsWith(outDir)) {
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                if (zipEntry.isDirectory) {
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                } else {
                    if (!file.exists()) {
                        val parents = file.parentFile
                        if (parents != null) {
                            parents.mkdirs()
                        }
                    }
                    var len: Int
                    FileOutputStream(file).use { fileOutputStream ->
                        while ((zipInputStream.read(buffer).also { len = it }) > 0) {
                            fileOutputStream.write(buffer, 0, len)
                        }
                    }
                }
                zipEntry = zipInputStream.nextEntry
            }
        }
    }

    @JvmStatic
    fun fileExists(file: String?): Boolean {
        if (TextUtils.isEmpty(file)) return false
        return File(file).exists()
    }

    @JvmStatic
    fun getResourceUri(context: Context?, resourceId: Int): Uri {
        return Uri.parse(("android.resource://" + context?.packageName
                + File.separator + resourceId))
    }
}
