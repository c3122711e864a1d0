/*
 * Static configuration front for the SDK that keeps no state of its own. Each setter and getter
 * forwards to PlayMode for playback and recording modes, or to VTBaseConfigure for device
 * identity, card groups and feature switches. The resource directory goes to PathUtils, and the
 * cache size is written straight into StorageUtils.cacheSize. Values set here are shared with
 * anything else that reads those classes and can be changed at any time without an instance.
 */
package com.dravaren.vtbrsdk;

import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.vtbrsdk.recognize.PlayMode;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.dravaren.vtbrsdk.utils.StorageUtils;
import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.utils.UdidType;

import java.util.List;

public class VTBRConfigure {
    private static final String TAG = "VTBRConfigure";
    public static boolean isUserRecord(){
        return PlayMode.isUserRecord();
    }

    public static boolean isUserPlayVideo(){
        // Logs at error level on every call and asks PlayMode twice, once for the log and once for
        // the returned value.
        LogUtils.e(TAG, "isUserPlayVideo："+PlayMode.isUserPlayVideo());
        return PlayMode.isUserPlayVideo();
    }

    public static void setSourceMode(int mode){
        // The requested mode is logged at error level before PlayMode applies it.
        LogUtils.e(TAG, "setSourceMode："+mode);
        PlayMode.setSourceMode(mode);
    }

    public static void setUserPlayMode(int mode){
        PlayMode.setUserPlayerMode(mode);
    }

    public static void setUserRecord(boolean isRecord){
        PlayMode.setUserRecord(isRecord);
    }

    public static boolean isVideoSource(){
        return PlayMode.isVideoResource();
    }

    public static void setUdidType(UdidType udidType){
         VTBaseConfigure.setUdidType(udidType);
    }

    /**
     * 自定义客户标识码
     * @param brand 英文简写
     */
    public static void customizeDeviceBrand(String brand) {
        VTBaseConfigure.customizeDeviceBrand(brand);
    }

    /**
     * 自定义设备ID
     * @param brand 设备ID
     */
    public static void customizeDeviceID(String brand) {
        VTBaseConfigure.customizeDeviceID(brand);
    }


    /**
     * 设置资源目录
     * @param dirName
     */
    public static void customizeAppFilesPath(String dirName){
        PathUtils.customizeAppFilesPath(dirName);
    }

    public static void customizeCacheFileMBSize(float cacheFileMBSize) {
        // Writes the value straight into the shared static StorageUtils.cacheSize with no range
        // check, so zero or negative values are stored unchanged.
        StorageUtils.cacheSize = cacheFileMBSize;
    }

    public static void setCurCardId(int cardGroupId){
        // The current card group id is held by VTBaseConfigure, so this setter and getCurCardId
        // below read and write the same value.
        VTBaseConfigure.setCurCardId(cardGroupId);
    }

    public static int getCurCardId(){
        return VTBaseConfigure.getCurCardId();
    }

    public static List<CardGroupEntity> getCardGroup(){
        return VTBaseConfigure.getCardGroup();
    }

    public static void setFingerDdEnable(boolean enableFingerDd) {
        VTBaseConfigure.setFingerDdEnable(enableFingerDd);
    }

    public static boolean isFingerDdEnable() {
        return VTBaseConfigure.isFingerDdEnable();
    }

    /**
     * Reads VTBaseConfigure.getHighImageFingerEnable; this class has no matching setter for that
     * flag.
     */
    public static boolean isHighImageFingerEnable() {
        return VTBaseConfigure.getHighImageFingerEnable();
    }

    public static void setCardRecognize(boolean cardReco) {
        VTBaseConfigure.setCardRecognize(cardReco);
    }

    public static boolean isCardRecognize() {
        return VTBaseConfigure.isCardRecognize();
    }

    public static boolean isOpenEvtaRia() {
        return VTBaseConfigure.isOpenEvtaRia();
    }
}
