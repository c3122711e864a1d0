package app.util2

import app.util4.DeviceInfo2

object LandModeHelper {
    /**
     * Once set it is never cleared here, so later preference or device changes are not seen until
     * the process restarts.
     */
    private var landCache: Boolean? = null
    private var deviceLandCache: Boolean? = null
    @JvmField
    var channel: String? = null

    val isLandscapeMode: Boolean
        @JvmName("isLandscapeModeValue")
        get() {
            val cached = landCache
            if (cached != null) {
                return cached
            }
            // -1 means no stored choice; 1 is landscape and any other stored value is portrait.
            val operate = PreferenceStore.getPreferences().getInt("user_operate_land", -1)
            if (operate != -1) {
                landCache = (operate == 1) // 使用旧偏好设置横竖屏
                return operate == 1
            }
            // Throws if no application context has been set, because the result is
            // force-unwrapped.
            val landscape = DeviceInfo2.isTablet(AppContextHolder.getContext()!!)
            landCache = landscape // 平板默认横屏，手机默认竖屏
            return landscape
        }

    val isDeviceLandscape: Boolean
        get() {
            val cached = deviceLandCache
            if (cached != null) {
                return cached
            }
            // Cached apart from isLandscapeMode, so neither getter decides the result of the
            // other.
            val landscape = DeviceInfo2.isTablet(AppContextHolder.getContext()!!)
            deviceLandCache = landscape // 平板默认横屏，手机默认竖屏
            return landscape
        }

    /** Callers ask in function form too; same answer as the isLandscapeMode property. */
    @JvmStatic
    fun isLandscapeMode(): Boolean = isLandscapeMode

    @JvmStatic
    fun isLandMode(): Boolean = isLandscapeMode

    /** Before the privacy grant the orientation follows the device type alone. */
    @JvmStatic
    fun isLandBeforeGrant(): Boolean = isDeviceLandscape

    fun setChannel(channel: String?) {
        this.channel = channel
    }
}
