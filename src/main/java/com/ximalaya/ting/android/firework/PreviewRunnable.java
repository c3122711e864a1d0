package com.ximalaya.ting.android.firework;

import com.ximalaya.ting.android.firework.model.Firework;

/**
 * Carries the response handler and the parsed preview, which PreviewResponseHandler supplies
 * through the constructor when it posts this runnable.
 */
public class PreviewRunnable implements Runnable {

    private final PreviewResponseHandler handler;
    private final Firework.PreviewFirework preview;


    public PreviewRunnable(PreviewResponseHandler handler, Firework.PreviewFirework preview) {
        this.handler = handler;
        this.preview = preview;
    }

    @Override
    public void run() {
    }
}
