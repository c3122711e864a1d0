/*
 * Checked exception carrying only a message, marked @Keep so shrinking keeps it.
 */
package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class TrackMediaHideException extends Exception {

    public TrackMediaHideException(String message) {
        super(message);
    }
}
