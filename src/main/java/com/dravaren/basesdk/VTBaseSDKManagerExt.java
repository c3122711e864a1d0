/*
 * Front door for the cloud side of the SDK: book-repository updates, payments, license and
 * activation lookups, feedback and log upload. One shared instance resolves the base-cloud,
 * pay-cloud and log-upload services once from VTServiceManager when it is constructed. Each method
 * forwards to the matching service and does nothing when that service was not found, so no
 * callback fires in that case. User-bound calls add the openId stored in LoginInfoStore.
 * Device-bound calls read the device id through the context stored by initialize, which therefore
 * has to run first.
 */
package com.dravaren.basesdk;

import android.content.Context;
import android.text.TextUtils;

import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.callback.BookFeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookResourceLibraryUpdateCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookSaveReasonCallback;
import com.dravaren.basesdk.service.basecloud.callback.CommonConfigCallback;
import com.dravaren.basesdk.service.basecloud.callback.FeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.ListBookRepoPriorityCallback;
import com.dravaren.basesdk.service.basecloud.callback.UploadReadRecordCallback;
import com.dravaren.basesdk.service.basecloud.callback.UploadReportCallback;
import com.dravaren.basesdk.service.basecloud.callback.VersionCheckCallback;
import com.dravaren.basesdk.service.log.IUploadLogCloudService;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;
import com.dravaren.basesdk.service.paycloud.IPayCloudService;
import com.dravaren.basesdk.service.paycloud.callback.ExpiredCallback;
import com.dravaren.basesdk.service.paycloud.callback.GoodsInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.LicenseInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.OrderStateCallback;
import com.dravaren.basesdk.service.paycloud.callback.PayCodeOrderInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.PreOrderCallback;
import com.dravaren.basesdk.service.paycloud.callback.QRCodeInfoCallback;
import com.dravaren.basesdk.service.paycloud.entity.ActivationCodeEntity;
import com.dravaren.basesdk.service.paycloud.entity.LicenseInfoEntity;
import com.dravaren.vtloginsdk.login.LoginPresenter;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.utils.DeviceUtils;
import com.dravaren.vtloginsdk.utils.SharedPrefsUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 *	base sdk life-cycle manager
 *	包含云盘等通用交互
 */
@SuppressWarnings("WeakerAccess")
public class VTBaseSDKManagerExt {
	private static final String TAG = "VTBaseSDKManagerExt";
	/**
	 * Set only by initialize; getLicense and userFeedback dereference it, so both need initialize
	 * to have run.
	 */
	private WeakReference<Context> mContextRefs;
	/**
	 * Cached once at construction; if VTServiceManager has no instance for this interface, the
	 * field stays null and every method that uses it becomes a no-op.
	 */
	private IBaseCloudService mBaseCloudService;
    private IPayCloudService mPayCloudService;
    private IUploadLogCloudService mUploadLogCloudService;

	/**
     * 通过单例模式获取VTBaseSDKManagerExt实例对象
     */
	public static VTBaseSDKManagerExt getInstance() {
        return InstanceHolder.getInstance();
	}

    public static class InstanceHolder {
	    public static final VTBaseSDKManagerExt instance = new VTBaseSDKManagerExt();

        public static VTBaseSDKManagerExt getInstance() {
            return instance;
        }
	}

	/**
	 * Runs on first getInstance. getService creates VTServiceManager's singleton if needed, and
	 * its constructor registers the services, so these lookups see a populated map and return the
	 * same instances that VTBaseSDKManager.attach starts.
	 */
	private VTBaseSDKManagerExt() {
		mBaseCloudService = (IBaseCloudService) VTServiceManager.getService(IBaseCloudService.class);
        mPayCloudService = (IPayCloudService) VTServiceManager.getService(IPayCloudService.class);
        mUploadLogCloudService = (IUploadLogCloudService) VTServiceManager.getService(IUploadLogCloudService.class);
	}

	/**
	 *基础库启动接口方法
	 */
	public void initialize(Context ctx) {
		mContextRefs = new WeakReference<>(ctx);
		// Repeats the device-id initialisation done by VTBaseSDKManager.attach, so device-id calls
		// here do not rely on attach having run; VTBaseConfigure.setUdidType must be called
		// earlier to affect it.
		DeviceUtils.init(VTBaseConfigure.getUdidType());
	}

    public void bookSaveReason(final String bookId, final String path, BookSaveReasonCallback callback) {
        if (mBaseCloudService != null) {
            // The openId is read at call time, so a call made before login sends whatever
            // LoginInfoStore holds at that moment; updateBookRepo and getListBookRepoPriority work
            // the same way.
            mBaseCloudService.bookSaveReason(LoginInfoStore.getOpenId(), bookId, path, callback);
        }
    }

    /**
	 *  校验应用版本
	 */
    public void appVerCheck(final String version, VersionCheckCallback callback) {
        if (mBaseCloudService != null) {
            mBaseCloudService.appVerCheck(version, callback);
        }
    }

	/**
	 * 支付宝APP支付
	 * @param productId 产品id
	 * @param callback 支付下单回调
	 */
    public void aliAppPay(final String productId, PreOrderCallback callback) {
		if (mPayCloudService != null) {
			mPayCloudService.aliAppPay(productId, callback);
		}
    }

	/**
	 * 支付宝二维码支付
	 * @param productId 产品id
	 * @param callback 支付下单回调
	 */
    public void aliCodePay(final String productId, PreOrderCallback callback) {
		if (mPayCloudService != null) {
			// The app-pay and QR-pay variants call different pay-cloud methods but share
			// PreOrderCallback; only weChatCodePay uses PayCodeOrderInfoCallback instead.
			mPayCloudService.aliScanCodePay(productId, callback);
		}
     }

    /**
     * 创建订单
     * @param goodsId 产品id
     * @param callback 支付下单回调
     */
    public void createOrder(long goodsId, PreOrderCallback callback) {
        if (mPayCloudService != null) {
            mPayCloudService.createOrder(goodsId, callback);
        }
    }

    public void updateBookRepo(final int fromRepo, final int toRepo, BookResourceLibraryUpdateCallback callback) {
        if (mBaseCloudService != null) {
            mBaseCloudService.updateBookRepo(LoginInfoStore.getOpenId(), fromRepo, toRepo, callback);
        }
    }

    /**
     * 获取应用的默认配置信息
     */
    public void getCommonConfig(CommonConfigCallback callback) {
        if (mBaseCloudService != null) {
            mBaseCloudService.getCommonConfig(callback);
        }
    }

    @Deprecated
	public String getResourceUrl(){
		return "";
	}

    @Deprecated
    public void bookFeedback() {

    }

    @Deprecated
    public void scanIsbn(String isbn) {

    }

    /**
     * 激活授权码激活
     * @param qrCode 激活码
     * @param callback 激活回调接口
     */
	public void getLicense(final String qrCode, final QRCodeAuthCallback callback) {
        // The device id is read once, before the request, so the value saved on success is exactly
        // the one sent with the request.
        final String deviceId = DeviceUtils.getDeviceId(mContextRefs.get());
        // Only this manager's base-cloud service is checked here, while the request itself goes
        // through the login presenter's own base-cloud service; when the check fails, no callback
        // is invoked.
        if (mBaseCloudService != null) {
			LoginPresenter.getInstance().getBaseCloudService().getLicense(qrCode, deviceId, DeviceUtils.getDeviceBrand(), new QRCodeAuthCallback() {
					@Override
					public void onQRCodeAuthSuccess(String s) {
						// The device id is written to shared preferences before the client
						// callback runs, so it is already stored when the client is told of
						// success.
						SharedPrefsUtils.setDeviceID(mContextRefs.get(), deviceId);
						// callback may be null; both outcomes check it before forwarding.
						if(callback != null) callback.onQRCodeAuthSuccess(s);
					}

					@Override
					public void onQRCodeAuthFail(int i, String s) {
                        if(callback != null) callback.onQRCodeAuthFail(i, s);
					}
				});
        }

    }

    public void getListBookRepoPriority(final int operation, ListBookRepoPriorityCallback callback) {
        if (mBaseCloudService != null) {
            mBaseCloudService.getListBookRepoPriority(LoginInfoStore.getOpenId(), operation, callback);
        }
    }

    /**
	 * 获取订单状态
	 * @param orderId 订单id
	 * @param callback 回调接口
     */
    public void getOrderState(final String orderId, OrderStateCallback callback) {
		if (mPayCloudService != null) {
			mPayCloudService.getOrderState(orderId, callback);
		}
    }

    /**
     * 上传点读报告
     * @param data 点读数据
     * @param callback 上传回调接口
     */
    public void uploadReadRecord(String data, UploadReportCallback callback) {
        if(mBaseCloudService != null) {
            // Both uploadReadRecord overloads take a String and differ only in callback type:
            // UploadReportCallback routes to uploadReport, UploadReadRecordCallback to
            // uploadReadRecord. A bare null callback matches both and will not compile without a
            // cast.
            mBaseCloudService.uploadReport(data, callback);
        }
    }

    /**
     * 上传点读记录
     * @param data 点读记录数据
     * @param callback 上传回调接口
     */
    public void uploadReadRecord(String data, UploadReadRecordCallback callback) {
        if(mBaseCloudService != null) {
            mBaseCloudService.uploadReadRecord(data, callback);
        }
    }

    /**
     * 上传日志文件
     * @param filePath 日志文件
     * @param uploadLogCallback 上传回调接口
     */
    public void uploadLog(File filePath, UploadLogCallback uploadLogCallback) {
        if(mUploadLogCloudService != null) {
            // The client callback is wrapped rather than passed on directly, so a null
            // uploadLogCallback is tolerated; the List overload below does the same for a batch of
            // files.
            mUploadLogCloudService.uploadLog(filePath, new UploadLogCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    if(uploadLogCallback != null) uploadLogCallback.onFailure(code, msg);
                }

                @Override
                public void onSuccess(BaseEntityT<Object> baseEntityT, long code) {
                    if(uploadLogCallback != null) uploadLogCallback.onSuccess(baseEntityT, code);
                }
            });
        }
    }

    public void uploadLog(List<File> zipFile, UploadLogCallback uploadLogCallback) {
        if(mUploadLogCloudService != null) {
            mUploadLogCloudService.uploadLog(zipFile, new UploadLogCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    if(uploadLogCallback != null) uploadLogCallback.onFailure(code, msg);
                }

                @Override
                public void onSuccess(BaseEntityT<Object> baseEntityT, long code) {
                    if(uploadLogCallback != null) uploadLogCallback.onSuccess(baseEntityT, code);
                }
            });
        }
    }

	/**
	 * 获取激活码信息
	 * @param expiredCallback 激活码过期信息回调接口
	 */
    public void getQrCodeGoodInfo(ExpiredCallback expiredCallback) {
        // The source of the expiry data depends on LoginInfoStore's QR code: a non-empty code
        // fetches activation-code info, and a null or empty one fetches license info. Both report
        // active time and limit days through onExpiredCallback.
        if(mPayCloudService == null) return;
		if (!TextUtils.isEmpty(LoginInfoStore.getQrCode())) {
        	mPayCloudService.getQrCodeInfo(new QRCodeInfoCallback() {
				@Override
				public void onGetGoodInfoFail(int code, String msg) {
					if(expiredCallback != null) expiredCallback.onFailure(code, msg);
				}

				@Override
				public void onGetGoodInfoSuccess(ActivationCodeEntity entity) {
					// A successful response with a null entity reaches neither onExpiredCallback
					// nor onFailure, so the caller hears nothing; the license branch below behaves
					// the same way.
					if (entity != null && expiredCallback != null) {
						expiredCallback.onExpiredCallback(entity.getActiveTime(), entity.getLimitDays());
					}
				}
			});
		}else {
			mPayCloudService.getLicenseInfo(new LicenseInfoCallback() {
				@Override
				public void onGetLicenseInfoSuccess(LicenseInfoEntity licenseInfoEntity) {
					if(licenseInfoEntity != null && expiredCallback != null) {
						expiredCallback.onExpiredCallback(licenseInfoEntity.getActiveTime(), licenseInfoEntity.getLimitDays());
					}
				}

				@Override
				public void onGetLicenseInfoFailure(int code, String message) {
					if(expiredCallback != null) expiredCallback.onFailure(code, message);
				}
			});
		}
    }

    /**
     * 获取产品信息
     * @param callback 获取产品信息回调接口
     */
    public void getQrCodeGoodsInfo(GoodsInfoCallback callback){
        if(mPayCloudService != null){
            mPayCloudService.getQRCodeGoodsInfo(callback);
        }
    }

	/**
	 * 用户反馈
	 * @param userVoice 反馈语音数据
	 * @param callback 反馈回调接口
	 */
    public void userFeedback(final byte[] userVoice, final FeedbackCallback callback) {
        if (mBaseCloudService != null) {
            // Sends the device brand and device id along with the voice bytes, so initialize must
            // have set the context first.
            mBaseCloudService.userFeedBack(DeviceUtils.getDeviceBrand(), DeviceUtils.getDeviceId(mContextRefs.get()), userVoice, callback);
        }
    }

    public void uploadUserFeedbackProblem(String desc, final int[] bookIds, final String qq, final byte[] log, final BookFeedbackCallback callback) {
        if(mBaseCloudService != null){
            mBaseCloudService.uploadUserFeedbackProblem(desc, bookIds, qq, log, callback);
        }
    }

    /**
     * 微信APP支付
     * @param productId 产品id
     * @param callback 支付下单回调
     */
    public void weChatAppPay(final String productId, PreOrderCallback callback) {
        if (mPayCloudService != null) {
            mPayCloudService.weChatAppPay(productId, callback);
        }
    }

    /**
     * 微信二维码支付
     * @param productId 产品id
     * @param callback 支付下单回调
     */
    public void weChatCodePay(final String productId, PayCodeOrderInfoCallback callback) {
        if (mPayCloudService != null) {
            mPayCloudService.weChatScanCodePay(productId, callback);
        }
    }
}
