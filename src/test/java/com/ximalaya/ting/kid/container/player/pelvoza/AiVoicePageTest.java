package com.ximalaya.ting.kid.container.player.pelvoza;

import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.AgreedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** /kid_ai_sound: the AI voice page shows its card and, below it, the stories its own page set offers. */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "aivoicepagetest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AiVoicePageTest {

    @Test
    public void aiVoicePageListsStories() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/kid_ai_sound?source=home");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof KidPelvoZaFragment
                && app.find("用家人的声音听故事") != null && app.find("小熊晚安故事") != null));
    }
}
