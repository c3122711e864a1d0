package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.GoodsInfoEntity;

/**
 * Receives the goods that can be bought by QR code, or an error code and message.
 */
public interface GoodsInfoCallback {
    void onGetGoodsInfoSuccess(GoodsInfoEntity entity);

    void onGetGoodsInfoFail(int code, String msg);
}
