/*
 * Callback that receives the Toast whose display raised a caught BadTokenException.
 */
package com.ximalaya.ting.android.framework.util.fixtoast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BadTokenListener {
    /**
     * 当捕获到BadTokenException调用
     */
    void onBadTokenCaught(@NonNull Toast toast);
}
