/*
 * Exception that hands its integer code and message straight to ApiException2.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

import app.error.ApiException2;

@Keep
public class BusinessException extends ApiException2 {

    public BusinessException(int code, String message) {
        super(code, message);
    }
}
