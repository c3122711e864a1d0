/*
 * Decides whether an audio patch should be offered for an album type and records when one is
 * shown. getPatchToShow reads the last shown patch and the cached server patch list from
 * PreferenceStore. It picks the first eligible patch through findMatchingPatch, then applies the
 * patchesBetweenDays gap against the stored show date. tryShowPatch adds a rule that a marketing
 * patch shown today blocks it, and writes the chosen patch with today's date back under Key, where
 * the next gap check reads it.
 */
package app.playback2

import app.util2.PreferenceStore
import app.util4.DateUtil
import com.google.gson.Gson
import com.ximalaya.ting.kid.domain.model.AudioPatchBean
import com.ximalaya.ting.kid.domain.model.AudioPatchResultBean
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PatchManager {

    /**
     * Picks a patch for the given album type and records today as its show date.
     * Skipped if the marketing patch was already shown today.
     * Returns true if a patch was picked, false otherwise.
     */
    fun tryShowPatch(i: Int): Boolean {
        val todayStr = getTodayDateString()

        // If marketing banner popup happened today, no patch popup
        val marketingConfig = MarketingPatchManager.marketingConfig
        // Both conditions are needed: a marketing config dated today with a show count of 0 does
        // not block.
        if (marketingConfig.date == todayStr && marketingConfig.showCount > 0) {
            return false
        }

        val patch = getPatchToShow(i) ?: return false
        // Storing the patch with today's date starts the gap counted in getPatchToShow; a failure
        // here is swallowed.
        runCatching {
            patch.showDate = getTodayDateString()
            PreferenceStore.getInstance().putString(Key, Gson().toJson(patch))
        }
        return true
    }

    /**
     * Loaded once from the stored account JSON and then reused; if parsing fails it stays null and
     * is retried on the next call.
     */
    private var account: Account? = null

    private fun hasReachedListenThreshold(bean: AudioPatchBean): Boolean {
        if (account == null) {
            runCatching {
                account = Gson().fromJson(PreferenceStore.getInstance().getString(PlayerHelper.mmkvAccountKey, ""), Account::class.java)
            }
        }
        // Without an account, the key suffix is empty. A null thatDayListenTime counts as 0 and
        // always passes; for example, a listen time of 600 against a threshold of 900 fails.
        val listenTime = PreferenceStore.getInstance().getInt(KeyListenTime + (account?.id ?: ""), 0)
        return listenTime.toLong() >= (bean.thatDayListenTime ?: 0L)
    }

    private fun findMatchingPatch(albumType: Int, list: List<AudioPatchBean>): AudioPatchBean? {
        // The first match in list order wins; a patch with no trigger album types never matches.
        for (next in list) {
            if (!next.patchAudioUrl.isNullOrEmpty() && hasReachedListenThreshold(next) && (next.triggerAlbumType ?: emptyList()).contains(albumType)) {
                return next
            }
        }
        return null
    }

    fun getPatchToShow(
        albumType: Int = -1, // matched against each patch's trigger album types
        cacheOnly: Boolean = false,
    ): AudioPatchBean? {
        var patchLocal: AudioPatchBean? = null
        var patchFromServer: AudioPatchResultBean? = null
        // Missing or unparsable stored JSON leaves the corresponding value null instead of
        // throwing.
        runCatching<Unit> {
            // last shown patch
            patchLocal = Gson().fromJson(PreferenceStore.getInstance().getString(Key, ""), AudioPatchBean::class.java)
            if (cacheOnly) {
                // runCatching is inline, so this returns from getPatchToShow itself and skips both
                // matching and the gap rule.
                return patchLocal
            }
            // cached patch list
            patchFromServer = Gson().fromJson(PreferenceStore.getInstance().getString(KeyPmsPatchResource, ""), AudioPatchResultBean::class.java)
        }
        val patchList: List<AudioPatchBean> = patchFromServer?.audioPatchList ?: emptyList()
        val audioPatchBean: AudioPatchBean = findMatchingPatch(albumType, patchList) ?: return null
        val patchesBetweenDays: Int = patchFromServer?.patchesBetweenDays ?: 0
        val patch = patchLocal

        // With a previous patch and a gap of 0 or less, nothing is returned once a patch has been
        // shown.
        if (patch != null && patchesBetweenDays > 0) {
            if (patch.showDate == null) {
                // no show date recorded, show the patch
                return audioPatchBean
            }

            runCatching {
                // showDate is parsed with the MEDIUM date format for Locale.CHINA. A null parse
                // result returns null directly, while a parse exception is swallowed and the
                // method falls through to null.
                val parse = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA).parse(patch.showDate ?: "") ?: return null
                // 24L keeps the product in Long; for example, a gap of 3 days needs 259,200,000 ms
                // to have elapsed.
                if (Date().time - parse.time >= patchesBetweenDays * 24L * 60 * 60 * 1000) {
                    // show again
                    return audioPatchBean
                }
            }
        }
        if (patch == null) {
            // no patch shown before
            return audioPatchBean
        }

        return null
    }

    private fun getTodayDateString() = DateUtil.formatDate(Calendar.getInstance().time, local = Locale.CHINA)

    private const val Key = "pmsPatch"
    private const val KeyPmsPatchResource = "pmsPatchResource"
    /**
     * Used read-only here: the listen time is stored under this prefix plus the account id.
     */
    private const val KeyListenTime = "AntiAddictionService.DURATION_"
}
