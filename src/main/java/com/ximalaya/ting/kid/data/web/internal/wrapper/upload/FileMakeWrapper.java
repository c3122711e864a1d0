package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

/**
 * Response of joining uploaded file blocks into one file: the file's address.
 */
public class FileMakeWrapper {
    public String fileUrl;
}
