/*
 * Holds one page of subscriptions and whether more remain. The list is exposed as a read-only
 * view, and a null list throws.
 */
package com.ximalaya.ting.kid.domain.model.userdata;

import java.util.Collections;
import java.util.List;

public class Subscriptions {

    public final List<Subscription> subscriptions;
    public final boolean hasMore;

    public Subscriptions(List<Subscription> subscriptions, boolean hasMore) {
        this.subscriptions = Collections.unmodifiableList(subscriptions);
        this.hasMore = hasMore;
    }
}
