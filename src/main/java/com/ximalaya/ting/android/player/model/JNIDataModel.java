/*
 * Mutable holder for a byte buffer with its used length and a status code, and optionally a file
 * path and size. The two shorter constructors leave filePath null and fileSize 0.
 */
package com.ximalaya.ting.android.player.model;

public class JNIDataModel {
    public byte[] buf;
    public String filePath;
    public long fileSize;
    public int status;
    public int bufSize;

    public JNIDataModel(String filePath, long fileSize, byte[] buf, int bufSize, int status) {
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.buf = buf;
        this.bufSize = bufSize;
        this.status = status;
    }

    public JNIDataModel(byte[] buf, int bufSize, int status) {
        this.fileSize = 0;
        this.buf = buf;
        this.bufSize = bufSize;
        this.status = status;
    }

    public JNIDataModel() {
        this.fileSize = 0;
        this.bufSize = 0;
    }
}
