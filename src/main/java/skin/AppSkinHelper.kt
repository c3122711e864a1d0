/*
 * Persists one skin configuration per decoration type and account as JSON in the preference store,
 * and reads it back to supply colours, image paths and on/off flags. The accessors all parse from
 * storage on every call through getSavedSkinParams, so nothing is cached in memory.
 * checkCanUseSkin asks the server which saved decoration ids are still valid, and
 * removeInvalidSkins deletes the saved entries that fail. Other helpers track when the change-skin
 * dialog last appeared, send a usage event per page type, and read config-centre switches.
 */
package skin

import android.graphics.Color
import fennoren.PlayStoreAccessor
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util3.AppIconHelper
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.versionToNumber
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.container.skin.CheckSKinValidData
import com.ximalaya.ting.kid.container.skin.SkinPackageHelper
import com.ximalaya.ting.kid.container.skin.SkinParams
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import coroutine.CoroutineDispatchers
import kotlinx.coroutines.flow.launchIn

/**
 * App换肤管理类
 */
object AppSkinHelper {
    /**
     * 获取字体和图标颜色，无效时返回null
     */
    fun getFontAndIconColorInt(): Int? {
        return try {
            val params = getSavedSkinParams(3)
            // A missing colour falls back to an empty string, which Color.parseColor rejects with
            // an exception; the catch then turns that into null, as it does for any malformed
            // colour.
            Color.parseColor(params?.resourceConfig?.fontAndIconColor ?: "")
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 获取tab文字颜色，无效时返回null
     */
    fun getTabTextColorInt(): Int? {
        return try {
            val params = getSavedSkinParams(2)
            // Same approach as the theme colour, but read from the tab configuration (type 2)
            // instead of type 3.
            Color.parseColor(params?.resourceConfig?.tabTextColor ?: "")
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 是否显示专辑封面
     */
    fun isAlbumCoverDisplayed(): Boolean {
        val params = getSavedSkinParams(3)
        // With no saved theme, or no value set, the default of 1 means covers are shown.
        return (params?.resourceConfig?.isDisplayAlbumCover ?: 1) == 1
    }

    /**
     * 判断tab皮肤是否替换完成
     */
    fun isTabSkinComplete(): Boolean {
        return isSkinComplete(2)
    }

    fun getSkinStorageKey(decorationType: Int): String {
        // A null account puts the text "null" in the key, so for type 3 a logged-out user reads
        // and writes "key_save_skin_null_3".
        return "key_save_skin_${AccountManager.getInstance().account?.id}_$decorationType"
    }

    fun getSavedSkinParams(decorationType: Int): SkinParams? {
        return try {
            val paramsStr =
                PreferenceStore.getPreferenceStore().getString(getSkinStorageKey(decorationType), "")
            // An empty or blank stored value means nothing is saved for this type, so null is
            // returned without parsing.
            if (paramsStr != null && !paramsStr.isBlank()) {
                JsonUtil.fromJson(paramsStr, SkinParams::class.java)
            } else {
                null
            }
        } catch (t: Throwable) {
            // Broken JSON is treated like a missing entry: the stack trace is printed and null is
            // returned.
            t.printStackTrace()
            null
        }
    }

    fun saveSkinParams(params: SkinParams) {
        // The key comes from the params' own decorationType, so saving replaces any earlier skin
        // of that type for the current account.
        PreferenceStore.getPreferenceStore()
            .putString(
                getSkinStorageKey(params.decorationType),
                JsonUtil.toJson(params)
            )
    }

    /**
     * 是否完成了换肤
     */
    fun isSkinComplete(decorationType: Int): Boolean {
        val skinParams = getSavedSkinParams(decorationType)
        val skinInfos = SkinPackageHelper.getSkinInfosByType(decorationType)
        // Counts as complete only when params are saved and at least as many resources exist as
        // the registry expects for the type; for example, 5 infos against an expected 6 returns
        // false.
        return skinParams != null && skinInfos.size >= ImageKeyRegistry.getImageCount(decorationType)
    }

    /**
     * 移除无效的皮肤参数
     */
    fun removeInvalidSkins(
        playerParams: SkinParams?,
        mineParams: SkinParams?,
        tabParams: SkinParams?,
        themeParams: SkinParams?,
        data: CheckSKinValidData?
    ) {
        // A null response removes nothing. A null decorationIds list, by contrast, causes every
        // non-null params passed in to be removed below.
        if (data == null) {
            return
        }
        val decorationIds = data.decorationIds
        // 播放器换肤有效
        if (playerParams != null) {
            if (decorationIds != null && decorationIds.contains(playerParams.decorationId)) {

            } else {
                // 无效
                removeSavedParams(4)
            }
        }
        // 家长页换肤有效
        if (mineParams != null) {
            if (decorationIds != null && decorationIds.contains(mineParams.decorationId)) {

            } else {
                // 无效
                removeSavedParams(6)
            }
        }
        // tab
        if (tabParams != null) {
            if (decorationIds != null && decorationIds.contains(tabParams.decorationId)) {

            } else {
                // 无效
                removeSavedParams(2)
            }
        }
        // theme
        if (themeParams != null) {
            if (decorationIds != null && decorationIds.contains(themeParams.decorationId)) {

            } else {
                // 无效
                removeSavedParams(3)
            }
        }
    }

    /**
     * 删除换肤参数
     */
    fun removeSavedParams(decorationType: Int) {
        PreferenceStore.getPreferenceStore().remove(getSkinStorageKey(decorationType))
        // Removing the tab skin (type 2) also posts the value 2 to PlayStoreAccessor.getSpeed().
        if (decorationType == 2) {
            PlayStoreAccessor.getSpeed().postValue(2)
        }
    }

    fun getResFileUrl(key: String): String {
        val skinInfo = SkinPackageHelper.getSkinInfo(key)
        return skinInfo?.resFileUrl ?: ""
    }

    fun getHeaderImagePath(): String? {
        val params = getSavedSkinParams(6) ?: return null
        // Landscape mode picks the "_hd" resource key. Null comes back when no parent-page skin
        // (type 6) is saved or no skin info exists for that key.
        val key: String = if (LandModeHelper.isLandscapeMode()) {
            "parent_page_header_image_hd"
        } else {
            "parent_page_header_image"
        }
        return SkinPackageHelper.getSkinInfo(key)?.resPathForFlutter
    }

    /**
     * 校验已保存的换肤配置是否仍然有效
     */
    fun checkCanUseSkin() {
        // Collects the decoration ids of whichever of the four types are saved. The same params
        // objects are later passed to removeInvalidSkins, so what gets removed depends on this
        // snapshot.
        val decorationIds = ArrayList<Long>()
        val playerParams = getSavedSkinParams(4)
        playerParams?.let {
            decorationIds.add(it.decorationId)
        }
        val mineParams = getSavedSkinParams(6)
        mineParams?.let {
            decorationIds.add(it.decorationId)
        }
        val tabParams = getSavedSkinParams(2)
        tabParams?.let {
            decorationIds.add(it.decorationId)
        }
        val themeParams = getSavedSkinParams(3)
        themeParams?.let {
            decorationIds.add(it.decorationId)
        }
        // When nothing is saved there is nothing to check, so no request is made.
        if (decorationIds.isEmpty()) {
            return
        }
        // The check runs asynchronously in the IO scope, so saved skins stay readable until the
        // response arrives.
        FlowApi.getSkinCheck(decorationIds)
            .doOnNext {
                removeInvalidSkins(playerParams, mineParams, tabParams, themeParams, it.data)
            }.doOnError {

            }.launchIn(CoroutineDispatchers.ioScope()).start()
    }

    // 记录换肤弹窗的显示时间
    fun recordChangeSkinDialogTime() {
        PreferenceStore.getPreferenceStore().putString(
            "key_player_show_skin_dialog",
            System.currentTimeMillis().toString()
        )
    }

    fun shouldShowChangeSkinDialog(): Boolean {
        // Reads the minimum day gap between dialogs. Negative turns the dialog off, 0 shows it
        // every time, and the default is 1 day.
        val configDays = ConfigManager.getIntOrDefault("AppPlayerChangeSkinDays", 1)
        if (configDays < 0) {
            //关闭换肤提示
            return false
        }
        if (configDays == 0) {
            //每次都显示弹窗
            return true
        }
        var savedTime = 0L
        try {
            val savedTimeStr =
                PreferenceStore.getPreferenceStore().getString("key_player_show_skin_dialog", "0") ?: "0"
            LogUtil.logDebug("AppSkinHelper", "isShowChangeSkinDialog: $savedTimeStr")
            savedTime = savedTimeStr.toLong()
        } catch (ignored: Exception) {

        }
        // A missing or unparsable timestamp leaves savedTime at 0, which counts as never shown.
        if (savedTime <= 0) {
            return true
        }
        val currentTime = System.currentTimeMillis()
        // With configDays = 1 the gap is 86,400,000 ms, so the dialog shows again only once more
        // than 24 hours have passed since recordChangeSkinDialogTime.
        val result = currentTime - savedTime > configDays * 24 * 60 * 60 * 1000L
        LogUtil.logDebug(
            "AppSkinHelper",
            "isShowChangeSkinDialog: configDays = $configDays , $result"
        )
        return result
    }

    fun clearAppSkin() {
        // The flag is set before the request starts, so across the life of the stored preferences
        // the request fires at most once, whatever its result.
        if (PreferenceStore.getPreferenceStore().getBoolean("key_skin_is_clear_skin", false)) {

        } else {
            PreferenceStore.getPreferenceStore().putBoolean("key_skin_is_clear_skin", true)
            FlowApi.getBaseStatus()
                .doOnNext {
                    LogUtil.logDebug("clearAppSkin", "doOnNext")
                }
                .doOnError {
                    LogUtil.logDebug("clearAppSkin", "doOnError")
                }.launchIn(CoroutineDispatchers.ioScope()).start()
        }

    }

    fun getDisplayPicUrl(): String? {
        val params = getSavedSkinParams(4)
        return params?.displayPicUrl
    }

    /**
     * 上报各类皮肤的使用情况
     */
    fun reportSkinUsage() {
        ImageKeyRegistry.getPageTypes().forEach {
            // Page type 1 takes its params from AppIconHelper, and every other type is read from
            // storage. One event is sent per type, marked unused when its params are null.
            val params = if (it == 1) AppIconHelper.getCurrentSkinParams()
                else getSavedSkinParams(it)
            XmTraceApi.EventBuilder()
                .setMetaId(64388)
                .setServiceId("others")
                .putProp(
                    "dressUseType",
                    if (params != null) "使用中" else "未使用"
                )
                .putProp("dressType", params?.decorationTypeStr)
                .putProp("dressUpId", params?.decorationId?.toString())
                .putProp("dressUpName", params?.decorationName)
                .putProp("dressPayType", params?.decorationPayTypeStr).send()
        }
    }

    /** The accompany entry of the play page; the config centre can switch it off. */
    fun isAccompanyEntranceEnabled(): Boolean = ConfigManager.getBoolOrDefault("kid_accompany_entrance", true)

    /**
     * 判断家长端入口开关
     */
    fun isMineSkinEntranceEnabled(): Boolean = ConfigManager.getStringOrEmpty("kid_skin_mine_entrance")?.let {
        // The entrance is on when the configured version string is non-blank and, by
        // versionToNumber, not above 6.10.0; for example "6.9.0" enables it. A missing value
        // yields false.
        !it.isBlank() && "6.10.0".versionToNumber() >= it.versionToNumber()
    } ?: false
}
