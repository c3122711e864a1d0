/*
 * Keeps objects as Gson JSON strings in a multi-process MMKV instance, and prints then drops any
 * read or write error.
 */
package app.util3

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object AccountStorage {
    private var accountStore: MMKV? = MMKV.mmkvWithID("key_account_storage", MMKV.MULTI_PROCESS_MODE)

     fun <T> getObject(key: String, clz: Class<T>): T? {
        return (try {
            // A missing key decodes to null, and Gson turns that into a null result.
            Gson().fromJson(accountStore?.decodeString(key), clz)
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        })
    }

     fun putObject(key: String, any: Any) {
        try {
            accountStore?.encode(key, Gson().toJson(any))
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
