/*
 * Callback reporting a resource's collection state as a boolean flag together with its ResId.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.ResId;

public interface CollectionStateListener {

    void onCollectionStateChanged(boolean flag, ResId resId);

}
