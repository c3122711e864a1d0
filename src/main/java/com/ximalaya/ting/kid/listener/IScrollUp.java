/*
 * Single callback asking the implementer to scroll back to the top.
 */
package com.ximalaya.ting.kid.listener;

public interface IScrollUp {

    void scroll2Top();
}
