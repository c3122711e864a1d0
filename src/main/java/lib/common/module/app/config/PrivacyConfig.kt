package lib.common.module.app.config

/**
 * Whether the user has agreed to the privacy policy in this process; set when consent is granted.
 */
object PrivacyConfig {
    @Volatile
    var agreed = false
}
