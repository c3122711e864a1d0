/*
 * Holds one page of subscription wrappers with its page number and a last-page flag that starts
 * true; it adds no conversion.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.account.SubscriptionWrapper;

import java.util.List;

public class SubscriptionsWrapper extends BaseWrapper<SubscriptionsWrapper.Data> {

    public static class Data {

        public int realPageNo;

        public boolean last = true;

        public List<SubscriptionWrapper> content;
    }

}
