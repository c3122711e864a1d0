package app.model

/**
 * Connection token of the speaker service, sent as JSON: the account token, the product, the
 * client device, the app build, and the time it was made (seconds).
 */
data class TokenPayload(
    val token: String,
    val sn: TokenSn,
    val client: TokenClient,
    val product: TokenProduct,
    val timestamp: Long
)
