/*
 * Callback contract that reports a purchase of one resource or a change of the current account.
 */
package com.ximalaya.ting.kid.daltenix;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;

public interface AuthorizationReceiver {
    void onPurchaseRes(ResId resId);
    void onAccountChanged(Account account);
}
