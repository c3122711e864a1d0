package com.ximalaya.ting.android.firework.base;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.FireworkButton;

/**
 * What a shown pop page reports back: closed, a button jumped, its content loaded or failed.
 */
public interface PopActionCallback {

    void onClose(Fragment fragment);

    void onJump(Fragment fragment, FireworkButton button);

    void onLoadSuccess();

    void onLoadFail();
}
