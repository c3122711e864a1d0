/*
 * Matches the app's top-level asset file names against a comma-separated keyword list read from
 * preferences and logs any hits. scanFromPrefs reads the list, findMatchingAssets filters the
 * names, and report wraps the joined result in a JSON object under "keys" and passes it to
 * XmLogger.
 */
package app.keyscan

import android.content.Context
import android.text.TextUtils
import com.ximalaya.ting.android.xmlog.XmLogger
import app.util5.Logger2
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import app.util2.PreferenceStore

object AssetKeyScanner {
    @JvmField
    var logTag = "keys"

    /**
     * 列出 Assets 下所有文件，再做匹配。
     */
    fun findMatchingAssets(ctx: Context, keywords: List<String>): String {
        // Each matching file is appended followed by a comma, so hits on a.so and b.dat give
        // "a.so,b.dat," with a trailing comma.
        val result = StringBuilder("")
        try {
            val files = ctx.assets.list("")
            if (files != null) {
                for (file in files) {
                    Logger2.log(logTag, "all:___ " + file)
                    for (keyword in keywords) {
                        // Breaking on the first matching keyword keeps a file that matches several
                        // keywords from being added twice.
                        if (file.contains(keyword)) {
                            result.append(file)
                            result.append(",")
                            break
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // A listing failure happens before any name is collected, so an empty string is
            // returned and report then sends nothing.
            e.printStackTrace()
        }
        return result.toString()
    }

    /**
     * 从偏好设置读取要检测的关键词，并扫描 assets。
     */
    fun scanFromPrefs(ctx: Context) {
        val keysToScan = PreferenceStore.getInstance().getString("key_need_to_use_key_size_version", "")
        // An empty preference disables the scan; keywords are split on commas without trimming, so
        // spaces stay part of each keyword.
        if (keysToScan.isNullOrEmpty()) return
        report(findMatchingAssets(ctx, keysToScan.split(",")))
    }

    /**
     * 结果上报。
     */
    fun report(keys: String) {
        // An empty input, as from a scan with no hits, sends nothing.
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
