/*
 * Declares one method that supplies an OkHttp Response and may throw IOException.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.compositeconnection;

import java.io.IOException;

import okhttp3.Response;

public interface ICompositeConnectionCallback {
    Response getOriResponse() throws IOException;
}
