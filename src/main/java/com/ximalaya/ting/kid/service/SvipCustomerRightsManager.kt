/*
 * Keeps a map from entry type to SVIP entry bean, fetched from the server and cached in MMKV as a
 * Java-serialized HashMap. init stores the handler, services and MMKV, and restores the cached
 * map. start posts refreshRights onto that handler. refreshRights asks the content service for
 * each location key in svipKeys and parses the "data" object with Gson. updateEntryBeans maps each
 * bean's locationType back to its entry type and rewrites its jump link. The map is then saved,
 * and registered listeners are notified on the main thread. If the refresh throws, the old map is
 * put back.
 */
package com.ximalaya.ting.kid.service

import analytics.ServiceManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryBean
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryRet
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.ContentService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.json.JSONObject

object SvipCustomerRightsManager : ConfigurationSynchronizer.Synchronizer {

    // Entry type -> commercial location key requested from the server
    val svipKeys = hashMapOf<Int, String>(
            1 to "XXM-SVIP:1500",
            2 to "XXM-SVIP:1501",
            3 to "XXM-SVIP:1502",
            4 to "XXM-SVIP:1503",
            6 to "XXM-SVIP:1504",
            7 to "XXM-SVIP:1505",
            8 to "XXM-SVIP:1506",
            100 to "XXM-SVIP:1600",
            101 to "XXM-SVIP:1601",
            102 to "XXM-SVIP:1602",
            103 to "XXM-SVIP:1605"
    )

    /**
     * Keyed by the svipKeys entry types. restoreFromBytes and the rollback in refreshRights
     * replace this map as a whole; otherwise it is cleared and refilled in place.
     */
    private var entryBeans = HashMap<Int, PracticeAlbumSvipEntryBean>()
    private val changeListeners = mutableListOf<EntryDetailChangeListener>()

    private var handler: Handler? = null
    private var contentService: ContentService? = null
    private var accountService: AccountService? = null
    private var mmkv: MMKV? = null

    fun getEntryBean(vipType: Int): PracticeAlbumSvipEntryBean? {
        return entryBeans[vipType]
    }

    fun getEntryDetail(vipType: Int): PracticeAlbumSvipEntryDetail? {
        return getEntryBean(vipType)?.entryDetail
    }

    /**
     * A listener that is already registered is ignored, so each one is notified at most once per
     * refresh.
     */
    fun addChangeListener(listener: EntryDetailChangeListener) {
        if (changeListeners.contains(listener))
            return
        changeListeners.add(listener)
    }

    fun removeChangeListener(listener: EntryDetailChangeListener) {
        if (!changeListeners.contains(listener))
            return
        changeListeners.remove(listener)
    }

    fun clearChangeListeners() {
        changeListeners.clear()
    }

    /**
     * init restores the cached map, so this only refreshes when nothing was restored and no
     * earlier refresh stored any entries.
     */
    fun startIfEmpty() {
        if (entryBeans.isNotEmpty()) return
        start()
    }

    /**
     * This must run before start, because until then handler is null and start does nothing. A
     * missing or unreadable cache leaves entryBeans empty.
     */
    override fun init(context: Context, serviceManager: ServiceManager, handler: Handler, mmkv: MMKV) {
            this.handler = handler
            this.mmkv = mmkv
            this.contentService = serviceManager.contentService
            this.accountService = serviceManager.accountService
            val bytes = mmkv.getBytes("SvipCustomerRightsManager.data", null)
            bytes?.let {
                restoreFromBytes(it)
            }
    }

    /**
     * refreshRights runs on the handler given to init, not on the caller's thread.
     */
    override fun start() {
        handler?.post {
            refreshRights()
        }
    }

    fun refreshRights() {
        // The copy is taken before clear so the old entries can be restored if a request throws.
        // Parse errors never reach the catch, because parseResponse swallows them, so a bad
        // response gives fewer entries instead of a rollback.
        val previous = HashMap(entryBeans)
        try {
            entryBeans.clear()
            // Keys are requested in batches of five
            for (list in svipKeys.values.toList().chunked(5)) {
                // The eleven keys split into groups of 5, 5 and 1, so each refresh makes three
                // calls. A null contentService gives a null response, which parseResponse skips.
                val response = contentService?.getSvipCustomerRightsConfiguration(list)
                parseResponse(response)
            }
            // Even a partly filled map is saved here, and init restores it on the next launch.
            mmkv?.putBytes("SvipCustomerRightsManager.data", serialize(entryBeans))
            if (changeListeners.isNotEmpty()) {
                // Listeners run on the main thread. The isNotEmpty check runs earlier on the
                // handler thread, so a listener added after it misses this refresh.
                Handler(Looper.getMainLooper()).post {
                    notifyChangeListeners()
                }
            }
        } catch (e: Throwable) {
            entryBeans = previous
        }
    }

    private fun notifyChangeListeners() {
        changeListeners.forEach {
            it.onChange()
        }
    }

    private fun serialize(obj: Any?): ByteArray? {
        try {
            ByteArrayOutputStream().use { bos ->
                ObjectOutputStream(bos).use { oos ->
                    oos.writeObject(obj)
                    return bos.toByteArray()
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    private fun deserialize(bytes: ByteArray): Any? {
        try {
            ByteArrayInputStream(bytes).use { bis ->
                ObjectInputStream(bis).use { ois -> return ois.readObject() }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun restoreFromBytes(it: ByteArray) {
        // A failed read returns null and leaves entryBeans unchanged. An object that is not a
        // HashMap fails the cast and is only logged. Key and value types are not checked at
        // runtime because of erasure.
        deserialize(it)?.let {
            try {
                entryBeans = it as HashMap<Int, PracticeAlbumSvipEntryBean>
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun parseResponse(response: String?) {
        // Only the "data" object goes to Gson. If it is missing, Gson returns null and the next
        // step throws. runCatching swallows that and any other error, so no entries are added from
        // this response.
        if (response.isNullOrBlank()) return
        runCatching {
            val json = JSONObject(response)
            val data = json.optJSONObject("data")?.toString()
            val entryRet = Gson().fromJson(data, PracticeAlbumSvipEntryRet::class.java)
            updateEntryBeans(entryRet.commercialEntryDetails)
        }
    }

    private fun updateEntryBeans(details: List<PracticeAlbumSvipEntryBean>?) {
        details ?: return
        // This inverts svipKeys, so "XXM-SVIP:1500" maps back to type 1. Beans with an unknown
        // locationType are dropped, and a later bean for the same type overwrites an earlier one.
        val identifier2Type = svipKeys.entries.associateBy({ it.value }, { it.key })
        details.forEach {
            identifier2Type[it.locationType]?.let { type ->
                it.entryDetail?.let { detail ->
                    detail.jumpLink = CustomerRightsManager.appendOrderSource(
                            type,
                            detail.jumpLink
                    )
                }
                entryBeans[type] = it
            }
        }
    }

}
