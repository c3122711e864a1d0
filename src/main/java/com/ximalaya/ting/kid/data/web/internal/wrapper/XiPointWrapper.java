package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * Response with the account's coin balance, as a decimal string.
 */
public class XiPointWrapper extends BaseWrapper<XiPointWrapper.Data> {

    public static class Data {
        public String balanceAmount;
    }
}
