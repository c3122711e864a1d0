package com.ximalaya.ting.kid.service.fps;

/**
 * Callback for frame-rate samples; each call delivers one fps value.
 */
public interface IFrameListener {

    /**
     * 刷新 fps
     *
     * @param fps 刷新率
     */
    void onUpdateFps(float fps);

}
