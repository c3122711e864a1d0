package com.ximalaya.ting.kid.container.player.pelvoza;

/**
 * AI音频转换状态监听器
 */
public interface PelvoZaTransformStateListener {

    /**
     * 状态变化回调
     */
    void onSoundTransformStateChanged(int newState, String message, StateChangeParams params);
}
