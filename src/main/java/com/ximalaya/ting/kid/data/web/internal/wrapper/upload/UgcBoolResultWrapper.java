/*
 * Wraps a response whose payload is a single success flag, read through getSuccess.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

public final class UgcBoolResultWrapper extends BaseWrapper<UgcBoolResultWrapper.Data> {

    public static final class Data {

        /**
         * Has no setter and is false when the response omits it.
         */
        private boolean success;

        public final boolean getSuccess() {
            return success;
        }
    }
}
