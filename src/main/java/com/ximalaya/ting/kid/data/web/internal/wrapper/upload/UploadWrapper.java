/*
 * Holds the reply to an upload request and converts it into an Upload carrying the md5, ctx and
 * server address; toString lists every field, including ret and msg.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.upload.Upload;

public class UploadWrapper implements Convertible<Upload> {

    /**
     * ret and msg stay on the wrapper; convert does not copy them to Upload.
     */
    public int ret;

    public String msg;

    public String md5;

    public String ctx;

    public String serverIp;

    @Override
    public String toString() {
        return "UploadWrapper{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", md5='" + md5 + '\'' +
                ", ctx='" + ctx + '\'' +
                ", serverIp='" + serverIp + '\'' +
                '}';
    }

    @Override
    public Upload convert() {
        Upload upload = new Upload();
        // Only these three strings are copied, each by direct field assignment.
        upload.md5 = md5;
        upload.ctx = ctx;
        upload.serverIp = serverIp;
        return  upload;
    }
}
