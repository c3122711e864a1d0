/*
 * Static hook that takes a callback together with an error code and message.
 */
package com.quanozo.saassdk;

public final class CallbackDispatch {

    public static void notifyError(final ICallback callback, final String code, final String msg) {
    }

}
