package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

/**
 * Thrown when the play info of a media says it is out of sale.
 */
@Keep
public class MediaNotOnSaleException extends Exception {
    /**
     * True when a single-track source reported it, false for list, scene and tryout sources.
     */
    public boolean isTrack;

    public MediaNotOnSaleException(boolean isTrack) {
        this.isTrack = isTrack;
    }
}
