/*
 * Single no-argument callback signalling that the children data changed.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface ChildrenListener {

    void onChildrenChanged();

}
