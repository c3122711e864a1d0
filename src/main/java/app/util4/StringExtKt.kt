/*
 * String helpers for Base64 decoding, MD5 hex digests, version comparison and character XOR,
 * exposed to Java as StringExtKt.
 */
@file:JvmName("StringExtKt")

package app.util4

import android.util.Base64
import okio.ByteString.Companion.encode
import java.nio.charset.Charset

/**
 * base64解密
 */
fun String.decodeBase64() = String(Base64.decode(this.toByteArray(), Base64.CRLF)).trim()

/**
 * md5
 */
fun String.md52(): String {
    return this.encode(Charset.forName("UTF-8")).md5().hex()
}

/**
 * 版本号转数字 计算权限：3.1021.0291 < 3.1022.0000 <3.1022.0001
 */
fun String.versionToNumber(): Long {
    val levels = listOf(1000000000, 1000000, 1000, 1)

    val parts = this.split(".")

    if (parts.isEmpty() || parts.size > levels.size) {
        return 0
    }

    // Example: 3.1021.0291 gives 3,000,000,000 + 1,021,000,000 + 291,000 = 4,021,291,000; a
    // non-numeric part counts as 0, and more than four parts return 0.
    return parts.mapIndexed { index, s ->
        var p = 0L
        try {
            p = s.toLong()
        } catch (_: Exception) {}
        levels[index] * p
    }.sum()
}

fun String.xorString(key: Int): String {
    val result = StringBuilder()
    for (char in this.toCharArray()) {
        // Applying the same key twice restores the original text.
        val xorChar = char.toInt() xor key
        result.append(xorChar.toChar())
    }
    return result.toString()
}
