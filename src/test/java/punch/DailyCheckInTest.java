package punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.xmplayeradapter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J36: the daily 10-minute check-in of a check-in parent (the stand-in's 13800138000). 590 s are
 * handed to the player process as the picture-book reader hands its reading time (PepPlayingTimeCounter);
 * the child then plays album 1001 past ten minutes, and the player process checks in for the day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "dailycheckintest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DailyCheckInTest {

    @Test
    public void listeningTenMinutesChecksInForTheDay() throws Exception {
        AgreedApp app = new AgreedApp(true);
        AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment);
        app.logIn();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().putEnv("PUNCH_300_PLAY_TIME", "590"));
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> {
            View track = app.find("小熊不想睡觉");
            while (!track.isClickable()) {
                track = (View) track.getParent();
            }
            track.performClick();
        });
        String checkedIn = app.main.getString(R.string.tips_punch_success, 10);
        assertTrue(AgreedApp.waitFor(20, () -> checkedIn.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, PunchService.mmkv.getInt("MMKV_PUNCH_STATE", -1));
    }
}
