// Stands in for the live SDK's notice that a chat message was withdrawn (the SDK core, which no
// registry serves).
package com.baijiayun.livecore.models;

public class LPMessageRevoke {

    /** Id of the withdrawn message. */
    public String messageId;
}
