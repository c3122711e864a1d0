/*
 * Keep-annotated record of one video playback error: URL, system and network error codes,
 * exception text.
 */
package com.ximalaya.ting.android.statistic.video.error;

import androidx.annotation.Keep;

@Keep
public class PlayErrorModel {

    public String playUrl;

    public int systemError;

    public int netErrorCode;

    public int playType;
    /**
     * 网络请求异常
     */
    public String netRequestException;
}
