package com.ximalaya.ting.kid.domain.model.content;

/**
 * Contract for items that expose a long id and a subscribed flag that can be read and set.
 */
public interface Content {

    long getId();

    void setSubscribed(boolean subscribed);

    boolean isSubscribed();
}
