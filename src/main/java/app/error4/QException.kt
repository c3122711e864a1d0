/*
 * Exception that carries an optional response code, a required message, an optional error code and
 * an optional title; toString prints all four.
 */
package app.error4

open class QException(
    val responseCode: Int? = null,
    val errMsg: String,
    val errorCode: Int? = null,
    val errTitle: String? = null
) : Exception() {
    override fun toString() = "QException(responseCode=$responseCode, errMsg='$errMsg', errorCode=$errorCode, errTitle=$errTitle)"
}
