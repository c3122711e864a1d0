/*
 * Keeps, per provider, a table from action name to a holder of an ability class and its cached
 * instance, and runs actions looked up from it. An action is registered either as a class, which
 * is created on first lookup, or as a ready instance. exec, execAsync and execSync all resolve
 * through getAction, so each entry's class is instantiated at most once. An unknown action makes
 * exec throw, while execSync answers with Response2.fail().
 */
package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import java.util.HashMap;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;
import app.jsservice.BridgeException;
import app.jsservice.CallFailedException;

/**
 * 暴露给Js的所有能力/Action的提供者
 */
public class AbilityProvider {

    public static final String KEY = "key";

    /**
     * JSSDK版本
     */
    public static final String JSSDK_VERSION = "version";

    /**
     * api版本号
     */
    public static final String VERSION = "apiVersion";


    private static final String TAG = "a";

    /**
     * 缓存Action的映射关系
     */
    private HashMap<String, Ability<JsAbility>> abilityHashMap = new HashMap<>();

    /**
     * 提供者(Provider)名字
     */
    protected String providerName;

    public static final String SERVICE = "service";

    public static final String CMD = "cmd";

    public static final String ACTION = "action";

    public static final String ARGS = "args";

    /**
     * 增加Action
     */
    public void addAction(String action, Class<? extends JsAbility> abilityClass) {
        // Only the class is stored here. getAction creates the instance on first use, so the class
        // needs an accessible no-argument constructor.
        abilityHashMap.put(action, new Ability(abilityClass, null));
    }

    /**
     * 执行action指令
     */
    public void exec(BridgeHost bridgeHost, String action, JSONObject args, String sourceFrom, JsAbility.ActionCallback callback) throws Throwable {
        JsAbility jsAbility = getAction(action);
        if (jsAbility == null) {
            // getAction returns null both for an unregistered action and for a failed
            // instantiation, so both cases end up here.
            throw new CallFailedException(providerName, action);
        } else {
            jsAbility.doAction(bridgeHost, args, callback, sourceFrom);
        }
    }

    /**
     * 异步方式调用Action
     */
    public void execAsync(BridgeHost bridgeHost, JsCmdArgs jsCmdArgs, String jsToAppProtocol, JsAbility.ActionCallback callback) throws Throwable {
        if (jsCmdArgs ==  null) {
            // A missing command is rejected before lookup. Otherwise jsToAppProtocol is passed on
            // as the sourceFrom argument of exec.
            throw new BridgeException(new NullPointerException("jsCmdArgs is null"));
        }
        exec(bridgeHost, jsCmdArgs.action, jsCmdArgs.actionArgs, jsToAppProtocol, callback);
    }

    /**
     * 同步方式调用Action，使用bridgeHost，解决调用顺序问题
     */
    @Deprecated
    public Response2 execSync(BridgeHost bridgeHost, JsCmdArgs jsCmdArgs, String jsToAppProtocol) {
        Response2 response2;
        if (jsCmdArgs != null) {
            JsAbility jsAbility = getAction(jsCmdArgs.action);
            if (jsAbility != null) {
                response2 = jsAbility.doActionSync(bridgeHost, jsCmdArgs, jsToAppProtocol);
            } else {
                // A missing command and an unknown action both produce the same generic failure
                // response rather than an exception.
                response2 = Response2.fail();
            }
        } else {
            response2 = Response2.fail();
        }
        return response2;
    }

    public JsAbility getAction(String action) {
        JsAbility jsAbility = null;
        try {
            Ability<JsAbility> ability = abilityHashMap.get(action);
            if (ability != null && ability.abilityCls != null ) {
                if (ability.abilityImpl != null) {
                    jsAbility = (JsAbility) ability.abilityImpl;
                } else {
                    // On the first lookup of a class-only entry, the class is instantiated and
                    // cached in the holder so later lookups reuse that instance. Creation errors
                    // are printed and leave the result null.
                    jsAbility = (JsAbility) ability.abilityCls.newInstance();
                    ability.abilityImpl = jsAbility;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsAbility;
    }

    /**
     * Same as setAction: the given instance replaces any existing entry for this action.
     */
    public void addAction(String action, JsAbility jsAbility) {
        setAction(action, jsAbility);
    }

    public void addAction(String action, JsAbility jsAbility, String mainJsVersion) {
        addAction(action, jsAbility);
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * 设置Action
     */
    public void setAction(String action, JsAbility jsAbility) {
        // The instance is stored with its runtime class, so getAction returns it directly and
        // never builds another. Any earlier entry for the action is replaced.
        abilityHashMap.put(action, new Ability<JsAbility>(jsAbility.getClass(), jsAbility));
    }

    /**
     * 设置provider名字
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

}
