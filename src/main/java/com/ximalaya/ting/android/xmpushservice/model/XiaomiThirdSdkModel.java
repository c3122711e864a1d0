package com.ximalaya.ting.android.xmpushservice.model;

/**
 * The phone maker's push token that MiPush passes along with its register result, as JSON.
 */
public class XiaomiThirdSdkModel {
    public String brand;
    public String token;
}
