/*
 * Final exception passing an integer code and message straight to ApiException2.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

import app.error.ApiException2;

@Keep
public final class RiskTicketVerifyException extends ApiException2 {

    public RiskTicketVerifyException(int code, String message) {
        super(code, message);
    }

}
