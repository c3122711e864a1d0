/*
 * Builds a JSON report of where the running app's channel value can be found, checking two places.
 * Reflection walks the Application class and its superclasses for a static String field and for
 * methods with two fixed names. A recursive scan of the asset tree finds zip archives that hold a
 * fixed entry, reads that entry as Android binary XML to pull out one attribute value, and hashes
 * the certificates in matching entries. buildReport ties both together, and every throwable is
 * swallowed, so callers get a partial or empty result instead of an exception.
 */
package com.ximalaya.other.lib

import android.app.Application
import android.content.Context
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.lang.reflect.Modifier
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.zip.ZipInputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no mutable state: every property is a string or byte array fixed when the object is first
 * used.
 */
object ChannelReader {

    /**
     * Each name here comes from decodeString. Later comparisons are exact and case-sensitive,
     * except the certificate entry names, which are matched against the uppercased entry path.
     */
    private val channelMethodName = decodeString(intArrayOf(142, 140, 137, 137, 170, 149, 128, 139))
    private val channelMethodAltName = decodeString(intArrayOf(142, 140, 137, 137, 181, 168))
    private val channelFieldName = decodeString(intArrayOf(176, 183, 169))
    private val chainStopClassName = decodeString(
        intArrayOf(
            132,
            139,
            129,
            151,
            138,
            140,
            129,
            203,
            132,
            149,
            149,
            203,
            164,
            149,
            149,
            137,
            140,
            134,
            132,
            145,
            140,
            138,
            139
        )
    )
    private val channelEntryName = decodeString(
        intArrayOf(
            164,
            139,
            129,
            151,
            138,
            140,
            129,
            168,
            132,
            139,
            140,
            131,
            128,
            150,
            145,
            203,
            157,
            136,
            137
        )
    )
    private val certEntryPrefix = decodeString(intArrayOf(168, 160, 177, 164, 200, 172, 171, 163, 202))
    private val certEntrySuffix = decodeString(intArrayOf(203, 183, 182, 164))
    private val certEntrySecondSuffix = decodeString(intArrayOf(203, 161, 182, 164))
    private val certEntryThirdSuffix = decodeString(intArrayOf(203, 160, 166))
    private val certificateType = decodeString(intArrayOf(189, 203, 208, 213, 220))
    private val digestAlgorithm = decodeString(intArrayOf(182, 173, 164, 212))
    private val skipSuffix = decodeString(intArrayOf(203, 132, 149, 142))
    private val channelAttrName = decodeString(intArrayOf(136, 132, 139, 140, 131, 128, 150, 145))
    private val channelStringName = decodeString(intArrayOf(149, 132, 134, 142, 132, 130, 128))

    /**
     * These keys name the fields of the JSON built by buildReport and of each object in its array.
     */
    private val appClassKey = decodeString(intArrayOf(134, 141, 132, 140, 139))
    private val channelKey = decodeString(intArrayOf(142, 140, 137, 137, 176, 151, 137))
    private val extraKey = decodeString(intArrayOf(142, 140, 137, 137, 168, 128, 145, 141, 138, 129, 150))
    private val channelsKey = decodeString(intArrayOf(132, 150, 150, 128, 145, 150, 164, 149, 142, 150))
    private val nameKey = decodeString(intArrayOf(131, 140, 137, 128))
    private val channelValueKey = decodeString(intArrayOf(149, 132, 134, 142, 132, 130, 128, 171, 132, 136, 128))
    private val extraValueKey = decodeString(intArrayOf(150, 140, 130, 139, 132, 145, 144, 151, 128))

    /**
     * Fills the JSON in a fixed order: the class chain, then the reflected channel and method
     * list, then the array of asset entries. A throwable inside the try keeps the earlier puts, so
     * the string may hold only some keys. A null application still yields the class key with an
     * empty value.
     */
    fun buildReport(application: Application?, context: Context): String {
        val reflected = findChannelField(application)
        val json = JSONObject()
        try {
            json.apply {
                put(appClassKey, buildClassChain(application))
                // Each reflected part is added only when non-empty, so a missing field or method
                // leaves its key out rather than writing null.
                reflected?.let {
                    if (!it.channel.isNullOrEmpty()) {
                        put(channelKey, it.channel)
                    }
                    if (!it.methods.isNullOrEmpty()) {
                        put(extraKey, it.methods)
                    }
                }
                val entries = loadChannelEntries(context)
                if (entries.isNotEmpty()) {
                    val array = JSONArray()
                    entries.forEach { entry ->
                        if (!entry.channel.isNullOrEmpty() || !entry.extra.isNullOrEmpty()) {
                            val item = JSONObject()
                            item.put(nameKey, entry.name)
                            item.put(channelValueKey, entry.channel.orEmpty())
                            item.put(extraValueKey, entry.extra.orEmpty())
                            array.put(item)
                        }
                    }
                    // The array key appears only when at least one entry passed the filter.
                    if (array.length() > 0) {
                        put(channelsKey, array)
                    }
                }
            }
        } catch (_: Throwable) {
        }
        return json.toString()
    }

    /**
     * Lists simple class names from the runtime class upward, each followed by a colon. It stops
     * after the class whose full name equals chainStopClassName, which is included, or after 11
     * levels (depth 0 through 10). For example, an app class directly extending the stop class
     * gives "A:B:", where A is the app class and B the stop class. Returns "" on null or on any
     * throwable.
     */
    fun buildClassChain(application: Application?): String {
        if (application == null) return ""
        return try {
            val builder = StringBuilder()
            var clazz: Class<*>? = application.javaClass
            var depth = 0
            while (clazz != null && depth <= 10) {
                builder.append(clazz.simpleName).append(":")
                if (clazz.name == chainStopClassName) {
                    break
                }
                clazz = clazz.superclass
                depth++
            }
            builder.toString()
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Walks the same chain as buildClassChain, with the same stop rules. The field value comes
     * from the nearest class that declares it with a non-empty value; matches further up are
     * ignored once channel is set. Methods become "SimpleName#method" in discovery order,
     * deduplicated by the linked set and joined with commas. Returns null when neither was found,
     * or when a throwable other than NoSuchFieldException escapes.
     */
    fun findChannelField(application: Application?): ReflectedChannel? {
        if (application == null) return null
        return try {
            var clazz: Class<*>? = application.javaClass
            var depth = 0
            var channel: String? = null
            val methods = linkedSetOf<String>()
            val methodNames = setOf(channelMethodName, channelMethodAltName)
            while (clazz != null && depth <= 10) {
                if (channel == null) {
                    try {
                        // Only NoSuchFieldException is caught here; any other failure reaches the
                        // outer catch and discards everything gathered so far.
                        val field = clazz.getDeclaredField(channelFieldName)
                        // The value is read with field.get(null), so instance fields and
                        // non-String types are ignored.
                        if (Modifier.isStatic(field.modifiers) && field.type == String::class.java) {
                            field.isAccessible = true
                            val value = field.get(null) as? String
                            if (!value.isNullOrEmpty()) {
                                channel = value
                            }
                        }
                    } catch (_: NoSuchFieldException) {
                    }
                }
                // declaredMethods covers only this class, so overloads of one name in one class
                // give the same key and collapse in the set.
                for (method in clazz.declaredMethods) {
                    if (method.name in methodNames) {
                        methods.add("${clazz.simpleName}#${method.name}")
                    }
                }
                if (clazz.name == chainStopClassName) {
                    break
                }
                clazz = clazz.superclass
                depth++
            }
            if (channel == null && methods.isEmpty()) {
                null
            } else {
                ReflectedChannel(channel, methods.takeIf { it.isNotEmpty() }?.joinToString(","))
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Produces one entry per path from listAssetFiles, in listing order. A failure reading one
     * archive records that path with null channel and extra instead of stopping the rest.
     */
    fun loadChannelEntries(context: Context): List<ChannelEntry> {
        val files = listAssetFiles(context, "", 0)
        if (files.isEmpty()) {
            return emptyList()
        }
        val entries = ArrayList<ChannelEntry>(files.size)
        files.forEach { name ->
            try {
                val (channel, extra) = readChannelEntry(context, name)
                entries.add(ChannelEntry(name, channel, extra))
            } catch (_: Throwable) {
                entries.add(ChannelEntry(name, null, null))
            }
        }
        return entries
    }

    /**
     * Lists asset paths depth-first from the given path; the caller starts with an empty path at
     * depth 0. Names are joined with '/' only below that starting level. Recursion stops beyond
     * depth 8, and a throwable ends the listing at that level while keeping what was already
     * added.
     */
    private fun listAssetFiles(context: Context, path: String, depth: Int): List<String> {
        val files = ArrayList<String>()
        if (depth > 8) return files
        try {
            val children = context.assets.list(path) ?: return files
            children.forEach { name ->
                if (name.isEmpty()) return@forEach
                val entryPath = if (path.isEmpty()) name else "$path/$name"
                // Names ending with skipSuffix, ignoring case, are taken without being opened.
                if (name.endsWith(skipSuffix, ignoreCase = true)) {
                    files.add(entryPath)
                    return@forEach
                }
                // A non-empty listing means a directory, so the scan descends into it. An empty or
                // null listing is treated as a file and checked for the wanted entry.
                val sub = context.assets.list(entryPath)
                if (!sub.isNullOrEmpty()) {
                    files.addAll(listAssetFiles(context, entryPath, depth + 1))
                    return@forEach
                }
                if (hasZipEntry(context, entryPath)) {
                    files.add(entryPath)
                }
            }
        } catch (_: Throwable) {
        }
        return files
    }

    /**
     * Returns true only if the asset starts with zipMagic and some entry is named exactly
     * channelEntryName. The return inside use closes the asset first. Any read or zip error yields
     * false.
     */
    private fun hasZipEntry(context: Context, assetPath: String): Boolean {
        return try {
            context.assets.open(assetPath).use { asset ->
                val input = BufferedInputStream(asset)
                // The header is only peeked so the zip reader still sees the first local header.
                input.mark(4)
                val header = ByteArray(4)
                val read = input.read(header)
                // A first read of fewer than 4 bytes counts as not a zip.
                if (read < 4 || !header.contentEquals(zipMagic)) {
                    return false
                }
                input.reset()
                val zip = ZipInputStream(input)
                zip.use { zipStream ->
                    while (true) {
                        val entry = zipStream.nextEntry ?: break
                        if (entry.name == channelEntryName) {
                            return true
                        }
                        // closeEntry skips the rest of a non-matching entry, so nextEntry starts
                        // at the following header.
                        zipStream.closeEntry()
                    }
                }
                false
            }
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Makes one pass over the archive: the channel entry is parsed as binary XML, certificate-like
     * entries are hashed, and all other entries are read and discarded. If the channel entry
     * occurs more than once, the result of the last one is kept. Hashes from all matching entries
     * accumulate in insertion order without duplicates. Zip errors propagate to
     * loadChannelEntries.
     */
    private fun readChannelEntry(context: Context, assetPath: String): Pair<String?, String?> {
        var channel: String? = null
        val certHashes = LinkedHashSet<String>()
        context.assets.open(assetPath).use { input ->
            ZipInputStream(BufferedInputStream(input)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val name = entry.name.orEmpty()
                    val upperName = name.uppercase(Locale.ROOT)
                    if (!entry.isDirectory) {
                        when {
                            name == channelEntryName -> {
                                val data = readFully(zip)
                                channel = try {
                                    var found: String? = null
                                    // The first 8 bytes are the file header, so chunk scanning
                                    // starts at offset 8. Under 16 bytes there is no room for a
                                    // chunk header after it.
                                    if (data.size >= 16) {
                                        var offset = 8
                                        // Walk the chunks until the string pool (type 1) is found.
                                        while (offset + 8 <= data.size) {
                                            val type = readUnsignedShort(data, offset)
                                            val size = readInt(data, offset + 4)
                                            // A size under 8 would not move past the chunk header,
                                            // so the scan stops instead of looping in place.
                                            if (size < 8) {
                                                break
                                            }
                                            val next = offset + size
                                            if (next > data.size) {
                                                break
                                            }
                                            if (type == 1) {
                                                // The attribute search begins at the chunk right
                                                // after the pool and skips chunks that are not
                                                // elements.
                                                found = findAttributeValue(data, next, parseStringPool(data, offset))
                                                break
                                            }
                                            offset = next
                                        }
                                    }
                                    found
                                } catch (_: Throwable) {
                                    null
                                }
                            }

                            // Uppercasing with Locale.ROOT makes the match ignore case. The prefix
                            // plus any one of three suffixes selects the entries to hash.
                            upperName.startsWith(certEntryPrefix) && (
                                upperName.endsWith(certEntrySuffix) ||
                                upperName.endsWith(certEntrySecondSuffix) ||
                                upperName.endsWith(certEntryThirdSuffix)
                                ) -> {
                                val data = readFully(zip)
                                val hashes = certificateHashes(data)
                                certHashes.addAll(hashes)
                            }

                            else -> drain(zip)
                        }
                    }
                    // Called for every entry, including directories and entries already read to
                    // the end.
                    zip.closeEntry()
                }
            }
        }
        val extra = if (certHashes.isNotEmpty()) certHashes.joinToString(",") else null
        return channel to extra
    }

    /**
     * Reads until read returns 0 or -1. On a ZipInputStream this collects only the current entry.
     */
    private fun readFully(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read <= 0) {
                break
            }
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    /**
     * Reads and discards the rest of the current entry.
     */
    private fun drain(input: InputStream) {
        val buffer = ByteArray(8192)
        while (input.read(buffer) > 0) {
        }
    }

    // Reads the string pool chunk that starts at [offset] of a binary XML file.
    private fun parseStringPool(data: ByteArray, offset: Int): List<String> {
        // Fields are read at fixed offsets from the chunk start: count at +8, flags at +16, string
        // data start at +20 and the per-string offset table at +28. Flag bit 0x100 selects UTF-8;
        // otherwise strings are UTF-16LE. A count that is not positive or is larger than the data
        // returns an empty list. A string whose bytes fall outside the data becomes empty, so
        // every index still gets exactly one element and indices from later chunks line up.
        val count = readInt(data, offset + 8)
        val flags = readInt(data, offset + 16)
        val stringsStart = readInt(data, offset + 20)
        val isUtf8 = (flags and 0x100) != 0
        if (count <= 0 || count > data.size) {
            return emptyList()
        }
        val results = ArrayList<String>(count)
        for (i in 0 until count) {
            val stringOffset = readInt(data, offset + 28 + i * 4)
            var index = offset + stringsStart + stringOffset
            val value = if (index < 0 || index >= data.size) {
                ""
            } else if (isUtf8) {
                if (index < data.size) {
                    // Each UTF-8 string begins with its UTF-16 length and then its byte length,
                    // each one byte long, or two when the top bit is set. The first length is
                    // skipped and only the second is used.
                    var first = data[index].toInt() and 0xFF
                    index += 1
                    if ((first and 0x80) != 0) {
                        if (index >= data.size) {
                            results.add("")
                            continue
                        }
                        index += 1
                    }
                    if (index < data.size) {
                        var len = data[index].toInt() and 0xFF
                        index += 1
                        if ((len and 0x80) != 0) {
                            if (index >= data.size) {
                                results.add("")
                                continue
                            }
                            // For a two-byte length, the low 7 bits of the first byte form the
                            // high part and the next byte the low part, so 0x81 0x02 gives 0x102,
                            // which is 258 bytes.
                            len = ((len and 0x7F) shl 8) or (data[index].toInt() and 0xFF)
                            index += 1
                        }
                        if (index + len <= data.size) {
                            String(data, index, len, Charsets.UTF_8)
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                if (index + 2 > data.size) {
                    ""
                } else {
                    // UTF-16 pools store a 16-bit char count, so the byte length is double: 5
                    // chars read 10 bytes.
                    val len = readUnsignedShort(data, index)
                    index += 2
                    val bytesLen = len * 2
                    if (index + bytesLen > data.size) {
                        ""
                    } else {
                        String(data, index, bytesLen, Charsets.UTF_16LE)
                    }
                }
            }
            results.add(value)
        }
        return results
    }

    // Scans the start-element chunks from [start] for the wanted element and attribute.
    private fun findAttributeValue(data: ByteArray, start: Int, strings: List<String>): String? {
        // Reads each chunk's type at +0 and size at +4. Chunks of type 0x0102 are examined and
        // others are skipped by their size. Stops and returns null on a size under 8 or one that
        // runs past the data.
        var offset = start
        while (offset + 8 <= data.size) {
            val type = readUnsignedShort(data, offset)
            val size = readInt(data, offset + 4)
            if (size < 8 || offset + size > data.size) {
                break
            }
            if (type == 0x0102) {
                // Element data begins 16 bytes into the chunk. The name index is at +4, and the
                // attribute start, size and count are shorts at +8, +10 and +12. The attribute
                // start is relative to this point.
                val dataOffset = offset + 16
                if (dataOffset + 20 <= data.size) {
                    val nameIndex = readInt(data, dataOffset + 4)
                    val attrStart = readUnsignedShort(data, dataOffset + 8)
                    val attrSize = readUnsignedShort(data, dataOffset + 10)
                    val attrCount = readUnsignedShort(data, dataOffset + 12)
                    val attrName = strings.getOrNull(nameIndex).orEmpty()
                    // Only elements whose name equals channelAttrName are inspected. Attribute
                    // records must be at least 20 bytes to hold the fields read below.
                    if (attrName == channelAttrName && attrSize >= 20 && attrCount > 0) {
                        val attrsOffset = dataOffset + attrStart
                        for (i in 0 until attrCount) {
                            val attrOffset = attrsOffset + i * attrSize
                            if (attrOffset + attrSize > data.size) break
                            // From each record the code reads a string index at +4, a raw value at
                            // +8, a type byte at +15 and a data word at +16.
                            val nsIndex = readInt(data, attrOffset + 4)
                            val valueRaw = readInt(data, attrOffset + 8)
                            val dataType = data[attrOffset + 15].toInt() and 0xFF
                            val resId = readInt(data, attrOffset + 16)
                            val attrKey = strings.getOrNull(nsIndex)
                            if (attrKey != null && attrKey == channelStringName) {
                                // A raw value other than -1 is used as a string pool index.
                                // Otherwise a type byte of 3 makes the data word the index: raw
                                // -1, type 3 and data 7 yield strings[7]. The first non-empty
                                // value found is returned.
                                val value = when {
                                    valueRaw != -1 -> strings.getOrNull(valueRaw)
                                    dataType == 3 -> strings.getOrNull(resId)
                                    else -> null
                                }
                                if (!value.isNullOrEmpty()) {
                                    return value
                                }
                            }
                        }
                    }
                }
            }
            offset += size
        }
        return null
    }

    /**
     * First tries to read every certificate in the data as a collection and hashes each X.509 one.
     * If that throws, it retries reading a single certificate. Hashes added before the throw stay
     * in the list. Empty input or two failures return what was gathered, which may be nothing.
     */
    private fun certificateHashes(data: ByteArray): List<String> {
        val parsed = ArrayList<String>()
        if (data.isEmpty()) return parsed
        try {
            val factory = CertificateFactory.getInstance(certificateType)
            factory.generateCertificates(ByteArrayInputStream(data)).forEach { cert ->
                val x509 = cert as? X509Certificate
                if (x509 != null) {
                    parsed.add(digestHex(x509.encoded))
                }
            }
        } catch (_: Throwable) {
            try {
                val factory = CertificateFactory.getInstance(certificateType)
                val cert = factory.generateCertificate(ByteArrayInputStream(data)) as? X509Certificate
                if (cert != null) {
                    parsed.add(digestHex(cert.encoded))
                }
            } catch (_: Throwable) {
            }
        }
        return parsed
    }

    /**
     * Returns lowercase hex with two characters per byte. Byte 0x0A becomes "0a" through padding,
     * and byte -1 becomes "ff" through the 0xFF mask.
     */
    private fun digestHex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance(digestAlgorithm).digest(bytes)
        val builder = StringBuilder(digest.size * 2)
        digest.forEach { value ->
            val hex = value.toInt().and(0xFF).toString(16)
            builder.append(hex.padStart(2, '0'))
        }
        return builder.toString()
    }

    /**
     * Reads a little-endian 32-bit value from two shorts. Bytes 01 00 00 00 give 1, and FF FF FF
     * FF give -1 because the upper short shifts into the sign bit; this is what the -1 raw value
     * check relies on.
     */
    private fun readInt(data: ByteArray, offset: Int): Int {
        return readUnsignedShort(data, offset) or (readUnsignedShort(data, offset + 2) shl 16)
    }

    /**
     * Reads a little-endian 16-bit value: bytes 34 12 give 0x1234. An offset out of range gives 0
     * instead of throwing, and the chunk loops treat a 0 size as invalid and stop.
     */
    private fun readUnsignedShort(data: ByteArray, offset: Int): Int {
        if (offset < 0 || offset + 1 >= data.size) return 0
        return (data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)
    }

    /**
     * Each int is XORed with 0xE5 and taken as one char, so the string has exactly as many chars
     * as the array has ints.
     */
    private fun decodeString(codes: IntArray): String {
        val builder = StringBuilder(codes.size)
        codes.forEach { code ->
            builder.append((code xor 0xE5).toChar())
        }
        return builder.toString()
    }

    /**
     * hasZipEntry compares this with the first four bytes of an asset; it is the zip local file
     * header signature. It is set when the object is initialized, before any method can run.
     */
    private val zipMagic = byteArrayOf(0x50, 0x4B, 0x03, 0x04)

    /**
     * Returned by findChannelField. channel is the static field value and methods is the
     * comma-joined "Class#method" list; either may be null, but never both.
     */
    data class ReflectedChannel(
        val channel: String?,
        val methods: String?
    )

    /**
     * Holds one asset path with the attribute value from its binary XML entry and its comma-joined
     * certificate hashes. Both are null when reading that archive failed.
     */
    data class ChannelEntry(
        val name: String,
        val channel: String?,
        val extra: String?
    )
}
