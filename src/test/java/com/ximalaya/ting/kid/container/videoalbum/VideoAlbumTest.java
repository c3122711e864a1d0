package com.ximalaya.ting.kid.container.videoalbum;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.talreto.common.android.lib.widget.CommonDialog;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.PlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * /video_tinglist_page lists the album's videos; /show_play_page?...&showVideoTab=1 puts the album in
 * video mode, so the player asks the paid endpoint for the video, builds its address from the answer's
 * fileId and ep, and plays it to its end; the next video (10062) isn't bought: the player stops there and
 * the page shows the album's purchase notice, with its price to buy it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the player plays in its looper, with no earlier test's app left behind.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "videoalbumtest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class VideoAlbumTest {

    @Test
    public void videoPlaysFromThePaidAnswersAddress() throws Exception {
        AgreedApp app = new AgreedApp();
        // A guest's default child closes the first-run child form and shows home again; a link opened before is lost.
        AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment);
        app.open("itingkid://wireless/video_tinglist_page?tingId=3001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("数鸭子") != null));
        PlayerHandle[] handle = new PlayerHandle[1];
        List<Long> completed = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> (handle[0] = PlayerHelper.getInstance().getPlayerHandle()).addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onComplete(Media media) {
                completed.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        PlayerHandle player = handle[0];
        app.open("itingkid://wireless/show_play_page?albumId=1006&trackId=10061&showVideoTab=1");
        assertTrue(AgreedApp.waitFor(15, () -> player.getPlayerState().isPlaying()
                && ((ConcreteTrack) player.getCurrentMedia()).getTrackId() == 10061
                && player.getDataSources().toString().contains("https://audio.example/download/1.0/10061.mkv?")));
        assertTrue(AgreedApp.waitFor(15, () -> completed.contains(10061L) && !player.getPlayerState().isPlaying()
                && ((ConcreteTrack) player.getCurrentMedia()).getTrackId() == 10062 && notice(app) != null));
    }

    private static Object notice(AgreedApp app) {
        for (Fragment f : app.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && f.getView() != null && AgreedApp.find(f.getView(), "动物儿歌视频") != null
                    && AgreedApp.find(f.getView(), "9.9元购买") != null) { // the album's price, to buy it
                return f;
            }
        }
        return null;
    }
}
