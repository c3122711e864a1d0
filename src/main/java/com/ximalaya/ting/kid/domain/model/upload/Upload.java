/*
 * Plain holder for md5, ctx and serverIp strings. toString quotes each value, so a null prints as
 * md5='null'.
 */
package com.ximalaya.ting.kid.domain.model.upload;

public class Upload {
    public String md5;
    public String ctx;
    public String serverIp;

    @Override
    public String toString() {
        return "Upload{" +
                "md5='" + md5 + '\'' +
                ", ctx='" + ctx + '\'' +
                ", serverIp='" + serverIp + '\'' +
                '}';
    }
}
