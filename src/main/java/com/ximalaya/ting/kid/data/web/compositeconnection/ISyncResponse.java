/*
 * Contract for a request that yields its blocking OkHttp Response, plus the ServiceHttpClient it
 * used and a Request factory from URL and parameters.
 */
package com.ximalaya.ting.kid.data.web.compositeconnection;

import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public interface ISyncResponse {

  Response getOriResponse();

  ServiceHttpClient getOriClient();

  Request makeRequest(String url, Map<String, Object> params);
}
