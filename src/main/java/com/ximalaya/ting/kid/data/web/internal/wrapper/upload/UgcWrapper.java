package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * Response of publishing a user's recording: the id the server gave it.
 */
public class UgcWrapper extends BaseWrapper<UgcWrapper.Data> {

    public static class Data {
        public long recordId;
    }
}
