/*
 * Holds a regular and a VIP price as whole hundredths; getPrice and getVipPrice divide by 100 as
 * floats, e.g. rmbPrice 1990 gives 19.9.
 */
package com.ximalaya.ting.kid.domain.model.account;

import java.io.Serializable;

public class Price implements Serializable {

    private long rmbPrice;
    private long vipRmbPrice;

    public float getPrice() {
        return (float) rmbPrice / 100;
    }

    public long getRmbPrice() {
        return rmbPrice;
    }

    public float getVipPrice() {
        return (float) vipRmbPrice / 100;
    }

    public long getVipRmbPrice() {
        return vipRmbPrice;
    }

}
