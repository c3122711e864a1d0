/*
 * Connects camera preview frames to both the base recognizer and, once licensed, an offline finger
 * detector. Detected fingertip points are scaled and mapped through the native locator before
 * being reported. The expected order is construct, setLicense, initOfflineSDK, setUpParams, then
 * onPreview for each frame, with onDestory to release the detector. initOfflineSDK creates the
 * detector only when the login store reports offline mode, and then authenticates it with the
 * stored license. The license callback sets isOfflineSuccess, which gates both per-frame detection
 * and point reporting.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.Log;

import cn.dravaren.fdslite.Point;

import com.dravaren.basesdk.VTServiceManager;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.basesdk.service.loc.IAlgLocNativeService;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;
import com.dravaren.basesdk.service.statedetect.IAlgStateDetectService;
import com.dravaren.service.IOfflinefingerService;
import com.dravaren.service.impl.OfflinefingerMgr;
import com.dravaren.service.listener.IOfflinefingerCallback;
import com.dravaren.service.utils.PreviewDataPresenter;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.utils.DeviceConfig;

import java.util.concurrent.ExecutorService;

public class VTOfflineFingerRecognizeMgr extends VTRecognizeMgr {

    private static final String TAG = "VTOfflineFingerRecogniz";

    private Context mContext;

    private IOfflinefingerService mIOfflinefingerService;
    private PreviewDataPresenter mPreviewDataPresenter;
    private IAlgLocNativeService mLocNativeService;
    private IAlgStateDetectService iAlgStateDetectService;
    private ExecutorService offlineFingerService;
    /**
     * Holds the last frame converted by the presenter; this converted frame, not the raw one, is
     * what the base recognizer receives.
     */
    private byte[] dst;
    /**
     * Becomes true only in onInitSuccess and false in onInitFail; until it is true, frames are not
     * sent for detection and detected points are dropped.
     */
    private boolean isOfflineSuccess = false;
    private boolean isInitFlag = false;
    /**
     * Stays empty until setLicense is called; initOfflineSDK authenticates with whatever value is
     * stored, so setLicense must come first.
     */
    private String license = "";
    private int preWidth = 640;
    /**
     * These defaults are always overwritten by the constructor; preWidth is the divisor used when
     * scaling detected points.
     */
    private int preHeight = 480;

    public VTOfflineFingerRecognizeMgr(Context context, int previewWidth, int previewHeight) {
        super(context);
        this.mContext = context;
        this.preWidth = previewWidth;
        this.preHeight = previewHeight;

        // Either service may come back null, so every later use checks for null first.
        mLocNativeService = (IAlgLocNativeService) VTServiceManager.getService(IAlgLocNativeService.class);
        iAlgStateDetectService = (IAlgStateDetectService) VTServiceManager.getService(IAlgStateDetectService.class);
        mPreviewDataPresenter = new PreviewDataPresenter(previewWidth, previewHeight);
    }

    /**
     * Does nothing until initOfflineSDK has created the detector, which happens only in offline
     * mode; the outcome arrives through mInitializeCallback.
     */
    public void authLicense(String license) {
        if (mIOfflinefingerService != null) {
            mIOfflinefingerService.authLicense(license);
        }
    }

    public void initOfflineSDK() {
        boolean isOffLine = LoginInfoStore.isOffline();

        // The detector is created at most once and only when offline; repeated calls reuse it but
        // still authenticate again.
        if (mIOfflinefingerService == null && isOffLine) {
            mIOfflinefingerService = new OfflinefingerMgr();
            mIOfflinefingerService.init(mContext);
            mIOfflinefingerService.setAuthLicenseCallback(mInitializeCallback);
            mIOfflinefingerService.setDetectFingerCallback(mIOfflinefingerCallback);
        }
        // The state detector receives the offline flag on every call, including false when online.
        if (iAlgStateDetectService != null) {
            iAlgStateDetectService.updateOfflineFingerFlag(isOffLine);
        }
        authLicense(license);
    }


    /**
     * 注销
     */
    public void onDestory() {
        // Fields are nulled after release so that a second call does nothing.
        if (offlineFingerService != null) {
            offlineFingerService.shutdown();
            offlineFingerService = null;
        }
        if (mIOfflinefingerService != null) {
            // Callbacks are detached before the reference is dropped, so late results no longer
            // reach this manager.
            mIOfflinefingerService.setDetectFingerCallback(null);
            mIOfflinefingerService.setAuthLicenseCallback(null);
            mIOfflinefingerService = null;
        }
    }

    @Override
    public void onPreview(byte[] data, int width, int height) {
        // Frames are ignored until setUpParams has filled size, and also when data is null or
        // empty.
        if (mPreviewDataPresenter != null && size != null && data != null && data.length > 0) {
            // The base class gets the converted frame at the presenter's size, while detection
            // further down gets the original data with the caller's width and height.
            dst = mPreviewDataPresenter.previewData(data);
            previewFrame = data;
            super.onPreview(dst, size[0], size[1]);
            if (mIOfflinefingerService != null && isOfflineSuccess && previewFrame.length > 0) {
                mIOfflinefingerService.detect(data, width, height);
            }
        }
    }

    public void setUpParams() {
        // Later calls return at once and nothing resets the flag, so parameters stay fixed for the
        // manager's lifetime.
        if (isInitFlag) return;
        isInitFlag = true;
        size = mPreviewDataPresenter.init();
        LogUtils.d(TAG, "setupParams    width = " + size[0] + "  height = " + size[1]);

        if (iAlgStateDetectService != null) {
            // The detection region starts at 0,0 and spans the full presenter size; boolean
            // settings are passed as 1 or 0.
            iAlgStateDetectService.initParams(size[0], size[1], 0, 0,
                    size[0], size[1], LoginInfoStore.isFingerReadEnable()?1:0, DeviceConfig.get().isHandleEdge()?1:0, DeviceConfig.get().isProposeHand()?1:0,
                    DeviceConfig.get().getFingerDelay(), DeviceConfig.get().getFrontGap(), DeviceConfig.get().getCoverGap(),
                    DeviceConfig.get().getUploadGap());
        }
        if (mLocNativeService != null) {
            mLocNativeService.initParams(DeviceConfig.get().getCloudParams(), DeviceConfig.get().getNormalImageParams(), DeviceConfig.get().getHighImageParams(), size[0], size[1]);
        }
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void onBrsRecognizeSuccess(RecognizeEntity.BrsBean brsBean, long consumeTime, long recognizeTime) {
        super.onBrsRecognizeSuccess(brsBean, consumeTime, recognizeTime);
    }

    public void setLicense(String license) {
        this.license = license;
    }

    private InitializeCallback mInitializeCallback = new InitializeCallback() {

        @Override
        public void onInitFail(long errCode, String errMsg) {
            isOfflineSuccess = false;
            Log.e(TAG,"offlineFingerInitFail");
        }

        @Override
        public void onInitSuccess() {
            isOfflineSuccess = true;
        }

        @Override
        public boolean onSetupParamsBeforeSuccess() {
            return false;
        }

    };

    private IOfflinefingerCallback mIOfflinefingerCallback = new IOfflinefingerCallback() {

        @Override
        public void onDetectFingerSuccess(byte[] data, Point point) {

            // Points with a zero or negative coordinate are dropped.
            if (point.x > 0 && point.y > 0) {

                if (mLocNativeService != null && isOfflineSuccess) {
                    Log.e(TAG,"point x="+point.x + " y="+point.y);

                    // Points are scaled from the preview width to the configured preview width,
                    // and the same factor is applied to y. For example, 1280 over 640 gives 2, so
                    // (100,50) becomes (200,100).
                    float rateP = DeviceConfig.get().getPreviewWidth() * 1.0f/preWidth;
                    Point2f[] inPts = new Point2f[1];
                    inPts[0] = new Point2f(point.x * rateP, point.y* rateP);
                    // Both the scaled input point and the locator's mapped points are passed on
                    // together.
                    Point2f[] outPts = mLocNativeService.locPoint(inPts);

                    onFingerDetectSuccess(inPts,outPts);
                }
            }
        }

        @Override
        public void onDetectFingerInRealTime(Point point) {
        }

        @Override
        public void onDetectFingerFail(long errCode, String errMsg) {
            // The long error code is narrowed to int, so values outside int range wrap.
            onFingerDetectFail((int) errCode, errMsg);
        }
    };

}
