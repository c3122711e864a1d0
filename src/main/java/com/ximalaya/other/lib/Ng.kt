/*
 * Gathers integrity facts about the running app's own APK and returns them as a JSON string.
 * buildIntegrityJson hashes three things: the signature reported by the package manager, a
 * certificate returned by a native library, and a certificate entry read straight from the APK
 * zip. It then records whether pairs of hashes differ, a native check result, a comparison with
 * the channel name set through setChannelName, and two attribute values parsed from a binary XML
 * blob that the native library supplies. Reflection names, JSON keys and algorithm names are
 * stored as int arrays and turned into strings by decode, and each lookup catches its own failures
 * so that it yields null or false.
 */
package com.ximalaya.other.lib

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.util.Locale
import java.util.zip.ZipFile
import org.json.JSONObject

object Ng {
    @Volatile
    private var channelName: String? = null

    /**
     * JSON keys for the three boolean results; keySignatureMatch receives signatureHashMismatch
     * and keyCertMatch receives certHashMismatch, both true when the compared hashes differ.
     */
    private val keySignatureMatch = decode(intArrayOf(150,140,130,139,132,145,144,151,128,163,138,151,130,128,129))
    private val keyCertMatch = decode(intArrayOf(132,149,142,183,128,129,140,151,128,134,145,128,129))
    private val keyNativeMatch = decode(intArrayOf(141,138,138,142,163,151,132,136,128,146,138,151,142))

    /**
     * Keys for the channel flag and the three hashes; a hash that could not be computed is written
     * as JSONObject.NULL, so every key is present whenever the main try block completes.
     */
    private val keyChannelMismatch = decode(intArrayOf(151,128,150,140,130,139,128,129))
    private val keySignatureHash = decode(intArrayOf(132,149,140,182,140,130,139,168,129,208))
    private val keyCertHash = decode(intArrayOf(139,132,145,140,147,128,182,140,130,139,168,129,208))
    private val keyApkCertHash = decode(intArrayOf(159,140,149,182,140,130,139,168,129,208))
    /**
     * The same int arrays are decoded again inside parseChannelInfo to pick the two attribute
     * names, so the JSON keys and the attribute names are identical strings.
     */
    private val keyChannelInfoA = decode(intArrayOf(147,128,151,150,140,138,139,171,132,136,128))
    private val keyChannelInfoB = decode(intArrayOf(147,128,151,150,140,138,139,166,138,129,128))

    /**
     * Each name is decoded only on its first .value, then cached by lazy.
     */
    private val getPackageInfoMethodName = lazy { decode(intArrayOf(130,128,145,181,132,134,142,132,130,128,172,139,131,138)) }
    private val signaturesFieldName = lazy { decode(intArrayOf(150,140,130,139,140,139,130,172,139,131,138)) }
    private val toByteArrayMethodName = lazy { decode(intArrayOf(130,128,145,164,149,142,166,138,139,145,128,139,145,150,182,140,130,139,128,151,150)) }
    private val signaturesArrayFieldName = lazy { decode(intArrayOf(150,140,130,139,132,145,144,151,128,150)) }
    private val signatureBytesMethodName = lazy { decode(intArrayOf(145,138,167,156,145,128,164,151,151,132,156)) }
    private val entryCertRegex = lazy { decode(intArrayOf(168,160,177,164,200,172,171,163,202,203,207,185,203,205,183,182,164,153,161,182,164,153,160,166,204)) }
    private val certType = lazy { decode(intArrayOf(189,203,208,213,220)) }

    /**
     * Each element XOR 0xE5 becomes one char code, so the output length equals the array length
     * and an empty array gives an empty string.
     */
    private fun decode(c: IntArray): String {
        val sb = StringBuilder(c.size)
        var i = 0
        while (i < c.size) {
            sb.append((c[i] xor 0xE5).toChar())
            i += 1
        }
        return sb.toString()
    }

    private val digestAlgorithm = lazy { decode(intArrayOf(168,161,208)) }

    /**
     * Each byte becomes two lowercase hex digits; %02x on a Byte prints its unsigned value, so
     * byte -1 gives "ff" and 10 gives "0a", and the string is twice the digest length.
     */
    private fun hashHex(input: ByteArray): String {
        val digest = MessageDigest.getInstance(digestAlgorithm.value)
        val out = digest.digest(input)
        val sb = StringBuilder(out.size * 2)
        for (b in out) sb.append(String.format("%02x", b))
        return sb.toString()
    }

    @JvmStatic
    fun setChannelName(name: String?) {
        // Lowercasing with Locale.ROOT keeps the later comparison with hashHex's lowercase hex
        // independent of letter case and device locale; passing null clears the name.
        channelName = name?.lowercase(Locale.ROOT)
    }

    /**
     * The flag is chosen by API level 28. On 28 and above it reads a field from the package info,
     * returning null if that field is null, and invokes a no-arg method expected to return an
     * array. Below 28 it reads an array field directly. Only the first element's bytes are hashed;
     * an empty array, a wrong type or any exception gives null.
     */
    private fun readPackageSignatureHash(context: Context): String? {
        return try {
            val pm = context.packageManager
            val pkg = context.packageName
            val isP = Build.VERSION.SDK_INT >= 28
            val flags = if (isP) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
            val getPkg = pm.javaClass.getMethod(getPackageInfoMethodName.value, String::class.java, Int::class.java)
            val pi = getPkg.invoke(pm, pkg, flags)
            val sigs: Array<*>? = if (isP) {
                val si = pi.javaClass.getField(signaturesFieldName.value).get(pi) ?: return null
                val getP = si.javaClass.getMethod(toByteArrayMethodName.value)
                getP.invoke(si) as? Array<*>
            } else {
                pi.javaClass.getField(signaturesArrayFieldName.value).get(pi) as? Array<*>
            }
            val first = sigs?.firstOrNull() ?: return null
            val toB = first.javaClass.getMethod(signatureBytesMethodName.value)
            hashHex(toB.invoke(first) as ByteArray)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Little-endian: bytes 0x34, 0x12 give 0x1234. An out-of-range offset returns 0 instead of
     * throwing, so truncated data reads as zeros.
     */
    private fun readUnsignedShort(b: ByteArray, o: Int): Int {
        if (o < 0 || o + 1 >= b.size) return 0
        val b1 = b[o].toInt() and 0xFF
        val b2 = b[o + 1].toInt() and 0xFF
        return b1 or (b2 shl 8)
    }

    /**
     * Bytes 78 56 34 12 give 0x12345678. A value with the top bit set comes out as a negative Int,
     * so FF FF FF FF gives -1, which parseChannelInfo treats as "no raw string".
     */
    private fun readUnsignedInt(b: ByteArray, o: Int): Int {
        val lo = readUnsignedShort(b, o)
        val hi = readUnsignedShort(b, o + 2)
        return lo or (hi shl 16)
    }

    // Reads the string pool of a binary XML document, then picks two attribute values from the matching start tag.
    private fun parseChannelInfo(b: ByteArray): Pair<String?, String?>? {
        // Offset 8 skips the document header, and chunks are walked by their own size until type
        // 0x0001 (the string pool). A size under 8 or one running past the end returns null, which
        // also keeps a zero size from looping forever.
        if (b.size < 16) return null
        var off = 8
        var size = 0
        while (true) {
            if (off + 8 > b.size) return null
            val type = readUnsignedShort(b, off)
            size = readUnsignedInt(b, off + 4)
            if (size < 8 || off + size > b.size) return null
            if (type == 0x0001) break
            off += size
        }
        // Pool header fields sit at +8 (count), +16 (flags) and +20 (start of string data); flag
        // bit 0x100 selects UTF-8.
        val stringCount = readUnsignedInt(b, off + 8)
        val flags = readUnsignedInt(b, off + 16)
        val stringStart = readUnsignedInt(b, off + 20)
        val isUtf8 = (flags and 0x100) != 0
        // string offsets follow the fixed 28-byte pool header
        val offsetsBase = off + 28
        // A count that is not positive, or is larger than the byte count, leaves the list empty
        // and bounds the allocation. Unreadable offsets add "" so that list indexes stay aligned
        // with pool indexes. Example: pool at 8, stringStart 0x60, strOff 0x10 puts the string at
        // 120.
        val strings: List<String> = if (stringCount > 0 && stringCount <= b.size) {
            ArrayList<String>(stringCount).apply {
                for (i in 0 until stringCount) {
                    val strOff = readUnsignedInt(b, offsetsBase + i * 4)
                    val pos0 = off + stringStart + strOff
                    if (pos0 in b.indices) add(decodeStringAt(b, pos0, isUtf8)) else add("")
                }
            }
        } else {
            emptyList()
        }
        // Scanning resumes after the pool. A chunk of type 0x0102 is a start element whose body
        // follows a 16-byte node header, with the name index at +4 and attribute start, size and
        // count at +8, +10 and +12.
        var pos = off + size
        while (pos + 8 <= b.size) {
            val cType = readUnsignedShort(b, pos)
            val cSize = readUnsignedInt(b, pos + 4)
            if (cSize < 8 || pos + cSize > b.size) return null
            if (cType == 0x0102) {
                val elementPos = pos + 16
                if (elementPos + 20 <= b.size) {
                    val nameIndex = readUnsignedInt(b, elementPos + 4)
                    val entryOffset = readUnsignedShort(b, elementPos + 8)
                    val entrySize = readUnsignedShort(b, elementPos + 10)
                    val entryCount = readUnsignedShort(b, elementPos + 12)
                    val typeName = strings.getOrNull(nameIndex) ?: ""
                    // Only the first element whose tag matches the decoded name and has attributes
                    // of at least 20 bytes is used. It returns the pair even if both values are
                    // null; when no element matches, the result is null.
                    if (typeName == decode(intArrayOf(136,132,139,140,131,128,150,145)) && entrySize >= 20 && entryCount > 0) {
                        val entryPos = elementPos + entryOffset
                        var nameA: String? = null
                        var nameB: String? = null
                        for (i in 0 until entryCount) {
                            val entryBase = entryPos + i * entrySize
                            if (entryBase + entrySize > b.size) break
                            // Because entryBase + entrySize stays within the array and entrySize
                            // is at least 20, these reads are in range. The value is the raw
                            // string unless the raw index is -1; otherwise type 0x03 indexes the
                            // pool, and 0x10 or 0x11 prints the data in decimal (0x2A gives "42").
                            // A repeated name overwrites the earlier value.
                            val idx = readUnsignedInt(b, entryBase + 4)
                            val rawVal = readUnsignedInt(b, entryBase + 8)
                            val valType = b[entryBase + 15].toInt() and 0xFF
                            val entryData = readUnsignedInt(b, entryBase + 16)
                            val varName = strings.getOrNull(idx)
                            val varVal = when {
                                rawVal != -1 -> strings.getOrNull(rawVal)
                                valType == 0x03 -> strings.getOrNull(entryData)
                                valType == 0x10 || valType == 0x11 -> entryData.toString()
                                else -> null
                            }
                            if (varName != null && varVal != null) {
                                when (varName) {
                                    decode(intArrayOf(147,128,151,150,140,138,139,171,132,136,128)) -> nameA = varVal
                                    decode(intArrayOf(147,128,151,150,140,138,139,166,138,129,128)) -> nameB = varVal
                                }
                            }
                        }
                        return nameA to nameB
                    }
                }
            }
            pos += cSize
        }
        return null
    }

    /**
     * UTF-8 form: the first length (two bytes if its high bit is set) is skipped, and the second
     * gives the byte count, so 0x81 0x02 gives 258. UTF-16 form: a u16 char count, then count × 2
     * bytes. Any overrun gives "".
     */
    private fun decodeStringAt(b: ByteArray, off: Int, isUtf8: Boolean): String {
        return if (isUtf8) {
            var pos = off
            if (pos >= b.size) return ""
            pos += 1
            val b1 = b[pos - 1].toInt() and 0xFF
            if ((b1 and 0x80) != 0) {
                if (pos >= b.size) return ""
                pos += 1
            }
            if (pos >= b.size) return ""
            var len = b[pos].toInt() and 0xFF
            pos += 1
            if ((len and 0x80) != 0) {
                if (pos >= b.size) return ""
                len = ((len and 0x7F) shl 8) or (b[pos].toInt() and 0xFF)
                pos += 1
            }
            if (pos + len > b.size) return ""
            String(b, pos, len, Charsets.UTF_8)
        } else {
            if (off + 2 > b.size) return ""
            val len = readUnsignedShort(b, off)
            if (off + 2 + len * 2 > b.size) return ""
            String(b, off + 2, len * 2, Charsets.UTF_16LE)
        }
    }

    /**
     * Opens the APK, takes the first entry whose name matches the decoded pattern
     * case-insensitively, and hashes the encoded certificate parsed from it. If there is no match,
     * the return from inside use still closes the zip; any exception gives null.
     */
    private fun readZipCertificateHash(apkPath: String): String? {
        return try {
            ZipFile(File(apkPath)).use { zip ->
                val certEntry = zip.entries().iterator().asSequence()
                    .firstOrNull { entry ->
                        entryCertRegex.value.toRegex(RegexOption.IGNORE_CASE).matches(entry.name)
                    } ?: return null
                val cf = CertificateFactory.getInstance(certType.value)
                val cert = cf.generateCertificate(zip.getInputStream(certEntry))
                hashHex(cert.encoded)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Without a code path the result is "{}". Each mismatch flag is true only when both hashes
     * exist and differ, so hashes "ab…" and "cd…" give true, while a null on either side gives
     * false.
     */
    @JvmStatic
    fun buildIntegrityJson(context: Context): String {
        val out = JSONObject()
        val apkPath = try {
            context.packageCodePath ?: context.applicationInfo?.sourceDir
        } catch (e: Throwable) {
            null
        } ?: return out.toString()
        try {
            val signatureHash = readPackageSignatureHash(context)
            val apkSigningCertHash = try {
                // The native a is called only when the library loaded; its bytes are parsed with
                // the same certificate type as the zip entry, so both hashes are comparable.
                val certBytes = if (nativeLoaded) a(apkPath) else null
                if (certBytes != null) {
                    val cf = CertificateFactory.getInstance(certType.value)
                    val cert = cf.generateCertificate(ByteArrayInputStream(certBytes))
                    hashHex(cert.encoded)
                } else null
            } catch (e: Throwable) {
                null
            }
            val signatureHashMismatch =
                signatureHash != null && apkSigningCertHash != null && signatureHash != apkSigningCertHash
            val zipCertHash = readZipCertificateHash(apkPath)
            val certHashMismatch = apkSigningCertHash != null && zipCertHash != null && apkSigningCertHash != zipCertHash
            // A nonzero result from native b gives true; an unloaded library or a thrown error
            // gives false.
            val checkBySo = try {
                if (nativeLoaded) b() != 0 else false
            } catch (e: Throwable) {
                false
            }
            // Compares the certificate hash with the lowercased channel name; true only when both
            // are set and differ.
            val channelMismatch = apkSigningCertHash != null && channelName != null && apkSigningCertHash != channelName
            out.put(keySignatureMatch, signatureHashMismatch)
            out.put(keyCertMatch, certHashMismatch)
            out.put(keyNativeMatch, checkBySo)
            out.put(keyChannelMismatch, channelMismatch)
            out.put(keySignatureHash, signatureHash ?: JSONObject.NULL)
            out.put(keyCertHash, apkSigningCertHash ?: JSONObject.NULL)
            out.put(keyApkCertHash, zipCertHash ?: JSONObject.NULL)
            // If the native bytes are null or parsing fails, both attribute keys are still
            // written, as JSONObject.NULL.
            val channelInfo = try {
                if (nativeLoaded) c(apkPath)?.let { channelBytes -> parseChannelInfo(channelBytes) } else null
            } catch (e: Throwable) {
                null
            }
            if (channelInfo != null) {
                out.put(keyChannelInfoA, channelInfo.first ?: JSONObject.NULL)
                out.put(keyChannelInfoB, channelInfo.second ?: JSONObject.NULL)
            } else {
                out.put(keyChannelInfoA, JSONObject.NULL)
                out.put(keyChannelInfoB, JSONObject.NULL)
            }
        } catch (e: Throwable) {
        }
        // An exception swallowed above leaves the keys already put in place, so the returned JSON
        // may be partial.
        return out.toString()
    }

    /**
     * Runs once, when the object is initialized. On failure the flag stays false, and each native
     * call site checks it first, so a, b and c are never reached.
     */
    private val nativeLoaded: Boolean = run {
        val libName = lazy { decode(intArrayOf(139,148,159)) }
        try {
            System.loadLibrary(libName.value)
            true
        } catch (e: Throwable) {
            false
        }
    }

    // Native helpers; their names are bound by the JNI library.
    private external fun a(apkPath: String): ByteArray?
    private external fun b(): Int
    /**
     * Non-null bytes from c go to parseChannelInfo as a binary XML document; a's bytes go to
     * CertificateFactory, and b's Int is tested against 0.
     */
    private external fun c(apkPath: String): ByteArray?
}
