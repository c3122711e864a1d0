package com.ximalaya.ting.kid.container.player.pelvoza;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.fragment.MainFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * /kid_ai_sound: the AI voice page shows its card (to a guest, its offer to make a voice) and, below it, the stories its own page set offers; a story
 * converted into a family voice plays in that voice; a paid voice converts, and then plays, only once the account's own membership is paid.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "aivoicepagetest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiVoicePageTest {

    @Test
    public void aiVoicePageListsStories() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/kid_ai_sound?source=home");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof KidPelvoZaFragment
                && app.find("用家人的声音听故事") != null && app.find("小熊晚安故事") != null));
        // Not logged in, the card offers to make a voice rather than the family's made ones.
        assertTrue(AgreedApp.waitFor(5, () -> app.find("定制我的专属音色") != null));

        // The first made voice (妈妈的声音) converts a lower story, dragged in by a finger; played, it comes in that voice.
        View scroll = app.main.getTopFragment().requireView().findViewById(R.id.scrollView);
        View[] convert = new View[1];
        for (int i = 0; i < 8 && !inWindow(convert[0] = AgreedApp.find((View) app.find("星星的被子").getParent(), "点击换声")); i++) {
            finger(scroll, -150); // the first drag may only close the hint laid over the page
        }
        finger(convert[0], 0);
        assertTrue(AgreedApp.waitFor(5, () -> app.find("换声中") != null));
        finger(app.find("星星的被子"), 0);
        assertTrue(AgreedApp.waitFor(15, () -> app.main.playerHandle.getDataSources() != null
                && app.main.playerHandle.getDataSources().toString().contains("/stand-in/audio/ai10013-1.wav")));
        // Paused, the 2-second story stays the current one while its voices are tried (else the album plays on).
        AgreedApp.ui(app.main.playerHandle::pause);

        // Logged in, the player's voice list: the paid voice 爸爸的声音 is refused (the membership guide shows)
        // until the account's own membership order is paid (only the test's call pays); then it converts.
        // A login ends on the home page (MainActivity.showHomeOnStart); the play bar opens the player again.
        app.logIn("13900139022"); // a new parent: the membership paid below is its own, no other test's parent turns VIP
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment));
        AgreedApp.ui(app.main.playerLayout::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment));
        // The reopened player plays the story again from its listen list; paused again, it stays the current one.
        assertTrue(AgreedApp.waitFor(10, () -> app.main.playerHandle.getPlayerState().isPlaying()));
        AgreedApp.ui(app.main.playerHandle::pause);
        Fragment player = app.main.getTopFragment();
        tapVoice(player, "爸爸的声音");
        // The guide shows the membership offer that the voice list sent (once its picture has loaded).
        assertTrue(AgreedApp.waitFor(10, () -> guide(player) != null && guide(player).getDialog() != null
                && AgreedApp.find(guide(player).getDialog().getWindow().getDecorView(), "开通会员，解锁全部声音") != null));
        HttpURLConnection order = (HttpURLConnection) new URL("http://m.audiokids.example/kids/h5/api/vip/order").openConnection();
        order.setRequestMethod("POST");
        order.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie()); // the membership page's order, as its script places it
        order.setRequestProperty("Content-Type", "application/json");
        order.setDoOutput(true);
        order.getOutputStream().write("{\"itemId\": 3001, \"channelTypeId\": 1}".getBytes(UTF_8));
        String no = new String(order.getInputStream().readAllBytes(), UTF_8).replaceAll("(?s).*\"orderNo\": ?\"(SI\\d+)\".*", "$1");
        HttpURLConnection pay = (HttpURLConnection) new URL("http://stand-in.example/stand-in/payment/paid?orderNo=" + no).openConnection();
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());
        // Now it converts (the app asks for the result after 30 s).
        tapVoice(player, "爸爸的声音");
        assertTrue(AgreedApp.waitFor(5, () -> voiceList(player) != null && AgreedApp.find(voiceList(player).getView(), "转换中") != null));
        assertTrue(AgreedApp.waitFor(60, () -> voiceList(player) != null && AgreedApp.find(voiceList(player).getView(), "转换中") == null));
        // Converted, the voice tapped once more is chosen: the story is fetched again and comes in 爸爸's voice.
        tapVoice(player, "爸爸的声音");
        assertTrue(AgreedApp.waitFor(15, () -> app.main.playerHandle.getDataSources() != null
                && app.main.playerHandle.getDataSources().toString().contains("/stand-in/audio/ai10013-2.wav")));
    }

    private static boolean inWindow(View v) { // whole, in the scroll view's shown part and the window
        Rect shown = new Rect();
        return v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
    }

    /** A finger on v's middle: a tap (dy 0) or a drag by dy px; the app drops a touch within 250 ms of the one before. */
    private static void finger(View v, int dy) throws InterruptedException {
        AgreedApp.waitFor(1, () -> false);
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10 && dy != 0; i++) {
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            }
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy, 0)); // held: no fling
        });
        AgreedApp.waitFor(1, () -> false);
    }

    private static DialogFragment guide(Fragment player) {
        return (DialogFragment) player.getParentFragmentManager().findFragmentByTag("KidPelvoZaVipGuideDialog");
    }

    private static Fragment voiceList(Fragment player) {
        Fragment list = player.getChildFragmentManager().findFragmentByTag(PelvoZaTransformDialog.class.getName());
        return list == null || list.getView() == null ? null : list;
    }

    /** Taps the named voice in the player's voice list, opened unless it is open. */
    private static void tapVoice(Fragment player, String name) throws InterruptedException {
        AgreedApp.ui(() -> {
            if (voiceList(player) == null) {
                player.requireView().findViewById(R.id.btnPelvoZa).performClick();
            }
        });
        View[] voice = new View[1];
        assertTrue(AgreedApp.waitFor(10, () -> voiceList(player) != null && (voice[0] = AgreedApp.find(voiceList(player).getView(), name)) != null));
        View row = voice[0];
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AgreedApp.ui(row::performClick);
    }
}
