/*
 * Checked exception carrying only a message, marked @Keep so code shrinking keeps it.
 */
package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class ErrorTrackDataException extends Exception {

    public ErrorTrackDataException(String message) {
        super(message);
    }
}
