/*
 * Runs offline finger detection on camera preview frames. After licensing through the login
 * presenter, it fetches detection parameters from the server, builds the FDSLogic engine from
 * them, and turns engine results into finger callbacks. The expected order is init, the callback
 * setters, then authLicense. That leads to getFdsOfflineParams, whose first success calls initSDK,
 * and detect does nothing before that. Licence errors during detection call authLicense again, and
 * isReflag and errorCode carry that state between the detection path and the login callback.
 */
package com.dravaren.service.impl;

import android.content.Context;

import cn.dravaren.fdslite.FDSLogic;
import cn.dravaren.fdslite.FDSParams;
import cn.dravaren.fdslite.Point;

import com.dravaren.offlinefinger.config.FdsOfflineConfig;
import com.dravaren.offlinefinger.network.ClientService;
import com.dravaren.service.IOfflinefingerService;
import com.dravaren.service.listener.IOfflinefingerCallback;
import com.dravaren.vtloginsdk.login.ILoginPresenter;
import com.dravaren.vtloginsdk.login.LoginPresenter;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;
import com.dravaren.vtloginsdk.utils.DeviceConfig;
import com.dravaren.vtloginsdk.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 离线识别服务实现
 */
public class OfflinefingerMgr implements IOfflinefingerService {
    private static final String TAG = "OfflinefingerMgr";
    private static final int IMAGECHANEL = 1;
    private WeakReference<Context> mContextWeak;
    private FDSLogic mFdsLogic;
    /**
     * Frame size used if initSDK runs before any setPreviewDataSize or resizing detect call.
     */
    private int width = 640;
    private int height = 480;
    private long[] times = new long[2];
    private String license;
    /**
     * Set by the fetch that first calls initSDK and cleared by a login failure. Later fetches
     * therefore only refresh the config unless a login failed in between.
     */
    private boolean isInitLicense = false;
    private boolean initSdkError = false;
    /**
     * True while a reauthorisation started by a detection error is running. The login success
     * callback then skips the parameter fetch and keeps the existing engine.
     */
    private boolean isReflag = false;
    private long errorCode;
    private InitializeCallback mCallback;
    private IOfflinefingerCallback mOfflinefingerCallback;
    private ILoginPresenter loginPresenter;
    private ClientService iClientService = new ClientService();

    /**
     * 初始化
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        // Held weakly so the manager does not keep the context alive. authLicense and initSDK read
        // it back and can get null once the context has been collected.
        mContextWeak = new WeakReference<>(context);
        loginPresenter = LoginPresenter.getInstance();
    }

    /**
     * 设置预览数据的大小
     *
     * @param previewWidth  宽
     * @param previewHeight 高
     */
    @Override
    public void setPreviewDataSize(int previewWidth, int previewHeight) {
        width = previewWidth;
        height = previewHeight;
        // Before an engine exists only the fields change, and initSDK later uses them for
        // FDSParams. Once the engine exists, it is resized as well.
        if (mFdsLogic != null) {
            mFdsLogic.setImageSize(width, height, IMAGECHANEL);
        }
    }


    /**
     * 离线识别授权回调
     *
     * @param licenseCallBack
     */
    @Override
    public void setAuthLicenseCallback(InitializeCallback licenseCallBack) {
        this.mCallback = licenseCallBack;
    }

    /**
     * 检测离线指功能回调
     */
    @Override
    public void setDetectFingerCallback(IOfflinefingerCallback callback) {
        this.mOfflinefingerCallback = callback;
    }

    /**
     * 授权
     */
    @Override
    public void authLicense(String appCode) {
        this.license = appCode;
        if (loginPresenter == null) {
            loginPresenter = LoginPresenter.getInstance();
        }
        //刚初始化过登录则直接拉取，否则再去登录
        if (errorCode == 5 && loginPresenter.getInitFlag()) {
            getFdsOfflineParams();
        } else {
            loginPresenter.authLicense(mContextWeak.get(), appCode, new InitializeCallback() {
                @Override
                public void onInitFail(long l, String s) {
                    // Clearing isInitLicense makes the next successful parameter fetch rebuild the
                    // engine. Clearing isReflag lets a later detection error start a new
                    // reauthorisation.
                    isInitLicense = false;
                    isReflag = false;
                    if (mCallback != null) {
                        mCallback.onInitFail(l, s);
                    }
                }

                @Override
                public void onInitSuccess() {
                    // After a reauthorisation triggered by detection, parameters are not fetched
                    // again. The reset lets the next ordinary authLicense fetch them.
                    if (!isReflag) {
                        getFdsOfflineParams();
                    }
                    isReflag = false;
                }

                @Override
                public boolean onSetupParamsBeforeSuccess() {
                    return false;
                }
            });
        }

    }

    /**
     * 检测手指
     *
     * @param preview_data
     */
    @Override
    public synchronized void detect(byte[] preview_data, int previewWidth, int previewHeight) {
        // Frames are dropped until initSDK has built an engine, and while the last build failed.
        if (mFdsLogic == null || initSdkError) {
            return;
        }
        // A change of width or height resizes.
        if (previewWidth != width || previewHeight != height) {
            setPreviewDataSize(previewWidth, previewHeight);
        }
        System.currentTimeMillis();
        Point[] points = detect(preview_data);
        // Two points are needed: the first gives the reported finger position and the second the
        // real-time one. A non-positive first coordinate counts as no finger, so points (0, 120)
        // and (40, 60) produce no callback.
        if (points == null || points.length < 2
                || points[0].x <= 0 || points[0].y <= 0) {
            return;
        }
        //获取检测关键点端坐标
        float[] point0 = mFdsLogic.rectifyPoint(points[0].x, points[0].y);
        if (point0 == null || point0.length == 0) {
            return;
        }
        if (mOfflinefingerCallback != null) {
            // The frame is passed along with the first point after rectifyPoint, with its
            // coordinates truncated to int, so 12.7 becomes 12.
            mOfflinefingerCallback.onDetectFingerSuccess(preview_data, new Point((int) point0[0], (int) point0[1]));
        }

        if (mOfflinefingerCallback != null) {
            float[] point1 = mFdsLogic.rectifyPoint(points[1].x, points[1].y);
            if (point1 != null && point1.length >= 2) {
                mOfflinefingerCallback.onDetectFingerInRealTime(new Point((int) point1[0], (int) point1[1]));
            }
        }
    }

    /**
     * 释放离线指所有资源
     */
    @Override
    public synchronized void onDestroy() {
        // Synchronized with detect so the engine is not destructed while a frame is being
        // processed. Setting it to null makes later detect calls return early.
        if (mFdsLogic != null) {
            mFdsLogic.destruct();
            mFdsLogic = null;
        }
    }

    /**
     * 初始化SDK
     */
    private void initSDK(String license) {
        initSdkError = false;
        DeviceConfig.get().getPreviewWidth();
        DeviceConfig.get().getPreviewHeight();
        int flip_type = FdsOfflineConfig.getFlipType();
        int rotation = FdsOfflineConfig.getRotation();
        int kpt_h_lower = FdsOfflineConfig.getKptHLower();
        int kpt_h_upper = FdsOfflineConfig.getKptHUpper();
        int bbox_h_upper = FdsOfflineConfig.getBboxHUpper();
        float bbox_ratio = FdsOfflineConfig.getBboxRatio();
        int top_offset = FdsOfflineConfig.getTopOffset();
        int bottom_offset = FdsOfflineConfig.getBottomOffset();
        try {
            FDSParams params = new FDSParams(width, height, IMAGECHANEL);
            params.setLicense(license);
            params.setRectify(flip_type, rotation);
            //top_offset, bottom_offset
            params.setCrop2(top_offset, bottom_offset);
            params.setNumThreads(2);
            //kpt_h_lower, kpt_h_upper, bbox_h_upper, bbox_ratio
            params.setRejection(kpt_h_lower, kpt_h_upper, bbox_h_upper, bbox_ratio);
            // Releases any previous engine before its replacement is built, so a rebuild does not
            // leave the old instance allocated.
            onDestroy();
            mFdsLogic = new FDSLogic(mContextWeak.get(), params);
        } catch (RuntimeException e) {
            initSdkError = true;
            if (mCallback != null) {
                // The reported code is bits 8 to 15 of the engine errno. For example, errno 0x0B05
                // gives (0x0B05 & 0xFF00) >> 8 = 11.
                mCallback.onInitFail((FDSLogic.getErrno() & 0xff00L) >> 8, e.getMessage());
            }
        } finally {
            // Success is reported only when the constructor did not throw. initSdkError is reset
            // on each initSDK call, so detect ignores frames only until a later build succeeds.
            if (!initSdkError && mCallback != null) {
                mCallback.onInitSuccess();
            }
        }
    }

    /**
     * 检测关键点
     *
     * @param preview_data
     * @return
     */
    private Point[] detect(byte[] preview_data) {
        Point[] points = null;
        try {
            if ((preview_data != null) && (preview_data.length > 0)) {
                points = mFdsLogic.detect(preview_data, LoginInfoStore.getVerification(), times);
            }
        } catch (RuntimeException e) {
            if (mOfflinefingerCallback != null) {
                // The error is decoded only when a detection callback is set. Without one, the
                // exception is dropped and errorCode is not updated.
                errorCode = (FDSLogic.getErrno() & 0xff00L) >> 8;
                // 授权相关错误时重新授权
                if ((errorCode == 11L || errorCode == 5L) && !isReflag) {
                    isReflag = true;
                    authLicense(license);
                }
                mOfflinefingerCallback.onDetectFingerFail(errorCode, e.getMessage());
            }
        }
        return points;
    }


    //==================获取配置参数=====================

    private void getFdsOfflineParams() {
        iClientService.getFdsOfflineParameter().subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(BaseEntityT<String> result, long id) {
                LogUtils.d(TAG, "getFdsOfflineParameter =" + result.getData());
                FdsOfflineConfig.init(result.getData());
                // Only the first fetch, or the first one after a login failure, builds the engine.
                // Later fetches just replace the config values, and the running engine does not
                // pick them up.
                if (!isInitLicense) {
                    isInitLicense = true;
                    initSDK(license);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed fetch reaches the caller as an initialisation failure, and
                // isInitLicense is left unchanged.
                if (mCallback != null) {
                    mCallback.onInitFail((long) code, message);
                }
            }
        });
    }


}
