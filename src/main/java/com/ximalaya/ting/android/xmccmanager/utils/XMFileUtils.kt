/*
 * Filesystem helpers: a recursive directory copy that throws IOException when the source is
 * missing or not a directory, plus delete, length and existence checks that catch errors and
 * return fallback values instead of throwing.
 */
package com.ximalaya.ting.android.xmccmanager.utils

import java.io.File
import java.io.IOException

import app.httputil.ErrorLogger

object XMFileUtils {

    private val FILE_SEPARATOR = File.separator

    /**
     * 比较耗时,需在异步线程调用
     * @param sourceDirName 复制文件的路径
     * @param targetDirName 目标路径
     */
    @Throws(IOException::class)
    fun copyDir(sourceDirName: String, targetDirName: String) {
        val srcDir = File(sourceDirName)
        val destDir = File(targetDirName)
        if (!srcDir.exists()) {
            throw IOException("待拷贝的文件夹不存在..." + srcDir.absolutePath)
        }
        if (!srcDir.isDirectory) {
            throw IOException("待拷贝的文件不是目录..." + srcDir.absolutePath)
        }
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        // listFiles returns null when the folder cannot be read, and then nothing is copied and no
        // error is raised.
        val files = srcDir.listFiles()
        if (files != null) {
            for (aFile in files) {
                if (aFile.isFile) { //文件
                    // Each file is written into the target under the same name and replaces any
                    // file already there.
                    val copyFile = File(targetDirName + FILE_SEPARATOR + aFile.name)
                    aFile.copyTo(copyFile, overwrite = true)
                } else if (aFile.isDirectory) {   //当为目录时, 递归复制文件夹
                    // Paths are rebuilt from the given strings, so each recursion level checks and
                    // creates its own target folder; for example, src/a/b is copied to dst/a/b.
                    val subSourceFile = sourceDirName + FILE_SEPARATOR + aFile.name
                    val subTargetFile = targetDirName + FILE_SEPARATOR + aFile.name
                    copyDir(subSourceFile, subTargetFile)
                }
            }
        }
    }

    /**
     * 删除文件或文件夹
     * @param path
     */
    fun deleteFileOrDir(path: String) {
        // Failures go to ErrorLogger.log and are not rethrown, so callers cannot tell whether the
        // deletion finished.
        try {
            val file = File(path)
            file.deleteRecursively()
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }

    fun fileLength(file: File): Long {
        var length: Long = 0
        try {
            // Any exception while reading the length gives 0, the same value as an empty or
            // missing file.
            length = file.length()
        } catch (e: Exception) {
            return 0
        }
        return length
    }

    fun isFileExist(path: String?): Boolean {
        if (path == null) return false
        return try {
            File(path).exists()
        } catch (e: Exception) {
            false
        }
    }
}
