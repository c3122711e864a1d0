/*
 * Carries account basic info together with response status fields. Because the class extends
 * Account.BasicInfo, convert hands back the same instance, and the extra fields stay on it.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import androidx.annotation.Keep;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.account.Account;

@Keep
public class BasicInfoWrapper 
extends Account.BasicInfo 
implements Convertible<Account.BasicInfo>{

    public boolean success;
    public int ret;
    public String msg;
    public String checkCodeUrl;
    public String checkUUID;
    @Override
    public Account.BasicInfo convert() {
        return this;
    }

}
