/*
 * Forwards both signature requests to InitEncryptAndNetworkMonitor's getPluginSignature. The
 * one-argument form passes false and returns the result, and the other passes the caller's flag.
 */
package com.ximalaya.ting.kid.service.startup

import garvefen.SignatureCreator

class ResourceSignatureCreator : SignatureCreator {
    override fun signature(params: Map<String?, String?>): String {
        return InitEncryptAndNetworkMonitor.instance
            .getPluginSignature(params as MutableMap<String?, String?>, false)
    }

    override fun signature(params: Map<String?, String?>, flag: Boolean) {
        InitEncryptAndNetworkMonitor.instance
            .getPluginSignature(params as MutableMap<String?, String?>, flag)
    }
}
