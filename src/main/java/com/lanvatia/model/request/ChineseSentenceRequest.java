/*
 * Chinese sentence request: the constructor fixes both coreType and res.
 */
package com.lanvatia.model.request;

public class ChineseSentenceRequest extends EngineRequest {

    private String res;

    public ChineseSentenceRequest(String refText) {
        super(refText);
        coreType = "cn.sent.raw";
        res = "chn.snt.G4.A2";
    }
}
