package com.ximalaya.ting.android.apmbase;

import apm.common.data.base.model.serialize.SerializedData;

public interface IModuleLogger {

    void log(String type, String tag, String msg, SerializedData data);
}
