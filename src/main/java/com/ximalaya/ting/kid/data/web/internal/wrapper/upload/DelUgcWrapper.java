package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * Response of deleting a user's recordings.
 */
public class DelUgcWrapper extends BaseWrapper<DelUgcWrapper.Data> {

    public static class Data {
        public boolean success;
    }
}
