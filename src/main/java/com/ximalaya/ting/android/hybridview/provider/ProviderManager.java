/*
 * Maps service names to holders of a provider class and its cached instance, shared through a
 * static instance. findProvider resolves the service of a bridge command, creating and naming the
 * provider from its class on first use. putProvider and addAction let instances and single actions
 * be added directly, reusing any existing entry.
 */
package com.ximalaya.ting.android.hybridview.provider;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理目前可以访问的{@link AbilityProvider}
 */
public class ProviderManager {
    /**
     * Keyed by the full service name, for example oxm_common after ProviderRegistry adds its
     * prefix.
     */
    public Map<String, Ability<AbilityProvider>> abilities = new HashMap<>();

    public ProviderManager() {

    }

    /**
     * 获取ProviderManager唯一实例
     */
    public static ProviderManager getInstance() {
        return ProviderManager.SingletonHolder.INSTANCE;
    }

    /**
     * 根据标识获取提供者{@link AbilityProvider}
     * @param instruction js调用参数
     */
    public AbilityProvider findProvider(JsCmdArgs instruction) {
        // A null command or an empty service yields null rather than an exception.
        return instruction != null && !TextUtils.isEmpty(instruction.service) ? getOrCreateProvider(instruction.service)
                : null;

    }

    public void addProviderClass(String service, Class<? extends AbilityProvider> provider) {
        abilities.put(service, new Ability<AbilityProvider>(provider, null));
    }

    public AbilityProvider getOrCreateProvider(String service) {
        AbilityProvider abilityProvider = null;
        try {
            Ability<AbilityProvider> ability = abilities.get(service);
            if (ability != null && ability.abilityCls != null ) {
                if (ability.abilityImpl != null) {
                    abilityProvider = (AbilityProvider) ability.abilityImpl;
                } else {
                    abilityProvider = (AbilityProvider) ability.abilityCls.newInstance();
                    // A lazily created provider is named after its service key, which
                    // AuthorizedProvider later strips of the oxm_ prefix. The instance is then
                    // cached so the class is instantiated only once.
                    abilityProvider.setProviderName(service);
                    putProvider(service, abilityProvider);
                }
            }
        } catch (Exception e) {
            // Instantiation failures are printed and return null, the same as an unknown service.
            e.printStackTrace();
        }

        return abilityProvider;
    }

    public void addAction(String service, String action, JsAbility jsAbility) {
        if (service == null || action == null || jsAbility == null) {
            // Incomplete input is ignored without any error.
            return;
        }
        AbilityProvider abilityProvider = getOrCreateProvider(service);
        if (abilityProvider == null) {
            // With no registered provider, a plain AbilityProvider is created, which runs actions
            // without the permission checks of AuthorizedProvider.
            abilityProvider = new AbilityProvider();
            putProvider(service, abilityProvider);
        }
        abilityProvider.setAction(action, jsAbility);
    }

    public void putProvider(String service, AbilityProvider abilityProvider) {
        if (abilityProvider != null) {
            // An existing entry keeps its registered class and only swaps in the instance, while a
            // new entry records the instance's own class.
            if (abilities.get(service) != null) {
                abilities.get(service).abilityImpl = abilityProvider;
            } else {
                abilities.put(service, new Ability<>(abilityProvider.getClass(), abilityProvider));
            }
        }

    }

    /**
     * 单例实现，使用伪单例
     */
    public static class SingletonHolder {
        public static ProviderManager INSTANCE = new ProviderManager();
    }
}
