/*
 * Single-method callback with no arguments or result, used to signal a close.
 */
package com.ximalaya.ting.kid.container.album.practice.util;

public interface PracticeOnCloseClickListener {
    void onClose();
}
