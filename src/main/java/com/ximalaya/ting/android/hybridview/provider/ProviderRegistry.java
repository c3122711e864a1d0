/*
 * Registers providers and actions with the shared ProviderManager under the given name prefixed
 * with oxm_, so common is stored as oxm_common. Creating an instance registers ConfigProvider as
 * the common provider.
 */
package com.ximalaya.ting.android.hybridview.provider;

import android.app.Application;

import app.jsbridge.config.ConfigProvider;

/**
 * 定义host app需要扩展的Provider类
 */
public class ProviderRegistry {

    /**
     * 需要host app注册自己的provider
     */
    public ProviderRegistry(Application context) {
        addProvider("common", ConfigProvider.class);
    }

    /**
     * 增加自己指定的Provider类
     */
    public static void addProvider(String providerName, Class<? extends AuthorizedProvider> provider) {
        String finalProviderName = "oxm_" + providerName;
        ProviderManager.getInstance()
                .addProviderClass(finalProviderName, provider);
    }

    /**
     * 增加host app自己的Action
     */
    public static void addAction(String providerName, String action, JsAbility jsAbility) {
        // If no provider exists for the prefixed name yet, ProviderManager creates a plain
        // AbilityProvider to hold the action.
        String finalProviderName = "oxm_" + providerName;
        ProviderManager.getInstance()
                .addAction(finalProviderName, action, jsAbility);
    }

    /**
     * 直接添加自定义的Provider实例
     */
    public static void addProvider(String providerName, AuthorizedProvider provider) {
        String finalProviderName = "oxm_" + providerName;
       ProviderManager.getInstance().putProvider(finalProviderName, provider);
    }
}
