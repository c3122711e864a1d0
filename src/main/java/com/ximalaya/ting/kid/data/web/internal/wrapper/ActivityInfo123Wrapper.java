/*
 * Response wrapper whose payload carries a user id and a pop-screen flag.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

public class ActivityInfo123Wrapper extends BaseWrapper<ActivityInfo123Wrapper.Data> {

    public static class Data {
        public long uid;
        public boolean isPopScreen;
    }
}
