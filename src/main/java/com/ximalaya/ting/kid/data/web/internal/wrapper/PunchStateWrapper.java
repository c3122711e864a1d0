package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * Response telling whether the child has signed in (punched) today.
 */
public class PunchStateWrapper extends BaseWrapper<PunchStateWrapper.Data> {

    public static class Data {
        public int signStatus;
    }
}
