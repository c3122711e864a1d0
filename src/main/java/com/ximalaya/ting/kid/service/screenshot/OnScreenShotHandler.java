/*
 * Declares a single no-argument handleScreenShot method that returns a boolean.
 */
package com.ximalaya.ting.kid.service.screenshot;

public interface OnScreenShotHandler {

    boolean handleScreenShot();
}
