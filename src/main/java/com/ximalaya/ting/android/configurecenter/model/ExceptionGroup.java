package com.ximalaya.ting.android.configurecenter.model;

/**
 * A group whose local item count disagreed with the server's, reported and then cleared.
 */
public class ExceptionGroup {
    public String groupName;
    public int version;
    public int clientItemNum;
    public int serverItemNum;
    public String itemValues;
}
