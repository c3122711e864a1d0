/*
 * Registers the JS SDK modules when constructed with the Application. Each addProvider call binds
 * a module name to a provider class, eleven in all, from "ui" to "busi". Module names need not
 * match class names; for example, "payment" maps to JsSdkPayProvider. addProvider is called
 * through the class name, so the bindings are made on the registry class rather than on this
 * instance. They are made again every time an instance is constructed.
 */
package com.ximalaya.ting.kid.jsapi.jssdk;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.provider.ProviderRegistry;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkAccountProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkBusiProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkDeviceProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkNavProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkNetProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkPageProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkPayProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkStatisticProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkStorageProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkUIProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.provider.JsSdkUtilProvider;

public class TingJsSdkInitProviderOrActions extends ProviderRegistry {
    /**
     * The Application must be passed to super first, because ProviderRegistry is built from it
     * before any provider is added.
     */
    public TingJsSdkInitProviderOrActions(Application application) {
        super(application);
        TingJsSdkInitProviderOrActions.addProvider("ui", JsSdkUIProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("account", JsSdkAccountProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("util", JsSdkUtilProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("net", JsSdkNetProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("page", JsSdkPageProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("nav", JsSdkNavProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("payment", JsSdkPayProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("device", JsSdkDeviceProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("storage", JsSdkStorageProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("statistic", JsSdkStatisticProvider.class);
        TingJsSdkInitProviderOrActions.addProvider("busi", JsSdkBusiProvider.class);
    }
}
