/*
 * Older Java front end to a native state detector. The constructor initializes it with the frame
 * size, the input and output types and fixed tuning. It then sets uniform weighting, threshold,
 * delay and confirm delay. After that, detectFrame returns a state code for each frame and the
 * image methods return the processed frame. Two families of state codes are declared: SD_ values
 * in the upper 16 bits and STATE_ single-bit flags. The tuning setters are static natives,
 * callable without an instance, while the init, detect, image and text-flag calls go through an
 * instance.
 */
package com.dravaren.basesdk.recognize.alg;

import com.dravaren.vtloginsdk.utils.LogUtils;

public class VTStateDetector_bak {

    /**
     * Each SD_ code is a small number shifted left 16 bits, e.g. 0x00030000 is 3 << 16, which
     * leaves the low 16 bits clear.
     */
    public static final int SD_MOVING = 0x00010000;
    public static final int SD_STABLE = 0x00020000;
    public static final int SD_NEWPAGE = 0x00030000;
    public static final int SD_POINTING = 0x00060000;
    public static final int SD_FLIPPING = 0x00040000;
    public static final int SD_UNSTABLE = 0x00050000;
    public static final int SD_EARLY = 0x00070000;        //Recognize early
    /**
     * SD_GFLIPPING and SD_PLACING share 0x00080000, so comparing against one also matches the
     * other.
     */
    public static final int SD_GFLIPPING = 0x00080000;    //Good flipping
    public static final int SD_PLACING = 0x00080000;

    public static int retWidth;
    public static int retHeight;
    public static int retVal;

    private static final int CHANNELS = 1;
    private static final int THRESH = 2;
    //input type
    private static final int STATE_TYPE_GRAY = 1;
    /**
     * STATE_TYPE_BGR and INTYPE_NV21 both equal 2.
     */
    private static final int STATE_TYPE_BGR = 2;
    private static final int INTYPE_NV21 = 2;
    private static final int STATE_TYPE_YUV = 3;

    //output type
    private static final int OUTTYPE_NONE = 0;
    private static final int OUTTYPE_GRAY = 1;
    private static final int OUTTYPE_NV21 = 2;
    private static final int OUTTYPE_GRAY_JPEG = 3;


    /**
     * Single-bit flags from bit 0 to bit 7 that can be combined with bitwise OR; STATE_TRIGGER is
     * bit 5 and STATE_CHANGE is bit 6.
     */
    public static final int STATE_MOVING = 1;         //move
    public static final int STATE_POINTING = (1 << 1);  //pointing
    public static final int STATE_NEWPAGE = (1 << 2);  // new page
    public static final int STATE_STABLE = (1 << 3);  //stable
    public static final int STATE_FLIPPING = (1 << 4);  //flipping
    public static final int STATE_CHANGE = (1 << 6);
    public static final int STATE_TRIGGER = (1 << 5);
    private static final int STABLE = 0x00000000;
    public static final int STATE_CFLIPPING = (1 << 7);  //clear flipping

    private static final int DSFACTOR = 4;

    private static final String TAG = VTStateDetector_bak.class.getSimpleName();

    public VTStateDetector_bak(int width, int height, int inType, int outType) {

        int mode = 0;
        // Arguments after the sizes are threshold 2, downsample 4, mode 0, chunk 2, step 3,
        // maximum size 480 by 720, all four bounds -1, flag 0, JPEG quality 80 and text flag 0.
        nStateDetectorInit(width, height, inType, outType, THRESH,
                DSFACTOR, mode, 2, 3, 480, 720,
                -1, -1, -1, -1, 0, 80, 0);
        nStateDetectSetUseUniWeight(1);
        // Overrides the threshold with THRESH * 2 = 4, then sets delay THRESH * 4 = 8 and confirm
        // delay THRESH * 6 = 12.
        nStateDetectSetThresh(THRESH * 2);
        nStateDetectSetDelay(THRESH * 4);
        nStateDetectSetConfirmDelay(THRESH * 6);
    }

    /**
     *imageStateInit
     */
    private native void nStateDetectorInit(int width, int height, int inType, int outType,
                                          int thresh, int dsFactor, int mode, int chunk,
                                          int step, int maxWidth, int maxHeight, int left,
                                          int top, int right, int bottom, int flag, int jpegQuality, int textFlag);


    /**imageStateDetect*/
    private native int nStateDetect(byte[] imageData, int width, int height, int outType);

    /**imageStategetImg*/
    private native byte[] nStateDetectGetImage(byte[] imageData, int width, int height);


    /**Set stateDetect uniWeight*/
    private static native int nStateDetectSetUseUniWeight(int useUniWeight);

    /**Set stateDetect need text weight gain*/
    private native int nStateDetectSetTextFlag(int flag);

    /**Set stateDetect thresh*/
    private static native int nStateDetectSetThresh(int inThresh);

    /**Set stateDetect Delay*/
    private static native int nStateDetectSetDelay(int delay);

    /**Set stateDetect confirmDelay*/
    private static native int nStateDetectSetConfirmDelay(int confirmDelay);

    /**Set result use UniWeight*/
    public int StateDetectSetUseUniWeight(int inVal) {
        return nStateDetectSetUseUniWeight(inVal);
    }

    /**Detect the state of a frame*/
    public int detectFrame(byte[] imageData, int width, int height) {
        // Always requests OUTTYPE_GRAY (1), whatever output type the constructor received.
        return nStateDetect(imageData, width, height, OUTTYPE_GRAY);
    }


    /**Return the processed image*/
    public byte[] detectGetImage(byte[] imageData, int width, int height) {
        return nStateDetectGetImage(imageData, width, height);
    }

    /**Return the processed image and log the result values*/
    public byte[] StateDetectGetImage(byte[] imageData, int width, int height) {
        byte[] data = nStateDetectGetImage(imageData, width, height);
        // Logs the static ret fields at error level after fetching the image.
        LogUtils.e(TAG, "ret " + retVal);
        LogUtils.e(TAG, "width " + retWidth);
        LogUtils.e(TAG, "height " + retHeight);
        return data;
    }

    /**Set stateDetect need text weight gain*/
    public int stateDetectSetTextFlag(int flag) {
        return nStateDetectSetTextFlag(flag);
    }

    /**Set stateDetect confirmDelay*/
    public static int StateDetectSetConfirmDelay(int confirmDelay) {
        return nStateDetectSetConfirmDelay(confirmDelay);
    }

    /**Set stateDetect Delay*/
    public static int StateDetectSetDelay(int delay) {
        return nStateDetectSetDelay(delay);
    }

    /**Set stateDetect thresh*/
    public static int StateDetectSetThresh(int confirmDelay) {
        // The parameter named confirmDelay is passed on as the threshold.
        return nStateDetectSetThresh(confirmDelay);
    }

    /**
     * Return the static ret fields, which every instance shares.
     */
    public static int getWidth() {
        return retWidth;
    }

    public static int getHeight() {
        return retHeight;
    }
}
