/*
 * Abstract app capability: register a scheme listener, and send reports of an action, page and
 * parameters.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app;

import java.util.Map;

import com.ximalaya.evtaria.sdk.connection.controller.Ability;

public abstract class AppAbility implements Ability {
    public interface SchemeListener {
        public void onReceiveScheme(String packageName, String scheme);
    }

    /** * 注册 Scheme 回调 */
    public abstract void registerListener(SchemeListener listener);

    /**
     * The wildcard value type lets callers pass maps with narrower value types, such as
     * Map<String, String>.
     */
    public abstract void reportEvent(String action, String page, Map<String, ? extends java.lang.Object> params);

}
