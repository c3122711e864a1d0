package com.dravaren.basesdk.service.paycloud;

import com.dravaren.basesdk.service.base.IBaseService;
import com.dravaren.basesdk.service.paycloud.callback.GoodsInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.LicenseInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.OrderStateCallback;
import com.dravaren.basesdk.service.paycloud.callback.PayCodeOrderInfoCallback;
import com.dravaren.basesdk.service.paycloud.callback.PreOrderCallback;
import com.dravaren.basesdk.service.paycloud.callback.QRCodeInfoCallback;

/**
 * Orders, payments and licence info of the SDK's pay server.
 */
public interface IPayCloudService extends IBaseService {

    void aliAppPay(String content, PreOrderCallback listener);

    void aliScanCodePay(String content, PreOrderCallback listener);

    void createOrder(long goodId, PreOrderCallback listener);

    void getLicenseInfo(LicenseInfoCallback listener);

    void getOrderState(String orderNumber, OrderStateCallback listener);

    void getQRCodeGoodsInfo(GoodsInfoCallback listener);

    void getQrCodeInfo(QRCodeInfoCallback listener);

    void weChatAppPay(String content, PreOrderCallback listener);

    void weChatScanCodePay(String content, PayCodeOrderInfoCallback listener);
}
