/*
 * Declares a single callback that receives a captured screenshot's file path.
 */
package com.ximalaya.ting.kid.service.screenshot;

public interface OnScreenShotCallback {
    /**
     * 截图完成回调
     */
    void onScreenShotCaptured(String screenShotPath);
}
