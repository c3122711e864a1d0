/*
 * Online strategy for reading-page playback: it hands the recognised page, with its audio list, to
 * the stored wrapper's online playback.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/**
 * 识别的类型行为切换(点读本)
 */
public class OnlineRecognizeAction implements IRecognizeTypeAction {

    private BaseAudioWrapper baseAudioWrapper;

    @Override
    public void playFingerAudio() {

    }

    @Override
    public void playReadingAudio(Context context, int bookId,
                                 RecognizeEntity.BrsBean.DataBean.PageBean page) {
        // A page without an audio list is skipped silently; initAudioHelper must have been called
        // before any page that has one.
        if (page.getAudios() == null) {
            return;
        }

        baseAudioWrapper.playPageReadingAudioOnline(page);
    }

    @Override
    public void initAudioHelper(BaseAudioWrapper baseAudioWrapper) {
        this.baseAudioWrapper = baseAudioWrapper;
    }
}
