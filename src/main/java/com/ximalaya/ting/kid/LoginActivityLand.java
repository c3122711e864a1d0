package com.ximalaya.ting.kid;

/**
 * The implementation of login activity that uses landscape style.
 */

public final class LoginActivityLand extends LoginActivity {

    /**
     * Always full screen; the portrait variant keeps the inherited value.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

}
