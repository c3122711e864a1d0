/*
 * Decides whether barrages show by checking, in order: the album's flag, a manual choice stored in
 * MMKV, a stored default, and a remotely configured rule per age group. It also holds the fixed
 * table of local expression images. The expression table is built on first use. The parsed age
 * rule is kept once a parse succeeds.
 */
package danmu

import android.text.TextUtils
import com.google.gson.Gson
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AgeGroupSwitch
import com.ximalaya.ting.kid.domain.model.album.ExpressionBean
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.util2.PreferenceStore
import age.BirthDateUtils
import playback.AlbumDetailHolder
import skin.AppSkinHelper
import fennoren.PlayStoreAccessor
import app.util4.LogUtil

object DanMuHelper {

    private val expressionMap by lazy {
        buildExpressionList()
    }

    /**
     * 避免重复解析
     */
    private var ageGroupSwitch: AgeGroupSwitch? = null

    @JvmStatic
    fun findExpression(id: String?): ExpressionBean? {
        if (id.isNullOrBlank()) return null
        return expressionMap[id]
    }

    /**
     * 获取弹幕开关状态
     */
    @JvmStatic
    fun isDanMuEnabled(): Boolean {
        //总开关关闭
        if (!isAlbumDanMuOpen()) return false

        val complete = AppSkinHelper.isSkinComplete(3)

        //手动按过优先级最高
        val operate = PreferenceStore.getMmkv().getString("dan_mu_switch_operate", "")
        if (!operate.isNullOrBlank()) {
            return operate == "1"
        }

        //是否展示弹幕总开关
        var result = PreferenceStore.getMmkv().getBoolean("dan_mu_switch", !complete)
        if (!result) return result

        // If reading or parsing fails, or yields null, the field stays null and the next call
        // parses again.
        if (ageGroupSwitch == null) {
            val controlItem = ConfigManager.getStringOrEmpty("albumPlayPageDanmakuSwitch")
            ageGroupSwitch = try {
                Gson().fromJson(controlItem, AgeGroupSwitch::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        val age = getChildAgeYears()
        // Ages -1 and 0 use noAge, ages 1 to 6 use beforeTheAgeOfSix, and ages 7 and up use
        // afterTheAgeOfSix. With no parsed rule, the first two groups are off and the last is on.
        // For example, a child aged 6 with no rule gets false.
        result = if (age <= 0) {
            ageGroupSwitch?.noAge ?: false
        } else if (age <= 6) {
            ageGroupSwitch?.beforeTheAgeOfSix ?: false
        } else {
            ageGroupSwitch?.afterTheAgeOfSix ?: true
        }
        return result
    }

    /**
     * 手动设置弹幕开关
     */
    @JvmStatic
    fun setDanMuSwitch(isShow: Boolean) {
        PreferenceStore.getMmkv().putString("dan_mu_switch_operate", if (isShow) "1" else "0")
        PlayStoreAccessor.getVipFlag().value = isShow
    }

    /**
     * Uses the selected child, or the default child if none is selected. Returns -1 when the
     * birthday is empty or any step throws. When trimToYearMonth returns null, an empty string is
     * passed to calculateAge.
     */
    private fun getChildAgeYears(): Int {
        try {
            val childService = TingApplication.getInstance().getServiceManager().getAccountService()
            val child = if (childService.selectedChild != null) {
                childService.selectedChild
            } else {
                childService.defaultChild
            }
            val birthDay = child.birthday
            return if (!TextUtils.isEmpty(birthDay)) {
                val yearMonth = BirthDateUtils.trimToYearMonth(birthDay)
                BirthDateUtils.calculateAge(yearMonth ?: "")
            } else {
                -1
            }
        } catch (ex: Exception) {
        }
        return -1
    }

    /**
     * 仅第一次调用返回 1，之后返回 0
     */
    fun consumeDanMuTabFlag(): Int {
        // The flag is persisted in MMKV, so the first call is counted across app launches, not per
        // process.
        if (PreferenceStore.getMmkv().getBoolean("show_danmu_tab", false)) {
            return 0
        }
        PreferenceStore.getMmkv().putBoolean("show_danmu_tab", true)
        return 1
    }

    /**
     * 本地定义的弹幕表情
     */
    private fun buildExpressionList(): Map<String, ExpressionBean> {
        val list = ArrayList<ExpressionBean>().apply {
            add(ExpressionBean("bqb_1", "emoji开心", R.drawable.bqb_1))
            add(ExpressionBean("bqb_2", "emoji庆祝", R.drawable.bqb_2))
            add(ExpressionBean("bqb_3", "emoji得意", R.drawable.bqb_3))
            add(ExpressionBean("bqb_4", "emoji惊喜", R.drawable.bqb_4))
            add(ExpressionBean("bqb_5", "emoji鼓掌", R.drawable.bqb_5))
            add(ExpressionBean("bqb_6", "emoji微笑", R.drawable.bqb_6))
            add(ExpressionBean("bqb_7", "emoji比心", R.drawable.bqb_7))
            add(ExpressionBean("bqb_8", "emoji流泪", R.drawable.bqb_8))
            add(ExpressionBean("bqb_9", "emoji吃惊", R.drawable.bqb_9))
            add(ExpressionBean("bqb_10", "emoji超喜欢", R.drawable.bqb_10))
            add(ExpressionBean("bqb_11", "emoji哭笑不得", R.drawable.bqb_11))
            add(ExpressionBean("bqb_12", "emoji加油", R.drawable.bqb_12))
        }
        // LinkedHashMap keeps insertion order, so getAllExpressions lists bqb_1 through bqb_12 in
        // order. A repeated id would replace the earlier entry.
        val map = LinkedHashMap<String, ExpressionBean>(list.size)
        list.forEach {
            map[it.expressionId] = it
        }
        return map
    }

    /**
     * 专辑是否开放弹幕
     * 若专辑详情返回的 extra.whetherHasBulletScreen ==1 则为支持弹幕
     */
    fun isAlbumDanMuOpen(): Boolean {
        val albumDetail = AlbumDetailHolder.albumDetail
        // Returns false while no album detail is loaded or while its extra is missing.
        val result = albumDetail != null && albumDetail.extra != null && albumDetail.extra.whetherHasBulletScreen == 1
        LogUtil.logDebug("DanMuHelper", "isDanMuOpen 专辑配置是否默认显示弹幕：$result")
        return result
    }

    @JvmStatic
    fun getAllExpressions(): List<ExpressionBean> {
        // Returns a new list of the map's values, in insertion order.
        return expressionMap.values.toList()
    }
}
