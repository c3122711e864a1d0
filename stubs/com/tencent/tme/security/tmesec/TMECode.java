package com.tencent.tme.security.tmesec;

/**
 * Stands in for the constants of Tencent Music's security SDK (TME): the names of its upload
 * command, module and methods, and of its preferences file.
 */
public class TMECode {

    public static final String CMD_EMUA = "emua";
    public static final String CMD_MODULE = "tmesec";
    public static final String CMD_POINT_METHOD = "getPoint";
    public static final String CMD_TYPEONE_METHOD = "postEmua";
    public static final String CMD_TYPETWO_METHOD = "postEmuaEx";
    public static final String TME_SP_NAME = "tme_security";
}
