package com.ximalaya.ting.kid.common;

/**
 * Controller for the floating bar.
 */
public interface FloatingBarController {

    /**
     * Set whether the floating bar is visible.
     */
    void setFloatingBarVisibility(int floatingBarVisibility);

    /**
     * Set whether or not the floating bar stays at right or left.
     */
    void setPlayerGravity(int gravity);
}
