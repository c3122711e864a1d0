/*
 * Token fields that Gson reads from the reply's data object, with property names matching the JSON
 * keys.
 */
package auth

/**
 * When os_expires_in is missing or zero, expireIn becomes 0 and the token counts as expiring on
 * the next getToken call.
 */
data class ResponseData2(val os_access_token: String?,
                         val os_expires_in: Long = 0L,
                         val os_expires_timestamp: Long = 0L,
                         val os_refresh_token: String?,
                         val uid: Long = 0L) {
    override fun toString(): String {
        return "ResponseData(os_access_token=$os_access_token, os_expires_in=$os_expires_in" +
                ", os_expires_timestamp=$os_expires_timestamp, os_refresh_token=$os_refresh_token, uid=$uid)"
    }
}
