package com.dravaren.basesdk.recognize.alg;

public class VTAlgorithmContext {
    private static final String TAG = "VTAlgorithmContext";

    //No upload,upload to BRS,upload to BRS&FDS
    public static final int DST_BRS = 1;     // Upload to BRS
    public static final int DST_FDS = 2;     // Upload to FDS
    public static final int DST_BRS_FDS = 3; // Upload to BRS & FDS
    public static final int NO_DST = 0;      // No upload

    // Don't upload until device allowed uploading
    public static final int DEV_NONE = 0;   // Device not allowed upload
    public static final int DEV_UPLOAD = 1; // Device allowed upload(should trigger)

    // No upload until brs allowed uploading
    public static final int BRS_NONE = 1;
    public static final int BRS_FAIL = 2;
    public static final int BRS_SUCCESS = 4;

    public VTAlgorithmContext() {
        // This class loads no native library, so a library providing these methods must already be
        // loaded. Defaults are switchFlag 3 and threshValue 20.
        nAlgorithmContextInit(3, 20);
    }

    public VTAlgorithmContext(int switchFlag, int threshValue) {
        nAlgorithmContextInit(switchFlag, threshValue);
    }

    public int getUploadDst(int brsFlag, int vertexWeight, int vertexPointer) {
        // Returns the native result unchanged; nothing here maps it onto the DST_ constants.
        return nAlgorithmContextUpdate(brsFlag, vertexWeight, vertexPointer);
    }

    native private void nAlgorithmContextInit(int switchFlag, int threshValue);

    native private int nAlgorithmContextUpdate(int brsFlag, int vertexWeight, int vertexPointer);
}
