package com.ximalaya.ting.android.loginservice;

/**
 * 一次登录携带的信息：第三方授权信息，或账号与密码（验证码）。
 */
public class XmLoginInfo {

    public AuthInfo authInfo;
    public NormalLoginInfo normalLoginInfo;

    /**
     * 第三方平台返回的授权信息。
     */
    public static class AuthInfo {
        private String access_token;
        private String refreshToken;
        private String expires_in;
        private String openid;
        private String backCode;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getBackCode() {
            return backCode;
        }

        public void setBackCode(String backCode) {
            this.backCode = backCode;
        }
    }

    /**
     * 账号与密码（或手机号与验证码）。
     */
    public static class NormalLoginInfo {
        private final String userName;
        private final String password;

        public NormalLoginInfo(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * 用户输入的登录信息：账号（或加密手机号）与密码（或短信 key）。
     */
    public static class InputLoginInfo {
        private String name;
        private String pass;
        private String encryptedName;

        public InputLoginInfo(String name, String pass) {
            this.name = name;
            this.pass = pass;
        }

        /**
         * 以加密手机号登录：账号只以加密形式给出。
         */
        public void setEncryptedPhone(String encryptedPhone, String pass) {
            this.name = null;
            this.encryptedName = encryptedPhone;
            this.pass = pass;
        }

        public String getName() {
            return name;
        }

        public String getEncryptedName() {
            return encryptedName;
        }

        public String getPass() {
            return pass;
        }
    }
}
