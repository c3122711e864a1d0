package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent

import androidx.annotation.Keep
import com.ximalaya.ting.kid.data.web.AccountManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 听书时长数据
 *
 * @property playDuration 播放时长
 * @property listenedDuration 收听时长
 */
@Keep
data class PlayDurationData(
    var uuid: String,
    var playDuration: Float = 0f,
    var listenedDuration: Int = 0,
    var totalPlayDuration: Float = 0f,
    var totalListenedDuration: Int = 0
) {

    companion object {
        /**
         * Returns today's date as eight digits (year, month, day) in the device's default time
         * zone.
         */
        fun formatToday(): String {
            // A fresh formatter per call, as SimpleDateFormat isn't thread-safe.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            return simpleDateFormat.format(Date())
        }

        /** Id of the signed-in account, or 0 with nobody signed in; stored totals are kept per user. */
        fun getUserId(): Long = AccountManager.getInstance().account?.id ?: 0L

        /** Key of the stored totals of the signed-in user for today. */
        fun getCurrentKey(): String = "${getUserId()}_${formatToday()}"
    }

}
