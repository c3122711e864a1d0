package app.pay.wx;

/**
 * 平板和手机APPID存放
 */
public class WxAppIds {

    /**
     * 微信平板appId
     */
    public static String padAppId = "";

    /**
     * 微信手机appId
     */
    public static String phoneAppId = "";


}
