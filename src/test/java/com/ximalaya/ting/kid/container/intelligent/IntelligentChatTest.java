package com.ximalaya.ting.kid.container.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.LoginActivityPortrait;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.flutter.base.FlutterViewEngine;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Map;

import messaging.BinaryMessenger;
import messaging.StandardMethodCodec;
import messaging.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * /intelligent_chat: logged out it asks for login; logged in (on the login page)
 * it opens the Flutter chat route with the link's arguments, whose channel answers the page's calls.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run
// (other tests' apps leave an account behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "intelligentchattest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class IntelligentChatTest {
    private final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());

    @Test
    public void chatLinkOpensFlutterRouteWhenLoggedIn() throws Exception {
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        looper.idleFor(Duration.ofSeconds(2));
        Uri link = Uri.parse("itingkid://wireless/intelligent_chat?agentId=7&source=home");
        looper.postSync(() -> SchemeRouter.routeUri(main, link));
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivityPortrait.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        app.logIn();
        // The parent's child closes the first-run child form and shows home again: wait for it.
        AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof com.ximalaya.ting.kid.fragment.MainFragment);
        looper.postSync(() -> SchemeRouter.routeUri(main, link));
        looper.idleFor(Duration.ofSeconds(2));
        BaseFlutterFragment page = (BaseFlutterFragment) main.getTopFragment();
        assertTrue(page instanceof IntelligentMainFlutterFragment);
        assertEquals("/intelligence_chat?agentId=7&source=home&fromLandscape=false", page.getRoute());
        assertTrue(String.valueOf(call(page, "getChildInfo")).contains("\"currentChildId\":30001"));
    }

    /** A call from the Dart side on the page's notify channel, and its answer. */
    private Object call(BaseFlutterFragment page, String method) throws Exception {
        Field delegate = BaseFlutterFragment.class.getDeclaredField("flutterDelegate");
        delegate.setAccessible(true);
        Object executor = ((FlutterViewEngine) delegate.get(page)).getEngine().getDartExecutor();
        Field handlers = executor.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        BinaryMessenger.MessageHandler handler = (BinaryMessenger.MessageHandler)
                ((Map<?, ?>) handlers.get(executor)).get("com.ximalaya.ting.kid/flutter_notify");
        Object[] answer = new Object[1];
        ByteBuffer message = (ByteBuffer) StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)).flip();
        looper.postSync(() -> {
            try {
                handler.handleMessage(message, reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply.flip()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        looper.idleFor(Duration.ofSeconds(1));
        return answer[0];
    }
}
