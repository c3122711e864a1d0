package com.ximalaya.ting.android.xmabtest.interfaces;

import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.Map;

/**
 * What the app supplies to sign the A/B test requests and to send them.
 */
public interface ISignature {

    String createSignature(Map<String, String> params);

    Map<String, String> getCommonSignatureElement();

    Map<String, String> getRequestHeader();

    Map<String, String> getRequestParams();

    /**
     * The HTTP client settings the requests use; null for the default ones.
     */
    HttpClientConfig providerCustomConfig();
}
