/*
 * Wraps an OkHttp Dns lookup so that, only in the main or player process, each successful result
 * is also passed to UnknownHostManager.updateIp for the hostname. A failed lookup throws before
 * that call, and the result is returned as is.
 */
package com.ximalaya.ting.android.xmnetmonitor;

import androidx.annotation.Keep;

import app.util2.ProcessUtils;

import com.ximalaya.ting.kid.TingApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.internal.connection.RouteSelector;

@Keep
public class DnsAspect {

    private static final String TAG = "DnsAspect";

    public static List<InetAddress> wrapLookUp(Dns dns, String hostname, RouteSelector selector) throws UnknownHostException {
        List<InetAddress> result = dns.lookup(hostname);
        if(ProcessUtils.isMainProcess(TingApplication.getInstance())||ProcessUtils.isPlayerProcess(TingApplication.getInstance())) {
            UnknownHostManager.Companion.getInstance().updateIp(hostname,result);
        }
        return result;
    }
}
