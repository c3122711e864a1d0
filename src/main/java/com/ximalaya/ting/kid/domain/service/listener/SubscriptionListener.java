/*
 * Callback that receives the full current subscription list whenever it changes.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.userdata.Subscription;

import java.util.List;

public interface SubscriptionListener {

    void onSubscriptionChanged(List<Subscription> subscriptionList);
}
