/*
 * Mutable holder for one OCR result: the source frame, the rectangles as a string, the recognized
 * text and its id. IOCRListener.onOCRSuccess delivers it together with the image bytes and size.
 */
package com.dravaren.vtbrsdk.model;

import com.dravaren.basesdk.service.base.book.FramesBean;

public class OcrResult {
    private FramesBean framesBean;
    private String rects;
    private String text;
    private String textId;

    public FramesBean getFramesBean() {
        return framesBean;
    }

    public String getRects() {
        return rects;
    }

    public String getText() {
        return text;
    }

    public String getTextId() {
        return textId;
    }

    public void setFramesBean(FramesBean framesBean) {
        this.framesBean = framesBean;
    }

    public void setRects(String rects) {
        this.rects = rects;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }
}
