package com.ximalaya.ting.android.loginservice.bindstrategy;

/**
 * 绑定第三方账号失败的信息。
 */
public class BindFailMsg {
    private final int code;
    private final String message;

    public BindFailMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 按绑定流程中的失败点给出提示：1 页面已关闭，2 授权返回为空，3 授权信息不完整，4 SDK 出错，
     * 5 用户取消，6 不支持授权登录，8 未安装微信，9 微信版本过低。
     */
    public static BindFailMsg createBindFailMsgByCode(int code) {
        String message;
        switch (code) {
            case 1:
                message = "activity不能为空！";
                break;
            case 2:
                message = "获取授权信息失败！";
                break;
            case 3:
                message = "解析授权信息失败！";
                break;
            case 4:
                message = "授权出错，请稍后再试！";
                break;
            case 5:
                message = "绑定取消！";
                break;
            case 6:
                message = "当前设备不支持授权！";
                break;
            case 8:
                message = "请安装微信";
                break;
            case 9:
                message = "微信版本低，请升级";
                break;
            default:
                message = "绑定失败！";
                break;
        }
        return new BindFailMsg(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
