package com.ximalaya.ting.android.hybridview.model;

/**
 * What a page sends to be granted JS APIs: its app key, the APIs (comma separated), its address,
 * and the signature with the timestamp and nonce it covers.
 */
public class ConfigArgs {
    public String appKey;
    public String jsApiList;
    public String domain;
    public String signature;
    public long timestamp;
    public String nonce;
}
