/*
 * Callback interface that is notified, with no arguments, whenever the account state changes.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface AccountStateListener {

    void onAccountStateChanged();
}
