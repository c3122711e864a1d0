// Stands in for the device-identity (OStar) SDK, served by no registry here.
package com.ixtatix.star.sdk;

import android.content.Context;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

public interface IOstarSDK {

    IOstarSDK setChannelID(String channelId);

    IOstarSDK setAppVersion(String version);

    IOstarSDK setLogAble(boolean enable);

    IOstarSDK setLogObserver(IObservableLog observer);

    IOstarSDK addUserId(String key, String value);

    ITerminalStrategy getStrategy();

    void init(Context context, String channel, String sdkName, IOstarInterface callback);
}
