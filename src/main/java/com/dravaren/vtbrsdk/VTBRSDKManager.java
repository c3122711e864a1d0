/*
 * Single entry point an app uses to drive camera capture, picture-book recognition and audio
 * playback on top of a shared base SDK manager. The constructor builds a camera manager and an
 * offline finger recognition manager for one preview size and fetches the audio and base
 * singletons. init then attaches them to the context before initialize starts the license check.
 * The base manager reports back through the InitializeCallback methods at the end. Most other
 * methods forward one call onward, and exit and onDestory tear things down in a fixed order.
 */
package com.dravaren.vtbrsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.api.IStateDetectListener;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.camera.VTCameraCtrl;
import com.dravaren.vtbrsdk.camera.VTCameraMgr;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IFingerDetectListener;
import com.dravaren.vtbrsdk.listener.IInitializeListener;
import com.dravaren.vtbrsdk.listener.IOCRListener;
import com.dravaren.vtbrsdk.listener.IOnlineFingerDataListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.recognize.VTOfflineFingerRecognizeMgr;
import com.dravaren.vtbrsdk.recognize.VTRecognizeMgr;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;
import com.dravaren.vtloginsdk.utils.FileUtils;

import java.io.File;

/**
 * 类说明：包含 音频，摄像头，识别 三部分控制
 */
public class VTBRSDKManager implements InitializeCallback {

    private static final String TAG = "VTBRSDKManager";

    private Context mContext;
    private VTCameraMgr mVTCameraMgr;
    /**
     * Holds a VTOfflineFingerRecognizeMgr; every recognition, OCR, download, book-resource and
     * finger-detection call in this class is routed to it.
     */
    private VTOfflineFingerRecognizeMgr mVTRecognizeMgr;
    /**
     * Base SDK singleton that receives license initialization, book ids, finger offset, identity
     * queries and the state-detect callback from this class.
     */
    private VTBaseSDKManager mVTBaseSDKMgr;
    private VTAudioCtrl mVTAudioCtrl;

    // 音频状态回调
    private IAudioStateListener mAudioStateListener;
    // 初始化结果回调
    private IInitializeListener mInitializeListener;

    public VTBRSDKManager(@NonNull Context context, int previewWidth, int previewHeigt) {
        mContext = context;
        mVTBaseSDKMgr = VTBaseSDKManager.getInstance();
        // The camera manager and the recognition manager are built for the same preview size
        // passed to this constructor.
        mVTCameraMgr = new VTCameraMgr(previewWidth,previewHeigt);
        mVTRecognizeMgr = new VTOfflineFingerRecognizeMgr(mContext,previewWidth,previewHeigt);
        mVTAudioCtrl = VTAudioCtrl.getInstance();
        // AssetsUtils is set up with the context already at construction, before init runs.
        AssetsUtils.init(mContext);
    }

    /**
     * 实例化基础类库
     */
    public void init() {
        // Each init call first deletes the whole download directory, so everything already
        // downloaded there is removed before the base SDK is attached.
        FileUtils.deleteDir(new File(PathUtils.getDownloadDirPath(mContext)));
        // The base manager is attached to the context before its extension is initialized and
        // before audio and recognition set themselves up.
        mVTBaseSDKMgr.attach(mContext);
        VTBaseSDKManagerExt.getInstance().initialize(mContext);
        mVTAudioCtrl.init(mContext);
        mVTRecognizeMgr.init();
    }

    /**
     * 授权验证
     *
     */
    public void initialize(String sn, IInitializeListener initializeListener) {
        // The listener is stored before the base manager starts, because the result is delivered
        // through onInitFail or onInitSuccess on this object.
        mInitializeListener = initializeListener;
        // The recognition manager gets the serial number as its license before the base manager is
        // asked to validate it.
        mVTRecognizeMgr.setLicense(sn);
        if (mVTBaseSDKMgr != null) {
            mVTBaseSDKMgr.initialize(sn, this);
        }
    }

    /**
     * 打开摄像头
     * @return
     */
    public boolean openCamera() {
        if (mVTCameraMgr != null) {
            // A new default VTCameraCtrl is created on every call and handed to the camera manager
            // together with the recognition manager.
            mVTCameraMgr.startCamera(new VTCameraCtrl(),mVTRecognizeMgr);
        }
        // Returns true whether or not the camera actually starts; no failure is reported through
        // this value.
        return true;
    }
  /**
     * 打开摄像头，指定预览尺寸
     * @return
     */
    public boolean openCamera(int previewWidth,int previewHeight) {
        if (mVTCameraMgr != null) {
           
            // Here the controller gets its own preview size, while the recognition manager keeps
            // the size given to the constructor.
            mVTCameraMgr.startCamera(new VTCameraCtrl(previewWidth, previewHeight),mVTRecognizeMgr);
        }
        return true;
    }
  /**
     * 使用自定义摄像头控制打开摄像头
     * @return
     */
    public boolean openCamera(AbstractVTCameraCtrl mCameraCtrl) {
        if (mVTCameraMgr != null) {
           
            // The caller-supplied controller is passed on as given, with the same recognition
            // manager.
            mVTCameraMgr.startCamera(mCameraCtrl,mVTRecognizeMgr);
        }
        return true;
    }

    /**
     * 开启识别
     */
    public void startRecognize() {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.startRecognize();
        }
    }

    /**
     * 停止识别
     */
    public void stopRecognize() {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.stopRecognize();
        }
    }

    /**
     * 重新识别(重新开启识别)
     */
    public void reRecognize() {
        LogUtils.d(TAG, "recognize again");
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.reRecognize();
        }
    }

    /**
     * 识别上一帧画面
     */
    public void reRecognizeLastImage() {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.reRecognizeLastImage();
        }
    }

    /**
     * 暂停全局音频播放
     */
    public void pauseAllAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.pauseAllAudios();
        }
    }

    /**
     * 恢复已暂停全局音频播放
     */
    public void resumeAllAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.resumeAllAudios();
        }
    }

    /**
     * 下一条全局音频
     */
    public void nextAllAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.nextAllAudio();
        }
    }

    /**
     * 上一条全局音频
     */
    public void preAllAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.preAllAudio();
        }
    }

    /**
     * 释放页面音频
     */
    public void releasePageAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.releasePageAudio();
        }
    }

    /**
     * 停止全局音频播放
     */
    public void stopAllAudio() {
        if (mVTAudioCtrl != null) {
            mVTAudioCtrl.stopAllAudios();
        }
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        if (mVTCameraMgr != null) {
            mVTCameraMgr.closeCamera();
        }
    }

    /**
     * 设置音频状态回调
     * @param audioProgressListener
     */
    public void setAudioStateListener(IAudioStateListener audioProgressListener) {
        // A null argument unregisters the listener set earlier. A non-null one replaces the
        // previous one, which is unregistered first.
        if (audioProgressListener != null) {
            if (mAudioStateListener != null) {
                mVTAudioCtrl.unRegisterAudioStateListener(mAudioStateListener);
            }
            mVTAudioCtrl.registerAudioStateListener(audioProgressListener);
        } else {
            mVTAudioCtrl.unRegisterAudioStateListener(mAudioStateListener);
        }
        // The new listener, or null, is remembered so that the next call can unregister it.
        this.mAudioStateListener = audioProgressListener;
    }

    /**
     * 释放视觉sdk
     */
    public void exit() {
        // All five listeners are cleared first through their own setters, so the audio listener is
        // unregistered before the audio controller is released; the initialize listener is not
        // cleared.
        setDownloadListener(null);
        setRecognizeListener(null);
        setAudioStateListener(null);
        setFingerDetectListener(null);
         setStateDetectListener(null);
        // After the listeners are cleared, audio is released, recognition exits and the behavior
        // tracker is destroyed; the base manager is detached last.
        mVTAudioCtrl.release();

        mVTRecognizeMgr.exit();
        BehaviorTracker.getInstance().destory();

        mVTBaseSDKMgr.detach();
    }

    /**
     * 退出并重置书籍编号
     */
    public void onDestory() {
        // exit runs first, so the book ids are reset and the recognition manager's onDestory is
        // called after it has already exited.
        exit();
        // -1 is written to the recognition manager's book id and to the base manager's manual book
        // id.
        setupBookId(-1);
        setupManualBookId(-1);
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.onDestory();
        }
    }

    /**
     * 识别同步书籍编号
     *
     * @param bookId 书籍
     */
    public void setupBookId(int bookId) {
        if (mVTRecognizeMgr != null) {
            // This book id goes to the recognition manager, whereas setRecognizeImplBookId sends
            // its id to the base manager's setupBookId.
            mVTRecognizeMgr.setupBookId(bookId);
        }
    }

    /**
     * 识别手动同步书籍编号
     *
     * @param bookId 书籍
     */
    public void setupManualBookId(int bookId) {
        if (mVTBaseSDKMgr != null) {
            mVTBaseSDKMgr.setupManualBookId(bookId);
        }
    }

    /**
     * 设置手指点偏移
     */
    public void setupFingerPointOffset(int x, int y) {
        if (mVTBaseSDKMgr != null) {
            mVTBaseSDKMgr.setupFingerPointOffset(x, y);
        }
    }

    /**
     * 设置识别
     *
     * @param recognizeByBookId 识别
     */
    public void setRecognizeBookId(boolean recognizeByBookId) {
        if (mVTBaseSDKMgr != null) {
            mVTBaseSDKMgr.setRecognizeBookId(recognizeByBookId);
        }
    }

    /**
     * 设置隐式识别的书籍编号
     *
     * @param recognizeImplBookId 书籍
     */
    public void setRecognizeImplBookId(int recognizeImplBookId) {
        if (mVTBaseSDKMgr != null) {
            // Unlike setupBookId above, this id is stored by the base manager.
            mVTBaseSDKMgr.setupBookId(recognizeImplBookId);
        }
    }

    /**
     * 获取openid
     *
     * @return openid
     */
    @Nullable
    public String getOpenID() {
        // Returned exactly as the base manager gives it, so it may be null as the annotation
        // states.
        String openid = mVTBaseSDKMgr.getOpenID();
        return openid;
    }

    /**
     * 获取二维码
     *
     * @return 二维码
     */
    @Nullable
    public String getQrCode() {
        String qrCode = mVTBaseSDKMgr.getQrCode();
        return qrCode;
    }

    /**
     * 获取DeviceID
     *
     * @return DeviceID
     */
    @Nullable
    public String getDeviceID() {
        String deviceID = mVTBaseSDKMgr.getDeviceID();
        return deviceID;
    }

    /**
     * 获取读书链接
     *
     * @return qr url
     */
    @Nullable
    public String getReadRecordUrl() {
        String readRecordUrl = mVTBaseSDKMgr.getReadRecordQRUrl();
        return readRecordUrl;
    }

    /**
     * 设置recognize listener
     *
     * @param recognizeListener {@link IRecognizeListener}
     */
    public void setRecognizeListener(IRecognizeListener recognizeListener) {
        // exit calls this with null while tearing down.
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setRecognizeListener(recognizeListener);
        }
    }
    /**
     * 设置OCR listener
     *
     * @param listener {@link IOCRListener}
     */
    public void setIOCRListener(IOCRListener listener) {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setIOCRListener(listener);
        }
    }
    /**
     * 设置在线手指数据 listener
     *
     * @param listener {@link IOnlineFingerDataListener}
     */
    public void setIOnlineFingerDataListener(IOnlineFingerDataListener listener) {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setIOnlineFingerDataListener(listener);
        }
    }

    /**
     * 设置 download listener
     *
     * @param downloadListener
     */
    public void setDownloadListener(IDownloadListener downloadListener) {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setDownloadListener(downloadListener);
        }
    }

    /**
     * 设置 finger detect listener
     *
     * @param fingerDetectListener
     */
    public void setFingerDetectListener(IFingerDetectListener fingerDetectListener) {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setFingerDetectListener(fingerDetectListener);
        }
    }

    /**
     * 设置 state detect listener
     *
     * @param stateDetectListener
     */
    public void setStateDetectListener(IStateDetectListener stateDetectListener) {
        if (mVTBaseSDKMgr != null) {
            // The state-detect listener is handed to the base manager, not to the recognition
            // manager.
            mVTBaseSDKMgr.setStateDetectCallback(stateDetectListener);
        }
    }

    /**
     * 下载书籍资源
     *
     * @param remoteURL 下载的远程地址
     */
    public void downloadBookRes(String remoteURL) {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.downloadBookRes(remoteURL);
        }
    }

    /**
     * 检查指定书籍id对应资源是否存在
     *
     * @param bookid
     * @return true-存在；false-不存在
     */
    public boolean checkBookResExists(int bookid) {
        return mVTRecognizeMgr.checkBookResExists(bookid);
    }

    /**
     * 设置resourceId
     *
     * @param resourceId 资源id
     */
    public void setRepoId(int resourceId) {
        if (mVTBaseSDKMgr != null) {
            mVTBaseSDKMgr.setRepoId(resourceId);
        }
    }

    /**
     * 播放指定页关联的音频
     *
     * @param bookid    书籍id
     * @param pageid    页码id
     * @param readType  音频类型
     * @return
     */
    public boolean playPageAudio(int bookid, int pageid, int readType) {
        return mVTRecognizeMgr.playPageAudio(bookid,pageid,readType);
    }

    /**
     * 设置多帧识别标志
     * @param value 多帧识别标志
     */
    public void updateMultiFramesFlag(boolean value){
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.updateMultiFramesFlag(value);
        }
    }
    /**
     * 设置OCR类型
     */
    public void setOcrType(String mission_current){
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setOcrType(mission_current);
        }
    }
    /** 
     * 设置是否支持Fa
    */
    public void isSupportFa(boolean isSupportFa,int uploadfcc){
        // The global flag in VTBaseConfigure is set even when the recognition manager is null;
        // only the recognition manager also receives uploadfcc.
        VTBaseConfigure.isSupportFa(isSupportFa);
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.isSupportFa(isSupportFa,uploadfcc);
        }
    }

    /**
	 * 设置手指点读结果回调延时
	 * @param delayTimeMs 延时毫秒
	 */
    public void setFingerBreakAudioDelayMS(long delayTimeMs){
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setFingerBreakAudioDelayMS(delayTimeMs);
        }
    }

    /** 
     * 设置手指点读模式
    */
    public void setFingerDetectMode(int mode){
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setFingerDetectMode(mode);
        }
    }
    public void setFingerDetectThre(float value){
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setFingerDetectThre(value);
        }
    }
    /**
     * sdk初始化参数设置
     *
     * @return
     */
    @Override
    public boolean onSetupParamsBeforeSuccess() {
        // Base-manager callback: recognition parameters are set up here, and the method returns
        // true in every case.
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.setUpParams();
        }
        return true;
    }

    /**
     * The long error code is cast to int for the app listener, keeping only its low 32 bits; with
     * no listener set, the failure is dropped.
     */
    @Override
    public void onInitFail(long errCode, String errMsg) {
        if (mInitializeListener != null) {
            mInitializeListener.onInitFail((int) errCode, errMsg);
        }
    }

    /**
     * OCR parameters are initialized before the offline SDK, and both happen before the app's
     * listener is told of success.
     */
    @Override
    public void onInitSuccess() {
        if (mVTRecognizeMgr != null) {
            mVTRecognizeMgr.initOcrParams();
            mVTRecognizeMgr.initOfflineSDK();
        }
        if (mInitializeListener != null) {
            mInitializeListener.onInitSuccess();
        }
    }
}
