// Stands in for the live SDK's key-value message (the SDK core, which no registry serves): a room
// broadcast, or a message between the browser window and its template page, under a key.
package com.baijiayun.livecore.models;

public class LPKVModel {

    public String key;
    public Object value;
}
