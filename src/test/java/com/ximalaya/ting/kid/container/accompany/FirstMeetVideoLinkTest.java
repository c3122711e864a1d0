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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The /open_first_meet_video link plays the bundled video, and the page closes itself at its end. */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of the web link tests: a sandbox of their own, on a
// first run (other tests' apps leave consent and a crash handler's nested loop behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "weblinktests.own.sandbox"})
public class FirstMeetVideoLinkTest {

    @Test
    public void videoPlaysAndItsPageClosesAtTheEnd() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/open_first_meet_video")));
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
