/*
 * Holds a single native localization handle in a long and wraps the JNI entry points that act on
 * it. init creates the handle and sets the source image size, locUnpack loads packed data into it,
 * the query and hotspot methods read or change it, and onDestory clears and frees it. Those
 * methods pass the stored handle as is, so before init or after onDestory they pass 0.
 */
package com.dravaren.basesdk.service.loc.impl.alg;

import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.utils.LogUtils;

public class LocNativeAPI{
    private static final String TAG = LocNativeAPI.class.getSimpleName();

    /**
     * Native pointer to the engine; 0 means none exists, which is both the default and the value
     * onDestory leaves behind.
     */
    private long loc;

    static {
        // Loads the loc native library when the class is first initialized, before any native
        // method can be called.
        System.loadLibrary("loc");
    }

    private native void nEdgeLocPrint(long loc);
    /**
     * init loc from file
     * @locassetdir ：loc asset文件夹
     * @moe : need set 0
     */
    private native long nEdgeLocInit(String locassetdir, String imgLabel, int moe);
    private native long nEdgeLocInitMul(String locassetdir, String normalLabel, String heightLabel, int moe);
    /**
     * destroy loc
     */
    private native void nEdgeLocDestroy(long loc);

    /**
     * clear loc data lens
     */
    private native void nEdgeLocClear(long loc);

    /**
     * 设置原图尺数
     * @param loc 指针
     * @param w 原图宽
     * @param h 原图高
     * @return 0 成功 1 失败
     */
    private native int nEdgeLocSetImagesize(long loc, int w, int h);

    private native int nEdgeLocPointId(long loc, float[] points, int pointNum, float fovX, float fovY, float angle, float debugValue);
    /**
     * get version
     */
    private native String nEdgeLocGetVersion();
    /**
    *输入原始图点坐标，返回映射到loc图上点坐标
    ***/
    private native void nEdgeLocPointsProject(long loc,Object[] oldpoints,Object[] newpoints);

    /***
     * 判断loc是否可以用
     * return 1 can be used,otherwise return 0,empty
     */
    private native int nEdgeLocIsEmpty(long loc);

    /***
     * 获取原始文件的大小,没有压缩的原始文件
     * return:if error return -1
     */
    private native int nEdgeLocPackMaxsize(long loc);

    /****
     *用于解压loc文件
     * @param:
     * loc ：指针
     * locBuff : 打包文件
     * return ：1 success,otherwise error
     */
    private native int nEdgeLocUnpack(long loc,byte[]  locBuff);


    /***
     *返回当前图形误差*阈值最小的类别编号，设mode=1,2,3对应图标，增加mode=4，输入中心点，返回5个点的区域，
     *trigger:0-open,1-click
     ***/

    private native HitResult nEdgeLocPointIdNb(long loc,float x,float y,int trigger, float thre);
    /**
     * 防止单次串联触发
     */
    private native HitResult nEdgeLocPointIdNbUnique(long loc,float x,float y,int trigger, float thre);

    /**
     * 多文件loc进行筛选
     * frameAngles,帧序对应的摄像头角度，两维数组，第一维度代表帧序编号，第二维度x对应第一个笛卡尔轴旋转，y对应第二个笛卡尔轴旋转，必须是3x的数组,n为帧序个数
     * int[]cg，各个类别对应的帧序个数
     * threshold:误差阈值
     * return：有效关键帧索引，-1个数代表全部有效
     */

    private native int[] nEdgeLocPointIdMix(long loc, float[][] frameAngles,int[] cg,float transThreshold,float angleThreshold);

    /**
     * 设置关键帧的热点信息
     */

    private native void nEdgeLocSetHotspot(long loc,float[][] hotspotPatamas,int[]hotspotIndexes);




    /**
     * Returns without creating a handle when the asset directory or normal label is null, leaving
     * loc unchanged. The LoginInfoStore flags pick the variant: mixed mode loads both labels,
     * height mode loads only heightLabel, otherwise only normalLabel is used, each with moe fixed
     * to 0 as the native doc asks.
     */
    public void init(String locassetdir, String normalLabel, String heightLabel, int width, int height) {
        if (locassetdir == null) {
            return;
        }
        if (normalLabel == null){
            return;
        }
        if (LoginInfoStore.isMixImage()){
            loc = nEdgeLocInitMul(locassetdir,normalLabel,heightLabel,0);
        }else if (LoginInfoStore.isHeightImage()){
            loc = nEdgeLocInit(locassetdir,heightLabel,0);
        }else {
            loc = nEdgeLocInit(locassetdir,normalLabel,0);
        }
        // The size is that of the original image whose points locPoint later maps onto the loc
        // image.
        nEdgeLocSetImagesize(loc, width, height);
    }

    /**
     * The output array matches the input length and each slot is pre-filled with (-1, -1), so a
     * point the native side leaves untouched reads as that marker. A null input throws inside the
     * try and yields null; an exception raised after allocation yields the pre-filled array.
     */
    public Point2f[] locPoint(Point2f[] p2f2Ds) {
        Point2f[] newP2f2Ds = null;
        try {

            int length = p2f2Ds.length;
            newP2f2Ds = new Point2f[length];
            for (int i = 0; i < length; i++) {
                newP2f2Ds[i] = new Point2f(-1, -1);
            }
            nEdgeLocPointsProject(loc, p2f2Ds, newP2f2Ds);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return newP2f2Ds;
    }

    public void locUnpack(byte[] altBytes) {

        nEdgeLocUnpack(loc, altBytes);
    }


    public int[] getAvailableFDFrameIndexes(float[][] f2dS, int[] frameCount, float transThreshold, float angleThreshold) {
       return nEdgeLocPointIdMix(loc,f2dS,frameCount,transThreshold,angleThreshold);
    }


    /**
     * isAroundTrigger selects the neighbourhood query when true and the unique-trigger variant
     * when false; mode is passed as the native trigger argument and thre as its threshold.
     */
    public HitResult getAvailableFDHitResult(float x, float y, int mode, float thre, boolean isAroundTrigger) {
        LogUtils.d(TAG, "mode = " + mode + "  thre = " + thre);
        HitResult hitResult;
        if (isAroundTrigger) {
            hitResult =  nEdgeLocPointIdNb(loc, x, y, mode, thre);
        }else {
            hitResult =  nEdgeLocPointIdNbUnique(loc, x, y, mode, thre);
        }
        LogUtils.d(TAG,hitResult.toString());
        return hitResult;
    }

    /**
     * Does nothing when no handle exists; otherwise clears the data, then destroys the handle and
     * zeroes loc, so a second call is a no-op.
     */
    public void onDestory() {

        if (0 == loc) {
            return;
        }
        nEdgeLocClear(loc);
        nEdgeLocDestroy(loc);
        loc = 0;
    }

    /**
     * Forwards hotspot parameters and their key frame indexes to the current handle unchanged.
     */
    public void setLocHotSpot(float[][] f2dS, int[] i1dS) {
        nEdgeLocSetHotspot(loc,f2dS,i1dS);
    }
}
