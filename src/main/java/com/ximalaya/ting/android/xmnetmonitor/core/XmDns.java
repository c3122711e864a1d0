/*
 * Resolves hostnames for OkHttp with a time limit. Each lookup runs InetAddress.getAllByName on a
 * new thread and waits at most the configured number of milliseconds for the result.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class XmDns implements Dns {

    /**
     * Wait limit in milliseconds for one lookup.
     */
    private long timeout;

    public XmDns(long timeout) {
        this.timeout = timeout;
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull final String hostname) throws UnknownHostException {
        // Covers both a null and an empty hostname.
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            FutureTask<List<InetAddress>> futureTask = new FutureTask<>(new Callable<List<InetAddress>>() {
                @Override
                public List<InetAddress> call() throws Exception {
                    return Arrays.asList(InetAddress.getAllByName(hostname));
                }
            });
            Thread thread = new Thread(futureTask, "dns_lookup_thread");
            thread.start();
            // A timeout, an interruption or a resolver failure all throw here and are converted
            // below.
            return futureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Every failure becomes an UnknownHostException, the type OkHttp's Dns contract
            // declares, with the original cause attached.
            final UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
