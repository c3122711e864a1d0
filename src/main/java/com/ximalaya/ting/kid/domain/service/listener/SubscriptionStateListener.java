/*
 * Callback reporting one album's new subscribed or unsubscribed state.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface SubscriptionStateListener {
    void onSubscriptionStateChanged(boolean subscribed, long albumId);
}
