package com.ximalaya.ting.kid.container.player.pelvoza;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * /kid_ai_sound: the AI voice page shows its card (to a guest, its offer to make a voice) and, below it, the stories its own page set offers; a story
 * converted into a family voice plays in that voice.
 */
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
        // Not logged in, the card offers to make a voice rather than the family's made ones.
        assertTrue(AgreedApp.waitFor(5, () -> app.find("定制我的专属音色") != null));

        // The first made voice (妈妈的声音) converts the first story; played, the story comes in that voice.
        assertTrue(AgreedApp.waitFor(10, () -> app.find("点击换声") != null));
        View convert = app.find("点击换声");
        AgreedApp.ui(convert::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> app.find("换声中") != null));
        AgreedApp.ui(((View) convert.getParent())::performClick);
        assertTrue(AgreedApp.waitFor(15, () -> app.main.playerHandle.getDataSources() != null
                && app.main.playerHandle.getDataSources().toString().contains("/stand-in/audio/ai10011-1.wav")));
    }
}
