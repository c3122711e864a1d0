/*
 * Stores one CacheInfo per source and target pair as one line of JSON under the qdownload cache
 * directory. The file name is the MD5 hex of filePath joined with the target's absolute path,
 * computed once on first use. writeCacheInfo overwrites that file, and readCacheInfo parses its
 * first line or returns null.
 */
package download

import java.io.File
import java.security.MessageDigest

import org.json.JSONObject

class CacheInfoStore(private val filePath: String, private val targetFile: File) {

    private val hashName by lazy {
        md5Key()
    }

    val cacheDir:String="${DownloadManager2.cacheDir}${File.separator}qdownload"

    private fun md5Key(): String? {

        val source = filePath + targetFile.absolutePath

        val key: String
        try {
            val digest = MessageDigest.getInstance("md5")
            val hashBytes = digest.digest(source.toByteArray())

            val sb = StringBuffer()
            for (hashByte in hashBytes) {
                // Masking with 0xFF maps negative bytes to 0..255, and single digits are padded,
                // so each byte gives two characters: 0x0A gives "0a", -1 gives "ff".
                sb.append(Integer.toHexString((hashByte.toInt() and 0xFF)).let {
                    if (it.length == 1) "0${it}"
                    else it
                })
            }

            key = sb.toString()
        } catch (e: Exception) {
            // Any digest failure yields null instead of a key.
            return null
        }

        return key
    }

    private fun cacheFile(): File {
        return File(cacheDir + File.separator + hashName)
    }


    fun readCacheInfo(): CacheInfo? {
        try {
            val file = cacheFile()
            if (!file.exists()) {
                return null
            }

            val lines = readFirstLine(file)
            if (lines.isNullOrEmpty()) {
                return null
            }

            val obj = JSONObject(lines)
            val filePath = obj.optString("fileKey")
            // optString returns an empty string for a missing key, and a null put by
            // writeCacheInfo leaves the key out, so absent validators come back as empty strings,
            // not null.
            val etag = obj.optString("etag")
            val lastModified = obj.optString("lastModified")

            if (filePath.isEmpty() || (etag.isEmpty() && lastModified.isEmpty())) {
                return null
            }

            return CacheInfo(filePath, etag, lastModified)

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    private fun readFirstLine(file: File): String? {
        file.bufferedReader().use { bufferedReader ->
            return bufferedReader.readLine()
        }
    }

    fun writeCacheInfo(cacheInfo: CacheInfo?) {
        if (cacheInfo == null) {
            return
        }
        try {
            val file = cacheFile()
            if (!file.exists()) {
                file.parentFile?.let {
                    it.mkdirs()
                }
            }

            val obj = JSONObject()
            obj.put("fileKey", cacheInfo.fileKey)
            obj.put("etag", cacheInfo.etag)
            obj.put("lastModified", cacheInfo.lastModified)

            // JSONObject.toString writes no line breaks, so the record is the single line
            // readFirstLine reads back.
            file.bufferedWriter().use { bufferedWriter ->
                bufferedWriter.write(obj.toString())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


}
