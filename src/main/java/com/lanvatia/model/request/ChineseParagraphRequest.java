/*
 * Chinese paragraph request: sets coreType to "cn.pred.raw" and carries a nested
 * result.details.word value that starts at 1 and has no setter.
 */
package com.lanvatia.model.request;

public class ChineseParagraphRequest extends EngineRequest{

    private Result result = new Result();

    public ChineseParagraphRequest(String refText) {
        super(refText);
        coreType = "cn.pred.raw";
    }

    public static class Result {
        private Details details = new Details();

        private Result(){}
    }

    public static class Details {
        int word=1;

        private Details(){}
    }

}
