/*
 * Decides, per stored key, whether the one-tap danmu prompt may show for an album. It allows a
 * configured number of distinct albums per calendar day and records in preferences each album it
 * approves.
 */
package app.util3

import android.text.TextUtils
import app.util2.PreferenceStore
import app.util4.DateUtil
import app.util4.JsonUtil
import app.util4.LogUtil
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.util.OneKeySendDanMuRecord
import java.util.Date

object OneKeySendDanMuHelper {
    fun shouldShowOneKeySendDanMu(albumId: Long, key: String): Boolean {
        // A missing or unparsable record becomes null and is treated like a fresh day.
        var record:OneKeySendDanMuRecord? = try {
            val isShowOneKeySendDanMu = PreferenceStore.getPreferences().getString(key, "") ?: ""
            LogUtil.logDebug("OneKeySendDanMuHelper", "isShowOneKeySendDanMu: $isShowOneKeySendDanMu")
            JsonUtil.fromJson(isShowOneKeySendDanMu, OneKeySendDanMuRecord::class.java)
        } catch (e:Exception) {
            null;
        }
        val maxShowCount = ConfigManager.getIntOrDefault("AppPlayerOneKeySendAlbumCount", 3);
        LogUtil.logDebug("OneKeySendDanMuHelper", "isShowOneKeySendDanMu: $maxShowCount")
        if (maxShowCount <= 0) {
            return false;
        }
        //返回true，条件如下：
        //当日，已弹出弹幕的专辑列表<当天可弹出弹幕的最大专辑数量，并且当前专辑没有弹过弹幕；
        val currentDay = DateUtil.formatDate(Date(), "yyyyMMdd");
        val isSameDay = TextUtils.equals(currentDay, record?.date)
        // Only a today-dated record with a non-empty album list is extended; anything else falls
        // through and is replaced by a new record holding just this album. With the default cap of
        // 3, albums [1, 2] plus 5 gives true and [1, 2, 5]; album 6 then hits the cap and gets
        // false.
        if (record?.date?.isBlank()?.not() == true && record.albumList?.isEmpty()?.not() == true && isSameDay) {
            if (record.albumList.size >= maxShowCount) {
                return false;
            }
            if (record.albumList.contains(albumId)) {
                return false;
            }
            record.albumList.add(albumId);
            PreferenceStore.getPreferences().putString(key, JsonUtil.toJson(record));
            return true;
        }
        val initRecord = OneKeySendDanMuRecord(currentDay, mutableListOf(albumId));
        PreferenceStore.getPreferences().putString(key, JsonUtil.toJson(initRecord));
        return true;
    }
}
