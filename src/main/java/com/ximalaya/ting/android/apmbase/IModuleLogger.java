/*
 * Callback that writes one log entry made of a type, a tag, a message and a LoadResult payload.
 */
package com.ximalaya.ting.android.apmbase;

import app.sampling.LoadResult;

public interface IModuleLogger {

    void log(String type, String tag, String msg, LoadResult data);
}
