// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. There is no vivo push
// service here: the device reports no push support, no registration completes and no message or
// regId ever arrives.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
