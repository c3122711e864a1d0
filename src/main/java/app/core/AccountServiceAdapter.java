/*
 * Supplies the login layer with the signed-in user's id and token by reading the app's current
 * account on every call, so results follow account changes without any caching here.
 */
package app.core;

import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.AccountService;

public class AccountServiceAdapter implements com.ximalaya.ting.android.loginservice.account.IAccountService {

    @Override
    public long getUseId() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        Account account = accountService.getCurrentAccount();
        // With no signed-in account the id is 0.
        if (account == null) return 0;
        return account.getId();
    }

    @Override
    public String getUserToken() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        Account account = accountService.getCurrentAccount();
        // The token is empty when there is no account or its basic info is absent; the second
        // check guards the field read below.
        if (account == null) return "";
        if (account.getBasicInfo() == null) return "";
        return account.getBasicInfo().token;
    }
}
