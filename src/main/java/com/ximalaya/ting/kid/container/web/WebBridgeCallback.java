/*
 * Web bridge callback taking a method name and a string parameter, plus a static helper that fills
 * in a defaulted parameter before delegating.
 */
package com.ximalaya.ting.kid.container.web;

public interface WebBridgeCallback {
    void doCallback(String methodName, String param);

    final class WebBridgeCallbackDefaults {
        public static void doCallback2(WebBridgeCallback webBridgeCallback, String methodName, String param, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doCallback");
            } else if ((defaultMask & 2) != 0) {
                param = "";
            }
            webBridgeCallback.doCallback(methodName, param);
        }
    }
}
