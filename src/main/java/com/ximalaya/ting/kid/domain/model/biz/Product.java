/*
 * Read-only contract exposing a regular price and a VIP price, both as longs.
 */
package com.ximalaya.ting.kid.domain.model.biz;

public interface Product {

    long getPrice();

    long getVipPrice();

}
