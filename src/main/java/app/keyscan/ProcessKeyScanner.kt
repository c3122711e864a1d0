/*
 * Checks the shared libraries mapped into the current process against a comma-separated keyword
 * list read from preferences and logs the matching library names. scanFromPrefs reads the list,
 * findMatchingProcesses reads the mapping file line by line and collects the names of mapped .so
 * entries that contain a keyword, and report sends the comma-joined names as a JSON "keys" field
 * through XmLogger.
 */
package app.keyscan

import android.text.TextUtils
import com.ximalaya.ting.android.xmlog.XmLogger
import app.util5.Logger2
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import app.util2.PreferenceStore

object ProcessKeyScanner {
    @JvmField
    var logTag = "keys1"

    /**
     * 读取 /proc/se.../maps，按关键词匹配映射文件名，逐行尝试。
     */
    fun findMatchingProcesses(keywords: List<String>): String {
        if (keywords.isEmpty()) return ""
        val result = StringBuilder("")
        val name1 = StringBuilder("")
        name1.append("/proc").append("/").append("se").append("lf/ma").append("ps")
        Logger2.log(logTag, "Name1:___ " + name1)
        try {
            BufferedReader(FileReader(name1.toString())).use { bufferedReader ->
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    // A library mapped in several regions appears on several lines, so its name
                    // can be appended more than once.
                    if (line.endsWith(".so")) {
                        // Splitting on runs of whitespace leaves the path in field 5 after the
                        // address, permissions, offset, device and inode fields; lines with fewer
                        // than six fields are skipped by the size check.
                        val segs = line.split("\\s+".toRegex()).toTypedArray()
                        if (segs.size > 5) {
                            for (keyword in keywords) {
                                // Empty keywords, which splitting a string like "a,,b" produces,
                                // are skipped because an empty string is contained in every path.
                                if (keyword.isEmpty()) continue
                                if (segs[5].isEmpty()) continue
                                if (segs[5].contains(keyword)) {
                                    // For a path such as /data/app/x/lib/libfoo.so only the last
                                    // segment libfoo.so is recorded.
                                    if (segs[5].contains("/")) {
                                        val parts = segs[5].split("/")
                                        val so = parts[parts.size - 1]
                                        if (so.isNotEmpty()) {
                                            result.append(so).append(",")
                                            break
                                        }
                                    }
                                    // A path without a slash, or one whose last segment is empty,
                                    // is recorded as it stands.
                                    result.append(segs[5]).append(",")
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // Names collected before a read failure are still returned, since the result is built
            // line by line.
            e.printStackTrace()
        }
        return result.toString()
    }

    fun scanFromPrefs() {
        val keysToScan = PreferenceStore.getInstance().getString("key_need_to_use_key_size1_version", "")
        // Uses the same comma format as the asset scan but its own preference key, so the two
        // scans are switched on separately.
        if (keysToScan.isNullOrEmpty()) return
        report(findMatchingProcesses(keysToScan.split(",")))
    }

    /**
     * 结果上报。
     */
    fun report(keys: String) {
        // An empty result means no library matched, and nothing is logged or sent.
        if (TextUtils.isEmpty(keys)) return
        val jsonObject = JSONObject()
        try {
            jsonObject.put("keys", keys)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger2.log(logTag, "Result:___ " + keys)
        XmLogger.log("apm", "action", jsonObject.toString())
    }
}
