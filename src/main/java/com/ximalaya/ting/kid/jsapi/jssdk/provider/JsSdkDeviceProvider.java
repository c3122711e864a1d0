/*
 * Registers the getDeviceInfo action name, so page calls under that name are handled by
 * DeviceInfoAction.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.DeviceInfoAction;

public class JsSdkDeviceProvider extends AuthorizedProvider {

    public JsSdkDeviceProvider() {
        addAction("getDeviceInfo", DeviceInfoAction.class);
    }
}
