/*
 * Holds the account and session values that come back from a login request, along with the ret and
 * msg kept by BaseResponse. An instance is filled in one of two ways. fromJSON reads it from a
 * server JSON object. CREATOR builds an empty instance and calls readFromParcel on data that
 * writeToParcel wrote, and those two methods share one fixed field order placed after the base
 * class's own fields. The other methods are plain accessors, except getMobileSmallLogo, which
 * falls back across the three avatar URLs.
 */
package com.ximalaya.ting.android.host.manager.login.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.ILoginJsonModel;
import com.ximalaya.ting.android.loginservice.LoginParseGsonUtil;

import org.json.JSONObject;

/**
 * Parcel support overrides readFromParcel and writeToParcel from BaseResponse and calls them
 * through super, so the base class's state is carried along with every field declared here.
 */
public class LoginInfoModelNew extends BaseResponse implements ILoginJsonModel {

    /**
     * Rebuilds an instance on the receiving side of a Parcel. The no-arg constructor gives field
     * defaults, then readFromParcel overwrites every field declared here, so the initial -1 of
     * mvpGrade never survives this path.
     */
    public static final Parcelable.Creator<LoginInfoModelNew> CREATOR = new Parcelable.Creator<LoginInfoModelNew>() {
        @Override
        public LoginInfoModelNew createFromParcel(Parcel in) {
            LoginInfoModelNew model = new LoginInfoModelNew();
            model.readFromParcel(in);
            return model;
        }

        @Override
        public LoginInfoModelNew[] newArray(int size) {
            return new LoginInfoModelNew[size];
        }
    };
    private int anchorCategoryId;
    /**
     * Nullable because setAnchorIsOriginal accepts null, and that null is written to a parcel and
     * read back as null, even though fromJSON always stores a non-null string here.
     */
    @Nullable
    private String anchorIsOriginal;
    private String bizKey;
    private String captchaInfo;
    private String email;
    private String fakeToken;
    private boolean isChildVip;
    private boolean isFirst;
    private boolean isShadowChild;
    private boolean isVip;
    private String loginType;
    private boolean mHasCreateGroupPermission;
    private String mMobileLargeLogo;
    private String mMobileMiddleLogo;
    private String mMobileSmallLogo;
    private String mNickname;
    private boolean mVerified;
    /**
     * Starts at -1, but both fromJSON and readFromParcel assign it. So -1 remains only on an
     * instance made with new and never filled.
     */
    private int mvpGrade = -1;
    private String mobile;
    private String mobileCipher;
    private boolean mobileLoginable;
    private String mobileMask;
    private String smsKey;
    private boolean toSetPwd;
    private String token;
    private long uid;
    private int userType;
    private String userVipState;
    private int vipLevel;
    private int vipStatus;
    private boolean ximiVip;
    private String openid;
    private boolean sVip;
    private int loginStrategy;

    /**
     * Overriding subclasses must call this, because it alone sets ret, msg and every field of this
     * class. Each value is read with an opt accessor, so a missing or mistyped key leaves a
     * default instead of throwing: 0 for numbers and false for booleans. Most strings go through
     * LoginParseGsonUtil.optString.
     */
    @Override
    @CallSuper
    public void fromJSON(JSONObject json) throws Exception {
        // ret and msg are stored through the BaseResponse setters. A missing ret becomes 0.
        setRet(json.optInt("ret"));
        setMsg(json.optString("msg"));
        uid = json.optLong("uid");
        token = LoginParseGsonUtil.optString(json, "token");
        loginType = LoginParseGsonUtil.optString(json, "loginType");
        userType = json.optInt("userType");
        toSetPwd = json.optBoolean("toSetPwd");
        mobileMask = LoginParseGsonUtil.optString(json, "mobileMask");
        mobileCipher = LoginParseGsonUtil.optString(json, "mobileCipher");
        captchaInfo = LoginParseGsonUtil.optString(json, "captchaInfo");
        bizKey = LoginParseGsonUtil.optString(json, "bizKey");
        isFirst = json.optBoolean("isFirst");
        // JSON keys are matched as exact strings, including m-prefixed ones such as this, so
        // payload values land only under these spellings.
        mNickname = LoginParseGsonUtil.optString(json, "mNickname");
        mMobileLargeLogo = LoginParseGsonUtil.optString(json, "mMobileLargeLogo");
        mMobileMiddleLogo = LoginParseGsonUtil.optString(json, "mMobileMiddleLogo");
        mMobileSmallLogo = LoginParseGsonUtil.optString(json, "mMobileSmallLogo");
        isVip = json.optBoolean("isVip");
        mobile = LoginParseGsonUtil.optString(json, "mobile");
        email = LoginParseGsonUtil.optString(json, "email");
        fakeToken = LoginParseGsonUtil.optString(json, "fakeToken");
        mVerified = json.optBoolean("mVerified");
        mHasCreateGroupPermission = json.optBoolean("mHasCreateGroupPermission");
        smsKey = LoginParseGsonUtil.optString(json, "smsKey");
        vipStatus = json.optInt("vipStatus");
        vipLevel = json.optInt("vipLevel");
        mobileLoginable = json.optBoolean("mobileLoginable");
        isChildVip = json.optBoolean("isChildVip");
        ximiVip = json.optBoolean("ximiVip");
        // A missing mvpGrade key stores 0 here, replacing the -1 field default.
        mvpGrade = json.optInt("mvpGrade");
        userVipState = LoginParseGsonUtil.optString(json, "userVipState");
        isShadowChild = json.optBoolean("isShadowChild");
        anchorCategoryId = json.optInt("anchorCategoryId");
        // Read with JSONObject.optString rather than the helper, so an absent key stores an empty
        // string and this nullable field is non-null after parsing.
        anchorIsOriginal = json.optString("anchorIsOriginal");
        sVip = json.optBoolean("sVip");
        // openid also uses JSONObject.optString, giving an empty string when the key is missing.
        openid = json.optString("openid");
        loginStrategy = json.optInt("loginStrategy");
    }

    /**
     * Returns the first non-empty URL in the order small, middle, large. TextUtils.isEmpty treats
     * null and "" alike. Example: small is "" and middle is set, so middle is returned. If small
     * and middle are both empty, large is returned as it is, which may itself be null or empty.
     */
    public String getMobileSmallLogo() {
        if (!TextUtils.isEmpty(mMobileSmallLogo)) {
            return mMobileSmallLogo;
        } else if (!TextUtils.isEmpty(mMobileMiddleLogo)) {
            return mMobileMiddleLogo;
        } else {
            return mMobileLargeLogo;
        }
    }

    /**
     * Must read exactly the sequence writeToParcel writes, type for type: first the base class's
     * values through super, then these 34 fields. Adding, removing or reordering one field on only
     * one side shifts every later read and corrupts the rest of the object.
     */
    @Override
    public void readFromParcel(Parcel source) {

        super.readFromParcel(source);
        // Subclass reads begin right where super.readFromParcel stopped, starting with uid as a
        // long.
        this.uid = source.readLong();
        this.token = source.readString();
        this.loginType = source.readString();
        this.userType = source.readInt();
        // Booleans travel as a single byte. Any non-zero byte reads back as true, which matches
        // the 1 or 0 that writeToParcel writes.
        this.toSetPwd = source.readByte() != 0;
        this.mobileMask = source.readString();
        this.mobileCipher = source.readString();
        this.captchaInfo = source.readString();
        this.bizKey = source.readString();
        this.isFirst = source.readByte() != 0;
        this.mNickname = source.readString();
        this.mMobileLargeLogo = source.readString();
        this.mMobileMiddleLogo = source.readString();
        this.mMobileSmallLogo = source.readString();
        this.isVip = source.readByte() != 0;
        this.mobile = source.readString();
        this.email = source.readString();
        this.fakeToken = source.readString();
        this.mVerified = source.readByte() != 0;
        this.mHasCreateGroupPermission = source.readByte() != 0;
        this.smsKey = source.readString();
        this.vipStatus = source.readInt();
        this.vipLevel = source.readInt();
        this.mobileLoginable = source.readByte() != 0;
        this.isChildVip = source.readByte() != 0;
        this.ximiVip = source.readByte() != 0;
        this.mvpGrade = source.readInt();
        this.userVipState = source.readString();
        this.isShadowChild = source.readByte() != 0;
        this.anchorCategoryId = source.readInt();
        // readString can return null here if null was written, which is why the field is nullable.
        this.anchorIsOriginal = source.readString();
        this.sVip = source.readByte() != 0;
        this.openid = source.readString();
        this.loginStrategy = source.readInt();
    }

    /**
     * This write order is the contract readFromParcel depends on. Keep the two methods in step
     * whenever fields change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class state goes first so that the super call in readFromParcel consumes it before
        // the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(uid);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeInt(userType);
        dest.writeByte(toSetPwd ? (byte) 1 : (byte) 0);
        dest.writeString(mobileMask);
        dest.writeString(mobileCipher);
        dest.writeString(captchaInfo);
        dest.writeString(bizKey);
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
        dest.writeString(mNickname);
        dest.writeString(mMobileLargeLogo);
        dest.writeString(mMobileMiddleLogo);
        dest.writeString(mMobileSmallLogo);
        dest.writeByte(isVip ? (byte) 1 : (byte) 0);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(fakeToken);
        dest.writeByte(mVerified ? (byte) 1 : (byte) 0);
        dest.writeByte(mHasCreateGroupPermission ? (byte) 1 : (byte) 0);
        dest.writeString(smsKey);
        dest.writeInt(vipStatus);
        dest.writeInt(vipLevel);
        // Same 1-or-0 encoding as the earlier booleans, with the cast applied to the conditional's
        // result instead of to each branch.
        dest.writeByte((byte) (mobileLoginable ? 1 : 0));
        dest.writeByte((byte) (isChildVip ? 1 : 0));
        dest.writeByte((byte) (ximiVip ? 1 : 0));
        dest.writeInt(mvpGrade);
        dest.writeString(userVipState);
        dest.writeByte((byte) (isShadowChild ? 1 : 0));
        dest.writeInt(anchorCategoryId);
        dest.writeString(anchorIsOriginal);
        dest.writeByte((byte) (sVip ? 1 : 0));
        dest.writeString(openid);
        // Last value in the stream. A new field appended after it needs a matching read at the end
        // of readFromParcel.
        dest.writeInt(loginStrategy);
    }

    /**
     * Zero because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnchorCategoryId() {
        return anchorCategoryId;
    }

    @Nullable
    public String getAnchorIsOriginal() {
        return anchorIsOriginal;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getCaptchaInfo() {
        return captchaInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    /**
     * Exposes the mHasCreateGroupPermission flag under a get prefix rather than is.
     */
    public boolean getHasCreateGroupPermission() {
        return mHasCreateGroupPermission;
    }

    public int getLoginStrategy() {
        return loginStrategy;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCipher() {
        return mobileCipher;
    }

    public String getMobileLargeLogo() {
        return mMobileLargeLogo;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public String getMobileMiddleLogo() {
        return mMobileMiddleLogo;
    }

    public int getMvpGrade() {
        return mvpGrade;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSmsKey() {
        return smsKey;
    }

    public boolean getToSetPwd() {
        return toSetPwd;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserVipState() {
        return userVipState;
    }

    /**
     * Returns the same field as isVip(), so both getters always agree.
     */
    public boolean getVip() {
        return isVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public boolean isChildVip() {
        return isChildVip;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isMobileLoginable() {
        return mobileLoginable;
    }

    public boolean isSVip() {
        return sVip;
    }

    public boolean isShadowChild() {
        return isShadowChild;
    }

    public boolean isVerified() {
        return mVerified;
    }

    /**
     * Same value as getVip(), both read from the isVip field.
     */
    public boolean isVip() {
        return isVip;
    }

    public boolean isXimiVip() {
        return ximiVip;
    }

    public void setAnchorCategoryId(int anchorCategoryId) {
        this.anchorCategoryId = anchorCategoryId;
    }

    /**
     * Null is allowed and will be written to, and read back from, a parcel unchanged.
     */
    public void setAnchorIsOriginal(@Nullable String anchorIsOriginal) {
        this.anchorIsOriginal = anchorIsOriginal;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setCaptchaInfo(String captchaInfo) {
        this.captchaInfo = captchaInfo;
    }

    public void setChildVip(boolean childVip) {
        isChildVip = childVip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setHasCreateGroupPermission(boolean hasCreateGroupPermission) {
        mHasCreateGroupPermission = hasCreateGroupPermission;
    }

    public void setLoginStrategy(int loginStrategy) {
        this.loginStrategy = loginStrategy;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCipher(String mobileCipher) {
        this.mobileCipher = mobileCipher;
    }

    public void setMobileLargeLogo(String mobileLargeLogo) {
        mMobileLargeLogo = mobileLargeLogo;
    }

    public void setMobileLoginable(boolean mobileLoginable) {
        this.mobileLoginable = mobileLoginable;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }

    public void setMobileMiddleLogo(String mobileMiddleLogo) {
        mMobileMiddleLogo = mobileMiddleLogo;
    }

    /**
     * A non-empty value here makes getMobileSmallLogo return it ahead of the middle and large
     * URLs.
     */
    public void setMobileSmallLogo(String mobileSmallLogo) {
        mMobileSmallLogo = mobileSmallLogo;
    }

    /**
     * No range check. Storing -1 restores the initial default, and any other int is kept as given.
     */
    public void setMvpGrade(int mvpGrade) {
        this.mvpGrade = mvpGrade;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public void setShadowChild(boolean shadowChild) {
        isShadowChild = shadowChild;
    }

    public void setSmsKey(String smsKey) {
        this.smsKey = smsKey;
    }

    public void setToSetPwd(boolean toSetPwd) {
        this.toSetPwd = toSetPwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stored as given, with no check that the id is positive.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserVipState(String userVipState) {
        this.userVipState = userVipState;
    }

    public void setVerified(boolean verified) {
        mVerified = verified;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Like the other setters, this changes only its own field and nothing derived. The new value
     * is carried by the next writeToParcel.
     */
    public void setXimiVip(boolean ximiVip) {
        this.ximiVip = ximiVip;
    }
}
