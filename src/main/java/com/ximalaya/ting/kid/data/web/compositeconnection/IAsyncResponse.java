/*
 * Contract for a request whose original call runs asynchronously, with a callback and cancellable
 * handle or without one, exposing its ServiceHttpClient and a Request factory.
 */
package com.ximalaya.ting.kid.data.web.compositeconnection;

import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.util.Map;

import app.request3.CancellableTingCall;

import okhttp3.Request;

public interface IAsyncResponse {

  CancellableTingCall oriProcess(AbstractCallback callback);

  void oriProcess();

  ServiceHttpClient getOriClient();

  Request makeRequest(String url, Map<String, Object> params);
}
