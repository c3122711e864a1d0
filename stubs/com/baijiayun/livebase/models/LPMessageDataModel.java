// Stand-in for the live SDK core's chat message payload (the SDK core is not part of this build):
// an emoji key or an image with its size.
package com.baijiayun.livebase.models;

public class LPMessageDataModel extends LPDataModel {
    public String type;
    public String key;
    public String url;
    public int width;
    public int height;
}
