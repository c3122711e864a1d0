// Stands in for the Alipay mobile RPC client class (the vendor ships it under the short name "h";
// the library is not served by any registry). There is no Alipay security server in this build:
// every service call throws, which app.rpc reports as a failed fetch or a failed check.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

import rpcclient.OaidHelper;
import rpcclient.StateTransitions;

public class h_2 implements StateTransitions {
    private final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    @Override
    public <T> T getService(Class<T> service, OaidHelper options) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (p, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    throw new IllegalStateException("no security RPC server: " + method.getName());
                });
        return service.cast(proxy);
    }
}
