/*
 * Wraps the free-flow switch and the stored phone number. Toggling goes to UnicomFreeFlowConfig,
 * and saving a number writes it to PreferenceStore before refreshing PrivacyService. Both URL
 * functions return their input.
 */
package app.util3

import cache.UnicomFreeFlowConfig
import com.ximalaya.ting.kid.service.PrivacyService
import app.util2.PreferenceStore

object UnicomFreeFlowHelper {
    private const val KEY_UNICOM_PHONE_NUM = "unicom_free_flow_phone_num"

    // Returns the url unchanged
    @JvmStatic
    fun convertUrl(url: String): String {
        return url
    }

    fun refreshPrivacyService() {
        PrivacyService.refresh()
    }

    fun applyFreeFlowSetting(enable: Boolean) {
        UnicomFreeFlowConfig.instance.setUnicomFreeFlowEnabled(enable)
    }

    fun enableFreeFlow() {
        applyFreeFlowSetting(true)
    }

    /**
     * The notify flag is ignored; this only turns the setting off.
     */
    fun disableFreeFlow(@Suppress("UNUSED_PARAMETER") notify: Boolean) {
        applyFreeFlowSetting(false)
    }

    fun saveUnicomPhoneNum(phoneNum: String?){
        PreferenceStore.instance()
            .putString(KEY_UNICOM_PHONE_NUM, phoneNum)

        // The refresh runs only after the number has been written.
        refreshPrivacyService()
    }

    /** Same as [convertUrl]: image urls pass through unchanged. */
    @JvmStatic
    fun identity(url: String): String = convertUrl(url)
}
