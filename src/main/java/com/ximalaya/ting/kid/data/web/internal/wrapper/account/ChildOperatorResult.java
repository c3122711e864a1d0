package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * Response of adding, changing or removing a child. data, when present, carries the message to
 * show the user.
 */
public class ChildOperatorResult extends BaseWrapper<ChildOperatorResult.Data> {

    public static class Data {
        public String toastMessage;
    }
}
