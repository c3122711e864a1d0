/*
 * Keeps a remotely configured bottom-navigation tab theme in process-wide state.
 * requestMainNavBottomConfig parses the "MainNavBottomConfig" entry and stores per-tab
 * NavBottomData. It also starts prefetching each tab's Lottie JSON and unselected icon. Icon loads
 * finish asynchronously through NavIconTarget, which writes each drawable into the matching field.
 * The has* queries and applyCachedTitlesAndIcons report or apply cached values only while
 * isCacheActive is true. Separately, it stores the "OAIDConfig" string and a red-dot flag in
 * preferences.
 */
package app.flags

import android.graphics.drawable.Drawable
import com.airbnb.lottie.LottieCompositionFactory
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.navbottom.NavBottomConfigBean
import com.ximalaya.ting.kid.domain.model.navbottom.NavBottomData
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.util2.PreferenceStore
import app.binding.NavBottomBinding
import app.util3.DeviceInfoUtil
import coil.target.Target
import skin.AppSkinHelper
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ResourceUtils

object NavBottomHelper {
    /**
     * Set only by requestMainNavBottomConfig. It stays false until a parsed config has the change
     * flag and an unexpired expirationTime.
     */
    private var configChanged = false
    /**
     * Epoch milliseconds compared with System.currentTimeMillis. The cache stays inactive until
     * this moment is reached.
     */
    private var startTime = 0L
    private var accompanyIconDrawable: Drawable? = null
    private var homeIconDrawable: Drawable? = null
    private var mineIconDrawable: Drawable? = null
    private var studyIconDrawable: Drawable? = null
    private var knowledgeIconDrawable: Drawable? = null

    private var accompanyData: NavBottomData? = null
    private var homeData: NavBottomData? = null
    private var mineData: NavBottomData? = null
    private var knowledgeData: NavBottomData? = null
    private var studyData: NavBottomData? = null

    /**
     * Example: with configChanged true and startTime 1000, a clock of 999 gives false and 1000
     * gives true. Expiration is not rechecked here, only when the config is read.
     */
    fun isCacheActive(): Boolean {
        return configChanged && startTime <= System.currentTimeMillis()
    }

    fun setAccompanyIcon(drawable: Drawable?) { accompanyIconDrawable = drawable }
    fun getAccompanyIcon(): Drawable? = accompanyIconDrawable
    fun setHomeIcon(drawable: Drawable?) { homeIconDrawable = drawable }
    fun getHomeIcon(): Drawable? = homeIconDrawable
    fun setMineIcon(drawable: Drawable?) { mineIconDrawable = drawable }
    fun getMineIcon(): Drawable? = mineIconDrawable
    fun setStudyIcon(drawable: Drawable?) { studyIconDrawable = drawable }
    fun setKnowledgeIcon(drawable: Drawable?) { knowledgeIconDrawable = drawable }

    /**
     * Each has* pairs the activation check with a null check, while the plain getters return the
     * cached value whether or not the cache is active.
     */
    fun hasHomeIcon(): Boolean = isCacheActive() && homeIconDrawable != null
    fun hasStudyIcon(): Boolean = isCacheActive() && studyIconDrawable != null
    fun getStudyIcon(): Drawable? = studyIconDrawable
    fun getAccompanyJsonUrl(): String? = accompanyData?.jsonUrl
    fun hasAccompanyJsonUrl(): Boolean = isCacheActive() && accompanyData?.jsonUrl != null
    fun getHomeJsonUrl(): String? = homeData?.jsonUrl
    fun hasHomeJsonUrl(): Boolean = isCacheActive() && homeData?.jsonUrl != null
    fun hasAccompanyIcon(): Boolean = isCacheActive() && accompanyIconDrawable != null
    fun getMineJsonUrl(): String? = mineData?.jsonUrl
    fun hasMineJsonUrl(): Boolean = isCacheActive() && mineData?.jsonUrl != null
    fun hasMineIcon(): Boolean = isCacheActive() && mineIconDrawable != null
    fun getStudyJsonUrl(): String? = studyData?.jsonUrl
    fun hasStudyJsonUrl(): Boolean = isCacheActive() && studyData?.jsonUrl != null
    fun hasKnowledgeIcon(): Boolean = isCacheActive() && knowledgeIconDrawable != null
    fun getKnowledgeIcon(): Drawable? = knowledgeIconDrawable
    fun getKnowledgeJsonUrl(): String? = knowledgeData?.jsonUrl
    fun hasKnowledgeJsonUrl(): Boolean = isCacheActive() && knowledgeData?.jsonUrl != null
    /**
     * Reads false until markAccompanyTabRedDotShown writes true; nothing here resets it.
     */
    fun isAccompanyTabRedDotShown(): Boolean = PreferenceStore.getInstance().getBoolean("accompany_tab_red_dot_show", false)
    fun markAccompanyTabRedDotShown() { PreferenceStore.getInstance().putBoolean("accompany_tab_red_dot_show", true) }

    /**
     * Only the home, accompany, mine and study tabs are updated; knowledge data is cached but not
     * applied by this method. Titles are replaced regardless of selection.
     */
    fun applyCachedTitlesAndIcons(binding: NavBottomBinding) {
        if (AppSkinHelper.isTabSkinComplete()) return
        if (!isCacheActive()) return
        // 主页位
        homeData?.let { data ->
            data.title?.let { binding.homeTitleTv.text = it }
            // The icon is replaced only on an unselected tab, because the cached drawable comes
            // from iconUnSelectedUrl.
            if (homeIconDrawable != null && !binding.homeTitleTv.isSelected) {
                binding.homeIconIv.setImageDrawable(homeIconDrawable)
            }
        }
        // 陪伴位
        accompanyData?.let { data ->
            data.title?.let { binding.accompanyTitleTv.text = it }
            if (accompanyIconDrawable != null && !binding.accompanyTitleTv.isSelected) {
                binding.accompanyIconIv.setImageDrawable(accompanyIconDrawable)
            }
        }
        // 我的位
        mineData?.let { data ->
            data.title?.let { binding.mineTitleTv.text = it }
            if (mineIconDrawable != null && !binding.mineTitleTv.isSelected) {
                binding.mineIconIv.setImageDrawable(mineIconDrawable)
            }
        }
        // 学习位
        studyData?.let { data ->
            data.title?.let { binding.studyTitleTv.text = it }
            if (studyIconDrawable != null && !binding.studyTitleTv.isSelected) {
                binding.studyIconIv.setImageDrawable(studyIconDrawable)
            }
        }
    }

    fun requestMainNavBottomConfig() {
        // A missing config entry leaves all cached state unchanged.
        val configJson = ConfigManager.getJsonObject("MainNavBottomConfig") ?: return
        try {
            val json = configJson.toString()
            val bean = JsonUtil.fromJson(json, NavBottomConfigBean::class.java)
            // A null parse result also keeps the previous state, including configChanged.
            if (bean == null) { return }
            // Clearing configChanged deactivates earlier cached data without nulling the fields.
            // Example: expirationTime 500 at clock 600 makes the cache inactive.
            if (!bean.isChangeNavBottomTab || bean.expirationTime <= System.currentTimeMillis()) {
                configChanged = false
                return
            }
            configChanged = true
            // startTime may lie in the future; isCacheActive then turns true only once that time
            // arrives.
            startTime = bean.startTime
            // A tab missing from resource keeps whatever data an earlier call stored.
            bean.resource.home?.let {
                homeData = it
                cacheTabIcon("cache_home", it)
            }
            bean.resource.accompany?.let {
                accompanyData = it
                cacheTabIcon("cache_accompany", it)
            }
            bean.resource.mine?.let {
                mineData = it
                cacheTabIcon("cache_mine", it)
            }
            bean.resource.knowledge?.let {
                knowledgeData = it
                cacheTabIcon("cache_knowledge", it)
            }
            bean.resource.study?.let {
                studyData = it
                cacheTabIcon("cache_study", it)
            }
        } catch (e: Exception) {
            // Fields assigned before the exception stay set, and configChanged may already be
            // true.
            LogUtil.e("NavBottomHelper", "requestMainNavBottomConfig: err=${e.message}")
        }
    }

    /**
     * iconKey must match one of the five keys passed by cacheTabIcon; any other key drops the
     * loaded drawable.
     */
    class NavIconTarget(private val iconKey: String) : Target {
        override fun onSuccess(result: Drawable) {
            // 图标尺寸的 dimen 资源 id
            val size = ResourceUtils.getDimensionPixelSize(2131166378)
            // Square bounds let the cached drawable draw at a fixed size wherever it is set.
            result.setBounds(0, 0, size, size)
            when (iconKey) {
                "cache_home" -> setHomeIcon(result)
                "cache_accompany" -> setAccompanyIcon(result)
                "cache_mine" -> setMineIcon(result)
                "cache_study" -> setStudyIcon(result)
                "cache_knowledge" -> setKnowledgeIcon(result)
            }
        }
    }

    fun cacheTabIcon(cacheKey: String, data: NavBottomData?) {
        if (data == null) return
        data.jsonUrl?.let {
            // The returned task is discarded. The call starts fetching the composition, and Lottie
            // caches it by URL for later loads of the same address.
            LottieCompositionFactory.fromUrl(TingApplication.getAppContext(), it)
        }
        // 图片缓存到Drawable
        val iconUrl = ImageUrlResizer.resizeThumb(data.iconUnSelectedUrl) ?: return
        ImageUtil.loadImage(TingApplication.getAppContext(), NavIconTarget(cacheKey), iconUrl)
    }

    fun requestOAIDConfig() {
        runCatching {
            val oaidJson = ConfigManager.getStringOrEmpty("OAIDConfig") ?: return
            val oaid = oaidJson.split("@")
            if (oaid.size >= 2) {
                // Expects "flag@value". Example: "true@abc" gives switch true and value "abc". A
                // flag like "yes" gives false, since String.toBoolean accepts only "true",
                // ignoring case.
                val switch = oaid[0].toBoolean()
                val oaidValue = oaid[1]
                DeviceInfoUtil.setOaidConfig(switch, oaidValue)
            }
            // Stored even when the string has no "@" and the device setting was not updated.
            PreferenceStore.getInstance().putString("OAIDConfig", oaidJson)
        }.onFailure {
            LogUtil.e("NavBottomHelper", "requestOAIDConfig: err=${it.message}")
        }
    }

}
