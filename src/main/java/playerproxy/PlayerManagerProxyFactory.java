/*
 * Wraps one IPlayerManager in either of two PlayerManagerInterface implementations,
 * PlayerManagerAdapter or RemotePlayerManager; each call builds a new wrapper and keeps no state
 * here.
 */
package playerproxy;

import com.ximalaya.ting.kid.playerservice.IPlayerManager;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;

import app.player.wrapper.PlayerManagerAdapter;
import app.player.wrapper.RemotePlayerManager;

public final class PlayerManagerProxyFactory {

    public static PlayerManagerInterface createProxy(IPlayerManager playerManager) {
        return new PlayerManagerAdapter(playerManager);
    }

    public static PlayerManagerInterface createAltProxy(IPlayerManager playerManager) {
        return new RemotePlayerManager(playerManager);
    }
}
