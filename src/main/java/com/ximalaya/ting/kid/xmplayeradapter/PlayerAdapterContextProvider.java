package com.ximalaya.ting.kid.xmplayeradapter;

import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;

import app.common.core.module.player.logging.PlayerLogger;
import app.common.core.module.service.context.AppDomainContext;

import okhttp3.OkHttpClient;

/**
 * Supplies the player adapter with its HTTP client, user agent, logger, service context and data
 * source transformer.
 */
public interface PlayerAdapterContextProvider {

    OkHttpClient provideOkHttpClient();

    String providerUserAgent();

    PlayerLogger providePlayerLogger();

    AppDomainContext provideServiceManager();

    DataSourceTransformer provideDataSourceTransformer();
}
