/*
 * Static hook that takes a translate listener with an error code and message.
 */
package com.quanozo.saassdk;

public final class TranslateDispatch {

    public static void notifyTranslateError(final ITranslateListener listener, final String code, final String msg){
    }
}
