/*
 * Process-wide singleton that puts one facade over a recognition engine and a VIP engine. init
 * must run first: it sets up the platform and cache settings, builds both engines and marks the
 * object initialized. Every other public method checks that flag and, when it is unset, returns
 * without touching the engines, giving this, false, 0 or an EmptyRecognizeEngine. The VIP refresh
 * calls also require the recognition engine to report a certified license.
 */
package com.ximalaya.ting.vt;

import android.app.Application;

import androidx.annotation.Keep;

import app.platform.AppPlatform;

import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IFingerDetectListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.recognize.PlayMode;

import java.util.Date;

import recognize.EmptyRecognizeEngine;
import recognize.RecognizeEngine;
import recognize.RecognizeEngineImpl;

import api.ConfigProvider;
import config.SdkConfig;

import vip.VipEngine;

@Keep
public class DravaRenSDK {
    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private DravaRenSDK() {
    }

    private RecognizeEngine mRecognizeEngine;
    private ConfigProvider mConfigProvider;
    private VipEngine mVipEngine;

    public static DravaRenSDK getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static DravaRenSDK getInstance() {
            return instance;
        }

        /**
         * Created when the JVM initializes SingletonHolder, which happens on first access through
         * getInstance. Class initialization guarantees this creation runs once.
         */
        public static final DravaRenSDK instance = new DravaRenSDK();
    }


    /**
     * Set only at the end of a successful init, and nothing in this class resets it to false.
     */
    private boolean mInit = false;

    private boolean checkInit() {
        if (!mInit) {
            log("DravaRenSDK uninitialized");
        }
        return mInit;
    }

    public void init(Application application, final SdkConfig sdkConfig) {
        log("init() called with: application = [" + application + "], config = [" + sdkConfig + "]");
        try {
            AppPlatform.setup(application);
            // Delegates network checks to the caller's SdkConfig and reads it on every call rather
            // than once.
            mConfigProvider = new ConfigProvider() {
                @Override
                public boolean checkNetConnect() {
                    return sdkConfig.checkNetConnect();
                }
            };
            VTBRConfigure.customizeCacheFileMBSize(sdkConfig.getCacheFileMBSize());
            VTBRConfigure.customizeAppFilesPath(sdkConfig.getCacheFilePath());


            mVipEngine = new VipEngine();
            // The recognition engine also receives the VIP engine, so both share one VipEngine
            // instance.
            mRecognizeEngine = new RecognizeEngineImpl(mConfigProvider,mVipEngine);

            PlayMode.setPlayMode(2);

            // The flag must be set before setFingerDdEnable runs. That method calls checkInit and
            // would otherwise return without enabling finger detection.
            mInit = true;
            setFingerDdEnable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        log("init() called with: success " + mInit);
    }

    /**
     * The listener setters return this so calls can be chained. Before init they only log and
     * still return this.
     */
    public DravaRenSDK setRecognizeListener(IRecognizeListener recognizeListener) {
        if (!checkInit()) return this;
        log("setRecognizeListener() called with: listener = [" + recognizeListener + "]");
        mRecognizeEngine.setRecognizeListener(recognizeListener);
        return this;
    }

    public DravaRenSDK setDownloadListener(IDownloadListener downloadListener) {
        if (!checkInit()) return this;
        log("setDownloadListener() called with: listener = [" + downloadListener + "]");
        mRecognizeEngine.setDownloadListener(downloadListener);
        return this;
    }

    public DravaRenSDK setAudioStateListener(IAudioStateListener audioStateListener) {
        if (!checkInit()) return this;
        log("setAudioStateListener() called with: listener = [" + audioStateListener + "]");
        mRecognizeEngine.setAudioStateListener(audioStateListener);
        return this;
    }

    public DravaRenSDK setFingerDetectListener(IFingerDetectListener callback) {
        if (!checkInit()) return this;
        log("setFingerDetectListener() called with: listener = [" + callback + "]");
        mRecognizeEngine.setFingerDetectListener(callback);
        return this;
    }

    public void setupFingerPointOffset(int x, int y) {
        if (!checkInit()) return;
        log("setupFingerPointOffset() called with: xOffset = [" + x + "], yOffset = [" + y + "]");
        mRecognizeEngine.setupFingerPointOffset2(x, y);
    }

    /**
     * Unlike the other setters, this goes to the global VTBRConfigure rather than
     * mRecognizeEngine, so it does not depend on which engine instance exists.
     */
    public void setFingerDdEnable(boolean openDd) {
        if (!checkInit()) return;
        log("setFingerDdEnable() called with: openDd = [" + openDd + "]");
        VTBRConfigure.setFingerDdEnable(openDd);
    }

    public void setFingerDetectMode(int mode) {
        if (!checkInit()) return;
        log("setFingerDetectMode() called with: modeCode = [" + mode + "]");
        mRecognizeEngine.setFingerDetectMode2(mode);
    }

    public void setFingerDetectThre(float thre) {
        if (!checkInit()) return;
        log("setFingerDetectThre() called with: thre = [" + thre + "]");
        mRecognizeEngine.setFingerDetectThre2(thre);
    }


    public boolean checkBookResExists(int bookId) {
        if (!checkInit()) return false;
        return mRecognizeEngine.checkBookResExists(bookId);
    }



    /**
     * 获取{@link RecognizeEngine}
     *
     * @return RecognizeEngine
     */
    public RecognizeEngine getRecognize() {
        // Before init this returns a new EmptyRecognizeEngine on each call rather than null, so
        // callers always get a usable object.
        if (!checkInit()) return new EmptyRecognizeEngine();
        log("getRecognize() called mRecognizeEngine " + mRecognizeEngine);
        return mRecognizeEngine;
    }


    /**
     * 根据bookId 判断是否是Vip绘本
     */
    public boolean isVipBook(int bookId) {
        if (!checkInit()) return false;
        log("isVipBook() called with: bookId = [" + bookId + "]");
        return mVipEngine.isVipBook(bookId);
    }

    /**
     * 根据repoId 判断是否是Vip句库
     */
    public boolean isVipRepo(int repoId) {
        if (!checkInit()) return false;
        log("isVipRepo() called with: repoId = [" + repoId + "]");
        return mVipEngine.isVipRepo(repoId);
    }

    /**
     * 获取是否是Vip用户
     */
    public boolean isVipUser() {
        if (!checkInit()) return false;
        log("isVipUser() called");
        return mVipEngine.isVipUser();
    }

    /**
     * 获取VipExpired时间时间
     *
     * @return VipExpired
     */
    public long getVipExpired() {
        // 0 is the uninitialized result, so callers cannot tell it apart from a real zero returned
        // by the VIP engine.
        if (!checkInit()) return 0;
        log("getVipExpired() called");
        return mVipEngine.getVipExpired();
    }

    public void syncXmlyVipTime(long vipTime, Date vipExpire) {
        if (!checkInit()) return;
        if (!mRecognizeEngine.isLicenseCertified()) {
            log("license not certification");
            return;
        }
    }

    public void refreshVipConfig(long uid) {
        if (!checkInit()) return;
        // VIP data is refreshed only when init has run and the recognition engine reports a
        // certified license; otherwise the uid is ignored.
        if (!mRecognizeEngine.isLicenseCertified()) {
            log("license not certification");
            return;
        }
        log("refreshVipConfig() called with: uid = [" + uid + "]");
        mVipEngine.refreshVipConfig(uid);
    }

    public void refreshVipStatus(long uid) {
        if (!checkInit()) return;
        if (!mRecognizeEngine.isLicenseCertified()) {
            log("license not certification");
            return;
        }
        log("refreshVipStatus() called with: uid = [" + uid + "]");
        mVipEngine.refreshVipStatus(uid);
    }

    private void log(String msg) {

    }

}
