/*
 * Moves the app's launcher icon between a fixed set of launcher entries, one per logo name in
 * logoActivityMap. applyLogoConfig reads the wanted logo name from a SkinParams and compares it
 * with the one saved under "current_logo_config". Only when the name differs and is in the map
 * does it save the new config, enable that entry and disable every other mapped entry. resetLogo
 * removes the saved config and switches back to MainActivity. Both calls do nothing on the
 * "youxuepai" channel.
 */
package app.util3

import android.content.ComponentName
import android.content.pm.PackageManager
import app.util2.PreferenceStore
import app.util4.JsonUtil
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.skin.SkinParams

/**
 * 应用图标管理帮助类
 * 提供动态切换应用启动图标的功能
 * 支持皮肤配置切换图标，以及重置为默认图标
 */
object AppIconHelper {

    /**
     * 图标映射配置
     */
    val logoActivityMap = hashMapOf(
        "logo_default" to "com.ximalaya.ting.kid.MainActivity",
        "logo_dragon" to "com.ximalaya.ting.kid.LogoChangeActivity1",
        "logo_story" to "com.ximalaya.ting.kid.LogoChangeActivity2",
        "logo_snake" to "com.ximalaya.ting.kid.LogoChangeActivity3"
    )

    /**
     * 获取当前的skin参数
     */
    fun getCurrentSkinParams(): SkinParams? {
        // Any exception thrown while parsing the saved JSON gives null, the same result as having
        // nothing saved.
        return try {
            JsonUtil.fromJson(
                PreferenceStore.prefs().getString("current_logo_config", "") ?: "",
                SkinParams::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置activity状态
     */
    private fun setLauncherActivityEnabled(activityName: String, enabled: Boolean) {
        val context = TingApplication.getAppContext()
        val packageManager = context.packageManager
        val componentName = ComponentName(context, activityName)

        // runCatching swallows any failure of the package manager call, so a bad name leaves that
        // entry as it was and gives no error. DONT_KILL_APP lets the process keep running while
        // the change is made.
        runCatching {
            val state = if (enabled) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }
            packageManager.setComponentEnabledSetting(
                componentName,
                state,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * 应用logo
     */
    fun applyLogoConfig(skinParams: SkinParams?) {
        if (isYouxuepaiChannel()) {
            return
        }
        // This is null when skinParams or its resourceConfig is null. That case, and a blank name,
        // return before anything is saved or switched.
        val targetLogoName = skinParams?.resourceConfig?.appIconMappingName
        if (targetLogoName.isNullOrBlank()) {
            return
        }
        //如果和之前的一样，不处理
        val currentLogoName = getCurrentSkinParams()?.resourceConfig?.appIconMappingName
        // Repeating a call with the saved name skips all package manager work. Because the saved
        // value is only written further down, a rejected name never updates it.
        if (currentLogoName == targetLogoName) {
            return
        }
        // A name that is not a key in the map, such as "logo_cat", becomes "" and returns here, so
        // both the saved config and the launcher stay as they were.
        val logoActivity = logoActivityMap[targetLogoName] ?: ""
        if (logoActivity.isBlank()) {
            return
        }
        //保存新的skin
        PreferenceStore.prefs().putString("current_logo_config", JsonUtil.toJson(skinParams))
        //启用对应的Activity
        setLauncherActivityEnabled(logoActivity, true)
        //禁用其他的Activity
        logoActivityMap.values.forEach { activity ->
            if (activity != logoActivity) {
                // The target entry is enabled before the others are disabled, so the mapped
                // entries are never all disabled at the same moment, provided the enable call
                // succeeded.
                setLauncherActivityEnabled(activity, false)
            }
        }
    }

    /**
     * 重置logo为默认
     */
    fun resetLogo() {
        if (isYouxuepaiChannel()) {
            return
        }
        //清除保存的Logo配置
        PreferenceStore.prefs().remove("current_logo_config")
        //启用默认Activity
        val defaultActivity = MainActivity::class.java.name
        // This class name equals the "logo_default" value in the map, so the loop below disables
        // only the three LogoChangeActivity entries.
        setLauncherActivityEnabled(defaultActivity, true)
        //禁用其他的Activity
        logoActivityMap.values.forEach { activity ->
            if (activity != defaultActivity) {
                setLauncherActivityEnabled(activity, false)
            }
        }
    }

    private fun isYouxuepaiChannel(): Boolean {
        return TingApplication.getChannel() == "youxuepai"
    }

    /**
     * The lookup uses the map's keys, so "logo_dragon" gives true and a full class name such as
     * "com.ximalaya.ting.kid.MainActivity" gives false.
     */
    fun isLogoActivity(activityName: String): Boolean {
        return logoActivityMap[activityName] != null
    }
}
