package com.ximalaya.ting.kid.xiaoyaos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;

import androidx.fragment.app.Fragment;

import app.bridge.FlutterBridgeHelper;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.RecommendCFragment;
import com.ximalaya.ting.kid.fragment.search.SearchFlutterFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import messaging.EventChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

/**
 * The home's microphone opens the voice dialog, which streams the microphone to the voice cloud
 * over its sealed socket; the word the cloud hears (恐龙, told to the stand-in) opens the search route
 * as a voice search for it; the search page's voice button then hands the page the next word heard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceAssistantTest.Microphone.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class VoiceAssistantTest {

    /** The device's microphone: a 300 Hz tone, 16 kHz mono 16-bit, in real time. */
    @Implements(AudioRecord.class)
    public static class Microphone {
        private long sample;

        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return rate / 10 * 2 * channels;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] out, int offset, int size, boolean blocking) throws InterruptedException {
            Thread.sleep(size * 1000L / 32000);
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 300 * sample / 16000.0));
                out[offset + i] = (byte) s;
                out[offset + i + 1] = (byte) (s >> 8);
            }
            return size;
        }
    }

    @Test
    public void homeMicrophoneSearchesWhatWasSaid() throws Exception {
        AgreedApp app = new AgreedApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hear("恐龙");
        RecommendCFragment[] home = new RecommendCFragment[1];
        assertTrue(AgreedApp.waitFor(30, () -> (home[0] = home(app)) != null));
        AgreedApp.ui(() -> home[0].getView().findViewById(R.id.iv_search).performClick());
        assertTrue(AgreedApp.waitFor(20, () -> app.main.getTopFragment() instanceof SearchFlutterFragment));
        String route = URLDecoder.decode(((SearchFlutterFragment) app.main.getTopFragment()).getRoute(), "UTF-8");
        assertTrue(route, route.matches("/search\\?searchType=2&searchText=恐龙&ageGroupId=[0-9]+"));
        assertTrue(AgreedApp.waitFor(2, () -> app.main.getSupportFragmentManager().findFragmentByTag("SpeechVoiceDialog") == null));
        // Then a tap on the search page's voice button: the next word heard goes to the page on its notify stream.
        SearchFlutterFragment search = (SearchFlutterFragment) app.main.getTopFragment();
        hear("西游记");
        Object[] event = new Object[1]; // the page's notify stream, listened to as its Dart side does
        FlutterBridgeHelper.INSTANCE.createChannel(search.getRoute(), "com.ximalaya.ting.kid/notify").onListen(null, new EventChannel.EventSink() {
            public void success(Object e) { if ("searchSpeechResult".equals(((Map<?, ?>) e).get("method"))) event[0] = e; }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        AgreedApp.ui(() -> search.getBinding3().voiceButton.performClick());
        assertTrue(AgreedApp.waitFor(20, () -> event[0] != null));
        assertEquals("西游记", ((Map<?, ?>) event[0]).get("text"));
    }

    /** Tells the voice cloud's stand-in what it hears next. */
    private static void hear(String text) throws Exception {
        HttpURLConnection hear = (HttpURLConnection) new URL("http://stand-in.example/stand-in/voice/hear").openConnection();
        hear.setDoOutput(true);
        hear.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = hear.getOutputStream()) {
            out.write(("{\"text\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, hear.getResponseCode());
    }

    private static RecommendCFragment home(AgreedApp app) {
        for (Fragment main : app.main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof RecommendCFragment) {
                    return (RecommendCFragment) f;
                }
            }
        }
        return null;
    }
}
