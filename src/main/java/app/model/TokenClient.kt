package app.model

/** The connecting device: its serial number and device id. */
data class TokenClient(val sn: String, val deviceId: String)
