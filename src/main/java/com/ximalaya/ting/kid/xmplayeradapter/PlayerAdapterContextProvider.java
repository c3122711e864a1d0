/*
 * Supplies the player adapter with its shared dependencies: an OkHttp client, a user-agent string,
 * a log sink, a service manager and a data-source transformer.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;

import player.base.LogSink;
import analytics.ServiceManager;

import okhttp3.OkHttpClient;

public interface PlayerAdapterContextProvider {

    OkHttpClient provideOkHttpClient();

    String providerUserAgent();

    LogSink providePlayerLogger();

    ServiceManager provideServiceManager();

    DataSourceTransformer provideDataSourceTransformer();
}
