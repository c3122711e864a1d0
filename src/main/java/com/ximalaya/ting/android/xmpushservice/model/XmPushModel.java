package com.ximalaya.ting.android.xmpushservice.model;

/**
 * The app's own part of a push message, sent as JSON in the message content.
 */
public class XmPushModel {
    public String msgId;
    public String recSrc;
    public String recTrack;
    public String url;
    public long sendTime;
}
