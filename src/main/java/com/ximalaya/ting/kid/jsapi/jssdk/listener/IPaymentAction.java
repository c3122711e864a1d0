/*
 * Passes an activity's request code, result code and intent to payment code, which returns a
 * boolean.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.listener;

import android.app.Activity;
import android.content.Intent;

public interface IPaymentAction {

    boolean onPayResult(Activity activity, int requestCode, int resultCode, Intent data);

}
