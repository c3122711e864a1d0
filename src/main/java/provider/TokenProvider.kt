package provider

/**
 * Gives the access token of the current login, or null when there is none.
 */
interface TokenProvider {
    fun getToken(): String?
}
