package com.ximalaya.evtaria.kid.connection.listener;

/**
 * 收到会话指令事件
 */
public interface IDialogDirectiveListener {
    /**
     * 当收到noop指令时回调
     *
     * @param content
     */
    void onNoopDirective(String content);

    /**
     * 当收到会话指令时回调
     *
     * @param content
     */
    void onDialogDirective(String content);
}
