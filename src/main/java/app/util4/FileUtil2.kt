/*
 * Handles cache files: choosing a per-type cache folder, copying an HTTP response body into a file
 * and emptying a directory tree.
 */
package app.util4

import android.content.Context
import android.os.Environment
import app.util2.AppContextHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody

object FileUtil2 {
    /**
     * 删除文件夹下的所有文件及相应文件夹
     */
    @Throws(IOException::class)
    fun deleteRecursively(dir: File) {
        (dir.listFiles() ?: throw IOException("not a readable directory: $dir")).forEach { file ->
            if (file.isDirectory) {
                // Subdirectories are emptied before their own delete because File.delete fails on
                // a non-empty directory; the directory passed in is emptied but kept.
                deleteRecursively(file)
            }
            if (file.delete() == false) {
                // The first failure stops the walk, so files already deleted stay gone and the
                // rest stay in place.
                throw IOException("failed to delete file: $file")
            }
        }
    }

    /**
     * 缓存目录
     * 优先使用外部存储
     */
    fun getCacheFilePath(context: Context = AppContextHolder.context, type: String = "image"): String {
        // External cache is used when storage is mounted or not removable and externalCacheDir is
        // non-null; otherwise the internal cache dir holds the type subfolder.
        val cachePath = if (
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
            !Environment.isExternalStorageRemovable()
        ) {
            (context.externalCacheDir?.path ?: context.cacheDir.path)
        } else {
            context.cacheDir.path
        }

        val file = File("$cachePath/$type")
        if (!file.exists()) {
            file.mkdirs()
        }
        LogUtil.logDebug("UtilFile", "-----getCacheFilePath ${file.path}")
        return file.path
    }

    /**
     * io向文件写数据
     */
    @Throws(IOException::class)
    fun writeResponseToFile(body: ResponseBody, filePath: String, complete: () -> Unit) {
        val file = File(filePath)
        val inputStream = body.byteStream()
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            val bytes = ByteArray(1024 * 4)
            var bytesRead: Int
            // Copies in 4 KiB chunks until read reports no more bytes; complete runs only after
            // the whole copy, and any exception is logged rather than rethrown while finally still
            // closes the stream and the body.
            while (inputStream.read(bytes).also { bytesRead = it } > 0) {
                outputStream.write(bytes, 0, bytesRead)
            }
            complete()
        } catch (e: Exception) {
            LogUtil.logDebug("FileUtil", "-----write to file ${e}")
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {}
            body.close()
        }
    }
}
