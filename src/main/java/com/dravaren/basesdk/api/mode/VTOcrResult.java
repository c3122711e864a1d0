/*
 * Mutable OCR result holding recognized text, its rectangles as a single string, a text id and
 * frame data; the getters and setters touch only the public fields, so both access styles see the
 * same values.
 */
package com.dravaren.basesdk.api.mode;

import com.dravaren.basesdk.service.base.book.FramesBean;

public class VTOcrResult {
    public String text;
    public String rects;
    public String textId;
    public FramesBean framesBean;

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
