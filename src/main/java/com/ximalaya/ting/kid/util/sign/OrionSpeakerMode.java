/*
 * Classifies the device by comparing the speaker mode string from Constant.getSpeakerMode() with
 * fixed mode constants, and by checking ROM version and battery info. Each no-arg predicate reads
 * the current mode on every call, so it follows any change in Constant. The one-arg overloads test
 * a given string instead. Every comparison calls equals on the constant, so a null mode yields
 * false rather than throwing.
 */
package com.ximalaya.ting.kid.util.sign;

import android.text.TextUtils;

/**
 *  产品机型定义。
 */
public class OrionSpeakerMode {


    /**
     * 包米 运营商卡机器
     */
    public static final String MODE_BAOMI = "XB_MINI_L";

    /**
     * 联通卡机器
     */
    public static final String MODE_HOME_UNICOM = "S_PROD1_739";

    /**
     * 移动机型
     */
    public static final String MODE_HOME_MOBILE = "S_PROD1_477";

    /**
     * 小雅版本 机型
     */
    public static final String MODE_XY = "N_PROD1_XY";

    /**
     * 小雅减配版本机型
     */
    public static final String MODE_XY_COSTDOWN = "S_PROD1_533";

    /**
     * 移动NANO
     */
    public static final String MODE_NANO_MOBILE = "N_PROD1_157";

    /**
     * 联通NANO 包米二号
     */
    public static final String MODE_NANO_UNICOM = "S_PROD1_738";

    /**
     * 小宝
     */
    public static final String MODE_XB = "XiaoBao";

    /**
     * 耀米
     */
    public static final String MODE_YAMI = "N_PROD1_NANO_WT";

    /**
     * TD 机型
     */
    public static final String MODE_TD = "N_PROD1_NANO_TD";

    /**
     * 屏机机型
     */
    public static  String PRODUCT_SCREEN = "S_PROD65_760";

    /**
     * 运营商卡
     */
    public static  boolean isModeOperatorNano(){
        // Compares with Constant.PRODUCT_OPERATOR_NANO rather than with a constant of this class.
        return Constant.PRODUCT_OPERATOR_NANO.equals(getSpeakerMode());
    }

    /**
     * 屏机型
     */
    public static boolean isModeScreen(){

        // PRODUCT_SCREEN is not final, so the result follows whatever value it holds at call time.
        return PRODUCT_SCREEN.equals(getSpeakerMode());
    }

    /**
     * 包米机型
     */
    public static boolean isModeBaomi(){

        return MODE_BAOMI.equals(getSpeakerMode());
    }

    public static boolean isModeHomeUnicom(){
        return MODE_HOME_UNICOM.equals(getSpeakerMode());
    }

    public static boolean isModeHomeMobile(){

        return MODE_HOME_MOBILE.equals(getSpeakerMode());
    }

    public static boolean isMODEXYCostDown(){

        return MODE_XY_COSTDOWN.equals(getSpeakerMode());
    }

    public static boolean isModeXy(){

        return MODE_XY.equals(getSpeakerMode());
    }

    public static boolean isModeXb(){
        return MODE_XB.equals(getSpeakerMode());
    }

    public static boolean isModeBattery(){
        // True only when battery info exists and its capacity is not -1, so a capacity of -1 is
        // treated like having no battery info.
        return Constant.getBatteryInfo() != null && Constant.getBatteryInfo().getBattery_capacity() != -1;
    }

    public static boolean isModelXYCC(){
        // Decided by ROM version alone (at least 2.0.0), not by speaker mode.
        return isSupport(2,0,0);
    }

    public static boolean isModeXYJBL(){
         // Decided by ROM version alone (at least 3.0.0), not by speaker mode.
         return isSupport(3,0,0);
    }



    /**
     * Single point through which every no-arg mode predicate reads the mode.
     */
    public static String getSpeakerMode(){
        return Constant.getSpeakerMode();
    }

    public static  boolean isModeTD(){
        return MODE_TD.equals(getSpeakerMode());
    }

    public static boolean isModeYami(){
        return MODE_YAMI.equals(getSpeakerMode());
    }

    public static boolean isModeNanoUnicom(){
        return MODE_NANO_UNICOM.equals(getSpeakerMode());
    }

    public static boolean isModeNanoMobile(){
        return MODE_NANO_MOBILE.equals(getSpeakerMode());
    }





    /**
     * ROM 版本是否不低于给定的 主.次.修订 版本
     */
    private static boolean isSupport(int main,int vice,int reversion) {
        // Compares major, then minor, then revision, deciding at the first part that differs.
        // Example: "2.1.0" against 2.0.0 has equal majors and minor 1 > 0, so the result is true.
        // Equal versions also return true.
        String romVersion = Constant.getRomVersion();
        if (TextUtils.isEmpty(romVersion)) {
            return false;
        }
        // A null or empty version has already returned false. A version with fewer than three
        // dot-separated parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException. Parts after the third are ignored.
        String[] split = romVersion.split("\\.");
        int mainVersion = Integer.parseInt(split[0]);
        int viceVersion = Integer.parseInt(split[1]);
        int reversionVersion = Integer.parseInt(split[2]);

        if(mainVersion > main){
            return true;
        }else if(mainVersion < main){
            return false;
        }
        if(viceVersion > vice){
            return true;
        }else if(viceVersion < vice){
            return false;
        }
        if(reversionVersion >= reversion){
            return true;
        }else{
            return false;
        }

    }

    /**
     * The String overloads test a caller-supplied mode and do not read Constant. A null argument
     * gives false.
     */
    public static boolean isModeXb(String mode){
        return MODE_XB.equals(mode);
    }
    public static boolean isModeTD(String mode){
        return MODE_TD.equals(mode);
    }
    public static boolean isModeYami(String mode){
        return MODE_YAMI.equals(mode);
    }
    public static boolean isModeNanoUnicom(String mode){
        return MODE_NANO_UNICOM.equals(mode);
    }
    public static boolean isModeNanoMobile(String mode){
        return MODE_NANO_MOBILE.equals(mode);
    }
    public static boolean isModeBaomi(String mode){
        return MODE_BAOMI.equals(mode);
    }
    public static boolean isModeHomeUnicom(String mode){
        return MODE_HOME_UNICOM.equals(mode);
    }
    public static boolean isModeHomeMobile(String mode){
        return MODE_HOME_MOBILE.equals(mode);
    }
    public static boolean isModeXy(String mode){
        return MODE_XY.equals(mode);
    }
    public static boolean isMODEXYCostDown(String mode){
        return MODE_XY_COSTDOWN.equals(mode);
    }
    public static boolean isModeScreen(String mode){
        return PRODUCT_SCREEN.equals(mode);
    }

}
