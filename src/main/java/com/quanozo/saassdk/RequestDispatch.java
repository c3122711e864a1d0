/*
 * Static hook that takes a request listener with a result code, message and data.
 */
package com.quanozo.saassdk;

public final class RequestDispatch {

    public static void notifyRequestResult(final IRequestListener l, final String code, final String msg, final String data){
    }

}
