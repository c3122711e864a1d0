package com.ximalaya.ting.kid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ximalaya.ting.kid.fragment.account.InputDefaultChildFragment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * First run: tapping 同意 in the privacy dialog runs the start-up tasks, which the main thread waits
 * for (one of them signs the A/B-test request through the "encrypt" library's stand-in); then the
 * child form stays to take a birthday and a sex.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, so that the
// consent that other tests' apps record doesn't carry over into this first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "consentstartuptest.own.sandbox"})
public class ConsentStartupTest {

    @Test
    public void agreeingFinishesStartupAndKeepsTheChildForm() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] started = new MainActivity[1];
        main.postSync(() -> started[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        main.idleFor(Duration.ofSeconds(5));
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
        CountDownLatch tapped = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            agree.performClick();
            tapped.countDown();
        });
        boolean finished = tapped.await(60, TimeUnit.SECONDS);
        if (!finished) {
            Looper.getMainLooper().getThread().interrupt(); // ends the start-up wait
        }
        assertTrue("the start-up tasks did not finish", finished);
        main.idleFor(Duration.ofSeconds(1));
        assertTrue(started[0].getTopFragment() instanceof InputDefaultChildFragment);
    }
}
