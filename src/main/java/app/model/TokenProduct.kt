package app.model

/** The app build on the connecting device. */
data class TokenProduct(val deviceId: String, val appVersion: String, val versionCode: Int, val channel: String)
