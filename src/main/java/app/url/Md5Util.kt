/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest, or an
 * empty string after logging if MD5 is unavailable.
 */
package app.url

import app.util2.Logger2 as Log2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/** md5加密 */
object Md5Util {

    fun md5(sourceStr: String): String {
        var result = ""
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(sourceStr.toByteArray())
            val b = md.digest()
            var i: Int
            val buf = StringBuffer("")
            for (offset in b.indices) {
                i = b[offset].toInt()
                // Kotlin bytes are signed, so adding 256 maps e.g. -1 to 255, and values below 16
                // get a leading zero to keep two hex digits per byte.
                if (i < 0)
                    i += 256
                if (i < 16)
                    buf.append("0")
                buf.append(Integer.toHexString(i))
            }
            result = buf.toString()

        } catch (e: NoSuchAlgorithmException) {
            Log2.log("MD5Util", "${e.message}")
        }

        return result
    }
}
