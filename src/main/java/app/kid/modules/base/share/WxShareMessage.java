package app.kid.modules.base.share;

/**
 * One message to share to WeChat. The thumbnail is given as bytes, a drawable resource or a url;
 * source names where the message came from and external marks content from outside the app.
 */
public class WxShareMessage {

    public int type;
    public String url;
    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public int thumbRes;
    public String source;
    public boolean external;

    public void setThumbRes(int thumbRes) {
        this.thumbRes = thumbRes;
    }
}
