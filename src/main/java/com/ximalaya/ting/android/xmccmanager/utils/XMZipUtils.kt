/*
 * Extracts every zip entry into an output folder, streaming each file through a 4 KB buffer and
 * creating folders as needed; an entry that escapes the folder aborts extraction with IOException,
 * and files already written stay.
 */
package com.ximalaya.ting.android.xmccmanager.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Zip工具
 */
object XMZipUtils {

    /**
     * 解压zip
     * @param zipFileString 解压文件路径
     * @param outPathString 解压到指定路径
     */
    @Throws(IOException::class)
    fun unZip(zipFileString: String, outPathString: String) {
        ZipInputStream(FileInputStream(zipFileString)).use { inZip ->
            val buffer = ByteArray(4096)
            // The canonical form resolves .. segments, so an entry named ../x resolves above this
            // base and fails the check below.
            val outDir = File(outPathString + File.separator).canonicalFile
            var zipEntry: ZipEntry? = inZip.nextEntry
            while (zipEntry != null) {
                val newFile = File(outPathString + File.separator + zipEntry.name)
                // Refuse entries that would resolve outside the output directory
                if (!newFile.canonicalFile.startsWith(outDir)) {
                    throw IOException("Illegal zip entry: " + zipEntry.name)
                }
                if (zipEntry.isDirectory) {
                    if (!newFile.exists()) {
                        newFile.mkdirs()
                    }
                } else {
                    if (!newFile.exists()) {
                        // Parent folders are made here because an archive need not list folder
                        // entries before the files inside them.
                        newFile.parentFile?.mkdirs()
                    }
                    FileOutputStream(newFile).use { out ->
                        while (true) {
                            // read returns data only from the current entry and gives -1 at its
                            // end, which ends the loop.
                            val read = inZip.read(buffer)
                            if (read > 0) {
                                out.write(buffer, 0, read)
                            } else {
                                break
                            }
                        }
                    }
                }
                zipEntry = inZip.nextEntry
            }
        }
    }
}
