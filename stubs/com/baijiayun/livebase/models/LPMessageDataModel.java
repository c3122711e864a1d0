// Stand-in for the live SDK core's chat message payload (the SDK core is not part of this build):
// an emoji key, an image with its size, or a reward (a gift, or cash when no gift is named).
package com.baijiayun.livebase.models;

public class LPMessageDataModel extends LPDataModel {
    public String type;
    public String key;
    public String url;
    public int width;
    public int height;
    public String giftName;
    public String giftImg;
    public String price;
}
