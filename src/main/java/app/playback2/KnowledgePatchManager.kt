/*
 * Decides whether a knowledge audio patch should play and which audio URL it uses, based on values
 * kept in PreferenceStore. shouldShowKnowledgePatch first checks SDK state, a stored account and a
 * show flag. It then counts listens and daily plays against limits from a JSON config, and resets
 * both counters when the calendar day changes. getKnowledgePatchUrl returns the first-time URL
 * once per account id and the repeat URL after that, recording each id it serves. isSameDay and
 * getDateFormat supply the day comparison used for the reset.
 */
package app.playback2

import app.util2.PreferenceStore
import app.util4.LogUtil
import com.google.gson.Gson
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.xmplayeradapter.manager.KnowledgePatchConfig
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object KnowledgePatchManager {
    fun getKnowledgePatchUrl(): String? {
        // Accounts already served are kept as one accumulated string, and membership is tested
        // against its separate entries.
        val cilSetUid = PreferenceStore.getInstance().getString("listed_knowledge_patch_uid", "").orEmpty()
        var accountInfo: Account? = null
        var patchConfig: KnowledgePatchConfig? = null
        try {
            // Parse failures are swallowed. If the account parse throws, the config parse is
            // skipped too, so both stay null and the built-in fallback URLs are used.
            accountInfo = Gson().fromJson(PreferenceStore.getInstance().getString(PlayerHelper.mmkvAccountKey, ""), Account::class.java)
            patchConfig = Gson().fromJson(PreferenceStore.getInstance().getString("knowledge_patch_football_key", ""), KnowledgePatchConfig::class.java)
        } catch(exOuter: Throwable) {
        }
        // With no account this becomes the text "null", which is then tracked like any other id.
        val currentUid = "${accountInfo?.id}"
        // Example: a stored "" with id 42 writes " + 42". Splitting that gives "" and "42", so the
        // next call for 42 takes this repeat branch.
        return if (cilSetUid.split(" + ").contains(currentUid)) {
            // A null or blank configured URL falls back to the built-in one, here and in the other
            // branch.
            patchConfig?.noFirstPatchUrl.takeIf { !it.isNullOrBlank() } ?: "https://audio.example/storages/patch/no_first_patch.m4a"
        } else {
            // The id is recorded on this call itself, so the first-time URL is returned at most
            // once per id while the stored list is kept.
            PreferenceStore.getInstance().putString("listed_knowledge_patch_uid", "$cilSetUid + $currentUid")
            patchConfig?.firstPatchUrl.takeIf { !it.isNullOrBlank() } ?: "https://audio.example/storages/patch/first_patch.m4a"
        }
    }

    fun shouldShowKnowledgePatch() : Boolean {
        LogUtil.logDebug("KnowledgePatchManager", "shouldShowKnowledgeCardPatch: ${PlayerHelper.isSdkEnabled()}")
        if (!PlayerHelper.isSdkEnabled()) {
            return false
        }
        // Only the presence of the account JSON is checked here; its contents are not parsed.
        val stringAccKey = PreferenceStore.getInstance().getString(PlayerHelper.mmkvAccountKey, "")
        if (stringAccKey.isNullOrEmpty()) {
            return false
        }
        if (!PreferenceStore.getInstance().getBoolean("knowledge_patch_show", false)) {
            return false
        }
        var patchConfig : KnowledgePatchConfig? = null
        try {
            // If no config is stored, Gson yields null. The counters below still update using the
            // default limits, but the method still returns false.
            patchConfig = Gson().fromJson(PreferenceStore.getInstance().getString("knowledge_patch_football_key", ""), KnowledgePatchConfig::class.java)

            // 检查每天播放次数
            val maxPlayTimeOneDay = patchConfig?.maxPlayTimeOneDay ?: 1
            var playdTime = PreferenceStore.getInstance().getInt("key_knowledge_patch_played_times", 0)
            // Defaulting to 0 means a first run counts as a new day and stores the check time.
            val lastCheckedTime = PreferenceStore.getInstance().getLong(
                "key_knowledge_check_last_time", 0L
            )
            // 如果大于一个自然日: 重置每日收听次数 和 校验时间
            if (!isSameDay(lastCheckedTime)) {
                LogUtil.logInfo("KnowledgePatchManager", "已经过了一个自然日，重置播放数据和校验时间")
                PreferenceStore.getInstance().putInt("key_audio_listen_times", 0)
                PreferenceStore.getInstance().putInt("key_knowledge_patch_played_times", 0)
                PreferenceStore.getInstance().putLong("key_knowledge_check_last_time", System.currentTimeMillis())
                playdTime = 0
            }
            // Example: with the default limit of 1, once one patch has been counted today, every
            // call returns false until the date changes.
            if (playdTime >= maxPlayTimeOneDay) {
                LogUtil.logInfo("KnowledgePatchManager", "达到最大贴片播放次数，当前自然日内不再支持播放知识声音贴片")
                return false
            }

            // 校验收听次数
            val listenTimePlay = patchConfig?.listenTimePlay ?: 5
            // The listen counter advances on every call that gets this far. Example: with
            // listenTimePlay 5, calls one to four store 1 to 4 and return false. The fifth call
            // reaches 5, resets the counter and counts a play, so one patch plays per five
            // listens.
            val audioListenTimes = PreferenceStore.getInstance().getInt("key_audio_listen_times", 0) + 1
            if (audioListenTimes < listenTimePlay) {
                PreferenceStore.getInstance().putInt("key_audio_listen_times", audioListenTimes)
                LogUtil.logInfo("KnowledgePatchManager", "当前已收听${audioListenTimes}次，必须收听到第${listenTimePlay}次才能够播放声音贴片")
                return false
            }
            LogUtil.logInfo("KnowledgePatchManager", "已符合播放声音贴片条件，可以播放声音贴片")
            PreferenceStore.getInstance().putInt("key_audio_listen_times", 0)
            PreferenceStore.getInstance().putInt("key_knowledge_patch_played_times", (playdTime + 1))
        } catch(ex: Throwable) {
        }
        // Reached after a successful check, or after any exception in the block above; in that
        // case the result depends only on whether the config was parsed.
        return patchConfig != null
    }

    fun isSameDay(lastCheckedTime: Long): Boolean {
        // Compares the medium-style date text for the China locale in the device's default time
        // zone. A time of 0 formats to the epoch date, so it differs from today's date.
        return getDateFormat().format(Date(lastCheckedTime)) == getDateFormat().format(Calendar.getInstance().time)
    }

    fun getDateFormat(): DateFormat {
        // A new formatter is created on each call; isSameDay calls this twice.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA)
    }
}
