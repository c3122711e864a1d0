package app.util2

import android.content.Context
import app.util3.DeviceInfoUtil
import com.ximalaya.ting.kid.baseutils.ChannelKeyConfig
import org.json.JSONObject

/**
 * Large-screen (HD) distribution channels and their platform keys. The table is read from the
 * asset "channel_keys.json", an object of channel name to fm key; a channel that is not listed is
 * an ordinary channel and has no config.
 */
object ChannelKeyRegistry {

    private const val ASSET_NAME = "channel_keys.json"

    private var configs: Map<String, ChannelKeyConfig>? = null

    @JvmStatic
    @Synchronized
    fun load() {
        if (configs != null) return
        val context = AppContextHolder.getContext() ?: return
        val table = HashMap<String, ChannelKeyConfig>()
        try {
            val text = context.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            for (channel in json.keys()) {
                table[channel] = ChannelKeyConfig(json.getString(channel))
            }
        } catch (e: Exception) {
            // No table: every channel is an ordinary one.
        }
        configs = table
    }

    @JvmStatic
    fun getConfig(channel: String?): ChannelKeyConfig? {
        if (channel == null) return null
        load()
        return configs?.get(channel)
    }

    @JvmStatic
    fun get(channel: String?): ChannelKeyConfig? = getConfig(channel)

    @JvmStatic
    fun findConfig(channel: String?): ChannelKeyConfig? = getConfig(channel)

    @JvmStatic
    fun getChannelKeyConfig(channel: String?): ChannelKeyConfig? = getConfig(channel)

    /**
     * The fm key of the channel this build was shipped in, or null for an ordinary channel.
     */
    @JvmStatic
    fun getChannelKey(context: Context): String? = getConfig(DeviceInfoUtil.getChannel(context))?.fmKey
}
