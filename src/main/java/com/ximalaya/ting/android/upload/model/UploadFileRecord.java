/*
 * Records the state of one file's upload. The constructor snapshots the file's absolute path and
 * length, and every other field starts at its Java default until its setter is called. No setter
 * checks or relates values, so this class does not keep offset within size.
 */
package com.ximalaya.ting.android.upload.model;

import java.io.File;

public class UploadFileRecord {

    private long modifyTime;
    private long size;
    /**
     * A new record starts with offset 0, since the constructor does not set it.
     */
    private long offset;
    private String filePath;
    /**
     * The setter stores and the getter returns the same array reference, so a caller that edits
     * the array changes this record's contents.
     */
    private String[] contexts;

    private String multipartId;
    private String traceId;
    private String cdnIp;
    private String serverIp;
    private TokenResponse tokenResponse;


    /**
     * Reads the file only once, so later changes on disk do not show here; File.length() gives 0
     * for a missing file, and a null argument throws NullPointerException. modifyTime is not read
     * from the file and stays 0 until setModifyTime is called.
     */
    public UploadFileRecord(File file) {
        filePath = file.getAbsolutePath();
        size = file.length();

    }

    public String getCdnIp() {
        return cdnIp;
    }

    public String[] getContexts() {
        return contexts;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getMultipartId() {
        return multipartId;
    }

    public long getOffset() {
        return offset;
    }

    public String getServerIp() {
        return serverIp;
    }

    public long getSize() {
        return size;
    }

    public TokenResponse getTokenResponse() {
        return tokenResponse;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setContexts(String[] contexts) {
        this.contexts = contexts;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMultipartId(String multipartId) {
        this.multipartId = multipartId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
