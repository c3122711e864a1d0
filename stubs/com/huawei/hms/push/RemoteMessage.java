// Stand-in for the Huawei HMS push SDK (com.huawei.hms), which no registry serves. There is no
// HMS Core here: no token is ever issued and no message arrives.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String messageId;
    private final String data;

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data == null ? "" : data;
    }
}
