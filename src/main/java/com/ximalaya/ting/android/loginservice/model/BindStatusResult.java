package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

import java.util.List;

/**
 * 当前账号绑定的第三方账号列表。
 */
public class BindStatusResult extends BaseResponse {
    public List<BindStatus> bindStatuses;

    public List<BindStatus> getBindStatuses() {
        return bindStatuses;
    }

    /**
     * 一个已绑定的第三方账号：平台名（weixin、qzone、tSina）与昵称。
     */
    public static class BindStatus {
        public String thirdpartyName;
        public String nickname;

        public String getThirdpartyName() {
            return thirdpartyName;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
