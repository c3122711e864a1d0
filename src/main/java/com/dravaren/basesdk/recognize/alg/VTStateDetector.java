/*
 * Wraps a native frame state detector. The constructor stores the preview size and passes region,
 * tuning and fixed settings to native init. Callers then feed frames through detect, fetch a
 * processed image with getImage, and report image, FDS and BRS outcomes through the update
 * methods, each stamped with the current time. Every native method is static, so the detector
 * keeps no per-instance handle and all instances drive the same native entry points. The preview
 * size is also static, so the overloads that omit width and height use whatever size the latest
 * constructor set.
 */
package com.dravaren.basesdk.recognize.alg;

import com.dravaren.vtloginsdk.utils.LogUtils;

public class VTStateDetector {

    private static final int CHANNELS = 1;
    private static final int THRESH = 2;
    private static final int DSFACTOR = 4;
    //input type
    public static final int INTYPE_GRAY = 1;
    public static final int INTYPE_NV21 = 2;

    //output type
    public static final int OUTTYPE_NONE = 0;
    public static final int OUTTYPE_GRAY_JPEG = 3;

    //No upload,upload to BRS,upload to BRS&FDS
    public static final int DST_BRS = 1;     // Upload to BRS
    public static final int DST_FDS = 2;     // Upload to FDS
    public static final int DST_BRS_FDS = 3; // Upload to BRS & FDS
    public static final int NO_DST = 0;      // No upload

    // Don't upload until device allowed uploading
    public static final int DEV_NONE = 0;   // Device not allowed upload
    public static final int DEV_UPLOAD = 1; // Device allowed upload(should trigger)

    private static final String TAG = VTStateDetector.class.getSimpleName();

    /**
     * Set by each constructor call and read by detect(byte[]) and getImage(byte[]); a later
     * detector replaces this size for all instances.
     */
    private static int preWidth;
    private static int preHeight;

    public static int retWidth;
    public static int retHeight;
    public static int retVal;

    public VTStateDetector(int pWidth, int pHeight, int roiX, int roiY, int roiW, int roiH,
                           int laplacian, int cannyLow, int cannyHigh, int cannyApertureSize, int handSquare, int scoreLine, int page) {
        preWidth = pWidth;
        preHeight = pHeight;
        // These literals, not the CHANNELS, THRESH and DSFACTOR constants, reach native init: one
        // channel, threshold 4, downsample factor 2, delay 2, output type 3 (OUTTYPE_GRAY_JPEG)
        // and quality 80.
        init(pWidth, pHeight, 1, roiX, roiY, roiW, roiH, 4, 2, 2, 3, 80, laplacian, cannyLow, cannyHigh, cannyApertureSize, handSquare, scoreLine, page);
    }

    static {
        System.loadLibrary("statedet2");
    }

    //Setup algorithm parameters.
    private void init(int pWidth, int pHeight, int channels, int roiX, int roiY, int roiW, int roiH, int threshValue, int dsFactor,
                      int delay, int outType, int quality, int laplacian, int cannyLow, int cannyHigh, int cannyApertureSize, int handSquare, int scoreLine, int page) {
        // The log labels differ from the parameter names; the seven values print in argument
        // order, from laplacian to page.
        LogUtils.d(TAG, "finger = " + laplacian + " handleEdge = " + cannyLow + " proposeHand = " + cannyHigh + " fingerConfirmDelay = " + cannyApertureSize + " frontGap = " + handSquare + " coverGap" + scoreLine + " uploadGap" + page);
        nStateInit(pWidth, pHeight, channels, roiX, roiY, roiW, roiH, threshValue, dsFactor, delay, outType,
                quality, laplacian, cannyLow, cannyHigh, cannyApertureSize, handSquare, scoreLine, page);
    }

    public int buildContext() {
        return nStateBuildContext();
    }

    public int detect(byte[] imageData, int pWidth, int pHeight, long timeStamp, int inType) {
        // The native call takes inType before timeStamp, the reverse of this method's order.
        return nStateDetect(imageData, pWidth, pHeight, inType, timeStamp);
    }
    public void updateImgState(int qualityState, int ret) {
        // The timestamp is read here at call time, and callers cannot supply one.
        nStateUpdateImgState(System.currentTimeMillis(), qualityState, ret);
    }

    public void updateFdsState(int dst, int state) {
        nStateUpdateFdsState(System.currentTimeMillis(), dst, state);
    }


    public byte[] getImage(byte[] imageData, int pWidth, int pHeight, int outType) {
        return nStateGetImage(imageData, pWidth, pHeight, outType);
    }

    //stateDetect result: result
    public int detect(byte[] imageData, int pWidth, int pHeight) {
        // Defaults the timestamp to now and inType to 1 (INTYPE_GRAY), so NV21 frames need the
        // five-argument overload.
        return detect(imageData, pWidth, pHeight, System.currentTimeMillis(), 1);
    }

    //get result get image
    public byte[] getImage(byte[] imageData) {
        // Uses the static preview size from the latest constructor and output type 1, which is not
        // one of the OUTTYPE constants declared here.
        return nStateGetImage(imageData, preWidth, preHeight, 1);
    }

    public void updateBrsState(String text, String rect) {
        nStateUpdateBrsState(System.currentTimeMillis(), text, rect);
    }

    public void updateBrsState(String bookJson, String pageJson, int vlType) {
        nStateUpdateBrsState(System.currentTimeMillis(), bookJson, pageJson, vlType);
    }

    public int detect(byte[] imageData) {
        return detect(imageData, preWidth, preHeight, System.currentTimeMillis(), 1);
    }

    /**
     * Static, so it can be read without a detector instance.
     */
    public static native int nStateGetErrno();

    public String getJson() {
        return nStateGetJson();
    }

    public void setCardMode(int mode){
        nSetCardMode(mode);
    }

    // No-op.
    public void stateDetectSetTextFlag(int flag) {
    }

    //stateDetector init
    private native static void nStateInit(int pWidth, int pHeight, int channels, int roiX, int roiY, int roiW, int roiH, int threshValue, int dsFactor, int delay, int outType,
                                   int quality, int laplacian, int cannyLow, int cannyHigh, int cannyApertureSize, int handSquare, int coverScore, int page);

    private native static int nStateBuildContext();
    //stateDetect result: result
    private native static int nStateDetect(byte[] imageData, int pWidth, int pHeight, int type, long timeStamp);
    private native static void nStateUpdateImgState(long timeStamp, int qualityState, int ret);
    private native static void nStateUpdateFdsState(long timeStamp, int dst, int state);
    private native static void nStateUpdateBrsState(long timeStamp, String text, String rect);

    //get result get image
    private native static byte[] nStateGetImage(byte[] imageData, int pWidth, int pHeight, int outType);

    /**
     * get fds json file
     **/
    private native static String nStateGetJson();
    /**
     * set fds json file for vl&dp
     **/
    private native static void nStateUpdateBrsState(long timeStamp, String bookJson, String pageJson, int vlType);

    /**
     * set card mode
     **/
    private native static void nSetCardMode(int mode);
}
