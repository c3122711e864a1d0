/*
 * Holds one version-check response as plain mutable state, with a getter and setter per field and
 * no checks or logic linking them. Values go in only through the setters, or by writing
 * forceUpdate directly, and come out through the getters. Whatever fills an instance decides
 * whether the values agree; for example, setting hasNewVersion to false does not clear download or
 * version.
 */
package com.ximalaya.ting.android.update.model;

/**
 * ************************************************************
 * Name : CheckVersionResult
 * @package : com.ximalaya.ting.android.update.model
 * @class : class CheckVersionResult
 * @brief : 版本检查接口调用结果的数据模型
 */
public class CheckVersionResult {
    
    private boolean hasNewVersion; // 是否有新版本
    
    private boolean needNotify; // 是否需要提醒用户
    
    /**
     * Unlike the other fields this one is public, so it can be changed directly as well as through
     * setForceUpdate; both paths change the same value that isForceUpdate returns.
     */
    public boolean forceUpdate; // 是否强制更新
    
    private String download; // 下载地址
    
    private String version; // 版本号
    
    /**
     * Stored as an int, so the largest size it can hold is Integer.MAX_VALUE; this class does not
     * enforce any unit for it.
     */
    private int size; // 安装包大小
    
    private String upgradeDesc; // 更新描述
    
    private String upgradeDescUrl; // 更新描述的网页地址
    
    private String md5; // 安装包MD5
    
    private String msg; // 接口返回信息
    
    /**
     * Kept as text, separately from the numeric ret; nothing here sets either one from the other
     * or checks that they agree.
     */
    private String errorCode;
    
    /**
     * Starts at -1 instead of Java's default 0, so getRet returns -1 on any instance where setRet
     * was never called.
     */
    private int ret = -1; // 接口调用返回码, 默认为-1
    
    public String getDownload() {
        return download;
    }
    
    public String getErrorCode() {
        return errorCode;
    }
    
    public String getMd5() {
        return md5;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public int getRet() {
        return ret;
    }
    
    public int getSize() {
        return size;
    }
    
    public String getUpgradeDesc() {
        return upgradeDesc;
    }
    
    public String getUpgradeDescUrl() {
        return upgradeDescUrl;
    }
    
    public String getVersion() {
        return version;
    }
    
    public boolean isForceUpdate() {
        return forceUpdate;
    }
    
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }
    
    public boolean isNeedNotify() {
        return needNotify;
    }
    
    public void setDownload(String download) {
        this.download = download;
    }
    
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
    
    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
    
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
    
    public void setRet(int ret) {
        this.ret = ret;
    }
    
    public void setSize(int size) {
        this.size = size;
    }
    
    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }
    
    public void setUpgradeDescUrl(String upgradeDescUrl) {
        this.upgradeDescUrl = upgradeDescUrl;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
}
