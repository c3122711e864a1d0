/*
 * Holds one repository record: numeric analyze, jump-mode, partner and repo ids, a cipher string
 * and a URL prefix. Every field has a matching getter and setter with no checks. Values are
 * exactly what the source data or the last setter call supplied, and the two strings may be null.
 */
package com.dravaren.vtloginsdk.login.entitys;

public class ThirdReposEntity {
    private int analyze;
    private String cipher;
    private int jumpMode;
    private int partnerId;
    private int repoId;
    private String urlPrefix;

    public int getAnalyze() {
        return analyze;
    }

    public String getCipher() {
        return cipher;
    }

    public int getJumpMode() {
        return jumpMode;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public int getRepoId() {
        return repoId;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setAnalyze(int analyze) {
        this.analyze = analyze;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public void setJumpMode(int jumpMode) {
        this.jumpMode = jumpMode;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setRepoId(int repoId) {
        this.repoId = repoId;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
