/*
 * Callbacks for a change of the current account and for a change of its state.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface AccountListener {

    void onAccountChanged();

    void onAccountStateChanged();
}
