/*
 * Hashes a string's default-charset bytes with MD5 into lowercase hex, and returns an empty string
 * if MD5 is unavailable.
 */
package com.ximalaya.xiaoya.kid.connection.network

import app.util.AppLogger as Log2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Util {
  fun md5Str32(sourceStr: String): String {
    var result = ""
    try {
      val md = MessageDigest.getInstance("MD5")
      md.update(sourceStr.toByteArray())
      val b = md.digest()
      var i: Int

      val buf = StringBuffer("")
      b.indices.forEach {
        i = b[it].toInt()
        // Maps signed bytes into 0..255 (-1 becomes 255, printed ff), and values below 16 get a
        // leading 0.
        if (i < 0) i += 256
        if (i < 16) buf.append("0")
        buf.append(Integer.toHexString(i))
      }
      result = buf.toString() // 32位
    } catch (e: NoSuchAlgorithmException) {
      Log2.d("MD5Util", e.message.toString())
    }
    return result
  }
}
