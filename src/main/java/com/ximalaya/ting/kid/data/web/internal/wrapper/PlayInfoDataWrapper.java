/*
 * Response envelope carrying a PlayInfoWrapper payload, with msg, ret and data taken from
 * BaseWrapper.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

public class PlayInfoDataWrapper extends BaseWrapper<PlayInfoWrapper> {

    @Override
    public String toString() {
        return "PlayInfoDataWrapper{" +
                "msg='" + msg + '\'' +
                ", ret=" + ret +
                ", data=" + data +
                '}';
    }
}
