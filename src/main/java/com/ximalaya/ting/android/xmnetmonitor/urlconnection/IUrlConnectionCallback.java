/*
 * Host callback asked on each connection: notified of the URL and consulted on whether to wrap it.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import java.net.URL;

public interface IUrlConnectionCallback {

    void onOpenConnection(URL url);

    boolean hook();

    void log(String log, String msg);
}
