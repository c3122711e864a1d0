package app.util4

/**
 * Sees every response of the flow API: successful bodies, and failed requests, whose returned
 * text becomes the error message.
 */
interface ResponseCallback {
    fun handleResponse(requestUrl: String, data: Any)

    fun handleFailure(requestUrl: String, code: Int, message: String): String?
}
