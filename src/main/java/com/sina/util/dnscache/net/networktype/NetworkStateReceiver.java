/*
 * register adds a NetworkType listener that passes each network change on to the DNSCache
 * instance; each call adds one more listener.
 */
package com.sina.util.dnscache.net.networktype;

import android.content.Context;
import android.content.Intent;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.xmutil.NetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class NetworkStateReceiver {
	
	public static void register()
	{
		NetworkType.addListener(new NetworkChangeListener() {
			
			@Override
			public void onNetworkChanged(Context context, Intent intent,
					NetworkType.NetworkKind network, int logIndex) {
				// Skips the notice when getInstance returns null.
				if (DNSCache.getInstance() != null) {
					DNSCache.getInstance().onNetworkStatusChanged();
				}
			}
		});
	}
}
