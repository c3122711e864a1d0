/*
 * Maps a third-party account type to its bind strategy: 4 gets WeChatBindStrategy and 2 gets
 * QQBind. Any other value throws IllegalArgumentException, so callers may pass only these two
 * codes.
 */
package app.passport2;

import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.loginstrategy.QQBind;

import app.login.wechat.WeChatBindStrategy;

public final class BindStrategyFactory {

    public final AbBindStrategy createBindStrategy(int type) {
        switch (type) {
            case 4: {
                return new WeChatBindStrategy();
            }
            case 2: {
                return new QQBind();
            }
            default: {
                throw new IllegalArgumentException("unsupported type " + type);
            }
        }
    }
}
