package settings

/**
 * Channels of partner devices that come with the app preinstalled: the channel names that
 * ChannelConfig.isRestrictedDevice lists.
 */
object ChannelPresets {
    private val PRESETS = listOf(
        "hdJiuxuewang",
        "youxuepai",
        "dushulang",
        "xiaodu",
        "xiaodujiaoyu",
        "zhongyihangyan"
    )

    /** The preset channel named [channel], or null when it is not one. */
    fun find(channel: String?): String? = PRESETS.firstOrNull { it == channel }
}
