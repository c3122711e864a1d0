package paymode;

import com.ximalaya.ting.kid.domain.model.payment.PayMode;

import app.pay.wx.WxAppIds;

/**
 * Which pay modes the payment panels offer: WeChat only when a WeChat app id is configured, and it
 * is then the preselected mode; Alipay otherwise.
 */
public class PayModeProvider {

    public static boolean isWechatEnabled() {
        return WxAppIds.phoneAppId != null && !WxAppIds.phoneAppId.isEmpty();
    }

    public static PayMode getPayMode() {
        return isWechatEnabled() ? PayMode.WECHAT : PayMode.ALIPAY;
    }
}
