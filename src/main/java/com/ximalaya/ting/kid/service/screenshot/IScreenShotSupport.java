/*
 * Marks a screenshot-callback receiver; it adds nothing to OnScreenShotCallback.
 */
package com.ximalaya.ting.kid.service.screenshot;

public interface IScreenShotSupport extends OnScreenShotCallback {

}
