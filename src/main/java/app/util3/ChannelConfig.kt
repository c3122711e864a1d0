package app.util3

import android.net.Uri
import android.os.Build
import app.navigation.UrlUtils
import com.ximalaya.ting.kid.TingApplication

object ChannelConfig {
    /**
     * -1 means no channel code has been set.
     */
    var channelCode: Int = -1

    fun parseChannelFromUri(uri: Uri?) {
        if (uri != null) {
            val tzc = uri.getQueryParameter("tzcl")
            // Only a positive parsed code replaces the current value. Any other result keeps the
            // previous code.
            val code = NumberUtils.parseIntSafe(tzc)
            if (code > 0) {
                channelCode = code
            }
        }
    }

    /**
     * 元福导2渠道,追加userNewActivity参数
     *
     * @param url url
     * @return append param
     */
    fun appendNewActivityParam(url: String?): String? {
        // A null or blank URL is returned unchanged, so null stays null.
        if (url.isNullOrBlank()) {
            return url
        }

        if (isYuanfudao2Channel()) {
            return UrlUtils.instance.appendParamIfValid(url, "userNewActivity", "true")
        }
        return url
    }

    //是否限制的设备
    fun isRestrictedDevice() : Boolean {
        // The contains checks are case-sensitive, which is why the manufacturer is tested in two
        // spellings.
        val brand = Build.BRAND
        val manufacturer = Build.MANUFACTURER
        val channel = TingApplication.getChannel()
        return (channel == "hdJiuxuewang" ||
                channel == "youxuepai" ||
                channel == "dushulang" ||
                channel == "xiaodu" ||
                channel == "xiaodujiaoyu" ||
                channel == "zhongyihangyan"
                || brand.contains("readboy")
                || manufacturer.contains("YOUXUEPAI")
                || manufacturer.contains("youxuepai"))

    }

    fun isRuizuChannel(): Boolean {
        val channel = TingApplication.getChannel()
        return "ruizu" == channel
    }

    fun isXueErSiChannel(): Boolean {
        val channel = TingApplication.getChannel()
        return "hdXueErSi" == channel
    }

    fun isXunfeiChannel(): Boolean {
        val channel = TingApplication.getChannel()
        return "xunfei" == channel
    }

    fun isYuanfudao2Channel(): Boolean {
        val channel = TingApplication.getChannel()
        return "yuanfudao2" == channel
    }

    /** The reading-device channel, whose launches MainActivity logs under "dushulang". */
    fun isReadingChannel(): Boolean {
        val channel = TingApplication.getChannel()
        return "dushulang" == channel
    }

    /**
     * presetType是否为2
     */
    fun isChannelType2(presetType: Int): Boolean {
        return presetType == 2
    }

    /**
     * presetType是否为2或者3
     */
    fun isChannelType2Or3(presetType: Int): Boolean {
        return presetType == 2 || presetType == 3
    }

    fun resetChannel() {
        channelCode = -1
    }

    /**
     * What back at the root screen does: 0 leaves it to the system, 1 finishes the app and stops
     * playback, 2 also kills the process. Restricted (pre-installed) devices exit fully.
     */
    fun getExitType(): Int = if (isRestrictedDevice()) 2 else 0

    fun shouldStopPlayer(exitType: Int): Boolean = exitType >= 1

    fun shouldKillProcess(exitType: Int): Boolean = exitType >= 2

    /** The channel parsed from a link lasts until the app exits. */
    fun onExit() {
        resetChannel()
    }

    /** Restricted devices draw a divider line under the main screen. */
    fun showBottomLine(): Boolean = isRestrictedDevice()

    /**
     * Partner (pre-installed education device) channels: the same set of channels and device
     * makers as [isRestrictedDevice].
     */
    fun isPartnerChannel(): Boolean = isRestrictedDevice()

    /** Channels whose home-screen widget data is fetched even before a widget is placed. */
    fun isSpecialChannel(): Boolean = isRestrictedDevice()
}
