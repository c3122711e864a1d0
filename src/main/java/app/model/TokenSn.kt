package app.model

/** Product the connecting device belongs to. */
data class TokenSn(val productId: String)
