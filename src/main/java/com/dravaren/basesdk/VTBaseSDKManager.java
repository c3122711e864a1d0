/*
 * Front door for the recognition side of the SDK, where one shared instance ties device-id setup,
 * service start-up, license authorisation and frame recognition together. attach stores the
 * context, initialises device ids with the configured udid type, starts every registered service
 * through VTServiceManager and initialises the recognize controller. initialize then authorises
 * the license through the login presenter, which reports back to this object as an
 * InitializeCallback. Recognition requests are gated on the login presenter's init flag, most
 * setters simply forward to the RecognizeService, and detach tears the session down and drops the
 * client callback.
 */
package com.dravaren.basesdk;

import android.content.Context;
import android.text.TextUtils;

import com.dravaren.basesdk.api.BrsRecognizeCallback;
import com.dravaren.basesdk.api.FingerDebugCallback;
import com.dravaren.basesdk.api.FingerDetectCallback;
import com.dravaren.basesdk.api.IStateDetectListener;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.CardInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.RecognizeCallback;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;
import com.dravaren.vtloginsdk.login.ILoginPresenter;
import com.dravaren.vtloginsdk.login.LoginPresenter;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.network.base.HttpRttHelper;
import com.dravaren.vtloginsdk.network.base.IHttpRttListener;
import com.dravaren.vtloginsdk.utils.DeviceUtils;
import com.dravaren.vtloginsdk.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 *	base sdk life-cycle manager
 *	包含指读特有的交互
 */
@SuppressWarnings("WeakerAccess")
public class VTBaseSDKManager implements InitializeCallback {
	private static final String TAG = "VTBaseSDKManager";
	/**
	 * Held weakly so the process-wide singleton does not keep the context alive; it is set only by
	 * attach, so initialize, getDeviceID and getReadRecordQRUrl need attach to have run first.
	 */
	private WeakReference<Context> mContextRefs;
	private ILoginPresenter mLoginPresenter = LoginPresenter.getInstance();
	private RecognizeService mRecognizePresenter = new RecognizeController();
	/**
	 * Client callback for the current initialize call; it is replaced on every initialize and
	 * cleared by detach, so a result that arrives after detach reaches no client.
	 */
	private InitializeCallback mInitCallback;
	@SuppressWarnings("unused")
	private FingerDetectCallback mFingerDetectCb;
    private RecognizeCallback mRecognizeCb;
	private static final Object lock = new Object();

	/**
     * 通过单例模式获取VTBaseSDKManager实例对象
     */
	public static VTBaseSDKManager getInstance() {
        return InstanceHolder.getInstance();
	}

    /**
     * Holder-class singleton: the JVM creates the instance when this nested class is first
     * initialised, which happens once, on the first getInstance call.
     */
    public static class InstanceHolder {
	    public static final VTBaseSDKManager instance = new VTBaseSDKManager();

        public static VTBaseSDKManager getInstance() {
            return instance;
        }
	}

	/**
	 *基础库启动接口方法
	 */
	public void attach(Context ctx) {
		// Device ids are initialised from VTBaseConfigure's udid type before anything else, so
		// VTBaseConfigure.setUdidType must be called before attach to affect them.
		DeviceUtils.init(VTBaseConfigure.getUdidType());
		mContextRefs = new WeakReference<>(ctx);
		VTServiceManager.start(ctx);
		mRecognizePresenter.initServices();
	}
	/**
	 *基础库停止接口方法
	 */
	public void detach() {
		VTServiceManager.stop();
		mLoginPresenter.exit();
		mRecognizePresenter.release();
		// With the callback cleared, a late onInitSuccess neither calls initParams nor notifies
		// anyone, and a late onInitFail is only logged.
		mInitCallback = null;

	}

    /**
     * getBookInfo
     * @param bookId            书籍id
     * @param bookInfoCallback  回调接口
     */
	public void getBookInfo(String bookId, BookInfoCallback bookInfoCallback) {
        // Requests made before a successful initialize are dropped with only a warning and the
        // callback is never invoked, so callers get no error through it; getCardInfo and
        // recognizeFrame behave the same way.
        if (!mLoginPresenter.getInitFlag()) {
            LogUtils.w(TAG, "mInitFlag is false, can't start recognize");
            return;
        }
		mRecognizePresenter.getBookInfo(bookId, bookInfoCallback);
    }

	/**
	 * 获取卡片信息
	 *
	 * @param cardNum          卡号
	 * @param cardGroupId      卡组id
	 * @param cardInfoCallback 卡片信息回调
	 */
	public void getCardInfo(String cardNum, int cardGroupId, CardInfoCallback cardInfoCallback) {
        if (!mLoginPresenter.getInitFlag()) {
            LogUtils.w(TAG, "mInitFlag is false, can't start recognize");
            return;
        }
		mRecognizePresenter.getCardInfo(cardNum, cardGroupId, cardInfoCallback);

    }

	/**
	 * 获取阅读记录二维码链接
	 * @return 二维码链接
	 */
	public String getReadRecordQRUrl() {
		// Built by plain concatenation: a stored URL "u?x=1", openId "o" and device id "d" give
		// "u?x=1&openId=o&deviceId=d", so the stored URL must already carry a query string for the
		// appended parameters to read as such.
		return LoginInfoStore.getHuibenUrl() + "&openId=" + LoginInfoStore.getOpenId() + "&deviceId=" + DeviceUtils.getDeviceId(mContextRefs.get());
	}

    /**
     * 设备和licence校验，成功方可调用业务接口
     *
     * @param license      激活码
     * @param initCallback 接口回调
     */
    public void initialize(final String license, final InitializeCallback initCallback) {
        // A null or empty license only logs an error: initCallback is not called and any
        // previously stored mInitCallback is kept.
        if (license == null || TextUtils.isEmpty(license)) {
            LogUtils.e(TAG, "mLicense is null or empty");
            return;
        }
		mInitCallback = initCallback;
		// This manager, not the client, is passed as the callback, so onInitSuccess can apply
		// recognizer parameters before the client hears about success.
		mLoginPresenter.authLicense(mContextRefs.get(), license, this);
    }

	@Override
	public void onInitFail(final long code, final String msg) {
		LogUtils.d(TAG, "code:" + code + " msg:" + msg);
		if (mInitCallback != null) {
			mInitCallback.onInitFail(code, msg);
		}
	}

	@Override
	public void onInitSuccess() {
		if (mInitCallback != null) {
			// If the client returns true from onSetupParamsBeforeSuccess, initParams is skipped;
			// on false the controller's parameters are initialised before onInitSuccess is
			// forwarded. With no client callback registered, neither step runs.
			if(!mInitCallback.onSetupParamsBeforeSuccess()) {
				mRecognizePresenter.initParams();
			}
			mInitCallback.onInitSuccess();
		}
	}

    /**
     * 识别一帧图像数据
     */
    public void recognizeFrame(byte[] data) {
        if (!mLoginPresenter.getInitFlag()) {
            LogUtils.w(TAG, "mInitFlag is false, can't start recognize");
            return;
        }
		mRecognizePresenter.detectFrame(data);
    }


	@Override
	public boolean onSetupParamsBeforeSuccess() {
		// Required by InitializeCallback; onInitSuccess asks the client's callback, never this
		// method.
		return false;
	}

	public int[] getAvailableFDFrameIndexes(float[][] tipsPos, int[] authMarks, float alignDpi, float frameDpi) {
		return mRecognizePresenter.getAvailableFDFrameIndexes(tipsPos, authMarks, alignDpi, frameDpi);
	}

	public HitResult getAvailableFDHitResult(float x, float y, int confidenceThreshold, float distanceThreshold, boolean pause) {
		return mRecognizePresenter.getAvailableFDHitResult(x, y, confidenceThreshold, distanceThreshold, pause);
	}

	/**
	 * 获取设备id
	 * @return 设备id
	 */
	public String getDeviceID() {
		return DeviceUtils.getDeviceId(mContextRefs.get());
	}

	public String getOpenID() {
		return LoginInfoStore.getOpenId();
	}

	/**
	 * 获取授权二维码
	 * @return 授权二维码
	 */
	public String getQrCode() {
		return LoginInfoStore.getQrCode();
	}

	/**
	 * 是否开启指尖检测
	 *
	 * @return true 开启
	 */
	public boolean isFingerDdEnable() {
		// Reports the recognize controller's state, not the VTBaseConfigure.fingerDdEnable field;
		// VTBaseConfigure.isFingerDdEnable delegates here.
		return mRecognizePresenter.isFingerEnabled();
	}

    /**
     * 重置识别信息
     */
    public void reRecognize() {
		mRecognizePresenter.reset();
    }

    public void reRecognizeLastImage() {
		mRecognizePresenter.retryUpload();
    }

    public void setBrsRecognizeCallback(BrsRecognizeCallback callback) {
		mRecognizePresenter.setBrsCallback(callback);
    }

	public void setFingerDebugCb(FingerDebugCallback cb) {
	}

    public void setFingerDetectCallback(FingerDetectCallback cb) {
		mRecognizePresenter.setFingerCallback(cb);
    }

	public void setHttpRttListener(IHttpRttListener listener) {
		HttpRttHelper.getInstance().setRttListener(listener);
	}

    public void setLocHotSpot(float[][] hotSpots, int[] flags) {
		mRecognizePresenter.setLocHotSpot(hotSpots, flags);
    }

    public void setRecognizeBookId(boolean enable) {
		mRecognizePresenter.setSourceFlag(enable);
    }

    public void setRepoId(int repoId) {
		mRecognizePresenter.setRepoId(repoId);
    }

    public void setStateDetectCallback(IStateDetectListener cb) {
		mRecognizePresenter.setStateListener(cb);
    }

    public void setupBookId(int id) {
		mRecognizePresenter.setBookId(id);
    }

    public void setupFingerPointOffset(int x, int y) {
		mRecognizePresenter.setOffset(x, y);
    }

    public void setupManualBookId(int id) {
		mRecognizePresenter.selectBook(id);
    }

}
