/*
 * Mutable holder for one push message: an id, an integer type code, title, intro, content and url,
 * each read and written through its own final getter and setter with no checks or conversion.
 */
package com.ximalaya.ting.kid.domain.model.push;

public final class XxmPushModel {
    private String content;
    private String intro;
    /**
     * Stays 0 until setMessageType is called; no type codes are defined in this class, so callers
     * supply the values.
     */
    private int messageType;
    private String msgId;
    private String title;
    private String url;

    public final String getContent() {
        return this.content;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final int getMessageType() {
        return this.messageType;
    }

    public final String getMsgId() {
        return this.msgId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
