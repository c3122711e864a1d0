/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as 32 lowercase hex
 * characters, or an empty string if the MD5 algorithm cannot be obtained.
 */
package com.ximalaya.xiaoya.sdk.connection.network

import app.voice.sdk.core.log.SdkLog
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object MD5Util {
    fun md5Str32(sourceStr: String): String {
        var result = ""
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(sourceStr.toByteArray())
            val bytes = messageDigest.digest()
            var buffer = StringBuffer("")
            var i = 0
            while (i < bytes.size) {
                var c = bytes[i].toInt()
                // A signed byte such as -1 becomes 255, so it prints as "ff" and not as a negative
                // hex string.
                if (c < 0) {
                    c += 256
                }
                // Values below 16, such as 10, would print as one digit "a"; the leading "0" keeps
                // every byte at two characters.
                if (c < 16) {
                    buffer.append("0")
                }
                buffer.append(Integer.toHexString(c))
                ++i
            }
            result = buffer.toString()
        } catch (e: NoSuchAlgorithmException) {
            SdkLog.logger?.log("XY-Voice", "MD5Util-${e.message.toString()}")
        }
        return result
    }
}
