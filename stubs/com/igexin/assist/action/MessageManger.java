// Stand-in for the Getui push SDK (com.igexin), which no registry serves. There is no push service
// here: nothing registers, so no client id and no message ever arrives.
package com.igexin.assist.action;

import com.igexin.assist.MessageBean;

public class MessageManger {

    private static final MessageManger INSTANCE = new MessageManger();

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    /**
     * With no push service there is nobody to hand the message to, so it is dropped.
     */
    public void addMessage(MessageBean bean) {
    }
}
