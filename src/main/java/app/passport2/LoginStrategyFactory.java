/*
 * Serves the login service's IThirdLoginStrategyFactory with a new strategy on each call, using
 * the same codes as BindStrategyFactory. 4 yields WeChatLoginStrategy and 2 yields QQLogin, and
 * anything else throws IllegalArgumentException rather than returning null.
 */
package app.passport2;

import com.ximalaya.ting.android.loginservice.base.IThirdLoginStrategyFactory;
import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy;
import com.ximalaya.ting.android.loginservice.loginstrategy.QQLogin;

import app.login.wechat.WeChatLoginStrategy;

public final class LoginStrategyFactory implements IThirdLoginStrategyFactory {

    @Override
    public AbLoginStrategy getLoginStrategyByType(int type) {
        switch (type) {
            case 4: {
                return new WeChatLoginStrategy();
            }
            case 2: {
                return new QQLogin();
            }
            default: {
                throw new IllegalArgumentException("unsupported type " + type);
            }
        }
    }
}
