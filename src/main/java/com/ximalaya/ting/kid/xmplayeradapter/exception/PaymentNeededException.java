/*
 * Checked exception with no fields or message, kept through code shrinking by @Keep.
 */
package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class PaymentNeededException extends Exception {

}
