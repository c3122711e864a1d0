/*
 * Decides which new-user onboarding prompts apply by combining the selected child on the account
 * service, A/B test switches, remote config strings and flags persisted in PreferenceStore. The
 * persisted flags are booleans that are only ever set to true here, so once marked they stay
 * marked for the install. The hobby config is saved as JSON and parsed back on each read, and
 * interest tags are derived from it. The three public vars live only in memory and reset when the
 * process restarts.
 */
package app.core

import app.util2.PreferenceStore
import app.util4.JsonUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

object NewUserFlowHelper {

    private const val SAVE_NEW_USER_INTEREST = "NewUserFlowHelper.SAVE_NEW_USER_INTEREST"
    private const val HAS_DEVICE_LOGIN_ACCOUNT = "NewUserFlowHelper.HAS_DEVICE_LOGIN_ACCOUNT"
    private const val IS_INFO_COLLECTED = "NewUserFlowHelper.IS_INFO_COLLECTED"
    private const val IS_INFO_COLLECTION_SKIPPED = "NewUserFlowHelper.IS_INFO_COLLECTION_SKIPPED"

    var popupShown = false

    var pageFlowActive = false

    var guideActive = false

    /**
     * Yields true only when a default child exists and its birthday is null or blank; with no
     * default child the answer is false.
     */
    fun needsBirthdayInfo(): Boolean {
        var need = false
        val selectedChild = TingApplication.getTingApplication().getServiceManager().getAccountService().defaultChild
        if (selectedChild != null) {
            val birthday = selectedChild.birthday
            if (birthday == null || birthday.isBlank()) {
                need = true
            }
        }
        return need
    }

    /**
     * Priority of tips: an anonymous user gets the configured anonymous tip with a built-in
     * fallback. A logged-in user in the grade experiment with grade 0 or below gets the grade
     * prompt. Otherwise the registered tip is used only if info was never collected and the
     * birthday is blank, and it may be an empty string. Every other case returns null.
     */
    fun getLoginTip(): String? {
        var loginTip: String? = null
        val accountService = TingApplication.getTingApplication().getServiceManager().getAccountService()
        if (accountService.hasLogin()) {
            val selectedChild = accountService.selectedChild

            val isGradeEnabled = ABTestManager.isNewUserGradeEnabled()
            if (isGradeEnabled && selectedChild.grade <= 0) {
                loginTip = "完善 宝贝年级信息"
            } else {
                if (!isInfoCollected()) {
                    // 是否填写了生日
                    if (selectedChild?.birthday.isNullOrBlank()) {
                        loginTip = ConfigManager.getStringOrEmpty("main_page_login_tips_registered")
                    }
                }
            }
        } else {
            loginTip = ConfigManager.getStringOrDefault("main_page_login_tips_anonymous", "登录内容更精彩")
        }
        return loginTip
    }

    fun isFirstLogin2(): Boolean {
        return TingApplication.getTingApplication().getPassportService().isFirstLogin()
    }

    fun hasDeviceLoginAccount() = PreferenceStore.getInstance().getBoolean(HAS_DEVICE_LOGIN_ACCOUNT, false)
    fun markDeviceLoginAccount() = PreferenceStore.getInstance().putBoolean(HAS_DEVICE_LOGIN_ACCOUNT, true)

    fun isInfoCollected() = PreferenceStore.getInstance().getBoolean(IS_INFO_COLLECTED, false)
    fun markInfoCollected() = PreferenceStore.getInstance().putBoolean(IS_INFO_COLLECTED, true)

    fun isInfoCollectionSkipped() = PreferenceStore.getInstance().getBoolean(IS_INFO_COLLECTION_SKIPPED, false)
    fun markInfoCollectionSkipped() = PreferenceStore.getInstance().putBoolean(IS_INFO_COLLECTION_SKIPPED, true)

    fun isExperimentEnabled() = ABTestManager.isProcessTypeTwo()

    /** 跳过了信息收集或设备已有登录账号 */
    fun isFlowFinished(): Boolean {
        // isInfoCollected is not part of this check; only skipping collection or a device login
        // account ends the flow.
        return isInfoCollectionSkipped() || hasDeviceLoginAccount()
    }

    /** 获取兴趣标签数据 */
    fun getInterestTags(): List<String> {
        val config = getHobbyConfig()
        val tags = mutableListOf<String>()
        if (config != null && !config.interestTagConfig.isNullOrBlank()) {
            // Entries are split on ';' and the text before the first ':' of each becomes a tag, so
            // "a:1;b:2;:3" gives ["a", "b"] because blank groups are dropped.
            config.interestTagConfig?.split(";")?.forEach {
                it.split(":").getOrNull(0)?.let { group ->
                    if (!group.isBlank()) {
                        tags.add(group)
                    }
                }
            }
        }
        return tags
    }

    /** 获取保存的兴趣偏好配置 */
    fun getHobbyConfig(): UserHobbyConfig? {
        return try {
            val json = PreferenceStore.getInstance().getString(SAVE_NEW_USER_INTEREST, "")
            // The comparison with false is true for both a null and a blank string, so either case
            // means no saved config.
            if (json?.isBlank() != false) {
                null
            } else {
                JsonUtil.fromJson(json, UserHobbyConfig::class.java)
            }
        } catch (throwable: Throwable) {
            // Any read or parse failure is logged and reported as null, so stored JSON that cannot
            // be parsed behaves like no config at all.
            throwable.printStackTrace()
            null
        }
    }

    /** 保存兴趣偏好配置 */
    fun saveHobbyConfig(hobbyConfig: UserHobbyConfig) {
        // Each save replaces the previous JSON under the same key.
        PreferenceStore.getInstance().putString(SAVE_NEW_USER_INTEREST, JsonUtil.toJson(hobbyConfig))
    }
}
