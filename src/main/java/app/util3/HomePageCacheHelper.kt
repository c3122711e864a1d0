/*
 * Caches the home page's page-card list and recommended content in preferences, keyed by user, and
 * preloads one page's recommendations at startup. preloadPageCards reads the cached cards and
 * picks a page. It then starts a request whose PreloadDataCallback fills cachedRecommendData.
 * getPreloadedRecommendData hands out that data only for the matching pageId. The card and content
 * caches expire after 8 and 2 hours. Cached content is served at most once per process. Reads and
 * content writes depend on the config-center switch and the production environment. Card writes
 * use a separate preload switch.
 */
package app.util3

import app.core.NewUserFlowHelper
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi as DelayedRequest
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCData
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment
import params.BookParams

object HomePageCacheHelper {

    private const val KEY_LOAD_PAGE_CARD_TIME = "key_load_page_card_time"

    private const val KEY_LOAD_PAGE_CARD = "key_load_page_card_"

    private const val KEY_LOAD_PAGE_CONTENT_TIME = "key_load_page_content_time_"

    private const val KEY_LOAD_PAGE_CONTENT = "key_load_page_content_"

    private const val TAG = "HomeLoadPerfHelper"

    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 ms. CACHE_DURATION_CONTENT works out to 7,200,000 ms.
     */
    private const val CACHE_DURATION = 8 * 60 * 60 * 1000L

    private const val CACHE_DURATION_CONTENT = 2 * 60 * 60 * 1000L

    private var cachedPageCard: AgePageView.PageCard? = null

    private var cachedRecommendData: RecommendCData? = null

    private var preloadStarted = false

    private var contentCacheLoaded = false

    fun loadCachedPageCards(tabId: String): AgePageView? {
        if (!isCacheEnabled()) {
            return null
        }
        // The card data key is built as prefix + userId + "_" + tabId. The time key puts an extra
        // "_" after its prefix, so the two keys differ in layout.
        if (!isPageCardCacheValid(tabId)) {
            return null
        }
        // The card key and its save time both hold the user id and tab id.
        val cachedJson = PreferenceStore.prefs()
            .getString(KEY_LOAD_PAGE_CARD + AccountHelper.getCurrentUserId() + "_" + tabId, "")
        if (cachedJson.isNullOrBlank()) {
            return null
        }
        return try {
            val agePageView = JsonUtil.fromJson(cachedJson, AgePageView::class.java)
            // A parsed view with null or empty pages counts as a miss, the same as blank or
            // unparsable JSON.
            if (!agePageView?.pages.isNullOrEmpty()) {
                LogUtil.logDebug(TAG, "loadPageCards 优先命中缓存")
                agePageView
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    fun isCacheEnabled(): Boolean {
        return ConfigManager.getBoolOrDefault("AndroidHomePageCardCacheEnable", true)
                && TestEnvironment.getInstance().isProd
    }

    private fun isPageCardCacheValid(tabId: String): Boolean {
        val savedTime = PreferenceStore.prefs().getLong(
            KEY_LOAD_PAGE_CARD_TIME + "_" + AccountHelper.getCurrentUserId() + "_" + tabId, 0
        )
        if (savedTime == 0L) {
            return false
        }
        // The limit is inclusive. For example, a save at 10:00 still counts at 18:00 and expires a
        // millisecond later.
        return System.currentTimeMillis() - savedTime <= CACHE_DURATION
    }

    fun isPreloadEnabled(): Boolean {
        return ConfigManager.getBoolOrDefault("AndroidHomePreloadEnable", true)
                && TestEnvironment.getInstance().isProd
    }

    fun preloadPageCards(tabId: String) {
        if (!isPreloadEnabled()) {
            return
        }
        if (preloadStarted) {
            return
        }
        // The flag is set before any work, so only the first call in a process tries. A cache miss
        // or failure is not retried later, and clearCache does not reset the flag.
        preloadStarted = true
        runCatching {
            // runCatching is inline, so this return leaves preloadPageCards itself. Any exception
            // inside the block is swallowed.
            val cachedPageCards = loadCachedPageCards(tabId) ?: return
            if (cachedPageCards.pages.isEmpty()) {
                return
            }
            // The last page marked isIndex wins. If no page is marked, the first page is used. For
            // example, with pages A(index), B, C(index), C is chosen.
            val targetPage = cachedPageCards.pages.findLast { it.isIndex }
                    ?: cachedPageCards.pages[0]
            cachedPageCard = targetPage
            val ageGroup = cachedPageCards.ageGroup
            requestRecommendData(ageGroup, cachedPageCard!!)
        }
    }

    private fun requestRecommendData(ageGroup: Long, pageCard: AgePageView.PageCard) {
        val bookParams = BookParams(
            pageCard.pageId,
            ageGroup,
            pageCard.title,
            1,
            20,
            null,
            pageCard.type,
            AccountHelper.getChildAge(),
            AccountHelper.getChildGrade()
        )
        // Only a user who is not logged in gets a hobby config. A logged-in user gets null here.
        bookParams.hobbyConfig = getHobbyConfig()
        TingApplication.getTingApplication()
            .serviceManager
            .contentService
            .getRecommendC(bookParams, PreloadDataCallback())
    }

    /**
     * 仅在进程内首次调用时返回未过期的缓存
     */
    fun loadCachedPageContent(ageGroup: Int): RecommendCData? {
        // contentCacheLoaded is set only on a hit, so misses leave later calls free to try again.
        // After one hit, every later call returns null.
        if (contentCacheLoaded) {
            return null
        }
        if (!isCacheEnabled()) {
            return null
        }
        if (!isPageContentCacheValid(ageGroup)) {
            return null
        }
        // ageGroup fills the same key slot as pageId in saveCachedPageContent. A read finds a
        // write only when both calls pass the same number.
        val cachedJson = PreferenceStore.prefs().getString(
            KEY_LOAD_PAGE_CONTENT + ageGroup + "_" + AccountHelper.getCurrentUserId(), ""
        )
        if (cachedJson.isNullOrBlank()) {
            return null
        }
        val temp = try {
            JsonUtil.fromJson(cachedJson, RecommendCData::class.java)
        } catch (_: Exception) {
            null
        }
        if (temp != null && temp.data.items.isNotEmpty()) {
            contentCacheLoaded = true
            LogUtil.logDebug(TAG, "loadPageContent 优先命中缓存")
            return temp
        }
        return null
    }

    private fun isPageContentCacheValid(ageGroup: Int): Boolean {
        val savedTime = PreferenceStore.prefs().getLong(
            KEY_LOAD_PAGE_CONTENT_TIME + ageGroup + "_" + AccountHelper.getCurrentUserId(), 0
        )
        if (savedTime == 0L) {
            return false
        }
        return System.currentTimeMillis() - savedTime <= CACHE_DURATION_CONTENT
    }

    /**
     * Only the in-memory preload results are dropped. The preference caches and both
     * once-per-process flags stay as they are.
     */
    fun clearCache() {
        cachedPageCard = null
        cachedRecommendData = null
    }

    fun getHobbyConfig(): UserHobbyConfig? {
        if (!TingApplication.getTingApplication().serviceManager.accountService.hasLogin()) {
            return NewUserFlowHelper.getHobbyConfig()
        }
        return null
    }

    fun getPreloadedRecommendData(pageId: Int): RecommendCData? {
        // This returns null while the preload request is in flight, after it fails, or when pageId
        // is not the preloaded page.
        if (cachedPageCard != null && pageId == cachedPageCard?.pageId) {
            val cachedRecommendData = cachedRecommendData
            if (cachedRecommendData != null) {
                return cachedRecommendData
            }
        }
        return null
    }

    fun saveCachedPageCards(tabId: String, agePageView: AgePageView?) {
        // Saving is gated by the preload switch, while loadCachedPageCards checks isCacheEnabled.
        // Cards are therefore only written when the preload switch is on.
        if (!isPreloadEnabled()) {
            return
        }
        if (agePageView?.pages.isNullOrEmpty()) {
            return
        }
        val jsonStr = JsonUtil.toJson(agePageView)
        PreferenceStore.prefs().putString(
            KEY_LOAD_PAGE_CARD + AccountHelper.getCurrentUserId() + "_" + tabId,
            jsonStr
        )
        PreferenceStore.prefs().putLong(
            KEY_LOAD_PAGE_CARD_TIME + "_" + AccountHelper.getCurrentUserId() + "_" + tabId,
            System.currentTimeMillis()
        )
        LogUtil.logDebug(TAG, "保存loadPageCards")
    }

    fun saveCachedPageContent(pageId: Int, data: RecommendCData?) {
        if (!isCacheEnabled()) {
            return
        }
        if (data == null) {
            return
        }
        if (data.data.items.isNullOrEmpty()) {
            return
        }
        val jsonStr = JsonUtil.toJson(data)
        PreferenceStore.prefs().putString(
            KEY_LOAD_PAGE_CONTENT + pageId + "_" + AccountHelper.getCurrentUserId(), jsonStr
        )
        // The save time is keyed by pageId and user id, the same as the data key.
        PreferenceStore.prefs().putLong(
            KEY_LOAD_PAGE_CONTENT_TIME + pageId + "_" + AccountHelper.getCurrentUserId(),
            System.currentTimeMillis()
        )
        LogUtil.logDebug(TAG, "loadPageContent 保存缓存")
    }

    fun trackLoadDuration(message: String) {
        trackEvent("加载时长", message)
    }

    fun trackErrorRate(message: String) {
        trackEvent("错误率", message)
    }

    /**
     * Both trackers send the same event with the message. Only c_type differs between them.
     */
    private fun trackEvent(cType: String, message: String) {
        DelayedRequest.EventBuilder()
            .setMetaId(66190)
            .setServiceId("others")
            .putProp("message", message)
            .putProp("c_type", cType)
            .send()
    }

    /**
     * Landscape mode selects the landscape key, and every other mode gets the default key.
     */
    fun getAppKey(): String = if (LandModeHelper.isLandscapeMode()) {
        "YOUR_LANDSCAPE_APP_KEY"
    } else {
        "YOUR_APP_KEY"
    }

    class PreloadDataCallback : TingService.ServiceCallback<RecommendCData>() {

        /**
         * A successful response stores even a null dataModel, so getPreloadedRecommendData then
         * still returns null.
         */
        override fun doOnSuccess(dataModel: RecommendCData?) {
            LogUtil.logDebug(TAG, "数据预加载成功 doOnSuccess: ")
            cachedRecommendData = dataModel
        }

        override fun doOnError(error: Throwable) {
            cachedRecommendData = null
        }
    }
}
