package com.tencent.tme.security.finerprint.network;

/**
 * Stands in for the upload interface of Tencent Music's security SDK (TME), which
 * InternalUpload implements.
 */
public interface IEmuaUpload {

    void getPoint(String server, String path, String data, IResponseHandle handle);

    void postEmua(String server, String path, String data, IResponseHandle handle);

    void postEmuaEx(String server, String path, String data, IResponseHandle handle);
}
