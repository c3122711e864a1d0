/*
 * Answers string lookups by key, returning A/B test values from ABTestManager for the two known
 * keys and an empty string for any other key. The activity is held only weakly, so this listener
 * does not keep it alive. Once the activity has been collected, every lookup returns an empty
 * string, even for the known keys.
 */
package com.ximalaya.ting.kid.listener;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.service.configcenter.ABTestManager;

import java.lang.ref.WeakReference;

public final class ExtraDataListenerStub extends IExtraDataListener.Stub {

    public final WeakReference<MainActivity> activityRef;

    public ExtraDataListenerStub(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public String getExtraData(String key) {
        MainActivity activity = activityRef.get();
        if (activity == null) {
            return "";
        }

        if ("PLAY_END_SOUND_AB".equals(key)) {
            return ABTestManager.INSTANCE.getSampleTrackPlayPatch();
        } else if ("ALBUM_PLAY_COMPLETE_AB".equals(key)) {
            return ABTestManager.INSTANCE.getAlbumAutoplay();
        }
        return "";
    }
}
