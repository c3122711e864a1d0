/*
 * Serializable record of a user's account: identity comes from BasicInfo, membership state from
 * several int status codes and a profile bit mask, and a cookie key and value from YouZanUserInfo.
 * Callers fill it through setters, some returning this for chaining and some void. setBasicInfo
 * also copies the uid into id, so a later setId overrides it. The int codes are interpreted here
 * only by the trace methods, which map them to Chinese labels, and by isVip, isSvip and the mask
 * checks.
 */
package com.ximalaya.ting.kid.domain.model.account;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable {

    /**
     * Codes 1 to 5 use the same numbering as paidStatus and svipPaidStatus, matching the labels in
     * getPaidStatusTrace.
     */
    public static final int ACCOUNT_TYPE_NOT_LOGIN = 1;
    public static final int ACCOUNT_TYPE_NEW_USER = 2;
    public static final int ACCOUNT_TYPE_WILL_OUT_OF_DATE = 3;
    public static final int ACCOUNT_TYPE_OUT_OF_DATE = 4;
    public static final int ACCOUNT_TYPE_NOT_WILL_OUT_OF_DATE = 5;

    public static final int ACCOUNT_STATUS_NOT_ACTIVE_IN_KID = 3;

    /**
     * Fixed so serialized accounts stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -4447187526498528114L;

    /**
     * Bits tested in profile: 0x04 for hasSigned and 0x02 for hasGained7DaysVip; e.g. profile 6
     * sets both, profile 2 only the 7-day bit, profile 1 neither.
     */
    private static final long MASK_HAS_SIGNED = 0x04L;
    private static final long MASK_7_DAYS_VIP = 0x02L;

    private BasicInfo basicInfo;
    private long id;
    private String phone;
    private String expiryTime;
    private boolean isOperator;
    private boolean isUnicomFreeFlowAccount;
    private int vipCategory;
    private int status;
    /**
     * Any non-zero value makes isVip true, e.g. 0 gives false and 6 gives true.
     */
    private int vipType;
    /**
     * Bit mask; only the two MASK_ bits are read, other bits are ignored.
     */
    private long profile;
    private int isOldUser;
    /**
     * Stored as an int; hasFirstMonthDiscount treats any non-zero value as true.
     */
    private int hasFirstMonthDiscount;
    private boolean hasScan;
    private boolean isPunch300Account;
    private boolean isAlbumSignCashBackUser;
    private boolean isFirstDayNewUser;
    /**
     * Same codes as paidStatus except that 2 has no label in getSvipPaidStatusTrace.
     */
    private int svipPaidStatus;
    /**
     * Read by getPaidStatusTrace; no method here turns it into a boolean.
     */
    private int paidStatus;
    private int vipFlag;
    private int vipRank;
    private boolean isPreviewModeEnabled;
    private YouZanUserInfo youZanUserInfo;

    /**
     * Starts true; only setBoboBinding changes it.
     */
    private boolean isBoboBinding = true;

    /**
     * Leaves every field but isBoboBinding at its Java default, so an empty Account is not VIP,
     * has id 0 and a null basicInfo.
     */
    public Account() {

    }

    /**
     * Returns null when no YouZanUserInfo is attached; otherwise its cookieKey, which may itself
     * be null.
     */
    public String getYzCookieKey() {
        if (youZanUserInfo != null) {
            return youZanUserInfo.cookieKey;
        }
        return null;
    }

    public String getYzCookieValue() {
        if (youZanUserInfo != null) {
            return youZanUserInfo.cookieValue;
        }
        return null;
    }

    /**
     * Also copies basicInfo.uid into id; a null argument clears basicInfo but leaves the old id.
     */
    public Account setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
        if (basicInfo != null) {
            setId(basicInfo.uid);
        }
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Reports isVip() rather than raw vipType; BasicInfo prints as Object's default text
        // because it does not override toString.
        return "Account{" +
                "id=" + id +
                ", isVip=" + isVip() +
                ", basicInfo=" + basicInfo +
                '}';
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public long getId() {
        return id;
    }

    public int getPaidStatus() {
        return paidStatus;
    }

    /**
     * Codes 1 to 5 follow the ACCOUNT_TYPE_* numbering; 0 and any unknown value fall through to
     * the non-member label.
     */
    public String getPaidStatusTrace() {
        switch (paidStatus) {
            case 1:
                return "游客";
            case 2:
                return "新用户";
            case 3:
                return "临期会员";
            case 4:
                return "过期会员";
            case 5:
                return "非临期会员";
            default:
                return "非会员";
        }
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public int getSvipPaidStatus() {
        return svipPaidStatus;
    }

    /**
     * No case 2 here, so code 2 falls to the default label just like 0.
     */
    public String getSvipPaidStatusTrace(){
        switch (svipPaidStatus) {
            case 1:
                return "游客";
            case 3:
                return "临期会员";
            case 4:
                return "过期会员";
            case 5:
                return "非临期会员";
            default:
                return "历史非";
        }
    }

    /**
     * Only 1 and 2 have labels; 0 and every other value read as non-member.
     */
    public String getTraceVipCategory() {
        switch (vipCategory) {
            case 1:
                return "免费会员";
            case 2:
                return "付费会员";
            default:
                return "非会员";
        }
    }

    public int getVipCategory() {
        return vipCategory;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getVipRank() {
        return vipRank;
    }

    public int getVipType() {
        return vipType;
    }

    public YouZanUserInfo getYouZanUserInfo() {
        return youZanUserInfo;
    }

    public boolean hasFirstMonthDiscount() {
        return hasFirstMonthDiscount != 0;
    }

    public boolean hasGained7DaysVip() {
        return (profile & MASK_7_DAYS_VIP) != 0;
    }

    public boolean hasScan() {
        return hasScan;
    }

    public boolean hasSigned() {
        return (profile & MASK_HAS_SIGNED) != 0;
    }

    public boolean isAlbumSignCashBackUser() {
        return isAlbumSignCashBackUser;
    }

    public boolean isBoboBinding() {
        return isBoboBinding;
    }

    public boolean isFirstDayNewUser() {
        return isFirstDayNewUser;
    }

    /**
     * Returns the raw int rather than a boolean; its values are not interpreted here.
     */
    public int isOldUser() {
        return isOldUser;
    }

    public boolean isOperator() {
        return isOperator;
    }

    public boolean isPreviewModeEnabled() {
        return isPreviewModeEnabled;
    }

    public boolean isPunch300Account() {
        return isPunch300Account;
    }

    /**
     * True only for 3 and 5, the expiring and not-expiring member codes; 4, the expired code,
     * gives false.
     */
    public boolean isSvip() {
        return svipPaidStatus == 3 || svipPaidStatus == 5;
    }

    public boolean isUnicomFreeFlowAccount() {
        return isUnicomFreeFlowAccount;
    }

    public boolean isVip() {
        return vipType != 0;
    }

    /**
     * 设置是否已专辑内签到回报用户
     * @param albumSignCashBackUser
     * @return
     */
    public Account setAlbumSignCashBackUser(boolean albumSignCashBackUser) {
        isAlbumSignCashBackUser = albumSignCashBackUser;
        return this;
    }

    public void setBoboBinding(boolean boboBinding) {
        isBoboBinding = boboBinding;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setFirstDayNewUser(boolean firstDayNewUser) {
        isFirstDayNewUser = firstDayNewUser;
    }

    public void setHasFirstMonthDiscount(int hasFirstMonthDiscount) {
        this.hasFirstMonthDiscount = hasFirstMonthDiscount;
    }

    public void setHasScan(boolean hasScan) {
        this.hasScan = hasScan;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsOldUser(int isOldUser) {
        this.isOldUser = isOldUser;
    }

    public Account setOperator(boolean operator) {
        isOperator = operator;
        return this;
    }

    public void setPaidStatus(int paidStatus) {
        this.paidStatus = paidStatus;
    }

    /**
     * 设置手机号
     * @param phone
     * @return
     */
    public Account setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * 设置预览模式标志
     * @param previewModeEnabled
     * @return
     */
    public Account setPreviewModeEnabled(boolean previewModeEnabled) {
        isPreviewModeEnabled = previewModeEnabled;
        return this;
    }

    /**
     * Replaces the whole mask, so the signed and 7-day flags are set together.
     */
    public Account setProfile(long profile) {
        this.profile = profile;
        return this;
    }

    /**
     * 设置是否打卡300用户
     * @param punch300Account
     * @return
     */
    public Account setPunch300Account(boolean punch300Account) {
        isPunch300Account = punch300Account;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvipPaidStatus(int svipPaidStatus) {
        this.svipPaidStatus = svipPaidStatus;
    }

    /**
     * 设置是否联通免流账号
     * @param unicomFreeFlowAccount
     * @return
     */
    public Account setUnicomFreeFlowAccount(boolean unicomFreeFlowAccount) {
        isUnicomFreeFlowAccount = unicomFreeFlowAccount;
        return this;
    }

    public void setVipCategory(int vipCategory) {
        this.vipCategory = vipCategory;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public Account setVipRank(int vipRank) {
        this.vipRank = vipRank;
        return this;
    }

    public Account setVipType(int vipType) {
        this.vipType = vipType;
        return this;
    }

    public void setYouZanUserInfo(YouZanUserInfo youZanUserInfo) {
        this.youZanUserInfo = youZanUserInfo;
    }

    /**
     * Plain public-field holder; setBasicInfo reads its uid into Account.id.
     */
    public static class BasicInfo implements Serializable {

        private static final long serialVersionUID = -8294480634148402241L;

        public String openId;
        public String thirdpartyName;
        public String thirdpartyIdentity;
        public String nickname;
        public String smallLogo;
        public String largeLogo;
        public long uid;
        public String token;
        public String avatarUrl;
        public String gender;
        public String province;
        public String city;
        public String country;
        public long zoneId;
        public String email;
        public String mPhone;
        public boolean bindMPhone;
        public boolean gotoBindMPhone;
        public boolean forceBindMPhone;
        /**
         * May be null; nothing here fills it.
         */
        public List<ThirdPartyUserInfo> bindStatus;
        public boolean setPwd;
        public boolean verified;
        public String checkKey;//账号校验密钥
        public boolean isFirst;
    }

    /**
     * thirdpartyName holds one of the string constants and thirdpartyId one of the int ones;
     * nothing here keeps the two in agreement.
     */
    public static class ThirdPartyUserInfo implements Serializable {
        public static final String _3RD_SINA = "tSina";
        public static final String _3RD_QQ = "qzone";
        public static final String _3RD_WEIXIN = "weixin";
        public static final int THIRDPARTY_ID_SINA = 1;
        public static final int THIRDPARTY_ID_QQ = 2;
        public static final int THIRDPARTY_ID_WEIXIN = 4;
        private static final long serialVersionUID = -1754083961064778341L;
        /**
         * {@value #_3RD_SINA}
         * {@value #_3RD_QQ}
         * {@value #_3RD_WEIXIN}
         */
        public String thirdpartyName;
        /**
         * {@value #THIRDPARTY_ID_SINA}
         * {@value #THIRDPARTY_ID_QQ}
         * {@value #THIRDPARTY_ID_WEIXIN}
         */
        public int thirdpartyId;
        public String thirdpartyNickname;
    }

    /**
     * Holds the cookie pair returned by getYzCookieKey and getYzCookieValue; thirdPartyOpenId is
     * not read by Account.
     */
    public static class YouZanUserInfo implements Serializable {

        public String cookieKey;

        public String cookieValue;

        public String thirdPartyOpenId;
    }
}
