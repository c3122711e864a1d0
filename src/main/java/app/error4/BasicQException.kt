/*
 * Open subclass of QException that passes all four constructor values through unchanged and adds
 * nothing.
 */
package app.error4

open class BasicQException(responseCode: Int? = null, errMsg: String, errorCode: Int? = null, errTitle: String? = null)
    : QException(responseCode, errMsg, errorCode, errTitle)
