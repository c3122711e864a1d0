/*
 * Decides when to show a delivery hint, picks guide text and builds device labels for bound
 * speakers. It either opens the speaker center page or shows a worth dialog. Hint gating uses two
 * stored preferences: markHintShown writes the timestamp that isHintDueToday reads, and
 * disableDeliveryHint sets the flag that checkShowDeliveryHint checks. The worthDialog field is
 * shared state, so at most one dialog created here is kept and the previous one is dismissed
 * before a new one is added.
 */
package app.bobo

import androidx.fragment.app.DialogFragment
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.boboball.BoBoWorthDialog
import com.ximalaya.ting.kid.container.boboball.BoBoWorthDialogLand
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import com.sylador.xiaoyasmartdevice.base.XYControlConstant as Constant
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.json.JSONArray

object BoboWorthHelper {
    /**
     * Holds the last dialog added by showWorthDialog so the next call can dismiss it first; it is
     * null until the first call.
     */
    var worthDialog: DialogFragment? = null

    fun checkShowDeliveryHint(speakerViewModel: UserSpeakerViewModel, onNeedShow: () -> Unit) {
        // The cheapest checks run first, so the account service and the network query are reached
        // only when the hint is due and has not been turned off.
        if (!isHintDueToday()) return
        val prefs = PreferenceStore.getInstance()
        if (prefs.getBoolean("user_close_bobo_delivery_hint", false)) return
        val userInfo = TingApplication.getInstance().getServiceManager().getAccountService()
        if (userInfo.hasLogin()) {
            // When logged in, the hint is wanted only if the user has no speakers; a failed query
            // also counts as wanting the hint. A non-empty list results in no callback.
            speakerViewModel.queryUserSpeakers({ list ->
                if (list == null || list.isEmpty()) {
                    onNeedShow()
                }
            }, {
                onNeedShow()
            })
        } else {
            onNeedShow()
        }
    }

    fun getGuideText(): String {
        val configCenterText = ConfigManager.getStringOrEmpty("BoboEntranceGuideText")
        val texts = mutableListOf<String>()
        // A missing, blank or malformed config value is swallowed here and leaves texts empty, so
        // the fixed fallback list below is used instead.
        runCatching {
            if (configCenterText!!.isNotBlank()) {
                val arr = JSONArray(configCenterText)
                for (i in 0 until arr.length()) {
                    texts.add(arr.optString(i)!!)
                }
            }
        }
        // Returning from inside let exits getGuideText, so the fallback runs only when the config
        // gave zero entries.
        texts.size.takeIf { it > 0 }?.let { return pickRandomText(texts) }

        return pickRandomText(
            "孩子的独立播放设备|可以点读的智能音箱|能带出门的收听神器"
                .split("|")
        )
    }

    /**
     * The list must not be empty, because random() on an empty index range throws; both callers
     * above pass at least one element.
     */
    fun pickRandomText(list: List<String>): String {
        return list[list.indices.random()]
    }

    fun resolveSpeakerNames(list: List<UserSpeakerBean?>?): String {
        if (list == null || list.isEmpty()) return "未绑定"
        var hasBobo = false
        var hasStory = false
        // Null beans and unknown product ids match no branch and are skipped, so for example
        // [bobo, null, other] gives the bobo-only label.
        for (bean in list) {
            when (bean?.productId) {
                Constant.PRODUCT_ID_BOBO_BALL -> hasBobo = true
                Constant.PRODUCT_XYOS_STORY_MACHINE -> hasStory = true
            }
        }
        // Both flags together take priority, and an empty or null list returns the same label as a
        // list with no known products.
        return when {
            hasBobo && hasStory -> "波波球&早教机"
            hasBobo -> "波波球"
            hasStory -> "早教机"
            else -> "未绑定"
        }
    }

    fun checkBoboShipAndOpen(activity: KidActivity) {
        // Each emitted resource is handled: a non-empty data list opens the speaker center page,
        // and a null or empty list shows the worth dialog. Errors are ignored, and the collection
        // runs in a new main-thread scope created for each call.
        FlowApi.getUserSpeakers()
            .doOnNext { resource ->
                val list = resource.data
                if (list != null && !list.isEmpty()) {
                    val url = "https://m.kids-audio.example/boboship-pro/boboballCenter"
                    SchemeRouter.openUrl(activity, url)
                } else {
                    showWorthDialog(activity)
                }
            }
            .doOnError { }
            .launchIn(MainScope())
            .start()
    }

    // True when the hint has not been shown yet today.
    fun isHintDueToday(): Boolean {
        // With the default 0 the stored date falls in 1970, or in 1969 in zones west of UTC, so a
        // never-shown hint is always due.
        val lastTime = PreferenceStore.getInstance().getLong("last_showed_hint_time", 0L)
        // Both instants are formatted as local calendar dates, so the hint becomes due again just
        // after midnight and not 24 hours after the last showing.
        val lastDate = SimpleDateFormat("yyyy-MM-dd").format(Timestamp(lastTime))
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        return !lastDate.equals(today)
    }

    fun showWorthDialog(activity: BaseActivity) {
        // The old dialog is dismissed allowing state loss, so this does not throw when called
        // after the activity has saved its state.
        worthDialog?.let {
            it.dismissAllowingStateLoss()
            worthDialog = null
        }
        // The layout variant is chosen at creation time, so a dialog already shown does not switch
        // if the orientation mode changes later.
        worthDialog = if (LandModeHelper.isLandscapeMode()) {
            BoBoWorthDialogLand()
        } else {
            BoBoWorthDialog()
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        worthDialog?.let { transaction.add(it, "BoBoValueDialog") }
        // commitAllowingStateLoss lets the add go through after onSaveInstanceState, but the add
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    fun markHintShown() {
        PreferenceStore.getInstance().putLong("last_showed_hint_time", System.currentTimeMillis())
    }

    fun disableDeliveryHint() {
        PreferenceStore.getInstance().putBoolean("user_close_bobo_delivery_hint", true)
    }
}
