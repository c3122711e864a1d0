/*
 * English sentence request: coreType "en.sent.score" plus a nested result.details.raw value that
 * starts at 1; none of these values has a setter.
 */
package com.lanvatia.model.request;

public class EnglishSentenceRequest extends EngineRequest {

    private Result result = new Result();

    public EnglishSentenceRequest(String refText) {
        super(refText);
        coreType = "en.sent.score";
    }

    public static class Result {
        private Details details = new Details();

        private Result(){}
    }

    public static class Details {
        int raw=1;

        private Details(){}
    }

}
