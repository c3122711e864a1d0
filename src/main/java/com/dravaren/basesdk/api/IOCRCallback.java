package com.dravaren.basesdk.api;

import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.api.mode.VTOcrResult;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;

/**
 * Description: use ocr, callback IOCRCallback
 */
public interface IOCRCallback {

    /**
     * Callback success
     *
     * @param result result
     * @param data   data
     */
    void onOCRSuccess(VTOcrResult result, byte[] data, int width, int height);

    /**
     * Calling failure callback
     *
     * @param msg msg
     */
    void onOCRError(String msg);

    /**
     * The only callback here that returns a value, so every implementation must choose what to
     * return.
     */
    boolean onFingerSuccess(Point2f[] fingerCoor, Point2f arAreaCoor[]);

    void onFingerError(int errcode, String msg);

    /**
     * Book recognition results are delivered on this OCR callback as well.
     */
    void onBookRecognize(VTBRBookDataModel bookModel);

    void onBookRecognizeFail(int status, String message);
}
