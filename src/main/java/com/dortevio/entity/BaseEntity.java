/*
 * Serializable base for network responses that carries a message text and a numeric code;
 * subclasses can use both fields directly.
 */
package com.dortevio.entity;

import java.io.Serializable;

/**
 * 对应网络请求基本数据返回
 */
public class BaseEntity implements Serializable{
    /**返回消息*/
    protected String message;
    /**消息码*/
    protected int msgCode;

    public String getMessage() {
        return message;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }
}
