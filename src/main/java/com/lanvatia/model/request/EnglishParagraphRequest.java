/*
 * English paragraph request: coreType "en.pred.exam", precision 1, and client_params with
 * ext_word_details at 1 and ext_subitem_rank4 at 0.
 */
package com.lanvatia.model.request;

public class EnglishParagraphRequest extends EngineRequest {

    private int precision = 1;
    private Params client_params = new Params();

    public EnglishParagraphRequest(String refText) {
        super(refText);
        this.coreType = "en.pred.exam";
    }

    public static class Params {
        private int ext_subitem_rank4 = 0;
        private int ext_word_details = 1;

        private Params() {}
    }
}
