package com.ximalaya.evtaria.sdk.connection.protocol;

import java.io.Serializable;

/**
 * A message to the server: namespace and name say its type, payload holds its body; Gson writes the fields as they stand.
 */
public class Event<T extends Payload> implements Serializable {

    private String namespace;
    private String name;
    private String messageId;
    private String dialogId;
    private T payload;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
