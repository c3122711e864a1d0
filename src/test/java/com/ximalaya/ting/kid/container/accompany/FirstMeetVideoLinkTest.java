package com.ximalaya.ting.kid.container.accompany;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The /open_first_meet_video link plays the bundled video, and the page closes itself at its end. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FirstMeetVideoLinkTest {

    @Test
    public void videoPlaysAndItsPageClosesAtTheEnd() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        // As on a device, the main looper runs on its own thread (the app's crash handler nests a loop there).
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] app = new MainActivity[1];
        looper.postSync(() -> app[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        MainActivity main = app[0];
        boolean[] routed = new boolean[1];
        looper.postSync(() -> routed[0] = SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/open_first_meet_video")));
        assertTrue(routed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.getTopFragment() instanceof FirstMeetVideoFragment);

        // The player runs on its own thread; the page waits for its end on the main looper.
        for (int i = 0; i < 60 && main.getTopFragment() instanceof FirstMeetVideoFragment; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(main.getTopFragment() instanceof FirstMeetVideoFragment);
    }
}
