/*
 * Reply envelope adding typed data and info payloads to BaseEntity's code and message.
 */
package com.dravaren.vtloginsdk.network.base;

/**
 * 网络请求实体类默认格式
 */
public class BaseEntityT<T> extends BaseEntity{
    private T data;
    private T info;
    public T getData() {
        return data;
    }

    public T getInfo() {
       return info;
    }
}
