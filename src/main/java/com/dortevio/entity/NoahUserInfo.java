/*
 * Serializable user profile holding identity, phone, school, region and avatar sources.
 * getUserHead turns those avatar sources into a Bitmap through a chain of fallbacks. getUserName
 * falls back to the phone number when no name is set.
 */
package com.dortevio.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class NoahUserInfo implements Serializable{

    private String thirdId;
    private String userName;
    private String phone;
    private String eduStage;
    private String gradeName;
    private String gradeFullName;
    private String schoolName;
    private String schoolFullName;

    private String provinceName;
    private String cityName;
    private String districtName;
    private String userHeadPath;
    /**
     * Encoded image bytes, which getUserHead tries before any file path.
     */
    private byte[] userHeadData;
    private String headUrl;
    private int type ;
    private boolean isRegister;
    /**
     * Tries four sources in order, each only when the previous gave null: the stored bytes, the
     * file at userHeadPath, a same-named file under /data/noah/Personal, then a fixed default
     * avatar. It can still return null if all of these fail.
     */
    public Bitmap getUserHead() {
        Bitmap bitmap = null;
        if (null != userHeadData) {
            // decodeByteArray returns null for bytes it can't decode, which moves on to the
            // path-based attempts.
            bitmap = BitmapFactory.decodeByteArray(userHeadData, 0, userHeadData.length);
        }
        if (null == bitmap && null != userHeadPath) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outWidth = 240;
            opt.outHeight = 240;
            bitmap = BitmapFactory.decodeFile(userHeadPath, opt);
        }
        // Only the file name of userHeadPath is kept. For "/sdcard/x/head.png" the lookup is
        // "/data/noah/Personal/head.png". A path with no slash gives lastIndexOf -1, plus 1 is 0,
        // so the whole string is used.
        if (null == bitmap && null != userHeadPath) {
           String mPfCachePath = "/data/noah/Personal";
           String cacheFilePath = mPfCachePath + "/"
                   + userHeadPath.substring(userHeadPath.lastIndexOf("/") + 1);
           BitmapFactory.Options opt = new BitmapFactory.Options();
           opt.outWidth = 240;
           opt.outHeight = 240;
           bitmap = BitmapFactory.decodeFile(cacheFilePath, opt);
        }
        // Also reached when userHeadPath is null, since both path attempts are skipped.
        if (bitmap == null) {
            String defaultheadPath = "/data/PersonalInfo/avatar/02.jpg";
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outWidth = 240;
            opt.outHeight = 240;
            bitmap = BitmapFactory.decodeFile(defaultheadPath, opt);
        }
        return bitmap;
    }

    @Override
    public String toString() {
        // Puts CRLF breaks before phone and eduStage. userHeadData is printed byte by byte, so the
        // text grows with the image size.
        return "NoahUserInfo{" +
                "thirdId='" + thirdId + '\'' +
                ", userName='" + userName + '\'' +
                "\r\n, phone='" + phone + '\'' +
                "\r\n, eduStage='" + eduStage + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradeFullName='" + gradeFullName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolFullName='" + schoolFullName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", districtName='" + districtName + '\'' +
                ", userHeadPath='" + userHeadPath + '\'' +
                ", userHeadData=" + Arrays.toString(userHeadData) +
                ", headUrl='" + headUrl + '\'' +
                ", type=" + type +
                ", isRegister=" + isRegister +
                '}';
    }

    public String getCityName() {
        return cityName;
    }


    public String getDistrictName() {
        return districtName;
    }


    public String getEduStage() {
        return eduStage;
    }


    public String getGradeFullName() {
        return gradeFullName;
    }


    public String getGradeName() {
        return gradeName;
    }


    public String getHeadUrl() {
        return headUrl;
    }


    public String getPhone() {
        return phone;
    }


    public String getProvinceName() {
        return provinceName;
    }


    public String getSchoolFullName() {
        return schoolFullName;
    }


    public String getSchoolName() {
        return schoolName;
    }


    public String getThirdId() {
        return thirdId;
    }


    public int getType() {
        return type;
    }


    /**
     * Returns the stored array itself, so changes by the caller alter this object's avatar bytes.
     */
    public byte[] getUserHeadData() {
        return userHeadData;
    }


    public String getUserHeadPath() {
        return userHeadPath;
    }


    public String getUserName() {
        // An empty or null name falls back to the phone number, which may itself be null.
        if (TextUtils.isEmpty(userName)) {
            return getPhone();
        }
        return userName;
    }

    public boolean isRegister() {
        return isRegister;
    }



    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }


    public void setEduStage(String eduStage) {
        this.eduStage = eduStage;
    }


    public void setGradeFullName(String gradeFullName) {
        this.gradeFullName = gradeFullName;
    }


    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }


    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }


    public void setRegister(boolean register) {
        isRegister = register;
    }


    public void setSchoolFullName(String schoolFullName) {
        this.schoolFullName = schoolFullName;
    }


    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }


    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }


    public void setType(int type) {
        this.type = type;
    }


    /**
     * Stores the caller's array without copying it, so later changes to it show up in getUserHead.
     */
    public void setUserHeadData(byte[] userHeadData) {
        this.userHeadData = userHeadData;
    }


    public void setUserHeadPath(String userHeadPath) {
        this.userHeadPath = userHeadPath;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }
}
