/*
 * Exception that carries the ResId it was created with and returns it unchanged from getResId;
 * nothing checks it for null.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

import com.ximalaya.ting.kid.domain.model.ResId;

import app.error.ApiException2;

@Keep
public class ResNotOnSaleException extends ApiException2 {

    private ResId resId;


    public ResNotOnSaleException(ResId resId) {
        this.resId = resId;
    }

    public ResId getResId() {
        return resId;
    }
}
