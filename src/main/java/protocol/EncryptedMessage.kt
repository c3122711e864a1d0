package protocol

/**
 * Text frame wrapping an AES-encrypted event: [data] is the Base64 of the cipher text, sent as
 * JSON by app.url.WebSocketClient2.sendEncrypted.
 */
data class EncryptedMessage(val data: String)
