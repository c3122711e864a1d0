/*
 * Adapts the reactive calls of a PayClient to plain callback interfaces. Each request method
 * subscribes a BaseObserver to the stream that PayClient returns. It then passes either the
 * unwrapped payload of the response envelope, or the status code and error text, to the given
 * callback. The only shared state is the single PayClient created in the constructor. stop calls
 * cancelAll on it, while start does nothing, so requests can be made right after construction.
 * Every listener is optional: a null one still lets the request run but drops its outcome.
 */
package com.dravaren.basesdk.service.paycloud.impl;

import android.content.Context;

import com.dravaren.basesdk.PayClient;
import com.dravaren.basesdk.service.paycloud.IPayCloudService;
import com.dravaren.basesdk.service.paycloud.callback.GoodsInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.LicenseInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.OrderStateCallback;
import com.dravaren.basesdk.service.paycloud.callback.PayCodeOrderInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.PreOrderCallback;
import com.dravaren.basesdk.service.paycloud.callback.QRCodeInfoCallback;
import com.dravaren.basesdk.service.paycloud.entity.ActivationCodeEntity;
import com.dravaren.basesdk.service.paycloud.entity.GoodsInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.LicenseInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayCodeOrderInfoEntity;
import com.dravaren.basesdk.service.paycloud.entity.PayOrderStatusEntity;
import com.dravaren.basesdk.service.paycloud.entity.PreOrderInfoEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;

public class PayCloudService implements IPayCloudService {

    /**
     * Created once per service instance and used by every request method; stop() reaches it to
     * call cancelAll.
     */
    private PayClient mPayService;

    public PayCloudService() {
        mPayService = new PayClient();
    }

    @Override
    public void aliAppPay(String content, final PreOrderCallback listener) {
        // The outcome reaches the listener only through the observer's onSuccess or onFailure,
        // never as a return value of this method.
        mPayService.aliAppPay(content).subscribe(new BaseObserver<PreOrderInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PreOrderInfoEntity> data, long id) {
                // A null listener is allowed: the request still runs, but its result is discarded
                // here.
                if (listener != null) {
                    listener.onPreOrderSuccess(data.getData());
                }
            }

            // statusCode and error are passed on unchanged, so the listener sees them exactly as
            // BaseObserver reports them.
            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onPreOrderFailure(statusCode, error);
                }
            }
        });
    }

    @Override
    public void aliScanCodePay(String content, final PreOrderCallback listener) {
        // Same flow as aliAppPay but against PayClient.aliCodePay; both report through
        // PreOrderCallback, so a shared listener cannot tell the two apart by callback alone.
        mPayService.aliCodePay(content).subscribe(new BaseObserver<PreOrderInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PreOrderInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onPreOrderSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onPreOrderFailure(statusCode, error);
                }
            }
        });
    }

    @Override
    public void createOrder(long goodId, final PreOrderCallback listener) {
        // The good id goes straight to PayClient.createOrder, and the resulting pre-order info is
        // delivered the same way as in the payment calls above.
        mPayService.createOrder(goodId).subscribe(new BaseObserver<PreOrderInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PreOrderInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onPreOrderSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onPreOrderFailure(statusCode, error);
                }
            }
        });
    }

    @Override
    public void getLicenseInfo(final LicenseInfoCallback listener) {
        // Takes no input; the license entity arrives through onGetLicenseInfoSuccess.
        mPayService.getLicenseInfo().subscribe(new BaseObserver<LicenseInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<LicenseInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onGetLicenseInfoSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onGetLicenseInfoFailure(statusCode, error);
                }
            }
        });
    }

    @Override
    public void getOrderState(String orderNumber, final OrderStateCallback listener) {
        // orderNumber is passed as given; no check for null or empty is made here before the
        // request.
        mPayService.getOrderState(orderNumber).subscribe(new BaseObserver<PayOrderStatusEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PayOrderStatusEntity> data, long id) {
                if (listener != null) {
                    listener.onGetOrderStateSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onGetOrderStateFail(statusCode, error);
                }
            }
        });
    }

    @Override
    public void getQRCodeGoodsInfo(final GoodsInfoCallback listener) {
        // Despite the QR-code method name, this calls PayClient.getGoodsInfo and yields a
        // GoodsInfoEntity.
        mPayService.getGoodsInfo().subscribe(new BaseObserver<GoodsInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<GoodsInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onGetGoodsInfoSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onGetGoodsInfoFail(statusCode, error);
                }
            }
        });
    }

    @Override
    public void getQrCodeInfo(final QRCodeInfoCallback listener) {
        // Calls getActivationCode, so the payload is an ActivationCodeEntity, delivered through
        // the callback's onGetGoodInfo methods.
        mPayService.getActivationCode().subscribe(new BaseObserver<ActivationCodeEntity>() {
            @Override
            public void onSuccess(BaseEntityT<ActivationCodeEntity> data, long id) {
                if (listener != null) {
                    listener.onGetGoodInfoSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onGetGoodInfoFail(statusCode, error);
                }
            }
        });
    }

    @Override
    public void weChatAppPay(String content, final PreOrderCallback listener) {
        // Mirrors aliAppPay but calls wxAppPay, reporting through the same PreOrderCallback
        // methods.
        mPayService.wxAppPay(content).subscribe(new BaseObserver<PreOrderInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PreOrderInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onPreOrderSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onPreOrderFailure(statusCode, error);
                }
            }
        });
    }

    @Override
    public void weChatScanCodePay(String content, final PayCodeOrderInfoCallback listener) {
        // Unlike the other payment calls, which all use PreOrderCallback, this one yields a
        // PayCodeOrderInfoEntity and needs a PayCodeOrderInfoCallback.
        mPayService.wxCodePay(content).subscribe(new BaseObserver<PayCodeOrderInfoEntity>() {
            @Override
            public void onSuccess(BaseEntityT<PayCodeOrderInfoEntity> data, long id) {
                if (listener != null) {
                    listener.onPayCodeOrderInfoSuccess(data.getData());
                }

            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onPayCodeOrderInfoFail(statusCode, error);
                }
            }
        });
    }

    @Override
    public String getVersion() {
        // Fixed string, not read from any build setting.
        return "1.0";
    }

    @Override
    public void start(Context context) {

    }

    @Override
    public void stop() {
        // Delegates to PayClient.cancelAll. The PayClient is kept, and nothing here blocks new
        // requests made after stop.
        mPayService.cancelAll();
    }
}
