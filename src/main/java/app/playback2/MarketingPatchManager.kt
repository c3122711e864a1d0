/*
 * Decides when a marketing audio patch plays for non-VIP users, using a daily configuration held
 * in memory and persisted through PreferenceStore. marketingConfig builds the day's PatchConfig
 * from two stored JSON entries and caches it. shouldPlayMarketingPatch changes that cached
 * object's counters and writes it back under the "MarketingPatch" key when a patch is due.
 * marketingConfig reads that same entry on a later rebuild. isNotVip keeps the parsed account
 * until clearCachedAccount is called.
 */
package app.playback2

import app.util2.PreferenceStore
import app.util4.DateUtil
import com.google.gson.Gson
import com.ximalaya.ting.kid.domain.model.AudioPatchBean
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.xmplayeradapter.manager.PatchConfig
import java.util.Calendar
import java.util.Locale

object MarketingPatchManager {
    private var cachedAccount: Account? = null

    /**
     * True when no account is stored, parsing fails, or isVip is false or null. The parsed account
     * is kept until clearCachedAccount, so later account changes are not seen before then.
     */
    val isNotVip: Boolean
        get() {
            if (cachedAccount == null) {
                try {
                    cachedAccount = Gson().fromJson(PreferenceStore.getInstance().getString(PlayerHelper.mmkvAccountKey, ""), Account::class.java)
                } catch(ex: Throwable) {
                }
            }
            return cachedAccount?.isVip != true
        }

    fun clearCachedAccount() {
        cachedAccount = null
    }

    private var cachedConfig: PatchConfig? = null

    /**
     * Built once and then reused for the same day. When the date changes, cachedConfig is
     * rebuilt.
     */
    val marketingConfig: PatchConfig
        get() {
            if (cachedConfig != null && cachedConfig!!.date == DateUtil.formatDate(Calendar.getInstance().time, local = Locale.CHINA)) {
                return cachedConfig!!
            }
            var pmsConfig: PatchConfig? = null
            var stateConfig: PatchConfig? = null
            try {
                pmsConfig = Gson().fromJson(PreferenceStore.getInstance().getString("MarketingPatch", ""), PatchConfig::class.java)
                stateConfig = Gson().fromJson(PreferenceStore.getInstance().getString("MarketingPatchFootball", ""), PatchConfig::class.java)
            } catch(ignored: Throwable) {
            }
            val date = DateUtil.formatDate(Calendar.getInstance().time, local = Locale.CHINA)
            // Saved progress is reused only when it is dated today and its five settings still
            // match the other entry. Otherwise counts restart at zero, so a new day or a changed
            // setting resets play and show counts.
            if (pmsConfig != null && date == pmsConfig.date && isSameConfig(pmsConfig, stateConfig)) {
                cachedConfig = PatchConfig(date, pmsConfig.patchSrc, pmsConfig.patchInterval, pmsConfig.patchUpperLimit, pmsConfig.dialogCover, pmsConfig.dialogLink, pmsConfig.playCount, pmsConfig.showCount)
                return cachedConfig!!
            }
            // If the first parse threw, stateConfig is also null and patchSrc becomes empty, which
            // makes shouldPlayMarketingPatch return false.
            cachedConfig = PatchConfig(date, stateConfig?.patchSrc ?: "", stateConfig?.patchInterval ?: 0, stateConfig?.patchUpperLimit ?: 0, stateConfig?.dialogCover ?: "", stateConfig?.dialogLink ?: "", 0, 0)
            return cachedConfig!!
        }

    fun isSameConfig(pmsConfig: PatchConfig?, stateConfig: PatchConfig?): Boolean {
        // Date, playCount and showCount are not compared; two nulls count as equal.
        return pmsConfig?.patchSrc == stateConfig?.patchSrc && pmsConfig?.patchInterval == stateConfig?.patchInterval && pmsConfig?.patchUpperLimit == stateConfig?.patchUpperLimit && pmsConfig?.dialogCover == stateConfig?.dialogCover && pmsConfig?.dialogLink == stateConfig?.dialogLink
    }

    fun shouldPlayMarketingPatch(): Boolean {
        if (!PlayerHelper.isSdkReady() || !isNotVip) {
            return false
        }
        val config = marketingConfig
        if (config.patchSrc.isEmpty()) {
            return false
        }
        try {
            // A patch already shown today through this entry suppresses the marketing patch. A
            // missing or unparseable entry is ignored.
            val pmsPatchBean = Gson().fromJson(PreferenceStore.getInstance().getString("pmsPatch", ""), AudioPatchBean::class.java)
            if (pmsPatchBean.showDate == DateUtil.formatDate(Calendar.getInstance().time, local = Locale.CHINA)) {
                return false
            }
        } catch(ignored: Throwable) {
        }
        // The count lives on the cached object and is written to storage only when a patch is due,
        // so counts between shows are held in memory.
        config.playCount++
        if (config.showCount >= config.patchUpperLimit || config.playCount <= 0 || config.patchInterval <= 0 || config.playCount % config.patchInterval != 0) {
            return false
        }
        // Example: with interval 3 and limit 2, plays 3 and 6 return true and raise showCount to
        // 2; play 9 then fails the limit check. An interval of 0 or less returns false before the
        // modulo is reached.
        config.showCount++
        try {
            PreferenceStore.getInstance().putString("MarketingPatch", Gson().toJson(config))
        } catch(ignored: Throwable) {
        }
        return true
    }
}
