/*
 * Reports the success flag of a like request as a Boolean; data must be non-null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

public class UgcLikeWrapper extends BaseWrapper<UgcLikeWrapper.Data> implements Convertible<Boolean> {

    public static class Data {

        public boolean success;

    }

    @Override
    public Boolean convert() {
        return data.success;
    }
}
