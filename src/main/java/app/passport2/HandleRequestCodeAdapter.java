/*
 * Gives default handling for login outcomes reported through IHandleRequestCode, and each callback
 * writes a log line. Frozen accounts, existing bindings and required password resets also become a
 * string-resource message through the abstract showMessage, which subclasses implement to show it.
 * Verification, missing phone and unset password outcomes only log.
 */
package app.passport2;

import androidx.annotation.StringRes;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;
import com.ximalaya.ting.kid.passport.R;

import java.util.Map;

import app.util2.Logger2;

public abstract class HandleRequestCodeAdapter implements IHandleRequestCode {
    @Override
    public void accountFroze(String accoutID, long freezeTillTime) {
        Logger2.log("HandleRequestCodeAdapter", "accountFroze >> "+accoutID+" uid = "+freezeTillTime);
        showMessage(R.string.t_login_account_frozen);
    }

    @Override
    public void alreadyBinded(LoginInfoModelNew loginInfosModel, IRequestData loginRequestCollectData,
                              String thriftToken, Map<String, String> map, IDataCallBackUseLogin callBack,
                              IRequestCallBack iRequestCallBack, String oauthToken) {
        Logger2.log("HandleRequestCodeAdapter", "alreadyBinded >> ");
        showMessage(R.string.t_login_alreadyBind);
    }

    @Override
    public void gotoVerficate(LoginInfoModelNew loginInfosModel) {
        Logger2.log("HandleRequestCodeAdapter", "gotoVerficate >> ");
    }

    @Override
    public void noBindPhone(LoginInfoModelNew loginInfosModel) {
        Logger2.log("HandleRequestCodeAdapter", "noBindPhone >> ");
    }

    @Override
    public void noSetPswd() {
        Logger2.log("HandleRequestCodeAdapter", "");
    }

    @Override
    public void resetPsw(LoginInfoModelNew loginInfosModel) {
        Logger2.log("HandleRequestCodeAdapter", "resetPsw >> ");
        showMessage(R.string.t_login_need_reset_pwd);
    }

    /**
     * Gets only a resource ID, so implementations look up the text themselves. It is called from
     * accountFroze, alreadyBinded and resetPsw.
     */
    public abstract void showMessage(@StringRes int resId);
}
