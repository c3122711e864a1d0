package com.ximalaya.ting.kid.container.player;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * J08: tapping a track of the album page opens the player page, and the player service plays the
 * album from that track on the stand-in's audio: its 2-second tones play through, one after another,
 * to the album's last track (the player's all-complete state).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class KidTrackPlayerFragmentTest {

    @Test
    public void tappedTrackPlaysInThePlayerService() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> {
            View row = app.find("小熊不想睡觉");
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
        });
        assertTrue(AgreedApp.waitFor(15, () -> {
            PlayerHandle player = PlayerHelper.getInstance().getPlayerHandle();
            return app.main.getTopFragment() instanceof KidTrackPlayerFragment
                    && player.getCurrentMedia() instanceof ConcreteTrack
                    && ((ConcreteTrack) player.getCurrentMedia()).getTrackId() == 10014
                    && player.getPlayerState().isFirstStateOrdinal();
        }));
    }
}
