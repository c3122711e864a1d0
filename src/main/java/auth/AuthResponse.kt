/*
 * Gson target for the top-level JSON reply; post keeps only its data object.
 */
package auth

data class AuthResponse(val data: ResponseData2?) {
    override fun toString(): String {
        return "AuthResponseBean(data=$data)"
    }
}
