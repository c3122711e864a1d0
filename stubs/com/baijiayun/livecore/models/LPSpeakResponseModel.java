// Stands in for the live SDK's answer of a teacher to a request to speak (the SDK core, which no
// registry serves).
package com.baijiayun.livecore.models;

public class LPSpeakResponseModel {

    public boolean applyAgreed;

    public boolean isApplyAgreed() {
        return applyAgreed;
    }
}
