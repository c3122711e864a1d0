package com.ximalaya.ting.kid.container.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.flutter.base.FlutterViewEngine;
import com.ximalaya.ting.kid.fragment.IpRadioFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.PlayerStateListener;
import messaging.BinaryMessenger;
import messaging.MethodCall;
import messaging.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A listen list: /listen_list_detail?tingListId=2003 opens the Flutter route; its "play all" (the page's
 * clickEvent listenDetailContinuousPlay, in the codec Dart's channels use) plays the list from the stand-in
 * in order, as an IP radio, and starts it again at its end (the radio's list loop, in the player process).
 * Paused there, its play button goes on with the paused track. Before it, /ip_radio with a list id the stand-in
 * doesn't know leaves its page empty. Its 定时 → 10分钟 counts down on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "listendetailflutterfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ListenDetailFlutterFragmentTest {

    @Test
    public void playAllPlaysTheListAndLoops() throws Exception {
        AgreedApp app = new AgreedApp(true);
        // The first run's child form closes once the guest's default child comes (or stays, under the pages).
        AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof MainFragment);
        List<Long> played = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlayingMedia(Media media) {
                played.add(((PlayerIpRadioMedia) media).getRadioMedia().getTrackId());
            }
        }));
        // A list the stand-in doesn't know: its radio page stays, empty (the player reports the error with no media).
        app.open("itingkid://wireless/ip_radio?tingListId=9999");
        assertTrue(AgreedApp.waitFor(5, () -> app.main.getTopFragment() instanceof IpRadioFragment));
        AgreedApp.waitFor(2, () -> false);
        AgreedApp.ui(app.main::onBackPressed);
        app.open("itingkid://wireless/listen_list_detail?tingListId=2003");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof ListenDetailFlutterFragment));
        BaseFlutterFragment page = (BaseFlutterFragment) app.main.getTopFragment();
        call(page, "clickEvent", Map.of("pageName", "listen_detail", "clickElement", "listenDetailContinuousPlay",
                "data", Map.of("tingListId", 2003, "firstSoundRecordId", 10051)));
        // The radio page shows what the player holds (the failed list) until a finger on its play button asks for this list.
        assertTrue(AgreedApp.waitFor(5, () -> app.main.getTopFragment() instanceof IpRadioFragment));
        AgreedApp.waitFor(1, () -> false);
        tap(app.main.getTopFragment().requireView().findViewById(R.id.btnPlayPause));
        assertTrue(AgreedApp.waitFor(20, () -> played.size() >= 4));
        assertEquals(List.of(10051L, 10061L, 10012L, 10051L), played.subList(0, 4));
        assertEquals(true, ((Map<?, ?>) call(page, "getRadioHistory", Map.of("tingListId", 2003))).get("isPlaying"));
        // Paused on the list's second track, the play button goes on with it, not from the list's start.
        android.view.View playPause = app.main.getTopFragment().requireView().findViewById(R.id.btnPlayPause);
        assertTrue(AgreedApp.waitFor(10, () -> {
            boolean second = PlayerHelper.getInstance().getPlayerHandle().getPlayerState().isPlaying()
                    && played.get(played.size() - 1) == 10061L;
            if (second) {
                playPause.performClick();
            }
            return second;
        }));
        played.clear();
        AgreedApp.ui(playPause::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> !played.isEmpty()));
        assertEquals(10061L, (long) played.get(0));
        // 定时 → 10分钟: the page's 定时 counts the ten minutes down (the player's countdown comes in milliseconds).
        TextView timer = app.main.getTopFragment().requireView().findViewById(R.id.btnTimer);
        AgreedApp.ui(timer::performClick);
        android.view.View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(choices, "10分钟") != null));
        AgreedApp.ui(() -> ((android.view.View) AgreedApp.find(choices, "10分钟").getParent()).performClick());
        assertTrue(AgreedApp.waitFor(5, () -> timer.getText().toString().startsWith("09:5")));
    }

    /** A finger's tap at the view's middle, through its window: it reaches the view only where the page shows it. */
    private static void tap(android.view.View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + action * 60, action,
                        at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                view.getRootView().dispatchTouchEvent(e);
                e.recycle();
            }
        });
        AgreedApp.ui(() -> { }); // the view performs the click it posted on the touch's end
    }

    /** A call from the Dart side on the page's notify channel, and its answer. */
    private static Object call(BaseFlutterFragment page, String method, Object args) throws Exception {
        Field delegate = BaseFlutterFragment.class.getDeclaredField("flutterDelegate");
        delegate.setAccessible(true);
        Object executor = ((FlutterViewEngine) delegate.get(page)).getEngine().getDartExecutor();
        Field handlers = executor.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        BinaryMessenger.MessageHandler handler = (BinaryMessenger.MessageHandler)
                ((Map<?, ?>) handlers.get(executor)).get("com.ximalaya.ting.kid/flutter_notify");
        Object[] answer = new Object[1];
        ByteBuffer message = (ByteBuffer) StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)).flip();
        AgreedApp.ui(() -> {
            try {
                handler.handleMessage(message, reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply.flip()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        AgreedApp.waitFor(1, () -> false);
        return answer[0];
    }
}
