/*
 * Checked exception holding only a message; it extends plain Exception, not ApiException2.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

@Keep
public class SignatureInvalidException extends Exception {
    public SignatureInvalidException(String message) {
        super(message);
    }
}
