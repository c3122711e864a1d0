/*
 * Binds BaseWrapper to a list of Account.ThirdPartyUserInfo and adds no fields or behaviour of its
 * own.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.thirdparty;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.domain.model.account.Account;

import java.util.List;

public class ThirdPartyUserInfosWrapper extends BaseWrapper<List<Account.ThirdPartyUserInfo>> {

}
