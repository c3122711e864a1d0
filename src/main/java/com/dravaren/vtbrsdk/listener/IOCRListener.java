/*
 * Receives OCR outcomes: an error message, or an OcrResult with the image bytes and dimensions.
 */
package com.dravaren.vtbrsdk.listener;

import com.dravaren.vtbrsdk.model.OcrResult;

public interface IOCRListener {
    void onOCRError(String message);

    void onOCRSuccess(OcrResult result, byte[] image, int width, int height);
}
