/*
 * Field-less exception built through ApiException2's no-argument constructor.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

import app.error.ApiException2;

@Keep
public class HigherVersionNeeded extends ApiException2 {
}
